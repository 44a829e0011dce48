/*
 * Feeds a RecyclerView with ChatModel discussion entries, and shows a single unbound placeholder
 * row from empty_view when the list is empty. The list starts empty and is replaced through
 * updateRecycleView or setFilteredList, or extended through addTicket, and each is followed by a
 * full refresh. Each real row shows the entry's title, name and query, colors a card and sets an
 * audience label from the entry's type, and loads the entry's image with Picasso. Tapping the
 * image opens ImageViewActivity with the url and title; a long press on the row opens ChatActivity
 * for that discussion id.
 */
package com.miberex.beclasses.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberex.beclasses.ImageViewActivity;
import com.miberex.beclasses.R;
import com.miberex.beclasses.model.ChatModel;
import com.miberex.beclasses.visitors.ChatActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VisitorListAdapter extends RecyclerView.Adapter<VisitorListAdapter.ViewHolder> {


    Context context;

    private static final int EMPTY_VIEW = 100;
    int mViewType;
    /**
     * Starts as an empty list, so getItemCount reports one placeholder row until data arrives.
     */
    private List<ChatModel> ticketsModelArrayList = new ArrayList<>();


    public VisitorListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an empty list gives position 0 the EMPTY_VIEW type, and onCreateViewHolder
        // inflates empty_view for it.
        if (ticketsModelArrayList.size() == 0)
            return EMPTY_VIEW;
        else
            return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            mViewType = EMPTY_VIEW;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_view, parent, false);
            return new ViewHolder(view);
        } else {
            mViewType = -1;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_single_visitor, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Keeps the given list by reference; a null list makes getItemCount throw on the next layout
     * pass.
     */
    public void updateRecycleView(List<ChatModel> list) {
        ticketsModelArrayList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder.getItemViewType() != EMPTY_VIEW) {
            ChatModel chatModel = ticketsModelArrayList.get(position);
            // The title goes into note, the name into priority and the query into raisedto; these
            // holder field names do not match the data they show.
            holder.note.setText(ticketsModelArrayList.get(position).getTitle());
            holder.priority.setText(chatModel.getName());
            holder.raisedto.setText(chatModel.getQuery());
            // Calling equalsIgnoreCase on the constant keeps a null type from throwing. For
            // example, "allbatch" gets the second color, while a null or unknown type falls
            // through to "Admin only".
            if ("ALL".equalsIgnoreCase(chatModel.getType())) {
                holder.prioprityView.setBackgroundColor(Color.parseColor( "#50ADAF"));
                holder.forWhom.setText("FOR : All Beyond Mates");
            } else if ("ALLBATCH".equalsIgnoreCase(chatModel.getType())) {
                holder.prioprityView.setBackgroundColor(Color.parseColor("#6CF7A1"));
                holder.forWhom.setText("FOR : All Batch Mates");
            } else {
                holder.prioprityView.setBackgroundColor(Color.parseColor(  "#3D8CFF" ));
                holder.forWhom.setText("FOR : Admin only");
            }
            // Picasso loads the image asynchronously and sets it into statusImg once it is ready.
            Picasso.with(context).load(ticketsModelArrayList.get(position).getImage()).into(holder.statusImg);

            holder.statusImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ImageViewActivity.class);
                    // The extras are read from the list at tap time, using the position captured
                    // at bind.
                    intent.putExtra("url", ticketsModelArrayList.get(position).getImage());
                    intent.putExtra("name", ticketsModelArrayList.get(position).getTitle());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });


            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    // ChatActivity receives the entry's id under "discussionId" and its title
                    // under "name".
                    intent.putExtra("discussionId", ticketsModelArrayList.get(position).getId());
                    intent.putExtra("name", ticketsModelArrayList.get(position).getTitle());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });


        }
    }

    private String getTicketPriority(String value) {

        switch (value) {
            case "0":
                return "Very Low";

            case "1":
                return "Low";

            case "2":
                return "Normal";

            case "3":
                return "High";

            case "4":
                return "Very High";
        }
        return "";
    }

    private Integer getTicketPriorityColor(String value) {

        switch (value) {
            case "0":
                return R.color.VeryLow;

            case "1":
                return R.color.Low;

            case "2":
                return R.color.Normal;

            case "3":
                return R.color.High;

            case "4":
                return R.color.VeryHigh;
        }
        return R.color.Normal;
    }

    @Override
    public int getItemCount() {
        // Example: three entries give 3; an empty list gives 1, which matches getItemViewType
        // returning EMPTY_VIEW for position 0.
        if (ticketsModelArrayList.size() > 0) {
            return ticketsModelArrayList.size();
        } else {
            if (ticketsModelArrayList.size() == 0) {
                mViewType = EMPTY_VIEW;
            }
            return 1;
        }
    }

    /**
     * The constructor looks up raised, closed, progress and chatBox, but onBindViewHolder never
     * sets them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView priority;
        public TextView note;
        public TextView raised;
        public TextView closed;
        public TextView raisedto;
        public TextView progress;
        public TextView forWhom;
        public CardView prioprityView;
        public LinearLayout chatBox;
        public ImageView statusImg;
        public LinearLayout layout;


        public ViewHolder(View view) {
            super(view);
            note = (TextView) view.findViewById(R.id.ticket_note);
            raised = (TextView) view.findViewById(R.id.opened);
            closed = (TextView) view.findViewById(R.id.closed);
            priority = (TextView) view.findViewById(R.id.prior);
            raisedto = (TextView) view.findViewById(R.id.Raisedto);
            priority = (TextView) view.findViewById(R.id.prior);
            forWhom = (TextView) view.findViewById(R.id.forWhom);
            progress = (TextView) view.findViewById(R.id.progress);
            layout = (LinearLayout) view.findViewById(R.id.layout);
            chatBox = (LinearLayout) view.findViewById(R.id.chatBox);
            prioprityView = (CardView) view.findViewById(R.id.prioprityView);
            statusImg = (ImageView) view.findViewById(R.id.statusImg);
        }
    }


    /**
     * Like updateRecycleView, this keeps the caller's list by reference and then refreshes.
     */
    public void setFilteredList(ArrayList<ChatModel> filteredlog) {
        // The current list is let go, not emptied, so a list the caller passed earlier through
        // updateRecycleView keeps its contents.
        ticketsModelArrayList = new ArrayList<>();
        ticketsModelArrayList = filteredlog;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is currently held, which may be one the caller passed in, so the
     * caller's list grows too; a full refresh follows.
     */
    public void addTicket(ChatModel chat) {
        ticketsModelArrayList.add(chat);
        notifyDataSetChanged();
    }
}

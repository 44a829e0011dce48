/*
 * Feeds a RecyclerView with ticket log entries, and shows one placeholder row from the empty_view
 * layout when the list is empty. For an empty list getItemCount reports 1 and getItemViewType
 * returns EMPTY_VIEW, so onCreateViewHolder inflates the placeholder and onBindViewHolder leaves
 * it unbound. Otherwise each row shows the entry's day and month, author name and mobile number,
 * message and progress. A tap either shows a toast or posts the entry's photo list as a sticky
 * EventBus event and then opens TicketLogImagesActivity. The list is replaced as a whole through
 * setFilteredList or updateList, and each is followed by a full refresh.
 */
package com.miberex.beclasses.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.HelperClass;
import com.miberex.beclasses.model.ticket_log_resp.TicketLogResp;
import com.miberex.beclasses.tickets.TicketDetailFragments.TicketLogImagesActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TicketLogAdpter extends RecyclerView.Adapter<TicketLogAdpter.ViewHolder> {


    Context context;
    private List<TicketLogResp> ticketLogModelArrayList;
    /**
     * Holds the entry bound most recently; onBindViewHolder overwrites it on every bind, so it
     * reflects the last row drawn, not any particular position.
     */
    private TicketLogResp ticketlog;
    /**
     * View type for the placeholder row; every other row gets the type from super.getItemViewType.
     */
    private static final int EMPTY_VIEW = 100;
    int mViewType;

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 entries every position gets the default type; with 0 entries
        // getItemCount reports 1, and that single position gets EMPTY_VIEW.
        if (ticketLogModelArrayList.size() == 0)
            return EMPTY_VIEW;
        else
            return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            // mViewType only records the last inflated type; binding decides from the holder's own
            // getItemViewType instead.
            mViewType = EMPTY_VIEW;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_view, parent, false);
            return new ViewHolder(view);
        } else {
            mViewType = -1;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_ticket_log, parent, false);
            return new ViewHolder(view);
        }
    }

    public TicketLogAdpter(Context context) {
        // The list starts empty, so until updateList or setFilteredList runs the view shows a
        // single placeholder row.
        this.context = context;
        ticketLogModelArrayList = new ArrayList<>();
        ticketlog = new TicketLogResp();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binding is skipped for an empty-view holder.
        if (holder.getItemViewType() != EMPTY_VIEW) {
            ticketlog = ticketLogModelArrayList.get(position);
            // the listeners below must use this row's log, not whichever row was bound last
            final TicketLogResp boundLog = ticketlog;
            Log.e("ticketAdapter", new Gson().toJson(ticketLogModelArrayList.get(position)));
            // The timestamp is parsed as a decimal long, so a null or non-numeric value throws
            // here and the bind stops.
            holder.ticket_dateDay.setText(HelperClass.getDayFromEpoch(Long.parseLong(ticketlog.getTimestamp())));
            holder.ticket_dateMonth.setText(HelperClass.getMonthFromEpoch(Long.parseLong(ticketlog.getTimestamp())));
            // getLogged_by must return an object here, or this line throws.
            holder.name.setText(ticketlog.getLogged_by().getName() + " | " +ticketlog.getLogged_by().getMobile_no());
            holder.note.setText(ticketlog.getLog_message());
            // Hidden on every bind so that a recycled holder which showed the icon for an earlier
            // entry does not keep it; only the branch with photos turns it back on.
            holder.img.setVisibility(View.GONE);

            // A null photo list counts as having no attachments; the null check comes first so
            // isEmpty is never called on null.
            if (ticketlog.getTicket_photo_List() == null || ticketlog.getTicket_photo_List().isEmpty()){
                holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,"No Image attached",Toast.LENGTH_SHORT).show();
                        Log.e("ticketAdapter", new Gson().toJson(boundLog.getTicket_photo_List()));
                    }
                });

            }
            else if (!ticketlog.getTicket_photo_List().isEmpty() || ticketlog.getTicket_photo_List().size() < 0) {
                Log.e("ticketAdapter", new Gson().toJson(ticketlog.getTicket_photo_List()));
                holder.img.setVisibility(View.VISIBLE);
                holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HelperClass.ListUrl url = new HelperClass.ListUrl();
                        url.setImageUrls(boundLog.getTicket_photo_List());
                        // Posted sticky so EventBus keeps the event, and the activity started
                        // below can still receive it after it registers.
                        EventBus.getDefault().postSticky(url);

                        Intent intent = new Intent(context, TicketLogImagesActivity.class);
                        // Needed when an activity is started from a Context that may not be an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
            holder.progress.setText(ticketlog.getProgress());

        }
    }

    @Override
    public int getItemCount() {
        if (ticketLogModelArrayList.size() > 0 || !ticketLogModelArrayList.isEmpty()) {
            return ticketLogModelArrayList.size();
        } else {
            return 1;
        }
    }

    /**
     * Looks up the row's views once per holder; mobile is never assigned and stays null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mobile;
        private TextView ticket_dateDay;
        private TextView ticket_dateMonth;
        private TextView note;
        private TextView name;
        private TextView progress;
        private ImageView img;
        private LinearLayout linearLayout;

        public ViewHolder(View view) {
            super(view);
            linearLayout = (LinearLayout)view.findViewById(R.id.layout);
            note = (TextView) view.findViewById(R.id.ticket_note);
            progress = (TextView) view.findViewById(R.id.progress);
            ticket_dateDay = (TextView) view.findViewById(R.id.ticket_dateDay);
            ticket_dateMonth = (TextView) view.findViewById(R.id.ticket_dateMonth);
            name = (TextView) view.findViewById(R.id.name);
            img = (ImageView)view.findViewById(R.id.attach);
        }

    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to it appear
     * on the next refresh; a null list makes getItemCount throw.
     */
    public void setFilteredList(ArrayList<TicketLogResp> filteredlog) {
        this.ticketLogModelArrayList = new ArrayList<>();
        this.ticketLogModelArrayList = filteredlog;
        notifyDataSetChanged();
    }

    /**
     * Shares the caller's list in the same way as setFilteredList, and logs the whole list as JSON
     * at error level before the refresh.
     */
    public void updateList(ArrayList<TicketLogResp> TicketLogList) {
        ticketLogModelArrayList = TicketLogList;
        Log.e("ticketAdapter", new Gson().toJson(ticketLogModelArrayList));
        notifyDataSetChanged();

    }
}

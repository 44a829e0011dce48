/*
 * Lists support tickets with the most recently raised first, one per row, with a single
 * placeholder row when the list is empty. A row shows the ticket's note, its raise and close
 * dates, its priority as a label and as a card colour, who it was raised to, and a progress
 * percentage. The held list is replaced by updateRecycleView or setFilteredList, which keep the
 * caller's list by reference, or grown by addTicket, and every bind of a real row sorts that list
 * in place before reading its position. Tapping a row posts the ticket as a sticky EventBus event
 * and opens TicketDetailActivity.
 */
package com.miberex.beclasses.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.HelperClass;
import com.miberex.beclasses.model.TicketsModel;
import com.miberex.beclasses.tickets.TicketDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.ViewHolder> {


    private List<TicketsModel> ticketsModelArrayList = new ArrayList<>();
    public TicketListAdapter(Context context) {
        this.context = context;
    }

    Context context;
    private static final int EMPTY_VIEW = 100;
    int mViewType;

    @Override
    public int getItemViewType(int position) {
        if (ticketsModelArrayList.size() == 0) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            mViewType = EMPTY_VIEW;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            ViewHolder pvh = new ViewHolder(itemView);
            return pvh;
        }else {
            mViewType = -1;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_ticket, parent, false);
            ViewHolder pvh = new ViewHolder(itemView);
            return pvh;
        }
    }
    public void updateRecycleView(List<TicketsModel> list) {
        ticketsModelArrayList = list;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder.getItemViewType() != EMPTY_VIEW) {

            // Sorts the held list in place on every bind, descending by the raised_on text, so
            // position always refers to the sorted order; for example "1700" comes before "1600".
            // When the list is the caller's, the caller's order changes too.
            Collections.sort(ticketsModelArrayList, new Comparator<TicketsModel>() {
                @Override
                public int compare(TicketsModel o1, TicketsModel o2) {
                    return o2.getRaised_on().compareTo(o1.getRaised_on());
                }
            });

            holder.note.setText(ticketsModelArrayList.get(position).getTicket_note());
            // A closed_on of "false" marks an open ticket; any other value must be a whole number,
            // which is parsed as a long for the close date.
            if (ticketsModelArrayList.get(position).getClosed_on().equals("false")) {
                holder.closed.setText("");
                // Both branches set the status image and the closed text because a holder can be
                // recycled between open and closed tickets.
                holder.statusImg.setVisibility(View.GONE);
            }else {
                holder.statusImg.setVisibility(View.VISIBLE);
                holder.closed.setText("On "+HelperClass.getDateFromEpoch(Long.parseLong(ticketsModelArrayList.get(position).getClosed_on())));
            }

            holder.raised.setText("Raised on: \n"+HelperClass.getDateFromEpoch(Long.parseLong(ticketsModelArrayList.get(position).getRaised_on())));
            // ContextCompat.getColor needs a colour resource id, which getTicketPriorityColor
            // returns, with Normal for an unknown code.
            holder.prioprityView.setCardBackgroundColor(ContextCompat.getColor(context, getTicketPriorityColor(ticketsModelArrayList.get(position).getTicket_priority())));
            holder.priority.setText("Priority: \n"+ getTicketPriority(ticketsModelArrayList.get(position).getTicket_priority()));
            holder.raisedto.setText("Raised to: \n"+ticketsModelArrayList.get(position).getRaised_to());

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted sticky so TicketDetailActivity finds the ticket on the bus once it
                    // starts; the new-task flag lets a context that is not an Activity start it.
                    EventBus.getDefault().postSticky(ticketsModelArrayList.get(position));
                    Intent intent = new Intent(context, TicketDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            String prog = ticketsModelArrayList.get(position).getProgress();
            if (prog != null) {
                // A value without a decimal point is shown as it is, for example "40" gives "40%".
                if (prog.indexOf(".") < 0) {
                    holder.progress.setText(prog+"%");
                }else {

                    // Keeps one character after the point without rounding: in "66.6667" the point
                    // is at index 2, substring(0, 4) gives "66.6", shown as "66.6%".
                    holder.progress.setText(prog.substring(0, prog.indexOf(".")+2)+"%");
                }
            }else {
                // A missing progress value is shown as 0%.
                holder.progress.setText("0%");
            }
        }

    }

    /**
     * Priority codes "0" to "4" map to labels from Very Low to Very High; any other code gives an
     * empty label, and a null code throws NullPointerException in the switch.
     */
    private String getTicketPriority(String value) {
        switch (value) {
            case "0": return "Very Low";
            case "1": return "Low";
            case "2": return "Normal";
            case "3": return "High";
            case "4": return "Very High";
        }
        return "";
    }

    /**
     * The same codes map to colour resource ids, with Normal as the fallback.
     */
    private Integer getTicketPriorityColor(String value) {
        switch (value) {
            case "0": return R.color.VeryLow;
            case "1": return R.color.Low;
            case "2": return R.color.Normal;
            case "3": return R.color.High;
            case "4": return R.color.VeryHigh;
        }
        return R.color.Normal;
    }

    @Override
    public int getItemCount() {
        // An empty list reports one item so the placeholder row appears.
        if (ticketsModelArrayList.size() > 0) {
            return ticketsModelArrayList.size();
        } else if(ticketsModelArrayList.size() == 0) {
            mViewType = EMPTY_VIEW;
        }
        return 1;
    }

    public void setFilteredList(ArrayList<TicketsModel> filteredList){
        // The list held until now is let go, not emptied: it may be the caller's full list.
        this.ticketsModelArrayList = new ArrayList<>();
        this.ticketsModelArrayList = filteredList;
        notifyDataSetChanged();
    }

    public void addTicket(TicketsModel ticket) {
        // Appends to the held list, which may be the caller's; the next bind sorts it again, so
        // the new ticket is shown at its raised-on place, not at the end.
        ticketsModelArrayList.add(ticket);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView note, raised, closed,priority, raisedto, progress;
        public ImageView statusImg;
        public LinearLayout layout;
        public CardView prioprityView;
        public ViewHolder(View itemView) {
            super(itemView);
            note = itemView.findViewById(R.id.ticket_note);
            raised = itemView.findViewById(R.id.opened);
            closed = itemView.findViewById(R.id.closed);
            priority = itemView.findViewById(R.id.prior);
            raisedto = itemView.findViewById(R.id.Raisedto);
            priority = itemView.findViewById(R.id.prior);
            progress = itemView.findViewById(R.id.progress);
            layout = itemView.findViewById(R.id.layout);
            prioprityView = itemView.findViewById(R.id.prioprityView);
            statusImg = itemView.findViewById(R.id.statusImg);
        }
    }
}

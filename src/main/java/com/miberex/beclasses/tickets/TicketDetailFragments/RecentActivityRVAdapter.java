/*
 * Renders a recycler list of ticket log entries, one row per entry in ticketsLogKeyList. The
 * constructor takes three lists: logModelList and ticketsLogKeyList are read at the same position,
 * and modelList is searched for the ticket whose key matches. Each row shows who added the log,
 * the note of the matched ticket, and the log's date and time.
 */
package com.miberex.beclasses.tickets.TicketDetailFragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.HelperClass;
import com.miberex.beclasses.model.TicketLogModel;
import com.miberex.beclasses.model.TicketsModel;

import java.util.List;

public class RecentActivityRVAdapter extends RecyclerView.Adapter<RecentActivityRVAdapter.MyViewHolder> {

    List<TicketLogModel> logModelList;
    List<String> ticketsLogKeyList;
    List<TicketsModel> modelList;
    Context context;

    public RecentActivityRVAdapter(List<TicketLogModel> logModelList, List<TicketsModel> modelList, List<String> ticketsLogKeyList, Context context) {
        this.logModelList = logModelList;
        this.ticketsLogKeyList = ticketsLogKeyList;
        this.modelList = modelList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recent_activity_recycleview_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        TicketLogModel model = logModelList.get(position);
        // The key at this position picks the ticket. logModelList must hold an entry at every
        // position the key list has.
        String key = ticketsLogKeyList.get(position);
        String tickerTitle = null;
        // This is a linear search, and the last ticket with a matching key wins. If no key
        // matches, tickerTitle stays null and the message reads "Ticket null".
        for (int i = 0; i < modelList.size(); i++) {
            if (key.equals(modelList.get(i).getKey())) {
                tickerTitle = modelList.get(i).getTicket_note();
            }
        }

        holder.logMsgTextView.setText(model.getlogged_by().getName() + " added a new log on Ticket " + tickerTitle);
        // The timestamp is a decimal string parsed to a long. A non-numeric value throws
        // NumberFormatException during binding.
        holder.logTimeStampTextView.setText(HelperClass.getDateFromEpoch(Long.parseLong(model.getTimestamp())) + " @ " + HelperClass.getTimeFromEpoch(Long.parseLong(model.getTimestamp())));
    }

    @Override
    public int getItemCount() {
        // The row count follows the key list, not logModelList.
        return ticketsLogKeyList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView logMsgTextView, logTimeStampTextView;
        LinearLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            logMsgTextView = itemView.findViewById(R.id.logMsgTextView);
            logTimeStampTextView = itemView.findViewById(R.id.logTimeStampTextView);
            layout = itemView.findViewById(R.id.layout);
        }
    }

}

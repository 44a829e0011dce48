/*
 * Feeds a RecyclerView with toilet log entries, and shows one unbound placeholder row from
 * empty_view when the list is empty. This uses the same pairing of a count of 1 with the
 * EMPTY_VIEW type. Each real row shows the log's day and month from its timestamp, the author's
 * name and mobile number, and the message, with the attachment icon always hidden. Tapping a row
 * posts its photo list as a sticky EventBus event when that list is not null, and opens
 * ViewLogImagesActivity in either case.
 */
package com.miberex.beclasses.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.HelperClass;
import com.miberex.beclasses.infra.ToiletLogModel;
import com.miberex.beclasses.infra.ViewLogImagesActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ToiletLogAdapter extends RecyclerView.Adapter<ToiletLogAdapter.ViewHolder> {


    Context context;
    /**
     * Replaced in the constructor by the caller's list; addTicket then appends to that same list.
     */
    private List<ToiletLogModel> ticketLogModelArrayList = new ArrayList<>();
    private static final int EMPTY_VIEW = 100;
    int mViewType;

    @Override
    public int getItemViewType(int position) {
        // Example: with no logs, position 0 gets EMPTY_VIEW, and onBindViewHolder skips it.
        if (ticketLogModelArrayList.size() == 0)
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
                    .inflate(R.layout.layout_toilet_log, parent, false);
            return new ViewHolder(view);
        }
    }

    public ToiletLogAdapter(Context context, ArrayList<ToiletLogModel> toiletLogList) {
        this.context = context;
        // Keeps the caller's list by reference, so entries the caller adds later, or adds through
        // addTicket, land in the same list.
        this.ticketLogModelArrayList = toiletLogList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rows are bound only when the holder is not an empty view.
        if (holder.getItemViewType() != EMPTY_VIEW) {
            // The timestamp must parse as a decimal long, or the bind throws.
            holder.ticket_dateDay.setText(HelperClass.getDayFromEpoch(Long.parseLong(ticketLogModelArrayList.get(position).getTimestamp())));
            holder.ticket_dateMonth.setText(HelperClass.getMonthFromEpoch(Long.parseLong(ticketLogModelArrayList.get(position).getTimestamp())));
            holder.note.setText(ticketLogModelArrayList.get(position).getLog_message());
            // Hidden on every bind whatever the entry holds, so recycled rows never show the icon.
            holder.attach.setVisibility(View.GONE);
            holder.name.setText(ticketLogModelArrayList.get(position).getLogged_by().getName() + " | " + ticketLogModelArrayList.get(position).getLogged_by().getMobile_no());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the photo list is null nothing new is posted, so ViewLogImagesActivity
                    // may still receive a sticky list posted by an earlier tap.
                    if(ticketLogModelArrayList.get(position).getToilet_photos()!=null)
                    {
                        EventBus.getDefault().postSticky(ticketLogModelArrayList.get(position).getToilet_photos());
                    }
                    Intent intent = new Intent(context, ViewLogImagesActivity.class);
                    // Needed because context may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        if (ticketLogModelArrayList.size() > 0)
            return ticketLogModelArrayList.size();
        else
            return 1;
    }

    /**
     * purpose is declared here but never looked up.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView purpose;
        private TextView ticket_dateDay;
        private TextView ticket_dateMonth;
        private TextView note;
        private TextView name;
        private ImageView attach;
        LinearLayout layout;

        public ViewHolder(View view) {
            super(view);
            note = (TextView) view.findViewById(R.id.ticket_note);
            ticket_dateDay = (TextView) view.findViewById(R.id.ticket_dateDay);
            ticket_dateMonth = (TextView) view.findViewById(R.id.ticket_dateMonth);
            name = (TextView) view.findViewById(R.id.name);
            attach = (ImageView) view.findViewById(R.id.attach);
            layout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }

    /**
     * Appends to the shared list without notifying, so the RecyclerView shows the new entry only
     * after a later refresh.
     */
    public void addTicket(ToiletLogModel model) {
        ticketLogModelArrayList.add(model);
    }
}

/*
 * Shows a list of expenditure records in a RecyclerView, one row per record, with the day and
 * month of its timestamp, the bill after a currency symbol read from resources, the purpose, and
 * the payer's name and mobile number. When the list is empty it reports one item of type
 * EMPTY_VIEW, so a placeholder layout is shown instead of rows. Tapping a row posts that record's
 * toilet photos as a sticky EventBus event and then opens ViewLogImagesActivity, which can pick
 * the photos up from the bus. The list passed to the constructor is held by reference, not copied.
 */
package com.miberex.beclasses.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.HelperClass;
import com.miberex.beclasses.infra.ViewLogImagesActivity;
import com.miberex.beclasses.model.infra.ExpenditureModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExpenditureAdapter extends RecyclerView.Adapter<ExpenditureAdapter.ViewHolder> {

    private List<ExpenditureModel> expenditureModels = new ArrayList<>();
    Context context;

    public ExpenditureAdapter(Context context, List<ExpenditureModel> expenditureModels) {
        this.context = context;
        this.expenditureModels = expenditureModels;
    }
    /**
     * Marks the placeholder row; it only has to differ from the base type 0 that getItemViewType
     * otherwise returns.
     */
    private static final int EMPTY_VIEW = 100;
    int mViewType;

    @Override
    public int getItemViewType(int position) {
        // While the list is empty every position gets EMPTY_VIEW, so onCreateViewHolder inflates
        // the placeholder instead of a record row.
        if (expenditureModels.size() == 0) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            mViewType = EMPTY_VIEW;
            // The placeholder reuses ViewHolder, but onBindViewHolder skips this type, so its row
            // fields are never written.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            ViewHolder pvh = new ViewHolder(itemView);
            return pvh;
        }else {
            mViewType = -1;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_exp_log, parent, false);
            ViewHolder pvh = new ViewHolder(itemView);
            return pvh;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The placeholder has no record to bind.
        if (holder.getItemViewType() != EMPTY_VIEW) {
            // The timestamp's text is parsed as a long and handed to HelperClass for the day and
            // month labels; text that is not a whole number throws NumberFormatException here.
            holder.dateDay.setText(HelperClass.getDayFromEpoch(Long.parseLong(expenditureModels.get(position).getTimestamp().toString())));
            holder.dateMonth.setText(HelperClass.getMonthFromEpoch(Long.parseLong(expenditureModels.get(position).getTimestamp().toString())));
            holder.note.setText(holder.rsSymbol+" "+expenditureModels.get(position).getBill());
            holder.purpose.setText(expenditureModels.get(position).getPurpose());
            // Hidden on every bind, so a recycled row never shows the attach button.
            holder.attach.setVisibility(View.GONE);
            holder.name.setText(expenditureModels.get(position).getPaid_by().getName()+" | "+ expenditureModels.get(position).getPaid_by().getMobile_no());

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is posted when the photos are null, so any sticky event of that type
                    // left by an earlier tap stays on the bus.
                    if (expenditureModels.get(position).getToilet_photos() != null) {
                        // Posted before the activity starts, so the photos are already waiting
                        // when the activity reads the bus.
                        EventBus.getDefault().postSticky(expenditureModels.get(position).getToilet_photos());
                    }
                    Intent intent = new Intent(context, ViewLogImagesActivity.class);
                    // Starting an activity from a context that is not an Activity requires a new
                    // task, and context may be any Context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports one item so the placeholder row appears; for example 0 records
        // give 1 and 5 records give 5.
        return expenditureModels.size() > 0 ? expenditureModels.size() : 1;
    }
    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView note, dateDay, dateMonth, name,purpose;
        private ImageButton attach;
        LinearLayout layout;
        String rsSymbol;


        public ViewHolder(View itemView) {
            super(itemView);
            note = itemView.findViewById(R.id.ticket_note);
            dateDay = itemView.findViewById(R.id.ticket_dateDay);
            dateMonth = itemView.findViewById(R.id.ticket_dateMonth);
            name = itemView.findViewById(R.id.name);
            attach = itemView.findViewById(R.id.attach);
            layout = itemView.findViewById(R.id.layout);
            purpose = itemView.findViewById(R.id.purpose);
            // Read once per holder and put before the bill in onBindViewHolder.
            rsSymbol = itemView.getResources().getString(R.string.Rs);
        }
    }
}

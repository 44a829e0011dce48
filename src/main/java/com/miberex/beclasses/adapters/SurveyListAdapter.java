/*
 * Lists surveys as one button per row, labelled with the survey name, and shows a single
 * placeholder row from empty_view when there are none. The list shown is replaced as a whole by
 * updateRecycleView or setFilteredList, which keep the caller's list by reference, or grown by
 * addTicket, which appends to whichever list is held at the time. Tapping a survey posts it as a
 * sticky EventBus event and opens SurveyQuestionActivity to read it.
 */
package com.miberex.beclasses.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.miberex.beclasses.R;
import com.miberex.beclasses.SurveyQuestionActivity;
import com.miberex.beclasses.model.SurveyModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.ViewHolder> {


    private List<SurveyModel> ticketsModelArrayList = new ArrayList<>();
    public SurveyListAdapter(Context context) {
        this.context = context;
    }

    Context context;
    private static final int EMPTY_VIEW = 100;
    int mViewType;

    @Override
    public int getItemViewType(int position) {
        // While the list is empty every position gets the placeholder type, which matches
        // getItemCount reporting one item.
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
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_survey, parent, false);
            SurveyListAdapter.ViewHolder pvh = new SurveyListAdapter.ViewHolder(itemView);
            return pvh;
        }
    }
    public void updateRecycleView(List<SurveyModel> list) {
        // Keeps the caller's list itself, so later changes the caller makes show after the next
        // notify, and addTicket then appends to the caller's list.
        ticketsModelArrayList = list;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The placeholder holder has no survey to bind.
        if (holder.getItemViewType() != EMPTY_VIEW) {

            holder.note.setText(ticketsModelArrayList.get(position).getName());
            // The listener sits on the button, not the whole row, and uses the position given at
            // bind time.
            holder.note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted sticky before the activity starts, so the survey is already on the
                    // bus when the activity reads it.
                    EventBus.getDefault().postSticky(ticketsModelArrayList.get(position));
                    Intent intent = new Intent(context, SurveyQuestionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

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

    public void setFilteredList(ArrayList<SurveyModel> filteredList){
        // The list held until now is let go, not emptied: it may be the caller's full list.
        this.ticketsModelArrayList = new ArrayList<>();
        this.ticketsModelArrayList = filteredList;
        notifyDataSetChanged();
    }

    public void addTicket(SurveyModel survey) {
        // Appends to whatever list is held, so after updateRecycleView or setFilteredList the
        // caller's list grows as well.
        ticketsModelArrayList.add(survey);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Button note;
        public TextView progress;
        public ViewHolder(View itemView) {
            super(itemView);
            note = itemView.findViewById(R.id.surveyName);
        }
    }
}

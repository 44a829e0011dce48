/*
 * Shows workers one per row with name, email, mobile number and organisation. Rows are added one
 * at a time through addWorker onto a list the adapter creates itself, and getItemCount and
 * onBindViewHolder read that same list.
 */
package com.miberex.beclasses.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberex.beclasses.R;
import com.miberex.beclasses.model.WorkerModel;

import java.util.ArrayList;
import java.util.List;

public class RaisedToAdapter extends RecyclerView.Adapter<RaisedToAdapter.ViewHolder> {


    private List<WorkerModel> WorkerModelArrayList = new ArrayList<>();
    public RaisedToAdapter(Context context) {
        this.context = context;
    }

    Context context;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_worker, parent, false);
        ViewHolder pvh = new ViewHolder(itemView);
        return pvh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // toString is called on each getter's result, so every worker shown needs a non-null name,
        // email, mobile number and organisation.
        holder.name.setText(WorkerModelArrayList.get(position).getName().toString());
        holder.email.setText(WorkerModelArrayList.get(position).getEmail().toString());
        holder.phone.setText(WorkerModelArrayList.get(position).getMobile_no().toString());
        holder.org.setText(WorkerModelArrayList.get(position).getOrganisation().toString());
    }
    @Override
    public int getItemCount() {
        return WorkerModelArrayList.size();
    }

    /**
     * Does not notify the RecyclerView, so a new worker appears only after the caller calls a
     * notify method or the list is redrawn for another reason.
     */
    public void addWorker(WorkerModel worker) {
        WorkerModelArrayList.add(worker);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView name, phone, email, org;
        public LinearLayout layout;
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            email = itemView.findViewById(R.id.email);
            phone = itemView.findViewById(R.id.phone);
            org = itemView.findViewById(R.id.org);
        }
    }
}

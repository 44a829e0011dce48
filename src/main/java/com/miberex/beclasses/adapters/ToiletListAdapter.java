/*
 * Feeds a RecyclerView with the construction site entries given to its constructor, and shows one
 * placeholder row from empty_view when the list is empty. For an empty list getItemCount returns 1
 * and getItemViewType marks that position EMPTY_VIEW, so the placeholder is inflated and left
 * unbound. Each real row shows the site's name, location, start day and month, its budget prefixed
 * by the Rs string resource, and its female and male seat counts. Tapping a row posts the site as
 * a sticky EventBus event and opens SingleToiletActivity.
 */
package com.miberex.beclasses.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miberex.beclasses.R;
import com.miberex.beclasses.helpers.HelperClass;
import com.miberex.beclasses.infra.SingleToiletActivity;
import com.miberex.beclasses.model.infra.ContructionSiteModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ToiletListAdapter extends RecyclerView.Adapter<ToiletListAdapter.ViewHolder> {


    private static final int EMPTY_VIEW = 100;
    Context context;
    int mViewType;
    /**
     * This empty default is replaced in the constructor by the caller's list.
     */
    private List<ContructionSiteModel> ContructionSiteModels = new ArrayList<>();

    /**
     * Keeps the passed list by reference; a null list makes the first getItemCount call throw.
     */
    public ToiletListAdapter(Context context, List<ContructionSiteModel> ContructionSiteModels) {
        this.context = context;
        this.ContructionSiteModels = ContructionSiteModels;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an empty list gives position 0 the EMPTY_VIEW type, which onCreateViewHolder
        // maps to the placeholder layout.
        if (ContructionSiteModels.size() == 0)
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
                    .inflate(R.layout.layout_construction_site, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder.getItemViewType() != EMPTY_VIEW) {
            holder.title.setText(ContructionSiteModels.get(position).getName());
            holder.loc.setText(ContructionSiteModels.get(position).getLocation_name());
            // getStarted_on must hold a decimal long, or parsing throws during the bind.
            holder.dateDaytextView.setText(HelperClass.getDayFromEpoch(Long.parseLong(ContructionSiteModels.get(position).getStarted_on())));
            holder.dateMonthtextView.setText(HelperClass.getMonthFromEpoch(Long.parseLong(ContructionSiteModels.get(position).getStarted_on())));
            // rupees is read from resources once, when the holder is created, so each bind only
            // concatenates the prefix and the budget.
            holder.budget.setText(holder.rupees + ContructionSiteModels.get(position).getBudget());
            holder.budget.setText(holder.rupees + ContructionSiteModels.get(position).getBudget());
            holder.femaleSeatTextView.setText("Female:" + ContructionSiteModels.get(position).getFemale_seats());
            holder.maleSeatTextView.setText("Male:" + ContructionSiteModels.get(position).getMale_seats());

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time, so the tap reads whatever site sits at
                    // that index when it happens. The site is posted sticky so
                    // SingleToiletActivity can still pick it up after it starts and registers.
                    EventBus.getDefault().postSticky(ContructionSiteModels.get(position));
                    Intent intent=new Intent(context, SingleToiletActivity.class);
                    // Needed because context may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 sites give 4 rows; no sites give 1 placeholder row.
        if (ContructionSiteModels.size() > 0)
            return ContructionSiteModels.size();
        else
            return 1;
    }


    /**
     * Only some of these fields are looked up in the constructor; start, closed and toiletname are
     * never assigned and stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView start;
        public TextView closed;
        public TextView dateDaytextView;
        public TextView dateMonthtextView;
        public TextView toiletname;
        public TextView maleSeatTextView;
        public TextView femaleSeatTextView;
        public TextView loc;
        public TextView budget;
        public LinearLayout layout;
        private final String rupees;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            dateDaytextView = (TextView) view.findViewById(R.id.dateDaytextView);
            dateMonthtextView = (TextView) view.findViewById(R.id.dateMonthtextView);
            maleSeatTextView = (TextView) view.findViewById(R.id.maleSeatTextView);
            femaleSeatTextView = (TextView) view.findViewById(R.id.femaleSeatTextView);
            loc = (TextView) view.findViewById(R.id.loc);
            budget = (TextView) view.findViewById(R.id.budget);
            layout=(LinearLayout)view.findViewById(R.id.layout);
            rupees = view.getResources().getString(R.string.Rs);

        }

    }
}

/*
 * Pages a ticket's detail screen into two tabs: position 0 builds a TicketInfoFragment and
 * position 1 a TicketLogsFragment. Before returning a fragment, getItem posts the ticket as a
 * sticky EventBus event, so the fragment gets it when it subscribes. Tab titles come from the list
 * passed to the constructor, which needs at least two entries for getPageTitle.
 */
package com.miberex.beclasses.tickets.TicketDetailFragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.miberex.beclasses.model.TicketsModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TicketViewPagerAdapter  extends FragmentStatePagerAdapter {

    private List<String> titleList;
    private TicketsModel ticketsModel;
    private Context context;
    public TicketViewPagerAdapter(FragmentManager fm, Context c, List<String> title, TicketsModel ticket) {
        super(fm);
        context=c;
        titleList=title;
        ticketsModel=ticket;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                EventBus.getDefault().postSticky(ticketsModel);
                return new TicketInfoFragment();
            case 1:
                // The key and the model are posted as separate sticky events, so
                // TicketLogsFragment can receive either one when it registers.
                EventBus.getDefault().postSticky(ticketsModel.getKey());
                EventBus.getDefault().postSticky(ticketsModel);
                return new TicketLogsFragment();
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public int getCount() {
        // Fixed at two to match the two cases in getItem.
        return 2;
    }
}

/*
 * Adds nothing to MyTicketViewPagerAdapter: the constructor passes its arguments straight through,
 * so paging, titles and the page count all come from the parent class.
 */
package com.miberex.beclasses.tickets.AllTicketsFragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.miberex.beclasses.tickets.MyTicketFragments.MyTicketViewPagerAdapter;

import java.util.List;

/**
 * Pages the "All Notes" screen's fragments, as MyTicketViewPagerAdapter pages "My Notes".
 */
public class AllTicketViewPagerAdapter extends MyTicketViewPagerAdapter {

    public AllTicketViewPagerAdapter(FragmentManager fm, Context c, List<String> titles, List<Fragment> fragments) {
        super(fm, c, titles, fragments);
    }
}

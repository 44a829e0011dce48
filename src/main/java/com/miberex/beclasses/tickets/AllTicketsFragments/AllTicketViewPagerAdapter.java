package com.miberex.beclasses.tickets.AllTicketsFragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages the given fragments; titles pair with them by index.
 */
public class AllTicketViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<String> titleList;
    private List<Fragment> fragmentList;

    public AllTicketViewPagerAdapter(FragmentManager fm, Context c, List<String> titles, List<Fragment> fragments) {
        super(fm);
        context = c;
        titleList = titles;
        fragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}

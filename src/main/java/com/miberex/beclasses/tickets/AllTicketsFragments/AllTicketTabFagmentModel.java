package com.miberex.beclasses.tickets.AllTicketsFragments;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the "All Notes" screen: one tab listing every note.
 */
public class AllTicketTabFagmentModel {

    public List<String> getTagtiles() {
        List<String> tagtiles = new ArrayList<>();
        tagtiles.add("Notes");
        return tagtiles;
    }

    /**
     * Every call creates new fragment instances.
     */
    public List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new AllNotesFragment());
        return fragmentList;
    }
}

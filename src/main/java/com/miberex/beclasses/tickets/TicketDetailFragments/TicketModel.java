/*
 * Supplies the ticket detail screen's two tab titles, Info then Logs, and a list holding one
 * TicketInfoFragment; each call builds new lists.
 */
package com.miberex.beclasses.tickets.TicketDetailFragments;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TicketModel {

    public List<String> getTagtiles(){
        List<String> tags = new ArrayList<>();
        tags.add("Info");
        tags.add("Logs");
        return tags;
    }

    public List<Fragment> getFragmentList(){
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TicketInfoFragment());
        return fragments;
    }
}

/*
 * Supplies the tab titles and their fragments for the ticket screen in matching order, Closed then
 * Open, so the same index in both lists belongs together; each call to getFragmentList builds new
 * fragment instances.
 */
package com.miberex.beclasses.tickets.MyTicketFragments;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class MyTicketTabFagmentModel {

    public List<String> getTagtiles()
    {
        List<String> tagtiles = new ArrayList<>();
        tagtiles.add("Closed");
        tagtiles.add("Open");
        return tagtiles;
    }

    public List<Fragment> getFragmentList(){
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MyTicketClosedTicketFragment());
        fragmentList.add(new MyTicketOpenTicketFragment());
        return fragmentList;
    }
}

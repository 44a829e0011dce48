/*
 * Butter Knife binding for the ticket list screen: the constructor looks up the list, the tab bar
 * and the toolbar by ID and stores them in the activity's fields, and unbind sets those fields
 * back to null. The binding holds the activity only until unbind, so each instance can be unbound
 * once.
 */
package com.miberex.beclasses.tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class AllTicketsActivity_ViewBinding implements Unbinder {
    private AllTicketsActivity target;

    @UiThread
    public AllTicketsActivity_ViewBinding(AllTicketsActivity target) {
        // Searches the window's decor view, so the layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllTicketsActivity_ViewBinding(AllTicketsActivity target, View source) {
        this.target = target;

        target.ticketList = Utils.findRequiredViewAsType(source, R.id.ticketList, "field 'ticketList'", RecyclerView.class);
        target.navTabLayout = Utils.findRequiredViewAsType(source, R.id.navTabLayout, "field 'navTabLayout'", TabLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllTicketsActivity target = this.target;
        // A second unbind finds target null and throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ticketList = null;
        target.navTabLayout = null;
        target.toolbar = null;
    }
}

/*
 * Binds three views of TicketDetailActivity by id into its fields, in the Butter Knife manner. The
 * constructors look up each view under a root view and assign it, and unbind sets those fields
 * back to null. unbind can succeed only once per binding.
 */
package com.miberex.beclasses.tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class TicketDetailActivity_ViewBinding implements Unbinder {
  private TicketDetailActivity target;

  @UiThread
  public TicketDetailActivity_ViewBinding(TicketDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketDetailActivity_ViewBinding(TicketDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, with the quoted
    // field name in the message.
    target.navTabLayout = Utils.findRequiredViewAsType(source, R.id.navTabLayout, "field 'navTabLayout'", TabLayout.class);
    target.ticketViewPager = Utils.findRequiredViewAsType(source, R.id.ticketViewPager, "field 'ticketViewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketDetailActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navTabLayout = null;
    target.ticketViewPager = null;
    target.toolbar = null;
  }
}

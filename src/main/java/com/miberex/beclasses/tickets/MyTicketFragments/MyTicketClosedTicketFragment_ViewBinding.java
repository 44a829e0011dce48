/*
 * Binds and clears the RecyclerView field of MyTicketClosedTicketFragment for ButterKnife. The
 * constructor looks up closedticketList in the inflated view and stores it in the fragment, and
 * unbind sets it back to null.
 */
package com.miberex.beclasses.tickets.MyTicketFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class MyTicketClosedTicketFragment_ViewBinding implements Unbinder {
  private MyTicketClosedTicketFragment target;

  @UiThread
  public MyTicketClosedTicketFragment_ViewBinding(MyTicketClosedTicketFragment target,
      View source) {
    this.target = target;

    target.closedticketList = Utils.findRequiredViewAsType(source, R.id.closedticketList, "field 'closedticketList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTicketClosedTicketFragment target = this.target;
    // Because target is nulled after the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closedticketList = null;
  }
}

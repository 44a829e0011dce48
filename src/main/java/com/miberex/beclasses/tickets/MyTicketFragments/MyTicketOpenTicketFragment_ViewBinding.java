/*
 * Binds and clears the RecyclerView field of MyTicketOpenTicketFragment for ButterKnife. The
 * constructor finds openticketList in the inflated view and stores it in the fragment, and unbind
 * sets the field back to null.
 */
package com.miberex.beclasses.tickets.MyTicketFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class MyTicketOpenTicketFragment_ViewBinding implements Unbinder {
  private MyTicketOpenTicketFragment target;

  @UiThread
  public MyTicketOpenTicketFragment_ViewBinding(MyTicketOpenTicketFragment target, View source) {
    this.target = target;

    target.openticketList = Utils.findRequiredViewAsType(source, R.id.openticketList, "field 'openticketList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTicketOpenTicketFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openticketList = null;
  }
}

/*
 * Binds the logRecyclerView field of TicketLogsFragment from the given root view and clears it on
 * unbind. A second unbind throws because target is already null.
 */
package com.miberex.beclasses.tickets.TicketDetailFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class TicketLogsFragment_ViewBinding implements Unbinder {
  private TicketLogsFragment target;

  @UiThread
  public TicketLogsFragment_ViewBinding(TicketLogsFragment target, View source) {
    this.target = target;

    // Throws if source has no RecyclerView with this ID, naming the field in the error.
    target.logRecyclerView = Utils.findRequiredViewAsType(source, R.id.logRecyclerView, "field 'logRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketLogsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logRecyclerView = null;
  }
}

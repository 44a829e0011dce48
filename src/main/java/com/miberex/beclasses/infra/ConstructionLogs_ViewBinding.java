/*
 * Binds ConstructionLogs.ticketList to the RecyclerView with id recyclerView, looking it up under
 * the activity's decor view unless another root view is given, and clears it again on unbind.
 */
package com.miberex.beclasses.infra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class ConstructionLogs_ViewBinding implements Unbinder {
  private ConstructionLogs target;

  @UiThread
  public ConstructionLogs_ViewBinding(ConstructionLogs target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConstructionLogs_ViewBinding(ConstructionLogs target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is absent or the view is not a
    // RecyclerView.
    target.ticketList = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'ticketList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstructionLogs target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketList = null;
  }
}

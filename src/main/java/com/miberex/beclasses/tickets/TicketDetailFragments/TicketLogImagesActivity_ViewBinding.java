/*
 * Binds the recyclerView field of TicketLogImagesActivity and clears it on unbind. The
 * one-argument constructor uses the activity window's decor view as the search root.
 */
package com.miberex.beclasses.tickets.TicketDetailFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class TicketLogImagesActivity_ViewBinding implements Unbinder {
  private TicketLogImagesActivity target;

  @UiThread
  public TicketLogImagesActivity_ViewBinding(TicketLogImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketLogImagesActivity_ViewBinding(TicketLogImagesActivity target, View source) {
    this.target = target;

    // Throws if no view with this ID and type exists under source; the string names the field in
    // that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketLogImagesActivity target = this.target;
    // unbind works once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

/*
 * Binds ToiletListActivity's ticketList field to the RecyclerView in its layout, throwing during
 * binding if that id is missing, and nulls the field on unbind. The one-argument constructor
 * searches from the window's decor view, and a second call to unbind throws.
 */
package com.miberex.beclasses.infra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class ToiletListActivity_ViewBinding implements Unbinder {
  private ToiletListActivity target;

  @UiThread
  public ToiletListActivity_ViewBinding(ToiletListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToiletListActivity_ViewBinding(ToiletListActivity target, View source) {
    this.target = target;

    target.ticketList = Utils.findRequiredViewAsType(source, R.id.ticketList, "field 'ticketList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToiletListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketList = null;
  }
}

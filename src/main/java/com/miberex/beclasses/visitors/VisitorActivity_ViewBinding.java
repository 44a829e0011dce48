/*
 * Connects a VisitorActivity's visitorList field to the RecyclerView with id visitors found in a
 * given view tree, and unbind clears that field again; unbind works once per instance.
 */
package com.miberex.beclasses.visitors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class VisitorActivity_ViewBinding implements Unbinder {
  private VisitorActivity target;

  @UiThread
  public VisitorActivity_ViewBinding(VisitorActivity target) {
    // With no explicit source, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorActivity_ViewBinding(VisitorActivity target, View source) {
    this.target = target;

    target.visitorList = Utils.findRequiredViewAsType(source, R.id.visitors, "field 'visitorList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorActivity target = this.target;
    // Because target is cleared below, calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.visitorList = null;
  }
}

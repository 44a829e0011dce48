/*
 * Binds the activity's recyclerView field to the view with id recyclerView, and clears it again on
 * unbind; the one-argument constructor searches the whole window's decor view.
 */
package com.miberex.beclasses.infra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class ViewLogImagesActivity_ViewBinding implements Unbinder {
  private ViewLogImagesActivity target;

  @UiThread
  public ViewLogImagesActivity_ViewBinding(ViewLogImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewLogImagesActivity_ViewBinding(ViewLogImagesActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewLogImagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing fields makes a second unbind call throw instead of
    // running again.
    this.target = null;

    target.recyclerView = null;
  }
}

/*
 * Connects HomeAcitivity's @BindView fields to views in a layout, and later clears them. The
 * one-argument constructor searches the activity's decor view, while the two-argument one accepts
 * any root view. Each lookup fails with an exception that names the field if the id is missing or
 * the view has the wrong type. unbind sets every field back to null.
 */
package com.miberex.beclasses;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeAcitivity_ViewBinding implements Unbinder {
  private HomeAcitivity target;

  @UiThread
  public HomeAcitivity_ViewBinding(HomeAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeAcitivity_ViewBinding(HomeAcitivity target, View source) {
    this.target = target;

    target.fees = Utils.findRequiredViewAsType(source, R.id.fees, "field 'fees'", TextView.class);
    target.userGif = Utils.findRequiredViewAsType(source, R.id.userGif, "field 'userGif'", ImageView.class);
    target.feeStatusView = Utils.findRequiredViewAsType(source, R.id.feeStatus, "field 'feeStatusView'", TextView.class);
    target.doj = Utils.findRequiredViewAsType(source, R.id.doj, "field 'doj'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.batch = Utils.findRequiredViewAsType(source, R.id.batch, "field 'batch'", TextView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.className, "field 'className'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAcitivity target = this.target;
    // unbind works only once: target is nulled after the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fees = null;
    target.userGif = null;
    target.feeStatusView = null;
    target.doj = null;
    target.ll = null;
    target.batch = null;
    target.className = null;
  }
}

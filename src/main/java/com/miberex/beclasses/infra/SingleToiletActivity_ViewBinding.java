/*
 * Binds SingleToiletActivity's logs and exp buttons to views in its layout and clears both fields
 * on unbind. Both lookups are required, so a missing id throws during binding, and calling unbind
 * twice throws because target is set to null the first time.
 */
package com.miberex.beclasses.infra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class SingleToiletActivity_ViewBinding implements Unbinder {
  private SingleToiletActivity target;

  @UiThread
  public SingleToiletActivity_ViewBinding(SingleToiletActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleToiletActivity_ViewBinding(SingleToiletActivity target, View source) {
    this.target = target;

    target.logs = Utils.findRequiredViewAsType(source, R.id.logs, "field 'logs'", Button.class);
    target.exp = Utils.findRequiredViewAsType(source, R.id.exp, "field 'exp'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleToiletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logs = null;
    target.exp = null;
  }
}

/*
 * Connects AddLogActivity's six view fields to the views with matching ids, looked up in the
 * activity's decor view or in a given root view, and sets the fields back to null on unbind.
 */
package com.miberex.beclasses.tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class AddLogActivity_ViewBinding implements Unbinder {
  private AddLogActivity target;

  @UiThread
  public AddLogActivity_ViewBinding(AddLogActivity target) {
    // With no root view given, the lookup uses the window's decor view, which covers the whole
    // layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLogActivity_ViewBinding(AddLogActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in the error message.
    target.logImageRecycler = Utils.findRequiredViewAsType(source, R.id.logImageRecycler, "field 'logImageRecycler'", RecyclerView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", ImageView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.image, "field 'img'", ImageView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLogActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logImageRecycler = null;
    target.camera = null;
    target.img = null;
    target.msg = null;
    target.submit = null;
    target.progressTextView = null;
  }
}

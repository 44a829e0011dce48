/*
 * Connects ImageActivity's annotated fields to views in its layout and routes the submit button's
 * clicks to submit(); unbind undoes every step. The one-argument constructor searches from the
 * window's decor view, so setContentView must already have run.
 */
package com.miberex.beclasses.infra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  /**
   * view2131296474 keeps the submit button so unbind can detach its click listener.
   */
  private View view2131296474;

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageActivity_ViewBinding(final ImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field if the id is missing from
    // the layout, so binding stops at once.
    view = Utils.findRequiredView(source, R.id.next, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.next, "field 'submit'", Button.class);
    view2131296474 = view;
    // A debouncing listener is used, so quick repeated taps do not each start submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.collectionRecycler = Utils.findRequiredViewAsType(source, R.id.collectionRecycler, "field 'collectionRecycler'", RecyclerView.class);
    target.cam_col = Utils.findRequiredViewAsType(source, R.id.cam_col, "field 'cam_col'", FloatingActionButton.class);
    target.storeRecycler = Utils.findRequiredViewAsType(source, R.id.storeRecycler, "field 'storeRecycler'", RecyclerView.class);
    target.store_col = Utils.findRequiredViewAsType(source, R.id.cam_store, "field 'store_col'", FloatingActionButton.class);
    target.textStore = Utils.findRequiredViewAsType(source, R.id.textStore, "field 'textStore'", TextView.class);
    target.textCollection = Utils.findRequiredViewAsType(source, R.id.textCollection, "field 'textCollection'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.msg, "field 'message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer holds its views after unbinding.
    target.submit = null;
    target.collectionRecycler = null;
    target.cam_col = null;
    target.storeRecycler = null;
    target.store_col = null;
    target.textStore = null;
    target.textCollection = null;
    target.message = null;

    view2131296474.setOnClickListener(null);
    view2131296474 = null;
  }
}

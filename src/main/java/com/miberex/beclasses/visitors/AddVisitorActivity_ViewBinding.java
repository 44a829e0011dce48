/*
 * Binds the activity's three ButterKnife fields, logImageRecycler, camera and img, by finding
 * their ids in a source view, and sets them back to null on unbind. A lookup that can't find its
 * id fails with the field's name in the message.
 */
package com.miberex.beclasses.visitors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class AddVisitorActivity_ViewBinding implements Unbinder {
    private AddVisitorActivity target;

    @UiThread
    public AddVisitorActivity_ViewBinding(AddVisitorActivity target) {
        // With no view given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddVisitorActivity_ViewBinding(AddVisitorActivity target, View source) {
        this.target = target;

        target.logImageRecycler = Utils.findRequiredViewAsType(source, R.id.logImageRecycler, "field 'logImageRecycler'", RecyclerView.class);
        target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", ImageView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.image, "field 'img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddVisitorActivity target = this.target;
        // target is set to null on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logImageRecycler = null;
        target.camera = null;
        target.img = null;
    }
}

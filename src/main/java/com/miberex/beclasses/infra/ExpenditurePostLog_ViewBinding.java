/*
 * Connects ExpenditurePostLog's view fields to the views in its layout and routes clicks on the
 * next button to its submit method. The constructor finds each id in the given root view, casts it
 * to the field's type and stores it on the activity. unbind clears those fields and the click
 * listener, so the views no longer lead back to the activity. A binding is cleared once; a second
 * unbind throws.
 */
package com.miberex.beclasses.infra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class ExpenditurePostLog_ViewBinding implements Unbinder {
    private ExpenditurePostLog target;

    private View submitView;

    /**
     * With no root given, the window's decor view is searched, which holds the content set by
     * setContentView, so binding has to follow that call.
     */
    @UiThread
    public ExpenditurePostLog_ViewBinding(ExpenditurePostLog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpenditurePostLog_ViewBinding(final ExpenditurePostLog target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the layout
        // lacks this id.
        view = Utils.findRequiredView(source, R.id.next, "field 'submit' and method 'submit'");
        target.submit = Utils.castView(view, R.id.next, "field 'submit'", Button.class);
        // The view is kept so unbind can take its listener off.
        submitView = view;
        // The debouncing listener drops a repeat click that lands before the first is handled,
        // lowering the chance that a double tap starts the uploads twice.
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
        target.amt = Utils.findRequiredViewAsType(source, R.id.amt, "field 'amt'", EditText.class);
        target.paid_to = Utils.findRequiredViewAsType(source, R.id.paid_to, "field 'paid_to'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpenditurePostLog target = this.target;
        // A null target means the bindings were already cleared, so a second unbind fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.submit = null;
        target.collectionRecycler = null;
        target.cam_col = null;
        target.storeRecycler = null;
        target.store_col = null;
        target.textStore = null;
        target.textCollection = null;
        target.message = null;
        target.amt = null;
        target.paid_to = null;

        // The listener holds the activity, so removing it drops the button's last link back to it.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}

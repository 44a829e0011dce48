/*
 * Binds the four views that ExpenditureLog uses: the list, the budget and amount texts, and the
 * amount row. It looks them up under the activity's decor view unless another root view is given,
 * and sets them back to null on unbind.
 */
package com.miberex.beclasses.infra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class ExpenditureLog_ViewBinding implements Unbinder {
  private ExpenditureLog target;

  @UiThread
  public ExpenditureLog_ViewBinding(ExpenditureLog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpenditureLog_ViewBinding(ExpenditureLog target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has another type.
    target.ticketList = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'ticketList'", RecyclerView.class);
    target.budget = Utils.findRequiredViewAsType(source, R.id.budget, "field 'budget'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amt, "field 'amount'", TextView.class);
    target.llAmount = Utils.findRequiredViewAsType(source, R.id.amountLayout, "field 'llAmount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpenditureLog target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketList = null;
    target.budget = null;
    target.amount = null;
    target.llAmount = null;
  }
}

/*
 * Butter Knife binding for the ticket-creation form: it finds the note field, the priority
 * spinner, the worker autocomplete, the assigned-people label, the clear button and the progress
 * label under one root view and writes them into the activity's fields. CreateTicketActivity gets
 * this through ButterKnife.bind(this) right after setContentView, and unbind sets each field back
 * to null.
 */
package com.miberex.beclasses.tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miberex.beclasses.R;

public class CreateTicketActivity_ViewBinding implements Unbinder {
    private CreateTicketActivity target;

    @UiThread
    public CreateTicketActivity_ViewBinding(CreateTicketActivity target) {
        // Searching the decor view only works once setContentView has inflated the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateTicketActivity_ViewBinding(CreateTicketActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view has another type, and the quoted
        // field name appears in that error message.
        target.ticketNote = Utils.findRequiredViewAsType(source, R.id.ticketNote, "field 'ticketNote'", EditText.class);
        target.priority = Utils.findRequiredViewAsType(source, R.id.priority, "field 'priority'", Spinner.class);
        target.addWorkers = Utils.findRequiredViewAsType(source, R.id.addWorkers, "field 'addWorkers'", AutoCompleteTextView.class);
        target.listPpl = Utils.findRequiredViewAsType(source, R.id.listPpl, "field 'listPpl'", TextView.class);
        target.clearBtn = Utils.findRequiredViewAsType(source, R.id.clearBtn, "field 'clearBtn'", ImageButton.class);
        target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateTicketActivity target = this.target;
        // The stored target is cleared first, so a second call to unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ticketNote = null;
        target.priority = null;
        target.addWorkers = null;
        target.listPpl = null;
        target.clearBtn = null;
        target.progressText = null;
    }
}

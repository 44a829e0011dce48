/*
 * Uses the same structure as the alert dialog but inflates select_dialog. The constructor finds
 * the title, message and two button views, sets their typefaces, and wraps the layout in an inner
 * AlertDialog that show, close and setMandatory control. The text and visibility methods write
 * straight to those views.
 */
package com.miberex.beclasses.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miberex.beclasses.R;

/**
 * Extends AppCompatDialog, but what appears on screen is the inner alertDialog.
 */
public class CustomSelectDialog extends AppCompatDialog {
    private TextView positiveButton, negativeButton, title_text, message_text;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;

    Typeface tf;

    public CustomSelectDialog(Context context) {
        super(context);
        // Get the layout inflater
        builder = new android.support.v7.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
        positiveButton = (TextView) view.findViewById(R.id.positiveButton);
        negativeButton = (TextView) view.findViewById(R.id.negativeButton);
        title_text = (TextView) view.findViewById(R.id.titleText);
        message_text = (TextView) view.findViewById(R.id.textMessage);
        // No value is assigned to tf, so these calls pass a null face. TextView then uses the
        // default face in bold, and the message keeps the default style.
        positiveButton.setTypeface(tf,Typeface.BOLD);
        negativeButton.setTypeface(tf,Typeface.BOLD);
        title_text.setTypeface(tf,Typeface.BOLD);
        message_text.setTypeface(tf);
        //Cancellable
        alertDialog = builder.setView(view)
                .create();
    }

    public void hideNegativeButton() {
        negativeButton.setVisibility(View.GONE);
    }

    public void hideMessage() {
        message_text.setVisibility(View.GONE);
    }

    public void show() {
        if (this.alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * This is an overload taking String, so a call whose argument is typed CharSequence still
     * reaches the superclass setTitle and leaves this title view unchanged.
     */
    public void setTitle(String title) {
        title_text.setText(title);
    }

    public void hideTitle() {
        title_text.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        message_text.setText(message);
    }

    public void setMessage(SpannableString message) {
        message_text.setText(message);
    }

    public void setPositiveButton(String title, View.OnClickListener clickListener) {
        positiveButton.setText(title);
        positiveButton.setOnClickListener(clickListener);
    }

    public void setNegativeButton(String title, View.OnClickListener clickListener) {
        negativeButton.setText(title);
        negativeButton.setOnClickListener(clickListener);
    }

    public void close() {
        this.alertDialog.dismiss();
    }

    /**
     * Stops back presses and outside taps from dismissing the inner dialog.
     */
    public void setMandatory() {
        alertDialog.setCancelable(false);
    }

}

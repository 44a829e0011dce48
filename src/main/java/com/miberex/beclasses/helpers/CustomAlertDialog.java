/*
 * Builds a dialog from the dialog_custom_box layout. The constructor inflates it, keeps its title,
 * message and two button views, and wraps it in an inner AlertDialog that show, close and
 * setMandatory act on. The text and hide methods write straight to those views, so they work
 * before or after show.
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
 * Although this extends AppCompatDialog, the window it puts on screen is the inner alertDialog,
 * not this dialog itself.
 */
public class CustomAlertDialog extends AppCompatDialog {
    private TextView positiveButton, negativeButton, title_text, message_text;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;

    Typeface tf;

    public CustomAlertDialog(Context context) {
        super(context);
        // Get the layout inflater
        builder = new AlertDialog.Builder(context);
        // With a null parent, the root view's layout_ attributes are not applied at inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_box, null);
        positiveButton = (TextView) view.findViewById(R.id.positiveButton);
        negativeButton = (TextView) view.findViewById(R.id.negativeButton);
        title_text = (TextView) view.findViewById(R.id.titleText);
        message_text = (TextView) view.findViewById(R.id.textMessage);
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

    /**
     * Shows the inner dialog instead of this dialog's own window, which nothing here ever shows.
     */
    @Override
    public void show() {
        if (this.alertDialog != null) {
            alertDialog.show();
        }
    }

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

    /**
     * Nothing here dismisses the dialog when a button is tapped, so a listener that should close
     * it must call close.
     */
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
     * Back presses and outside taps then no longer dismiss the inner dialog.
     */
    public void setMandatory() {
        alertDialog.setCancelable(false);
    }

}

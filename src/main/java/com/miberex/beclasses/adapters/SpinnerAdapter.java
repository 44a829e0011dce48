/*
 * Feeds BatchModel entries to a Spinner and shows each batch's name in black, both in the closed
 * spinner and in its drop-down. ArrayAdapter inflates or reuses the views from textViewResourceId,
 * and the overrides here only change their text and colour.
 */
package com.miberex.beclasses.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miberex.beclasses.model.BatchModel;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<BatchModel> {
    // Your sent context
    private Context context;
    // Your custom values for the spinner
    private List<BatchModel> values;

    public SpinnerAdapter(Context context, int textViewResourceId,
                          List<BatchModel> values) {
        // The same list goes to ArrayAdapter and into values, so the count, the items and the
        // labels all come from one list.
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public BatchModel getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter fills the view with the item's toString, which is replaced below by the
        // batch name; the cast needs the resource to be a TextView.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getBatchName());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // Same treatment for drop-down rows, so both views show the batch name in black.
        TextView label = (TextView) super.getDropDownView(position, convertView,
                parent);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getBatchName());
        return label;
    }
}

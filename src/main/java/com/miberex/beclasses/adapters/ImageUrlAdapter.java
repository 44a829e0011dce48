/*
 * A RecyclerView adapter that turns each URL string into one row: onCreateViewHolder inflates
 * layout_img, and onBindViewHolder loads the URL at that position into the row's image through
 * Picasso.
 */
package com.miberex.beclasses.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miberex.beclasses.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows images by URL in layout_img rows, without their remove button.
 */
public class ImageUrlAdapter extends RecyclerView.Adapter<ImageUrlAdapter.ViewHolder> {

    private Context context;
    private List<String> urls;

    public ImageUrlAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The layout also holds a remove button; it is hidden on every bind, since this adapter
        // offers no removal.
        holder.remove.setVisibility(View.GONE);
        Picasso.with(context).load(urls.get(position)).into(holder.img);
    }

    @Override
    public int getItemCount() {
        // The list is held, not copied, so a caller that changes it must notify the adapter.
        return urls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img, remove;

        public ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            remove = (ImageView) view.findViewById(R.id.remove);
        }
    }
}

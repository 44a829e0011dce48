/*
 * Shows a list of bitmaps, each with a remove control, and keeps the raw bytes for each image in a
 * second list. Images enter through addImage and addBytes, and the host activity is told through
 * Imageset when one is removed. The host must be an AddVisitorActivity, since the constructor
 * casts the context to it.
 */
package com.miberex.beclasses.tickets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miberex.beclasses.R;
import com.miberex.beclasses.visitors.AddVisitorActivity;

import java.util.ArrayList;
import java.util.List;

public class VisitorImageAdapter extends RecyclerView.Adapter<VisitorImageAdapter.ViewHolder> {
    /**
     * bitmapList and collList are parallel: the bytes at index i belong to the bitmap at index i.
     * getItemCount reads only bitmapList, so collList must be at least as long.
     */
    List<Bitmap> bitmapList = new ArrayList<>();
    List<byte[]> collList = new ArrayList<>();
    Context context;
    /**
     * Set from the context, so the context must be an AddVisitorActivity or the cast throws.
     */
    private Imageset imageset;

    public VisitorImageAdapter(Context context) {
        this.context = context;
        imageset = (AddVisitorActivity) context;

    }

    public interface Imageset {
        void refreshImages(Bitmap bitmap, byte[] val_file);
    }

    @Override
    public VisitorImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_img, parent, false);

        return new ViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(VisitorImageAdapter.ViewHolder holder, final int position) {
        holder.img.setImageBitmap(bitmapList.get(position));
        // position is fixed when the row is bound, and notifyDataSetChanged after a removal
        // rebinds every row, which refreshes each listener's position.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is told before anything is removed, so it receives the pair being
                // dropped. remove(Object) then drops the first element equal to the one at
                // position.
                imageset.refreshImages(bitmapList.get(position), collList.get(position));
                bitmapList.remove(bitmapList.get(position));
                collList.remove(collList.get(position));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return bitmapList.size();
    }

    /**
     * Neither add method notifies the adapter. A bitmap and its bytes must both be added to keep
     * the two lists aligned, and new rows appear only after a notify call.
     */
    public void addImage(Bitmap bitmap) {
        bitmapList.add(bitmap);
    }

    public void addBytes(byte[] val_file) {
        collList.add(val_file);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView img, remove;

        public ViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout);
            img = (ImageView) view.findViewById(R.id.img);
            remove = (ImageView) view.findViewById(R.id.remove);
        }
    }
}

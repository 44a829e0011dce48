/*
 * Lists picked images as thumbnails, each with its own remove button, keeping each bitmap in
 * bitmapList and its bytes in collList at the same index. The hosting ExpenditurePostLog adds
 * items through addImage and addBytes, and is told through Imageset.refreshImages when one is
 * removed.
 */
package com.miberex.beclasses.infra;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miberex.beclasses.R;

import java.util.ArrayList;
import java.util.List;

public class ExpImageAdapter extends RecyclerView.Adapter<ExpImageAdapter.ViewHolder>{

    List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Parallel to bitmapList: index i holds the bytes of bitmap i, so addImage and addBytes must
     * be called in pairs and in the same order.
     */
    List<byte[]> collList = new ArrayList<>();
    private Imageset imageset;
    Context context;

    /**
     * Callback to the host, which receives the bitmap and bytes of an image just before the
     * adapter drops them.
     */
    interface Imageset {
        void refreshImages(Bitmap imgbitmap, byte[] bytes);
    }

    public ExpImageAdapter(Context context) {
        this.context = context;
        // The context must be an ExpenditurePostLog, or the cast throws. The callback is this
        // adapter's own host.
        imageset = (ExpenditurePostLog) context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v;
        v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_img, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.img.setImageBitmap(bitmapList.get(position));
        viewHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is told first, while both lists still hold the item at this position.
                imageset.refreshImages(bitmapList.get(position), collList.get(position));
                bitmapList.remove(bitmapList.get(position));
                collList.remove(collList.get(position));
                // Rebinds every row, so each remove listener picks up its row's new position after
                // the shift.
                notifyDataSetChanged();
            }
        });
    }
    @Override
    public int getItemCount() {
        // Counts bitmaps only, so bytes added without a matching image are never shown.
        return bitmapList.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView img;
        private ImageView remove;

        public ViewHolder(View view) {
            super(view);

            layout = (LinearLayout) view.findViewById(R.id.layout);
            img = (ImageView)view.findViewById(R.id.img);
            remove = (ImageView)view.findViewById(R.id.remove);
        }
    }
    /**
     * Does not notify the adapter, so the caller has to refresh the view after adding.
     */
    public void addImage(Bitmap bitmap) {
        bitmapList.add(bitmap);
    }
    public void addBytes(byte[] arr) {
        collList.add(arr);
    }
}

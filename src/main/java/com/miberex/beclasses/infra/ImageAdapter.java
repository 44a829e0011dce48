/*
 * Shows picked photos as RecyclerView items and keeps each photo's bitmap and PNG bytes in two
 * parallel lists, filled by addImage and addBytes. Tapping an item's remove button first reports
 * the pair to the hosting activity through Imageset, then drops both from this adapter's lists and
 * redraws.
 */
package com.miberex.beclasses.infra;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miberex.beclasses.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    List<Bitmap> bitmapList = new ArrayList<>();
    List<byte[]> collList = new ArrayList<>();
    Context context;
    private Imageset imageset;


    public ImageAdapter(Context context) {
        this.context=context;
        // Because of this cast, the adapter can only be built with an ImageActivity as its
        // context; any other context throws ClassCastException.
        imageset = (ImageActivity) context;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_img, viewGroup, false);
        ViewHolder pvh = new ViewHolder(view);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        viewHolder.img.setImageBitmap(bitmapList.get(i));
        viewHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is told before the local removal, while index i still points at
                // this item's entries in both lists.
                imageset.refreshImages(bitmapList.get(i),collList.get(i));
                bitmapList.remove(bitmapList.get(i));
                collList.remove(collList.get(i));
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        // The bitmap list sets the count, so both lists must grow together for collList.get(i) to
        // stay in range.
        return bitmapList.size();
    }

    public void addImage(Bitmap bm) {
        bitmapList.add(bm);
    }
    public void addBytes(byte[] bytes) {
        collList.add(bytes);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView img;
        private ImageView remove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            img = itemView.findViewById(R.id.img);
            remove = itemView.findViewById(R.id.remove);
        }
    }
    interface Imageset {
        void refreshImages(Bitmap bitmap,byte[] bytes);
    }

}

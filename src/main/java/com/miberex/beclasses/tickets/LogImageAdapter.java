/*
 * Feeds photo thumbnails to a RecyclerView, keeping each bitmap beside its byte array in two lists
 * that share indexes. The owning screen fills both lists by calling addImage and addBytes in
 * pairs. Tapping a row's remove icon hands the pair back through Imageset, drops it from both
 * lists and redraws every row.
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

import java.util.ArrayList;
import java.util.List;

public class LogImageAdapter extends RecyclerView.Adapter<LogImageAdapter.ViewHolder>{

    List<Bitmap> bitmapList= new ArrayList<>();
    /**
     * Must stay the same length as bitmapList, because the remove handler reads both lists at the
     * same position.
     */
    List<byte[]> collList = new ArrayList<>();
    Context context;
    /**
     * The screen that built this adapter, told of each removed photo.
     */
    private Imageset imageset;

    interface Imageset
    {
        void refreshImages(Bitmap bitmap, byte bytearray[]);
    }


    public LogImageAdapter(Context context)
    {
        this.context=context;
        // The context must be an AddLogActivity, which implements Imageset; any other context
        // fails this cast with a ClassCastException.
        imageset = (AddLogActivity)context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.img.setImageBitmap(bitmapList.get(position));

        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback receives the pair before removal, while the position still points
                // at it.
                imageset.refreshImages(bitmapList.get(position) , collList.get(position));
                bitmapList.remove(bitmapList.get(position));
                collList.remove(collList.get(position));
                // Rebinding every row refreshes the position each click listener captured, so
                // after item 0 is removed, the old item 1 is bound again as position 0.
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return bitmapList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private ImageView img,remove;

        public ViewHolder(View itemView) {

            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            img =(ImageView) itemView.findViewById(R.id.img);
            remove =(ImageView) itemView.findViewById(R.id.remove);
        }

    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh after adding.
     */
    public void addImage(Bitmap bitmap)
    {
        bitmapList.add(bitmap);
    }

    public void addBytes(byte bytearray[])
    {
        collList.add(bytearray);
    }

}

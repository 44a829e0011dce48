/*
 * Shows a ticket log's image URLs as a vertical list. onCreate inflates the shared recycler layout
 * and binds the RecyclerView with ButterKnife. It then takes the sticky HelperClass.ListUrl off
 * the default EventBus and hands its image URLs to an ImageUrlAdapter.
 */
package com.miberex.beclasses.tickets.TicketDetailFragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.ImageUrlAdapter;
import com.miberex.beclasses.helpers.HelperClass;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the photos of one ticket log, posted by TicketLogAdpter as a sticky HelperClass.ListUrl.
 */
public class TicketLogImagesActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_list);
        ButterKnife.bind(this);

        // Removing the sticky event consumes it, so each launch needs its own post before the
        // activity starts.
        HelperClass.ListUrl listUrl = EventBus.getDefault().removeStickyEvent(HelperClass.ListUrl.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ImageUrlAdapter(this, listUrl.getImageUrls()));
    }
}

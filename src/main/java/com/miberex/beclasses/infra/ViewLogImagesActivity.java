package com.miberex.beclasses.infra;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miberex.beclasses.R;
import com.miberex.beclasses.adapters.ImageUrlAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the photos of a construction or expense log, posted as a sticky list of URLs.
 */
public class ViewLogImagesActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_list);
        ButterKnife.bind(this);

        // The adapters start this screen without posting when a log has no photos.
        ArrayList<String> photos = EventBus.getDefault().removeStickyEvent(ArrayList.class);
        if (photos == null)
            photos = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ImageUrlAdapter(this, photos));
    }
}

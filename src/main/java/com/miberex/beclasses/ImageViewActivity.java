/*
 * Shows one image from the "url" intent extra and lets the user pinch to zoom it. The "name" extra
 * is used as the title. Picasso loads the image into photoView. initControls connects a
 * ScaleGestureDetector to PinchZoom, and onTouchEvent passes every touch the activity receives to
 * that detector.
 */
package com.miberex.beclasses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageViewActivity extends AppCompatActivity {
    ImageView photoView;
    private ScaleGestureDetector scaleGestureDetector = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("url");
        // Wrapping the name in <small> makes the title render smaller; if the extra is absent,
        // Java concatenation shows the text "null".
        actionBar.setTitle(Html.fromHtml("<small>"+intent.getStringExtra("name")+"</small>"));
        photoView = findViewById(R.id.imageView);
        Picasso.with(this).load(imageUrl).into(photoView);
        initControls();
    }

    private void initControls() {
        // The null check means the detector is built only once per instance.
        if(scaleGestureDetector == null) {
            PinchZoom pinchZoom  = new PinchZoom(getApplicationContext(), photoView);
            scaleGestureDetector = new ScaleGestureDetector(getApplicationContext(), pinchZoom);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // Returning true marks every touch that reaches the activity as handled.
        scaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The search item is consumed with no action; the up arrow is handled below by closing
            // this screen.
            case R.id.menu_search:
                return true;
            default:
               break;
        }

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

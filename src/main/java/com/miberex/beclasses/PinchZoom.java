/*
 * A pinch listener that keeps one running zoom factor and applies it equally to both axes of its
 * ImageView.
 */
package com.miberex.beclasses;

import android.content.Context;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Scales the image by the pinch gesture, between 0.1x and 5x.
 */
public class PinchZoom extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private ImageView imageView;
    private float scaleFactor = 1.0f;

    public PinchZoom(Context context, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scaleFactor *= detector.getScaleFactor();
        // The bound is applied to the stored factor, so pinching past 5x does not build up extra
        // zoom that must be undone first.
        scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
        imageView.setScaleX(scaleFactor);
        imageView.setScaleY(scaleFactor);
        return true;
    }
}

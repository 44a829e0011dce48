/*
 * Draws a bar in the lower half of the view, filled from 0 up to the current value, with step
 * labels and the max text around it. Every setter stores its value and calls invalidate, so onDraw
 * works only from the fields. Touches go through onTouchEvent, which turns the x position into a
 * value in 0..max and reports it to the Listener.
 */
package com.miberex.beclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A progress bar from 0 to max that the user drags. Steps mark values on the bar: the filled part
 * below a step has the step's first colour, above it the second.
 */
public class Slider extends View {

    private float max = 100f;
    private float currentValue;
    private String textMax = "";
    private List<Step> steps = new ArrayList<>();
    private Listener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Display density, read in the constructor; dp sizes such as the 12 dp text and the 48 dp
     * height are multiplied by it.
     */
    private float density;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void addStep(Step step) {
        steps.add(step);
        invalidate();
    }

    /**
     * Text shown at the end of the bar.
     */
    public void setTextMax(String textMax) {
        this.textMax = textMax;
        invalidate();
    }

    /**
     * Sets the value without calling the listener.
     */
    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48 dp of height, but resolveSize lets an exact or tighter limit from the parent
        // win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float top = getHeight() / 2f;
        float bottom = getHeight();

        // empty bar
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, top, width, bottom, paint);

        // filled part, split at each step
        float from = 0;
        int colour = Color.parseColor("#3D8CFF");
        // Steps are walked in the order they were added, and from marks where the last drawn
        // segment ended. With max 100, value 60 and steps at 30 and 80, the first step paints 0–30
        // and the second paints 30–60, each in its colorBefore.
        for (Step step : steps) {
            float end = Math.min(step.value, currentValue);
            if (end > from) {
                paint.setColor(step.colorBefore);
                canvas.drawRect(toX(from), top, toX(end), bottom, paint);
                from = end;
            }
            // Set on every step, whether or not it drew, so any tail uses the colorAfter of the
            // last step in the list; with no steps the whole fill stays the default blue.
            colour = step.colorAfter;
        }
        if (currentValue > from) {
            paint.setColor(colour);
            canvas.drawRect(toX(from), top, toX(currentValue), bottom, paint);
        }

        // step names above their place, and the max text at the end
        paint.setColor(Color.DKGRAY);
        float textY = top - 4 * density;
        for (Step step : steps) {
            canvas.drawRect(toX(step.value) - density, top, toX(step.value) + density, bottom, paint);
            // Shifted left when needed, so a name near the right edge stays fully inside the view.
            canvas.drawText(step.name, Math.min(toX(step.value), width - paint.measureText(step.name)), textY, paint);
        }
        canvas.drawText(textMax, width - paint.measureText(textMax), bottom - 4 * density, paint);
    }

    private float toX(float value) {
        // With max 100 on a 400 px wide view, value 25 maps to x 100; a max of 0 or less puts
        // every value at 0.
        return max > 0 ? value / max * getWidth() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The inverse of toX; every event, including the release, notifies the listener,
                // unlike setCurrentValue.
                float value = event.getX() / getWidth() * max;
                currentValue = Math.max(0, Math.min(value, max));
                invalidate();
                if (listener != null)
                    listener.valueChanged(this, currentValue);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface Listener {
        void valueChanged(Slider slider, float value);
    }

    /**
     * A named value on the bar, with the fill colour below it and above it.
     */
    public static class Step {

        String name;
        float value;
        int colorBefore;
        int colorAfter;

        public Step(String name, float value, int colorBefore, int colorAfter) {
            this.name = name;
            this.value = value;
            this.colorBefore = colorBefore;
            this.colorAfter = colorAfter;
        }
    }
}

/*
 * setValue and setMaxValue store a number and invalidate. onDraw then paints a full grey ring, and
 * over it a blue arc of getSweepAngle degrees that starts at the top. E.g. value 3 of max 4 sweeps
 * 270 degrees.
 */
package com.telrovik.overtime.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by value / maxValue; a full ring at or past the maximum.
 */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxValue;
    private float value;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    /**
     * The swept angle in degrees, 0 when there is no maximum.
     */
    public float getSweepAngle() {
        // min caps the ratio at 1, so value 6 of max 4 still gives 360; a max of 0 or less gives 0
        // instead of dividing by it.
        return maxValue > 0 ? 360f * Math.min(value / maxValue, 1f) : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side and the oval is inset by it, e.g. 200 x 200
        // gives stroke 20 and an oval from 20 to 180.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#2073F5"));
        canvas.drawArc(oval, -90, getSweepAngle(), false, paint);
    }
}

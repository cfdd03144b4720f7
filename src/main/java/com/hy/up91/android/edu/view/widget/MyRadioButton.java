/*
 * Draws a red dot over the normal radio button while the flag set by showRedDot is on. The flag is
 * checked on every draw.
 */
package com.hy.up91.android.edu.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A bottom tab button that can carry a red dot at its top right corner.
 */
public class MyRadioButton extends RadioButton {
    /**
     * Created and colored once, so onDraw allocates nothing.
     */
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean redDot;

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.RED);
    }

    public void showRedDot(boolean show) {
        redDot = show;
        // Requests a redraw, so the dot appears or disappears at once.
        invalidate();
    }

    public boolean isRedDotShown() {
        return redDot;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redDot) {
            // The radius is 4 dp, and the dot is centred 3/4 across and two radii down: at density
            // 2, a 100 px wide button gets an 8 px dot centred at (75, 16).
            float radius = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() * 3 / 4f, radius * 2, radius, dotPaint);
        }
    }
}

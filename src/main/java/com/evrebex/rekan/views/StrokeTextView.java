package com.evrebex.rekan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with an orange outline under the normal fill. A shadow set with
 * setShadowLayer glows around the outline, not over it.
 */
public class StrokeTextView extends TextView {

    private static final int STROKE_COLOR = 0xFFEF9900;
    private final float strokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Outline pass: the text layout drawn with a thick stroke, shadow included.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(STROKE_COLOR);
        int count = canvas.save();
        canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
        layout.draw(canvas);
        canvas.restoreToCount(count);
        // Fill pass: the normal drawing, without the shadow so that it keeps the outline visible.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.clearShadowLayer();
        super.onDraw(canvas);
        if (getShadowRadius() > 0) {
            paint.setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
        }
    }
}

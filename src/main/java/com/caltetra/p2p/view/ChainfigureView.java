/*
 * Draws one node of a vertical progress chain: a ring with a filled dot near the top and, when
 * showLine is set, a vertical line from under the ring to the bottom edge. The default size is 20
 * dp square unless the layout imposes one. Each setter stores its value and calls invalidate so
 * the next draw uses it.
 */
package com.caltetra.p2p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度链上的一个节点：上部画一个空心圆环套一个实心小圆点，showLine 时从圆下方画一条竖线到底，
 * 连到下一行的节点。
 */
public class ChainfigureView extends View {

    private int color = Color.GRAY;
    private int color_small = Color.GRAY;
    /** 竖线宽度（px） */
    private int line_size = 1;
    private boolean showLine = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChainfigureView(Context context) {
        super(context);
    }

    public ChainfigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChainfigureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setColor_small(int color_small) {
        this.color_small = color_small;
        invalidate();
    }

    public void setLine_size(int line_size) {
        this.line_size = line_size;
        invalidate();
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp(20);
        // resolveSize keeps 20 dp for wrap_content, takes an exact size as given, and shrinks to
        // an AT_MOST limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float stroke = dp(1.5f);
        // The radius is capped at 8 dp and reduced by the stroke. At density 2 with a 40 px width,
        // this gives min(20, 16) - 3 = 13 px.
        float radius = Math.min(getWidth() / 2f, dp(8)) - stroke;
        // The centre sits one radius plus one stroke below the top padding, which puts the ring
        // just under the padding.
        float cy = getPaddingTop() + radius + stroke;

        // 外圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius, paint);

        // 内圆点
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color_small);
        // The dot's radius is half the ring's.
        canvas.drawCircle(cx, cy, radius / 2f, paint);

        // 连到下一个节点的竖线
        if (showLine) {
            paint.setColor(color);
            paint.setStrokeWidth(line_size);
            // Starts at cy + radius + stroke, just under the ring, and runs to the view's full
            // height.
            canvas.drawLine(cx, cy + radius + stroke, cx, getHeight(), paint);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

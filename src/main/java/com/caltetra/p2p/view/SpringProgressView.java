package com.caltetra.p2p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条：底色整条，前景按 当前值/最大值 的比例画。
 */
public class SpringProgressView extends View {

    private float maxCount = 100;
    private float currentCount = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBackColor = Color.parseColor("#E5E5E5");
    private int mProgressColor = Color.parseColor("#FF8C00");

    public SpringProgressView(Context context) {
        super(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        // The cap uses the maximum at the time of the call, so set the maximum first. Negative
        // values are kept but draw as empty.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 8dp tall, e.g. 24px at density 3, unless the parent's spec forces another size.
        int height = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height gives fully round ends.
        float round = getHeight() / 2f;
        mPaint.setColor(mBackColor);
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, round, round, mPaint);

        // A maximum of zero or less draws only the background and never divides by zero.
        if (maxCount > 0 && currentCount > 0) {
            float section = currentCount / maxCount;
            mPaint.setColor(mProgressColor);
            // For example, 30 of 100 on a 300px bar fills 90px.
            mRect.set(0, 0, getWidth() * section, getHeight());
            canvas.drawRoundRect(mRect, round, round, mPaint);
        }
    }
}

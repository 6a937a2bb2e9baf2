package com.caltetra.p2p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 数据范围条：一条横轨，两端各一个圆形滑块标出所选范围。借款页只在布局里放置它，不读不写。
 */
public class ChangeDataBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChangeDataBar(Context context) {
        super(context);
    }

    public ChangeDataBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 3f;
        float cy = getHeight() / 2f;
        float start = getPaddingLeft() + radius;
        float end = getWidth() - getPaddingRight() - radius;

        mPaint.setStrokeWidth(radius / 2f);
        mPaint.setColor(Color.parseColor("#4CAF50"));
        canvas.drawLine(start, cy, end, cy, mPaint);

        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(start, cy, radius, mPaint);
        canvas.drawCircle(end, cy, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(radius / 4f);
        mPaint.setColor(Color.parseColor("#4CAF50"));
        canvas.drawCircle(start, cy, radius, mPaint);
        canvas.drawCircle(end, cy, radius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }
}

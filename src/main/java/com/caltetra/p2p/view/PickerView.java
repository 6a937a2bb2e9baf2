package com.caltetra.p2p.view;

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
 * 滚动选择器：上下拖动选择一项，选中项居中放大显示，越往外字越小越淡。停下后回调 onSelect。
 */
public class PickerView extends View {

    /** 选中项与相邻项的文字大小比 */
    private static final float MARGIN_ALPHA = 2.8f;

    private final List<String> mDataList = new ArrayList<String>();
    private int mCurrentSelected = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxTextSize;
    private float mMinTextSize;
    private float mLastDownY;
    /** 拖动的偏移量 */
    private float mMoveLen = 0;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        mMaxTextSize = 20 * density;
        mMinTextSize = 14 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.BLACK);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * 设置数据，null 时清空
     */
    public void setData(List<String> datas) {
        mDataList.clear();
        if (datas != null) {
            mDataList.addAll(datas);
        }
        mCurrentSelected = mDataList.size() / 2;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * 选中第 selected 项
     */
    public void setSelected(int selected) {
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
            mMoveLen = 0;
            invalidate();
        }
    }

    /**
     * 当前选中的文字，没有数据时为 null
     */
    public String getSelected() {
        if (mCurrentSelected >= 0 && mCurrentSelected < mDataList.size()) {
            return mDataList.get(mCurrentSelected);
        }
        return null;
    }

    private float itemSpace() {
        return mMinTextSize * MARGIN_ALPHA;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (mMaxTextSize * 8), widthMeasureSpec);
        int height = resolveSize((int) (itemSpace() * 5), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float x = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float space = itemSpace();
        int half = (int) (getHeight() / space / 2) + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float offset = i * space + mMoveLen;
            float scale = parabola(getHeight() / 4f, offset);
            mPaint.setTextSize((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
            mPaint.setAlpha((int) (120 * scale + 120));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = centerY + offset - (fm.bottom + fm.top) / 2f;
            canvas.drawText(mDataList.get(index), x, baseline, mPaint);
        }
    }

    /**
     * 偏离中心越远值越小，中心为 1，超出 zero 为 0
     */
    private float parabola(float zero, float x) {
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float space = itemSpace();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // 拖过半个间距就换到相邻项
                while (mMoveLen > space / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= space;
                }
                while (mMoveLen < -space / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += space;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}

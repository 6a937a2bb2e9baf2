package com.caltetra.p2p.view.cascadingview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltetra.p2p.adapter.WheelViewAdapter;
import com.caltetra.p2p.interfaces.OnWheelChangedListener;
import com.caltetra.p2p.interfaces.OnWheelClickedListener;
import com.caltetra.p2p.interfaces.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示 visibleItems 项，当前项在正中两条线之间；上下拖动换项，点一项回调点击。
 * 项的 View 由 WheelViewAdapter 给出。
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;
    /** 拖动中当前项离正中的偏移 */
    private int scrollingOffset = 0;
    private boolean isScrolling = false;
    private float downY;
    private float lastY;
    private final int touchSlop;

    /** 给 adapter 生成项 View 用的父控件，不加入界面 */
    private final LinearLayout itemsParent;
    /**
     * Item views indexed by draw slot, so slot n hands the adapter the same view for reuse on
     * every draw.
     */
    private final List<View> recycledItems = new ArrayList<View>();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    /**
     * Any adapter data change drops the cached item height and relayouts.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Views from the old adapter are never handed to the new one.
        recycledItems.clear();
        invalidateWheel();
    }

    /**
     * Changes the measured height, which is item height times this count.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中第 index 项；超出范围时不变。变了就通知 OnWheelChangedListener。
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored and currentItem keeps its value.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // A new selection is drawn centred; doScroll sets its own offset after this call.
            scrollingOffset = 0;
            // Runs after currentItem is updated, so getCurrentItem() inside a listener returns the
            // new value.
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterating a copy lets a listener add listeners during notification without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
            listener.onItemClicked(this, item);
        }
    }

    private void invalidateWheel() {
        // Zero makes getItemHeight measure the first item again on the next measure or draw.
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    private int itemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * 取第 slot 个回收位上的项 View，填好第 index 项并量好尺寸
     */
    private View obtainItem(int slot, int index, int width) {
        View cached = slot < recycledItems.size() ? recycledItems.get(slot) : null;
        View view = viewAdapter.getItem(index, cached, itemsParent);
        if (view == null) {
            return null;
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (slot < recycledItems.size()) {
            recycledItems.set(slot, view);
        } else {
            recycledItems.add(view);
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Until the item height is known the item picks its own height; after that every item is
        // forced to it so rows line up.
        int heightSpec = itemHeight > 0 ? MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        // Laid out at the origin; onDraw places it by translating the canvas.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /**
     * 项高：量第一项的高度，没有项时按控件高度均分
     */
    private int getItemHeight(int width) {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (itemCount() > 0) {
            // The first item's height is used for every row. The width is at least 1 so the exact
            // spec is never zero before the first layout.
            View first = obtainItem(0, 0, Math.max(width, 1));
            if (first != null && first.getMeasuredHeight() > 0) {
                itemHeight = first.getMeasuredHeight();
                return itemHeight;
            }
        }
        // This fallback is not cached, e.g. a 250px view with 5 visible items gives 50.
        if (getHeight() > 0 && visibleItems > 0) {
            return getHeight() / visibleItems;
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, 40px rows times 5 plus 10px padding gives 210.
        int height = getItemHeight(width) * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int h = getItemHeight(width);
        if (h <= 0) {
            return;
        }
        // Top of the centre row, e.g. a 200px view with 40px rows gives 80, so the lines sit at 80
        // and 120.
        int centerTop = (getHeight() - h) / 2;
        int count = itemCount();
        if (count > 0) {
            // One extra item on each side, e.g. 5 visible gives 3, so items currentItem-3 to +3
            // are drawn and partly dragged-in rows show.
            int half = visibleItems / 2 + 1;
            // Only drawn items use a slot, so indexes before 0 take no cache entry.
            int slot = 0;
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                if (i < 0 || i >= count) {
                    continue;
                }
                View item = obtainItem(slot++, i, width);
                if (item == null) {
                    continue;
                }
                canvas.save();
                // An item k rows from the current one is drawn k rows from the centre, shifted by
                // the drag offset.
                canvas.translate(0, centerTop + (i - currentItem) * h + scrollingOffset);
                item.draw(canvas);
                canvas.restore();
            }
        }

        // 上下渐隐
        int shadowHeight = centerTop;
        // The shades cover everything above and below the centre row, fading from near-opaque
        // white at the edge to transparent.
        if (shadowHeight > 0) {
            shadowPaint.setShader(new LinearGradient(0, 0, 0, shadowHeight,
                    0xEEFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, shadowHeight, shadowPaint);
            shadowPaint.setShader(new LinearGradient(0, getHeight() - shadowHeight, 0, getHeight(),
                    0x00FFFFFF, 0xEEFFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - shadowHeight, width, getHeight(), shadowPaint);
        }

        // 当前项上下两条线
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, width, centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only past the touch slop, so a small wobble on a tap still
                // counts as a click.
                if (!isScrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    isScrolling = true;
                    notifyScrollingListenersAboutStart();
                }
                if (isScrolling) {
                    // The delta is taken from the previous event, because doScroll adds it up
                    // itself.
                    doScroll((int) (event.getY() - lastY));
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrolling) {
                    isScrolling = false;
                    // On release the wheel snaps straight back to the current item, with no
                    // animation.
                    scrollingOffset = 0;
                    invalidate();
                    notifyScrollingListenersAboutEnd();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int h = getItemHeight(getWidth());
                    if (h > 0) {
                        // 点的是哪一项
                        float distance = event.getY() - getHeight() / 2f;
                        // For example, with 40px rows a tap 50px below the centre rounds 1.25 to
                        // 1, the next item.
                        int items = Math.round(distance / h);
                        int clicked = currentItem + items;
                        if (clicked >= 0 && clicked < itemCount()) {
                            notifyClickListenersAboutClick(clicked);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the wheel receives the whole gesture.
        return true;
    }

    /**
     * 拖动 delta 像素；超过半项就换到相邻项，到头就停。
     */
    private void doScroll(int delta) {
        int h = getItemHeight(getWidth());
        if (h <= 0) {
            return;
        }
        scrollingOffset += delta;
        // Each half row of drag moves one item. With h=40 an offset of +25 rounds to 1, so
        // dragging down selects the previous item.
        int items = Math.round((float) scrollingOffset / h);
        int newItem = currentItem - items;
        // Clamped to the first and last item.
        newItem = Math.max(0, Math.min(itemCount() - 1, newItem));
        int shift = currentItem - newItem;
        // Offset measured from the new current item, e.g. 25 - 40 = -15.
        int offset = scrollingOffset - shift * h;
        // Never more than half a row either way, so at either end the wheel stops instead of
        // dragging past.
        offset = Math.max(-h / 2, Math.min(h / 2, offset));
        if (newItem != currentItem) {
            // setCurrentItem zeroes scrollingOffset, and the next line puts the remaining offset
            // back.
            setCurrentItem(newItem);
        }
        scrollingOffset = offset;
        invalidate();
    }
}

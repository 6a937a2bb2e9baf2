// Stand-in for SpringView: a vertical LinearLayout holding its content between a header and a footer
// that show only while refreshing / loading. A downward drag while the content is at its top, or
// callFresh(), refreshes (onRefresh); an upward drag at its bottom, or callLoadmore(), loads more
// (onLoadmore). onFinishFreshAndLoad() ends both.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.MeituanFooter;
import com.liaoinstan.springview.container.MeituanHeader;

public class SpringView extends LinearLayout {

    /** How header and footer move with the content; FOLLOW: they are laid out above and below it. */
    public enum Type {
        FOLLOW
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private Type type = Type.FOLLOW;
    private OnFreshListener listener;
    private View header;
    private View footer;
    private boolean busy;
    private float downY;
    private final int pullDistance;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
    }

    /** The content takes the height left by the header and footer. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = content();
        if (content != null) {
            content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    /**
     * The type is only stored and changes no layout, unlike SpringView, where it chooses how
     * header and footer move.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(MeituanHeader meituanHeader) {
        if (header != null) {
            removeView(header);
        }
        header = meituanHeader.getView();
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        ((LayoutParams) header.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
    }

    public void setFooter(MeituanFooter meituanFooter) {
        if (footer != null) {
            removeView(footer);
        }
        footer = meituanFooter.getView();
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
    }

    public void callFresh() {
        if (busy || listener == null) {
            return;
        }
        busy = true;
        show(header);
        listener.onRefresh();
    }

    public void callLoadmore() {
        if (busy || listener == null) {
            return;
        }
        busy = true;
        show(footer);
        listener.onLoadmore();
    }

    /**
     * Header and footer vanish at once, without SpringView's animated return.
     */
    public void onFinishFreshAndLoad() {
        busy = false;
        hide(header);
        hide(footer);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = content();
            float dy = ev.getY() - downY;
            // A refresh or load starts as soon as the drag passes six touch slops, with the header
            // or footer shown at once, while SpringView lets them follow the finger and starts on
            // release.
            if (content != null && dy > pullDistance && !content.canScrollVertically(-1)) {
                downY = ev.getY();
                callFresh();
            } else if (content != null && -dy > pullDistance && !content.canScrollVertically(1)) {
                downY = ev.getY();
                callLoadmore();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private static void show(View view) {
        if (view != null) {
            view.setVisibility(VISIBLE);
            if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof Animatable) {
                ((Animatable) ((ImageView) view).getDrawable()).start();
            }
        }
    }

    private static void hide(View view) {
        if (view != null) {
            if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof Animatable) {
                ((Animatable) ((ImageView) view).getDrawable()).stop();
            }
            view.setVisibility(GONE);
        }
    }
}

/*
 * Abstract base for the main screen fragments. onCreateView inflates the layout that a subclass
 * names, and onViewCreated then calls the subclass hooks findViews() and init(), in that order.
 * The inflated root is kept so that findViewById can search it. onDestroyView removes the fragment
 * from the event bus. A host can hand in a SwitchMainFragmentCallback for subclasses to use.
 */
package com.caltetra.p2p.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltetra.p2p.R;
import com.caltetra.p2p.eventBus.EventBusManager;
import com.caltetra.p2p.interfaces.SwitchMainFragmentCallback;

/**
 * 主界面基类
 */
@SuppressWarnings("ALL")
public abstract class BaseMainFragment extends Fragment {


    protected SwitchMainFragmentCallback mSwitchMainFragmentCallback;

    protected View mContentView;

    private Dialog loadingDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated without attaching it to the container, because the fragment manager
        // attaches the returned view itself.
        mContentView = inflater.inflate(getContentViewId(), container, false);
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消EventBus注册
        EventBusManager.unregister(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews() runs before init(), so init() can rely on views that findViews() has already
        // looked up.
        findViews();
        init();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected abstract @LayoutRes
    int getContentViewId();

    protected abstract void findViews();

    public abstract void init();

    @Nullable
    public final View findViewById(@IdRes int idRes) {
        // This reads mContentView, so it works only once onCreateView has run. A negative id
        // returns null without any lookup.
        return idRes < 0 ? null : mContentView.findViewById(idRes);
    }

    /**
     * 设置MainFragment回调
     */
    public void setSwitchMainFragmentCallback(SwitchMainFragmentCallback callback) {
        mSwitchMainFragmentCallback = callback;
    }

    protected void startActivity(Class<?> clz, Bundle pBundle) {
        Intent intent = new Intent(getActivity(), clz);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        // The slide animation is applied right after startActivity so that it belongs to this
        // transition.
        getActivity().overridePendingTransition(R.anim.right_enter, R.anim.left_out);
    }
}

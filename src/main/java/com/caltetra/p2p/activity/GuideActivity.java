/*
 * Shows a first-run guide: three full-page images in a ViewPager, with a circle indicator that
 * tracks the current page. Before building the pager, initData wipes stored state: the USER_INFO
 * preferences, whatever PreferenceUtils and DataCleanManager clear, and the app databases.
 */
package com.caltetra.p2p.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.GuideAdapter;
import com.caltetra.p2p.utils.Common;
import com.caltetra.p2p.utils.DataCleanManager;
import com.caltetra.p2p.utils.PreferenceUtils;
import com.caltetra.p2p.view.CirclePageIndicator;

/**
 * 引导页
 */
public class GuideActivity extends Activity {

    private ViewPager mVpImg;
    private CirclePageIndicator mCpiIndicator;
    private GuideAdapter guideAdapter;

    private SharedPreferences sharedPreferences;
    private int current_versionCode;

    /**
     * Drawable ids shown in order, one per pager page. The adapter receives this array, and the
     * indicator starts at index 0.
     */
    private int[] imageBg = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mVpImg = (ViewPager)findViewById(R.id.guide_vp_img);
        mCpiIndicator = (CirclePageIndicator)findViewById(R.id.guide_cpi_indicator);

        initData();
    }
    private void initData() {
        current_versionCode = Common.getVerCode(getApplicationContext());
        sharedPreferences = this.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // commit writes synchronously, so the USER_INFO values are cleared before the other
        // clean-up steps run.
        sharedPreferences.edit().clear().commit();
        PreferenceUtils.clear(this);
        DataCleanManager.cleanSharedPreference(this);
        DataCleanManager.cleanDatabases(this);
        guideAdapter = new GuideAdapter(this, imageBg);
        mVpImg.setAdapter(guideAdapter);
        mCpiIndicator.setViewPager(mVpImg, 0);
        mCpiIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator's highlighted dot in step with the page the user settles on.
                mCpiIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}

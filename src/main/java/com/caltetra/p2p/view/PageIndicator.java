package com.caltetra.p2p.view;

import android.support.v4.view.ViewPager;

/**
 * An indicator is itself a page change listener so it can follow the ViewPager it is bound to.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * 由于改变ViewPager的适配器数据集合后让PageIndicator重新配置其属性
	 */
	void notifyDataSetChanged();

	/**
	 * <p>Set the current page of both the ViewPager and indicator.</p>
	 *
	 * <p>This <strong>must</strong> be used if you need to set the page before
	 * the views are drawn on screen (e.g., default start page).</p>
	 *
	 * @param item item
	 */
	void setCurrentItem(int item);

	/**
	 * 滚动位置变更时调用
	 *
	 * @param listener listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Bind the indicator to a ViewPager.
	 * @param view 依赖的ViewPager
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 *
	 * @param view 依赖的ViewPager
	 * @param initialPosition 起始位置
	 */
	void setViewPager(ViewPager view, int initialPosition);
}

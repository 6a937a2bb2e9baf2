/*
 * Feeds a wheel widget from a list of AreaBean. The item count is the list size, and the text at
 * each index is that bean's name.
 */
package com.caltetra.p2p.adapter;

import android.content.Context;

import com.caltetra.p2p.domain.AreaBean;

import java.util.List;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

	private List<AreaBean> items;
	/**
	 * Constructor
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, List<AreaBean> items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// The index must lie in 0 to size-1, or List.get throws.
		AreaBean item = items.get(index);
		return item.getName();
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
}

/*
 * Callbacks fired when a listened view inside an adapter row is tapped or long-pressed.
 */
package com.jaltelor.util.android.adapter;

import android.view.View;
import android.widget.AdapterView;

public interface AdapterClickListener {
	void onAdapterItemClick(AdapterView<?> adapterView, View view, int index);
	boolean onAdapterItemLongClick(AdapterView<?> adapterView, View view, int index);
}

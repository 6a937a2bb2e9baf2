/*
 * Binds a list of string-keyed maps to an AdapterView. getView inflates a new row from one layout
 * for each position, puts the value under keys[i] into the view with id ids[i], and gives the
 * views whose ids are in lids click and long-click listeners that route to this adapter. Each such
 * row is recorded by position in convertViews. onClick and onLongClick search those rows for the
 * tapped view to recover the item index they pass to the AdapterClickListener. keys and ids pair
 * by index, and the static helpers build row maps from per-key arrays and install a new adapter.
 */
package com.jaltelor.util.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
	private final ILogger log = ILoggerFactory.getILogger(getClass());
	
	private AdapterView adapterView;
	private List<? extends Map<String, ?>> datas;
	private String[] keys;
	private int layout;
	private int[] ids;
	private AdapterClickListener clickListener;
	/**
	 * Ids of row views that get click and long-click listeners; when null, rows are neither wired
	 * nor recorded in convertViews.
	 */
	private int[] lids;
	private LayoutInflater layoutInflater;
	/**
	 * The latest row built for listeners at each adapter position; a rebuilt row replaces the
	 * earlier one for the same position.
	 */
	private List<View> convertViews; 
	
	public CommonAdapter(Context context, 
			AdapterView adapterView, 
			List<? extends Map<String, ?>> datas,
			String[] keys, 
			int layout, 
			int[] ids, 
			AdapterClickListener clickListener, 
			int[] lids) {
		this.adapterView = adapterView;
		this.datas = datas;
		this.keys = keys;
		this.layout = layout;
		this.ids = ids;
		this.clickListener = clickListener;
		this.lids = lids;
		this.convertViews = new ArrayList<View>();
		
		layoutInflater = LayoutInflater.from(context);
	}

	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/* parse layout */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view passed in is ignored, and a new row is inflated on each call without
		// attaching it to parent, so the row recorded for a position is the one most recently
		// returned.
		convertView = layoutInflater.inflate(layout, null);

		if(convertView != null) {
			if(lids != null) {
				addListener(position, convertView, parent, lids);
			}
			if(ids != null) {
				fillItem(position, convertView, parent, datas, keys, ids);
			}
		} else {
			log.loge("cannot parse layout, convertView == null");
		}

		return convertView;
	}

	private void addListener(int position, View convertView, ViewGroup parent, int[] lids) {
		// The position in this list, which is the adapter position, is what getItemIndex later
		// reports as the item index.
		while (convertViews.size() <= position) {
			convertViews.add(null);
		}
		convertViews.set(position, convertView);
		
		int len = lids.length;
		for (int i = 0; i < len; i++) {
			View view = convertView.findViewById(lids[i]);
			// Ids in lids that this layout lacks are skipped silently, whereas a missing id in ids
			// makes fillItem throw.
			if(view != null) {
				view.setOnClickListener(this);
				view.setOnLongClickListener(this);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void fillItem(int position, View convertView, ViewGroup parent, 
			List<? extends Map<String, ?>> datas, String[] keys, int[] ids) {
		int len = ids.length;
		for (int i = 0; i < len; i++) {
			Object data = datas.get(position).get(keys[i]);

			View view = convertView.findViewById(ids[i]);
			// Every id in ids must exist in the layout; a missing one is logged and aborts
			// building the row.
			if (view == null) {
				String info = String.format(Locale.getDefault(), "cannot find view by id '%d'", ids[i]);
				log.loge(info);
				throw new RuntimeException(info);
			}

			// A CheckBox or other CompoundButton is a TextView, so it matches this branch first
			// and never reaches the Checkable branch.
			if (view instanceof TextView) {
				// An Integer goes through setText(int) as a string resource id, not as a number;
				// any other value, null included, leaves the inflated text as it is.
				if (data instanceof String) {
					((TextView)view).setText((String)data);
				} else if (data instanceof Integer) {
					((TextView)view).setText((Integer)data);
				}
			} else if (view instanceof ImageView) {
				if (data instanceof Integer) {
					((ImageView)view).setImageResource((Integer)data);
				} else if (data instanceof Bitmap) {
					((ImageView)view).setImageBitmap((Bitmap)data);
				} else if (data instanceof Drawable) {
					((ImageView)view).setImageDrawable((Drawable)data);
				} else if (data instanceof Uri) {
					((ImageView)view).setImageURI((Uri)data);
				} else {
					String info = String.format(Locale.getDefault(), "cannot bound '%s' to %s", data.getClass(), view.getClass().getName());
					log.loge(info);
					throw new IllegalStateException(info);
				}
			} else if (view instanceof Checkable) {
				if (data instanceof Boolean) {
					((Checkable)view).setChecked((Boolean)data);
				} else {
					String info = String.format(Locale.getDefault(), "%s should be bound to a Boolean, not a %s", view.getClass().getName(), data.getClass());
					log.loge(info);
					throw new IllegalStateException(info);
				}
			} else {
				String info = String.format(Locale.getDefault(), "view '%s' cannot be parsed by  %s", view.getClass().getName(), getClass().getName());
				log.loge(info);
				throw new IllegalStateException(info);
			}
		}
	}

	/** turns one value array per key into one map per item */
	public static <T> List<Map<String, T>> parseItems(List<T[]> datas, String[] keys) {
		// datas.get(i) holds the values for keys[i], and item j gathers element j of every array,
		// so datas needs at least keys.length entries. Example: keys {"name","icon"} with datas
		// [{"a","b"}, {r}] gives [{name=a, icon=r}, {name=b}], so a shorter array leaves later
		// items without that key.
		List<Map<String, T>> items = new ArrayList<Map<String, T>>();

		int len = keys.length;
		for (int i = 0; i < len; i++) {
			String key = keys[i];
			T[] subDatas = datas.get(i);

			int j_len = subDatas.length;
			for (int j = 0; j < j_len; j++) {
				Map<String, T> item;
				if(items.size() > j) {
					item = items.get(j);
				} else {
					item = new HashMap<String, T>();
					items.add(item);
				}
				item.put(key, subDatas[j]);
			}
		}
		return items;
	}

	public static <T> void fillAdapterView(Context context, AdapterView adapterView, List<Map<String, T>> items, String[] keys, int layout, int[] ids, AdapterClickListener clickListener, int[] lids) {
		BaseAdapter adapter = new CommonAdapter(context, adapterView, items, keys, layout, ids, clickListener, lids);
		adapterView.setAdapter(adapter);
	}

	private void getChildren(ViewGroup parent, List<View> children) {
		int len = parent.getChildCount();
		for (int i = 0; i < len; i++) {
			View child = parent.getChildAt(i);
			children.add(child);

			if(child instanceof ViewGroup) {
				getChildren((ViewGroup) child, children);
			}
		}
	}

	/**
	 * Checks recorded rows in position order and returns the first position whose descendants
	 * include v by identity, or -1 when none does; each call walks whole row trees, so cost grows
	 * with the rows built so far.
	 */
	private int getItemIndex(View v) {
		try {
			int len = convertViews.size();
			for (int i = 0; i < len; i++) {
				// A recorded row that is not a ViewGroup throws ClassCastException here, which is
				// caught below and ends the search with -1.
				ViewGroup convertView = (ViewGroup) convertViews.get(i);
				if (convertView == null) {
					continue;
				}

				List<View> children = new ArrayList<View>();
				getChildren(convertView, children);

				for (View child : children) {
					if(child == v) {
						return i;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}


	@Override
	public void onClick(View view) {
		if(clickListener != null) {
			try {
				// index is -1 when the view is in no recorded row; exceptions from the lookup or
				// the listener are printed and swallowed.
				int index = getItemIndex(view);
				clickListener.onAdapterItemClick(adapterView, view, index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if(clickListener != null) {
			try {
				int index = getItemIndex(view);
				return clickListener.onAdapterItemLongClick(adapterView, view, index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}

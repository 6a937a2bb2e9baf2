/*
 * Shows a bottom-anchored popup with three cascading wheels for province, city and district. It
 * fills them from a JSON list of AreaBean stored in the "contact" preferences under "area". The
 * flat list is split into levels by parent id: entries with pId 0 form the first level, and each
 * lower level holds the entries whose pId equals the id of the item selected above. Moving the
 * province wheel rebuilds cities and then districts, and moving the city wheel rebuilds districts.
 * Confirming packs the three selected beans into a DetailBean, hands it to the listener set
 * through setOnOkClickListener, and closes the popup.
 */
package com.caltetra.p2p.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltetra.p2p.R;
import com.caltetra.p2p.adapter.ArrayWheelAdapter;
import com.caltetra.p2p.domain.AreaBean;
import com.caltetra.p2p.domain.DetailBean;
import com.caltetra.p2p.interfaces.OnWheelChangedListener;
import com.caltetra.p2p.view.cascadingview.WheelView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CityPopupWindow extends PopupWindow implements
		OnWheelChangedListener {

	// 3个滚轮控件的引用
	private WheelView province, city, qu;
	private TextView cancle, complete;
	// 所有的地址全部存入
	private ArrayList<AreaBean> data, data1, data2, data3;

	private Context context;
	private OkClickListener okClickListener;

	public CityPopupWindow(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CityPopupWindow(Context context, int w, int h) {
		super(w, h);
		this.context = context;
		init();
	}

	private void init() {
		data1 = new ArrayList<AreaBean>();
		data2 = new ArrayList<AreaBean>();
		data3 = new ArrayList<AreaBean>();
		SharedPreferences sp = context.getSharedPreferences("contact",
				Context.MODE_PRIVATE);
		String groupInfo = sp.getString("area", "");
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<AreaBean>>() {
		}.getType();
		// data stays null when nothing usable is stored, which the check below guards; the wheels
		// then stay without adapters.
		data = gson.fromJson(groupInfo, type);

		// 设置数据
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getPId() == 0) {// 省市数据
					data1.add(data.get(i));
				}
			}
		}

		View root = LayoutInflater.from(context).inflate(
				R.layout.cities_jilian_layout, null);
		province = (WheelView) root.findViewById(R.id.province);
		city = (WheelView) root.findViewById(R.id.city);
		qu = (WheelView) root.findViewById(R.id.qu);
		cancle = (TextView) root.findViewById(R.id.cancel);
		complete = (TextView) root.findViewById(R.id.complete);

		this.setContentView(root);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// A non-null background is needed so outside touches can dismiss the popup on platform
		// versions that require one.
		this.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
				(Bitmap) null));
		this.setAnimationStyle(R.style.popup_window_style);

		province.addChangingListener(this);
		city.addChangingListener(this);
		qu.addChangingListener(this);

		// Adapters are bound here, after the listeners are attached and before the visible item
		// count is set.
		setData();
		province.setVisibleItems(5);
		city.setVisibleItems(5);
		qu.setVisibleItems(5);

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CityPopupWindow.this.dismiss();
			}
		});

		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DetailBean dbean = new DetailBean();
				int provinceId = province.getCurrentItem();
				int cityId = city.getCurrentItem();
				int quId = qu.getCurrentItem();
				// Indexes come straight from the wheels, so each list must still match its
				// adapter; if a level is empty, nothing is selected and the tap is ignored.
				if (provinceId >= data1.size() || cityId >= data2.size()
						|| quId >= data3.size()) {
					return;
				}
				AreaBean sheng = data1.get(provinceId);
				AreaBean shi = data2.get(cityId);
				AreaBean qun = data3.get(quId);
				dbean.setProvince(sheng);
				dbean.setShi(shi);
				dbean.setQun(qun);
				okClickListener.onOkClick(dbean);
				CityPopupWindow.this.dismiss();
			}
		});
	}

	public void setOnOkClickListener(OkClickListener okClickListener) {
		this.okClickListener = okClickListener;
	}

	/**
	 * Calling this again while the popup is already visible does nothing.
	 */
	public void showPopupWindow(View view) {
		if (!this.isShowing()) {
			this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the two upper wheels drive a rebuild; a district change needs no cascade.
		if (wheel == province) {
			updateCities();
		} else if (wheel == city) {
			updateAreas();
		} else if (wheel == qu) {
		}
	}

	private void setData() {
		if (data1 != null && data1.size() > 0) {
			province.setViewAdapter(new ArrayWheelAdapter(context, data1));
			province.setCurrentItem(0);
			updateCities();
			updateAreas();
		}
	}

	/**
	 * 区域改变
	 */
	private void updateAreas() {
		// Unlike updateArea below, this bounds-checks the city index before reading data2.
		int pCurrent = city.getCurrentItem();
		// Clears the districts if the city level has no entries, for example a province with no children.
		if (pCurrent >= data2.size()) {
			data3 = new ArrayList<AreaBean>();
			qu.setViewAdapter(new ArrayWheelAdapter(context, data3));
			return;
		}
		AreaBean bean = data2.get(pCurrent);
		if (bean != null) {
			int pid = bean.getId();
			data3 = getAreaBeanList(pid);
			qu.setViewAdapter(new ArrayWheelAdapter(context, data3));
			qu.setCurrentItem(0);
		}
	}

	/**
	 * 区域改变
	 */
	@SuppressWarnings("unused")
	private void updateArea() {
		int pCurrent = city.getCurrentItem();
		AreaBean bean = data2.get(pCurrent);
		if (bean != null) {
			int pid = bean.getId();
			data3 = getAreaBeanList(pid);
			qu.setViewAdapter(new ArrayWheelAdapter(context, data3));
			qu.setCurrentItem(0);
		}
	}

	/**
	 * 城市改变
	 */
	private void updateCities() {
		int pCurrent = province.getCurrentItem();
		// Reads the selected province's id and then rebuilds both lower levels from it.
		AreaBean bean = data1.get(pCurrent);
		if (bean != null) {
			int pid = bean.getId();
			data2 = getAreaBeanList(pid);
			city.setViewAdapter(new ArrayWheelAdapter(context, data2));
			city.setCurrentItem(0);
			// Districts are rebuilt explicitly so they follow the new city list, which now starts
			// at index 0.
			updateAreas();
		}
	}

	/**
	 * Scans the whole flat list linearly and keeps stored order, so for pid 5 it returns every
	 * entry whose pId is 5; if no entry matches, the result is empty and the bound wheel shows
	 * nothing.
	 */
	private ArrayList<AreaBean> getAreaBeanList(int pid) {
		ArrayList<AreaBean> list = new ArrayList<AreaBean>();
		for (int i = 0; i < data.size(); i++) {
			AreaBean bean = data.get(i);
			if (pid == bean.getPId()) {
				list.add(bean);
			}
		}
		return list;
	}

	public interface OkClickListener {
		void onOkClick(DetailBean detailBean);
	}
}

/*
 * Wraps the Baidu LocationClient so that a caller can block until a POI result arrives. A caller
 * gets an instance, sets options, and calls start, which registers this object as the listener.
 * requestAndGetPoi then asks for POIs and polls until onReceivePoi fills the immediatePoiLocation
 * slot, re-requesting every 5 seconds until its timeout. The requestImmediatePoiLocation flag is
 * true only while a request waits, so callbacks at other times are dropped. PoiLocation copies the
 * address fields and turns the POI JSON into readable strings.
 */
package com.jaltelor.util.android.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDLocationUtil implements BDLocationListener {
	private final ILogger			log						= ILoggerFactory.getILogger(this.getClass());
	private LocationClient			locationClient			= null;
	/**
	 * Set on entry to requestAndGetPoi and cleared in its finally block.
	 */
	private boolean					requestImmediatePoiLocation;
	/**
	 * Filled by the listener callback, then taken and cleared by the waiting request.
	 */
	private PoiLocation				immediatePoiLocation;

	/**
	 * 对地址信息进行解析后返回，可以方便使用。
	 *
	 */
	public static class PoiLocation {
		private BDLocation		location;
		private String			addrStr;
		private String			province;
		private String			city;
		private String			district;
		/**
		 * Stays null when the location reports no POI. On a JSON error it keeps the entries parsed
		 * before the failure.
		 */
		private List<String>	pois;

		public PoiLocation(BDLocation location) {

			this.location = location;
			this.addrStr = location.getAddrStr();
			this.province = location.getProvince();
			this.city = location.getCity();
			this.district = location.getDistrict();
			if (location.hasPoi()) {

				parsePois(location.getPoi());

			}
		}

		/**
		 * Expects an object whose array "p" holds items with "addr" and "name". For example, addr
		 * "A" and name "B" become the entry "A  B", with two spaces between them.
		 */
		private void parsePois(String strPois) {

			try {

				pois = new ArrayList<String>();
				JSONArray sPois = new JSONObject(strPois).getJSONArray("p");
				int len = sPois.length();
				for (int i = 0; i < len; ++i) {
					JSONObject sPoi = sPois.getJSONObject(i);
					String addr = sPoi.getString("addr");
					String name = sPoi.getString("name");

					pois.add(String.format("%s  %s", addr, name));
				}
			}
			catch (JSONException e) {
				// JSON errors are printed and swallowed, so the constructor still completes.
				e.printStackTrace();
			}
		}

		public BDLocation getLocation() {

			return location;
		}

		public String getAddrStr() {

			return addrStr;
		}

		public String getProvince() {

			return province;
		}

		public String getCity() {

			return city;
		}

		public String getDistrict() {

			return district;
		}

		public List<String> getPois() {

			return pois;
		}
	}

	private BDLocationUtil(Context applicationContext) {

		locationClient = new LocationClient(applicationContext);
	}

	public static BDLocationUtil getInstance(Context applicationContext) {

		return new BDLocationUtil(applicationContext);
	}

	public LocationClientOption getDefaultOption() {

		// A fresh option object is built on each call, so callers may change it without affecting
		// later defaults.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 是否打开gps进行定位
		option.setPriority(1); // 设置定位优先级
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(0);// 设置发起定位请求的间隔时间
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(10); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

		return option;
	}

	public void setDetaultOption() {

		LocationClientOption option = getDefaultOption();
		setOption(option);
	}

	public void setOption(LocationClientOption option) {

		locationClient.setLocOption(option);
	}

	public void start() {

		// The listener is registered before starting, so the client's callbacks reach this
		// instance.
		locationClient.registerLocationListener(this);
		locationClient.start();
	}

	public void stop() {

		locationClient.stop();
		// After this, POI callbacks no longer reach this object, so a pending request can only
		// time out or see isStarted turn false.
		locationClient.unRegisterLocationListener(this); // 注销掉监听
	}

	/**
	 * Plain location callbacks are ignored; only POI callbacks feed the waiting request.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {

	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {

		// Results without an address are dropped, so the waiting loop keeps polling.
		if (poiLocation == null || !poiLocation.hasAddr())

			return;
		if (requestImmediatePoiLocation) {
			// A newer result overwrites one that has not been taken yet.
			immediatePoiLocation = new PoiLocation(poiLocation);
		}

	}

	/**
	 * 请求定位，在timeOut毫秒内等待POI结果，超时或失败返回null
	 */
	public synchronized PoiLocation requestAndGetPoi(long timeOut) {

		// The method is synchronized, so one instance serves one waiting request at a time.
		try {
			requestImmediatePoiLocation = true;
			if (locationClient != null) {
				// The start check decrements first. With temp at 5 the body runs with values 4, 3,
				// 2, 1 and 0. If the client is still not started when temp reaches 0, the method
				// returns null after about 4 one-second sleeps.
				int temp = 5;
				while (temp-- > 0) {
					if (locationClient.isStarted()) {
						locationClient.requestPoi();
						break;
					} else if (temp <= 0) {
						return null;
					} else {
						log.sleep(1000);
						continue;
					}
				}
			} else {
				// No client means no request can be made, so null is returned at once.
				log.logi("locationClient: " + locationClient);
				return null;
			}

			log.logi("isStarted(): " + locationClient.isStarted());
			// timeReq records the time of the last request and drives the re-request below.
			long timeReq = log.millions();
			long maxTime = log.millions() + timeOut;
			// Polls every 100 ms until timeOut ms have passed. For example, with timeOut 12000 and
			// no reply, requests go out at about 0, 5 and 10 seconds, and the method then returns
			// null.
			while (maxTime >= log.millions()) {
				// A stopped client cannot deliver, so the wait ends early.
				if (!locationClient.isStarted()) {
					break;
				}
				if (immediatePoiLocation != null) {
					PoiLocation pl = immediatePoiLocation;
					// Take-and-clear keeps a result from being returned again by the next call.
					immediatePoiLocation = null;
					return pl;
				} else if (log.millions() - timeReq > 5000) {
					timeReq = log.millions();
					// 超过5秒仍未收到结果时重新请求
					locationClient.requestPoi();
				}
				log.sleep(100);
			}
		}
		catch (Exception e) {
			// Any exception is printed, and the method falls through to return null.
			e.printStackTrace();
		}
		finally {
			// Runs on every exit, including the returns inside try, so later callbacks are
			// ignored.
			requestImmediatePoiLocation = false;
		}

		return null;
	}
}

/*
 * Takes a snapshot of the device and the host app at construction and turns it into a JSONObject
 * with one-letter keys. The constructor reads the model, OS level, identifiers, screen size,
 * package version, MAC and network info, and derives an MD5 device hash. It also starts a
 * LocationThread that later writes latitude, longitude and area into this same object. buildJson
 * sends only what the fields hold at call time, so the location values can still be 0.0 and null.
 */
package com.fy.simplesdk.eneity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fy.simplesdk.Logger;
import com.fy.simplesdk.http.client.HttpClientHelper;
import com.fy.simplesdk.model.JsonEntity;
import com.fy.simplesdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceProperties extends JsonEntity {
	/**
	 * Both constants are static and go into every built object, sdkVersion under key a and sdkType
	 * under key s.
	 */
	public static final String sdkType = "0";
	public static final String sdkVersion = "1.0.0_1.0.0";
	public String phoneModel;
	public String uuid;
	public String imei; // 设备序列号
	public String gameVersionName; // 游戏版本号
	public String gameVersionNo;
	public int densityDpi; // 屏幕密度
	public int displayScreenWidth; // 屏幕宽度
	public int displayScreenHeight; // 屏幕高度

	public double latitude; // 纬度
	public double longitude; // 经度
	public String area; // 区域 地名

	public String networkInfo;
	public String packageName; // 应用程序包名
	/**
	 * MD5(imei + 当前设备上网卡的MAC地址)
	 */
	public String deviceParams; // 设备参数
	/**
	 * sim卡 InternationalMobileSubscriberIdentity
	 */
	public String currentUUID; // 当前uuid
	public String douId;
	public String currentDouId; // 当前douId
	public String sysVersion;
	/**
	 * Mac地址
	 */
	public String phoneMac = "";

	/**
	 * Everything except location is gathered here on the calling thread, so the instance is filled
	 * apart from latitude, longitude and area once this returns.
	 */
	public DeviceProperties(Context context) {
		phoneModel = Build.MODEL;
		sysVersion = String.valueOf(Build.VERSION.SDK_INT);
		imei = Utils.getIMEI(context);
		uuid = Utils.getIMSI(context);
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId can throw SecurityException when the permission is missing; catching it
		// lets construction continue.
		try {
			currentUUID = tm.getSubscriberId();
		} catch (SecurityException e) {
			// without the phone-state permission currentUUID stays null
		}
		Logger.d(this, "SDK版本  -->" + sdkVersion);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Fills displayMetrics from the default display; densityDpi and both screen dimensions
		// come from it.
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		densityDpi = displayMetrics.densityDpi;
		Logger.d(this, "orientation----->"
				+ context.getResources().getConfiguration().orientation);
		Logger.d(this,
				"orientation_portrait----->"+Configuration.ORIENTATION_PORTRAIT);
		// 宽度始终取较短的一边
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			displayScreenWidth = displayMetrics.heightPixels;
			displayScreenHeight = displayMetrics.widthPixels;
		} else {
			displayScreenWidth = displayMetrics.widthPixels;
			displayScreenHeight = displayMetrics.heightPixels;
		}
		packageName = context.getPackageName();
		Logger.d(this, "应用程序包名-->" + packageName);
		PackageManager pm = context.getPackageManager();
		PackageInfo pinfo;
		try {
			// If the lookup fails, gameVersionName and gameVersionNo stay null and construction
			// continues.
			pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			gameVersionName = pinfo.versionName;
			gameVersionNo = String.valueOf(pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		phoneMac = HttpClientHelper.getMacAddress(context);

		networkInfo = HttpClientHelper.getNetworkInfo(context);

		// A null network description becomes the string unknown, so key m does not go out as null.
		if (networkInfo == null) {
			networkInfo = "unknown";
		}

		// The thread runs on its own schedule and writes only latitude, longitude and area.
		new LocationThread(this, context).start();
		deviceParams = getDeviceParams(context);

		douId = Utils.getPlatformAppId(context);
		currentDouId = douId;

		Logger.d(this, "sdkVersion:" + sdkVersion);
		Logger.d(this, "phoneModel:" + phoneModel);
		Logger.d(this, "uuid:" + uuid);
		Logger.d(this, "phoneMac:" + phoneMac);
		Logger.d(this, "sysVersion:" + sysVersion);
		Logger.d(this, "networkInfo:" + networkInfo);
	}

	/**
	 * Appends the IMEI, then the wifi MAC when the wifi service, its connection info and the MAC
	 * are all non-null, and returns Utils.md5Encode of the joined string. StringBuilder appends a
	 * null imei as the text null, so a hash is still produced. Without wifi, the hash covers the
	 * IMEI alone.
	 */
	private String getDeviceParams(Context context) {

		StringBuilder sb = new StringBuilder();
		sb.append(imei);

		WifiManager wifiManager = ((WifiManager) context
				.getSystemService(Context.WIFI_SERVICE));
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager
				.getConnectionInfo();
		if (wifiInfo != null) {
			String macAddress = wifiInfo.getMacAddress();
			if (macAddress != null) {
				sb.append(macAddress);
			}
		}

		return Utils.md5Encode(sb.toString());

	}

	@Override
	public JSONObject buildJson() {
		try {
			json = new JSONObject();

			put("a", sdkVersion);
			put("b", phoneModel);
			put("c", uuid);
			put("d", imei);
			put("e", gameVersionName);
			put("f", gameVersionNo);
			put("g", densityDpi);
			put("h", displayScreenWidth);
			put("i", displayScreenHeight);
			put("j", latitude);
			put("k", longitude);
			put("l", area);
			put("m", networkInfo);
			put("n", douId);
			put("o", packageName);
			put("p", deviceParams);
			put("q", currentUUID);
			put("r", currentDouId);
			put("s", sdkType);
			put("t", sysVersion);
			put("v", phoneMac);

			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
	}

	@Override
	public String getShortName() {
		return "a";
	}

	@Override
	public String toString() {
		return "DeviceProperties [sdkVersion=" + sdkVersion + ", phoneModel="
				+ phoneModel + ", uuid=" + uuid + ", imei=" + imei
				+ ", gameVersionName " + gameVersionName + ", gameVersionNo="
				+ gameVersionNo + ", densityDpi=" + densityDpi
				+ ", displayScreenWidth=" + displayScreenWidth
				+ ", displayScreenHeight=" + displayScreenHeight
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", area=" + area + ", networkInfo=" + networkInfo
				+ ", douId=" + douId + ", packageName=" + packageName
				+ ", deviceParams=" + deviceParams + ", currentUUID="
				+ currentUUID + ", currentDouId=" + currentDouId + ", sdkType="
				+ sdkType + ", sysVersion=" + sysVersion + "phoneMac="
				+ phoneMac + "]";
	}

}

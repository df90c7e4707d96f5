/*
 * Collects a snapshot of the device and game at construction time; toJson then writes it to a JSON
 * object with single-letter keys. The constructor pulls ids through AppInfoUtil, the subscriber id
 * from TelephonyManager, screen metrics and the package version. It also reads the network type,
 * builds an encoded imei-plus-MAC string, and reads the Wi-Fi MAC and IPv4 address. All values are
 * read once, so a later device change shows up only in a new instance.
 */
package com.synodex.nsdk.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.synodex.nsdk.model2.JsonModel;
import com.synodex.nsdk.util.AppInfoUtil;
import com.synodex.nsdk.util.Logger2;
import com.synodex.nsdk.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  游戏设备属性
 * 
 */
public class DeviceProperties2 extends JsonModel {
	private static String className = DeviceProperties2.class.getSimpleName();

    //渠道号
    public int platformId = 0;

    //本机设备识别码
    public String deviceKey = "";

    //本机mac地址
    public String macAddress = "";

    //本机内网IP地址
	public String ipAddress = "";
	
	// 系统版本
	public String sysVersion = String.valueOf(Build.VERSION.SDK_INT);
	
	// 手机型号
	public String phoneModel =  Build.BRAND + " (" + Build.MODEL + ")";
	
	public String uuid;
	
	// imei
	public String imei;
	
	// 游戏版本号(x:x)
	public String gameVersionName;
	
	// 游戏版本号(x)
	public String gameVersionNo;
	
	// 屏幕密度
	public int densityDpi;
	
	// 屏幕宽
	public int displayScreenWidth;
	
	// 屏幕高
	public int displayScreenHeight;
	
	// 纬度
	public double latitude;
	
	// 经度
	public double longitude;
	
	// 地区
	public String area;
	
	// 网络信息
	public String networkInfo;
	
	// 游戏ID
	public String gameId;
	
	// 包名
	public String packageName;
	
	// 设备参数(imei+mac)
	public String deviceParams;
	
	// SIM卡uuid
	public String currentUUID;
	// 当前游戏的ID
	public String currentGameId;

	/**
	 * sysVersion and phoneModel are already filled by their initializers when this body starts.
	 */
	public DeviceProperties2(Context context) {
		imei = AppInfoUtil.getImei(context);
		uuid = AppInfoUtil.getUuid(context);
		gameId = AppInfoUtil.getGameId(context);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		// getSubscriberId needs the READ_PHONE_STATE permission; without it the platform throws a
		// SecurityException, and currentUUID stays null.
		try {
			currentUUID = tm.getSubscriberId();
		} catch (SecurityException e) {
		}
		// The empty-string concatenation turns whatever getCurrentGameId returns into text; a null
		// reference would become the four letters null.
		currentGameId = "" + AppInfoUtil.getCurrentGameId(context);
		
		Logger2.log(this, "sdk version: 1.0.0_1.0.0");
		Logger2.log(this, "cache gameId: " + gameId);
		Logger2.log(this, "cache curgameId: " + currentGameId);
		
		// 获取到窗口信息
		WindowManager windowManager = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills dm in place with the default display's density and pixel size.
		windowManager.getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi; // 屏幕密度
		displayScreenWidth = dm.widthPixels; // 屏幕宽
		displayScreenHeight = dm.heightPixels; // 屏幕高
		
		// 获取包名, 游戏版本号
		this.packageName = context.getPackageName();
		Logger2.log(this, "packageName: " + packageName);
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			// If this lookup throws NameNotFoundException, gameVersionName and gameVersionNo stay
			// null.
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			this.gameVersionName = pi.versionName;
            this.gameVersionNo = String.valueOf(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
		}

        // 获取网络类型
		networkInfo = NetworkUtil.getNetworkType(context);
		// A null network type becomes the text unknown, so the value written under key m is never
		// null.
		if(networkInfo == null) {
			networkInfo = "unknown";
		}
		
		// 构建设备信息
		deviceParams = buildDeviceParams(context);

        //构建deviceKey
        deviceKey = AppInfoUtil.getDeviceKey(context);

        //获取wifi信息
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or connection info leaves macAddress and ipAddress at their
        // empty-string initial values.
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();

        if (wifiInfo != null) {

            macAddress = wifiInfo.getMacAddress();

            // getIpAddress packs the IPv4 address with the first octet in the lowest byte, so the
            // shifts below read bytes from low to high; for example 0x0100A8C0 gives 192.168.0.1.
            // The & 0xFF keeps each octet in 0 to 255. That matters because >> copies the sign bit
            // when the top octet is 128 or more.
            int ipAddressInt = wifiInfo.getIpAddress();
            ipAddress = new StringBuilder()
                    .append(ipAddressInt & 0xFF)
                    .append(".")
                    .append( (ipAddressInt >> 8)  & 0xFF)
                    .append(".")
                    .append( (ipAddressInt >> 16) & 0xFF)
                    .append(".")
                    .append( (ipAddressInt >> 24) & 0xFF)
                    .toString();
        }
	}
	
	/**
	 * Appends imei, then the Wi-Fi MAC when one is available, and passes the joined text to
	 * AppInfoUtil.encode. StringBuilder appends a null imei as the text null, so the encoded input
	 * then starts with those four letters.
	 */
	private String buildDeviceParams(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(imei);
		
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager == null ? null
				: wifiManager.getConnectionInfo();
		if(wifiInfo != null) {
			String mac = wifiInfo.getMacAddress();
			if(mac != null) {
				sb.append(mac);
			}
		}
		return AppInfoUtil.encode(sb.toString());
	}

	/**
	 * 获取设备详细信息
	 * @return JSONObject
	 */
	public JSONObject toJson() {
		try {
			// Keys a through w and z are written. Key a gets the same fixed version text the
			// constructor logs, and key s always gets the string 0. A JSONException makes the
			// method return null.
			json = new JSONObject();
			put("a", "1.0.0_1.0.0");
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
			put("n", gameId);
			put("o", packageName);
			put("p", deviceParams);
			put("q", currentUUID);
			put("r", currentGameId);
			put("s", "0");
			put("t", sysVersion);
			put("u", deviceKey);
			put("v", macAddress);
			put("w", platformId);
			put("z", ipAddress);
		} catch (JSONException e) {
			if(Logger2.debugEnabled) {
				e.printStackTrace();
			}
			return null;
		}
		return json;
	}

	@Override
	public void parse(JSONObject json) {
		
	}

	@Override
	public String getKey() {
		return "a";
	}

	@Override
	public String toString() {
		return "DeviceProperties [phoneModel=" + phoneModel + ", uuid="
				+ uuid + ", imei=" + imei + ", gameVersionName="
				+ gameVersionName + ", gameVersionNo=" + gameVersionNo
				+ ", densityDpi=" + densityDpi + ", displayScreenWidth="
				+ displayScreenWidth + ", displayScreenHeight=" + displayScreenHeight
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+", area=" + area + ", networkInfo=" + networkInfo
				+", gameId=" + gameId + ", packageName=" + packageName
				+", deviceParams=" + deviceParams + ", currentUUID=" + currentUUID
				+", currentGameId=" + currentGameId+", sysVersion=" + sysVersion
                +", platformId=" + platformId+"]";
	}
}

/*
 * Tracks the device's coordinates and a coarse area label, using TencentLocationManager updates
 * and a SharedPreferences file named "settings". init loads a native library copied from assets
 * and registers this singleton for updates every 30 minutes. Each onLocationChanged stores the
 * coordinates and builds an area string from province, city, district and town. When no usable
 * province or city arrives, or the fix fails, the area comes from the cached value or from an
 * asynchronous lookup through LocationUtil, whose result lands in onAreaFound. The getters return
 * the last values, which start as the unknown label and zero.
 */
package com.synodex.sdk.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One shared instance: the location callbacks and onAreaFound write its fields, and the getters
 * read them.
 */
public class TCLocationUtil implements LocationUtil.LocationListener, TencentLocationListener
{

	private Context mContext = null;
	/**
	 * Starts as the fixed unknown-area label, which is also the fallback when no area is cached.
	 */
	private String mArea = "未知区域";
	private double mLatitude = 0;
	private double mLongitude = 0;

	private static TCLocationUtil mInstance = null;

	/**
	 * Creates the instance lazily on the first call, with no synchronization. After close, the
	 * next call makes a fresh instance, which needs init again.
	 */
	public static TCLocationUtil getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new TCLocationUtil();
		}
		return mInstance;
	}

	public void init(Context context)
	{
		// A non-null context marks the instance as initialized, so later init calls do nothing.
		if (mContext == null)
		{
			mContext = context.getApplicationContext();
			try
			{
				// The library is copied from the asset into the app-private directory only when
				// the file is absent, and is reused afterwards. A failed copy or load is only
				// printed, and the update request below still runs.
				String filePath = context.getDir("Assets", Context.MODE_PRIVATE).getAbsolutePath() + "/libtencentloc.so";
				File dest = new File(filePath);

				if (!dest.exists())
				{
					copyFile(context.getAssets().open("libtencentloc"), dest);
				}
				System.load(filePath);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			TencentLocationRequest request = TencentLocationRequest.create();
			// 30*60*1000 = 1,800,000 ms, so a fix is requested every 30 minutes.
			request.setInterval(30*60*1000);
			request.setRequestLevel(3);
			TencentLocationManager.getInstance(mContext).requestLocationUpdates(request, this);
		}
	}

	public String getArea()
	{
		return mArea;
	}

	private void setArea(String area)
	{
		mArea = area;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public double getLongitude()
	{
		return mLongitude;
	}

	public void close()
	{
		// Stops updates for this instance and drops the singleton. The fields of this object keep
		// their last values.
		TencentLocationManager.getInstance(mContext).removeUpdates(this);
		mInstance = null;
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason)
	{
		try
		{
			// Error 0 is the only case that updates the coordinates, and both are persisted as
			// strings.
			if (error == 0)
			{

				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				setString(mContext, "settings", "location_latitude", mLatitude + "");
				setString(mContext, "settings", "location_longitude", mLongitude + "");

				String province = location.getProvince();
				String city = location.getCity();
				String district = location.getDistrict();
				String town = location.getTown();

				// A province counts only when it is non-empty and does not start with Unknown or
				// unknown. Otherwise the cached or looked-up area is used.
				if (!(province == null || TextUtils.isEmpty(province) || province.startsWith("Unknown") || province.startsWith("unknown")))
				{
					// Five province names are collapsed to a fixed name plus an underscore. Any
					// other name has each 省 and 市 replaced with _, so the parts join with
					// underscores.
					if (province.contains("内蒙古"))
					{
						province = "内蒙古_";
					}
					else
					{
						if (province.contains("新疆"))
						{
							province = "新疆_";
						}
						else
						{
							if (province.contains("广西"))
							{
								province = "广西_";
							}
							else
							{
								if (province.contains("西藏"))
								{
									province = "西藏_";
								}
								else
								{
									if (province.contains("宁夏"))
									{
										province = "宁夏_";
									}
									else
									{
										province = province.replaceAll("省", "_").replaceAll("市", "_");
									}
								}
							}
						}
					}

					// With a usable city, the full area is built and cached with the current time,
					// which restarts the 24-hour window checked in the fallbacks.
					if (city != null && !TextUtils.isEmpty(city) && !city.startsWith("Unknow") && !city.startsWith("unknow"))
					{
						city = city.replaceAll("市", "_");
						setArea(province + city + district + "_" + town);
						setString(mContext, "settings", "location_area", getArea());
						setLong(mContext, "settings", "location_time", (System.currentTimeMillis()));
					}
					else
					{
						// getLong returns 0 when no time was stored, so the elapsed time is large
						// and a lookup happens as soon as the network is up.
						long last = getLong(mContext, "settings", "location_time");
						String cachedArea = getString(mContext, "settings", "location_area");

						long time = System.currentTimeMillis() - last;
						// 24*3600*1000 = 86,400,000 ms, which fits in an int. Once a day has
						// passed and the network is up, the area is looked up asynchronously and
						// delivered to onAreaFound(). Otherwise the cached area is used, or the fixed
						// unknown-area label when none is cached.
						if (time >= 24 * 3600 * 1000 && LocationUtil.isNetworkConnected(mContext))
						{
							LocationUtil.getMobileAreaThread(mContext, this);
						}
						else
						{
							if (TextUtils.isEmpty(cachedArea))
							{
								setArea("未知区域");
							}
							else
							{
								setArea(cachedArea);
							}
						}
					}
				}
				else
				{
					long last = getLong(mContext, "settings", "location_time");
					String cachedArea = getString(mContext, "settings", "location_area");

					long time = System.currentTimeMillis() - last;
					// Same fallback as for a missing city, used here when the province is
					// unusable.
					if (time >= 24 * 3600 * 1000 && LocationUtil.isNetworkConnected(mContext))
					{
						LocationUtil.getMobileAreaThread(mContext, this);
					}
					else
					{
						if (TextUtils.isEmpty(cachedArea))
						{
							setArea("未知区域");
						}
						else
						{
							setArea(cachedArea);
						}
					}
				}
			}
			else
			{
				long last = getLong(mContext, "settings", "location_time");
				String cachedArea = getString(mContext, "settings", "location_area");

				long time = System.currentTimeMillis() - last;
				// Same fallback again, used when the fix reports a non-zero error.
				if (time >= 24 * 3600 * 1000 && LocationUtil.isNetworkConnected(mContext))
				{
					LocationUtil.getMobileAreaThread(mContext, this);
				}
				else
				{
					if (TextUtils.isEmpty(cachedArea))
					{
						setArea("未知区域");
					}
					else
					{
						setArea(cachedArea);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// After any exception the coordinates and area stay as they were, except that an empty
			// area becomes the unknown label.
			if (TextUtils.isEmpty(getArea()))
			{
				setArea("未知区域");
			}
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc)
	{

	}

	@Override
	public void onAreaFound(String area)
	{
		// The lookup result is cached with the current time, so a fallback within the next 24
		// hours reuses it. An empty area is not stored, since setString skips empty values, but
		// the timestamp still is.
		setArea(area);
		setString(mContext, "settings", "location_area", getArea());
		setLong(mContext, "settings", "location_time", (System.currentTimeMillis()));
	}

	/**
	 * The readers return "" or 0 when the key is missing, and the fallback logic relies on these
	 * defaults.
	 */
	public static String getString(Context context, String spName, String key)
	{
		SharedPreferences msp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return msp.getString(key, "");
	}

	public static long getLong(Context context, String spName, String key)
	{
		SharedPreferences msp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return msp.getLong(key, 0);
	}

	/**
	 * The writers use commit, so each write finishes synchronously before the method returns.
	 */
	public static void setLong(Context context, String spName, String key, long value)
	{
		SharedPreferences msp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		msp.edit().putLong(key, value).commit();
	}

	public static void setString(Context context, String spName, String key, String value)
	{
		// Empty or null values are never written, so an existing entry keeps its old value.
		if (!TextUtils.isEmpty(value))
		{
			SharedPreferences msp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
			msp.edit().putString(key, value).commit();
		}
	}

	public static void setFloat(Context context, String spName, String key, long value)
	{
		SharedPreferences msp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		msp.edit().putFloat(key, value).commit();
	}

	// Returns 0 on success and -1 on failure.
	public static int copyFile(InputStream in, File dest)
	{
		try
		{
			int bytesum = 0;
			// An existing file is deleted and recreated. The stream is then copied in 1024-byte
			// chunks until read returns 0 or less.
			if (dest.exists())
			{
				dest.delete();
			}

			dest.createNewFile();
			OutputStream out = new FileOutputStream(dest);
			byte[] buffer = new byte[1024];
			int byteread;
			while ((byteread = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, byteread);
			}
			out.close();
			in.close();
			return bytesum;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		}
	}

}

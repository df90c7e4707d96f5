/*
 * Static helpers for an Android SDK: device identifiers, a reversible digit encoding, manifest
 * meta-data lookup, MD5 hashing and URL query building. getIMSI is the main flow: it reads an
 * identifier from a file on external storage, from the "dq" shared preferences, or from the
 * telephony service, falling back to the IMEI. Whatever it finds is then copied into the other
 * stores. Both stores hold values passed through encode and are read back through decode, so the
 * pair must keep using the same KEY or stored values stop decoding.
 */
package com.fy.simplesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.fy.simplesdk.debug.DebugConfig;
import com.synodex.nsdk.util.Logger2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * Key whose bytes are added to the text bytes in encode and subtracted in decode, cycling by
	 * index modulo its length; changing it makes existing stored values decode wrongly.
	 */
	private static final String KEY = "www.vendor.example";
	/**
	 * Matches runs of digits, so decode treats any non-digit character, not only '%', as a
	 * separator.
	 */
	private static final Pattern PATTERN = Pattern.compile("\\d+");
	public static String getIMEI(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return manager.getDeviceId();
		} catch (SecurityException e) {
			// without the phone-state permission there is no IMEI
			return null;
		}
	}
	/**
	 * Tries the external-storage file first, then preferences, then the subscriber ID, then the
	 * IMEI; the first source that yields a value wins and is backed up to the other stores.
	 */
	public static String getIMSI(Context context) {
		String strIMSI = null;
		File storageIMSI = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			storageIMSI = new File(Environment.getExternalStorageDirectory(),
					"/xxwan/data/code/DQ.DAT");
			if (storageIMSI.exists()) {
				FileInputStream inputStream = null;
				InputStreamReader inputStreamReader = null;
				BufferedReader bufferedReader = null;
				try {
					inputStream = new FileInputStream(storageIMSI);
					inputStreamReader = new InputStreamReader(inputStream);
					bufferedReader = new BufferedReader(inputStreamReader);

					// Only the first line is read; an empty file leaves line null and falls
					// through to the preferences lookup, as does any read error.
					String line = bufferedReader.readLine();
					if (line != null) {
						strIMSI = decode(line);
						// 移植到新路径
						writeIMSI2XML(context, strIMSI);
						return strIMSI;
					}
				} catch (FileNotFoundException e) {
					if (DebugConfig.getInstance().getDebugEnabled()) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					if (DebugConfig.getInstance().getDebugEnabled()) {
						e.printStackTrace();
					}
				} finally {
					// 关闭文件流
					if (bufferedReader != null) {
						try {
							bufferedReader.close();
						} catch (IOException e) {
							if (DebugConfig.getInstance().getDebugEnabled()) {
								e.printStackTrace();
							}
						}
					}
					if (inputStreamReader != null) {
						try {
							inputStreamReader.close();
						} catch (IOException e) {
							if (DebugConfig.getInstance().getDebugEnabled()) {
								e.printStackTrace();
							}
						}
					}
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							if (DebugConfig.getInstance().getDebugEnabled()) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		// Preferences hold the encoded form, hence the decode. storageIMSI stays null when
		// external storage is not mounted, so the file write-backs below then do nothing.
		strIMSI = PrefsHelper.getString(context, "dq", "imsi");
		if(!TextUtils.isEmpty(strIMSI)){
			strIMSI = decode(strIMSI);
			// 移植到新路径
			writeIMSI2File(context, storageIMSI, strIMSI);
		}else{
			try {
				strIMSI = ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
								.getSubscriberId();
			} catch (SecurityException e) {
				// without the phone-state permission the IMEI below stands in
			}
			if (!TextUtils.isEmpty(strIMSI)) {
				// 依次写入文件进行备份
				writeIMSI2XML(context, strIMSI);
				writeIMSI2File(context, storageIMSI, strIMSI);
			} else {
				strIMSI = getIMEI(context);
				if (!TextUtils.isEmpty(strIMSI)) {
					// 依次写入文件进行备份
					writeIMSI2XML(context, strIMSI);
					writeIMSI2File(context, storageIMSI, strIMSI);
				}
			}
		}
		// Returns null or empty when no source gives a value, and nothing is written in that case.
		return strIMSI;
	}

	/**
	 * Creates missing parent directories and replaces any existing file content with the encoded
	 * value; a null file or empty value writes nothing. The writer is closed before the streams it
	 * wraps.
	 */
	private static void writeIMSI2File(Context context, File file,
                                       String strIMSI) {
		BufferedWriter writer = null;
		if (file != null && !TextUtils.isEmpty(strIMSI)) {
			FileOutputStream fileOutputStream = null;
			OutputStreamWriter outputStreamWriter = null;
			try {
				File parentFile = file.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
				outputStreamWriter = new OutputStreamWriter(fileOutputStream);
				writer = new BufferedWriter(outputStreamWriter);
				// 加密写入文件
				writer.write(encode(strIMSI));
				writer.flush();
			} catch (IOException e) {
				if (DebugConfig.getInstance().getDebugEnabled()) {
					e.printStackTrace();
				}
			} finally {
				// 关闭文件流
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						if (DebugConfig.getInstance().getDebugEnabled()) {
							e.printStackTrace();
						}
					}
				}
				if (outputStreamWriter != null) {
					try {
						outputStreamWriter.close();
					} catch (IOException e) {
						if (DebugConfig.getInstance().getDebugEnabled()) {
							e.printStackTrace();
						}
					}
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						if (DebugConfig.getInstance().getDebugEnabled()) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Stores the encoded value under key "imsi" in the "dq" preferences, which getIMSI reads back
	 * through decode; empty values are skipped so an earlier value is not cleared.
	 */
	private static void writeIMSI2XML(Context context, String strIMSI) {
		if (!TextUtils.isEmpty(strIMSI)) {
			PrefsHelper.putString(context, "dq", "imsi", encode(strIMSI));
		}
	}
	
	/**
	 * 字符串加密
	 */
	public static String encode(String str) {
		// Each UTF-8 byte, read as 0..255, is added to the key byte at the same index modulo the
		// key length and emitted as '%' plus the decimal sum, so each number lies in 0..510. For
		// example, a text byte 65 with key byte 119 gives "%184", and non-ASCII characters yield
		// several numbers each.
		try {
			byte[] textBytes = str.getBytes("utf-8");
			byte[] keyBytes = KEY.getBytes();
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < textBytes.length; i++) {
				stringBuilder.append("%"
						+ ((textBytes[i] & 0xff) + (keyBytes[i
						% keyBytes.length] & 0xff)));
			}
			str = stringBuilder.toString();
		} catch (UnsupportedEncodingException e) {
			if (DebugConfig.getInstance().getDebugEnabled()) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * 字符串解密
	 */
	public static String decode(String str) {
		// Null and empty input are returned unchanged.
		if (str == null || str.length() == 0) {
			return str;
		}
		Matcher matcher = PATTERN.matcher(str);
		List<Integer> decodes = new ArrayList<Integer>();
		while (matcher.find()) {
			try {
				decodes.add(Integer.valueOf(matcher.group()));
			} catch (Exception e) {
				if (DebugConfig.getInstance().getDebugEnabled()) {
					e.printStackTrace();
				}
				// A digit run too long for an int makes Integer.valueOf throw, and the whole input
				// is then returned undecoded.
				return str;
			}
		}
		if (decodes.size() > 0) {
			try {
				byte[] decodedBytes = new byte[decodes.size()];
				byte[] keyBytes = KEY.getBytes();
				for (int i = 0; i < decodedBytes.length; i++) {
					// Reverses encode: 184 minus key byte 119 gives 65. The cast to byte keeps
					// only the low 8 bits, so numbers that encode could not produce still decode
					// to some byte rather than failing.
					decodedBytes[i] = (byte) (decodes.get(i) - (keyBytes[i
							% keyBytes.length] & 0xff));
				}
				str = new String(decodedBytes, "utf-8");
			} catch (UnsupportedEncodingException e) {
				if (DebugConfig.getInstance().getDebugEnabled()) {
					e.printStackTrace();
				}
			}
		}
		// Input with no digits is returned as given.
		return str;
	}
	
	public static String[] assetsFileNames = null;

	/**
	 * Returns "-1" for an empty name, a missing meta-data value or any lookup failure; otherwise
	 * it returns the value without its first two characters.
	 */
	public static String getMeTaData(Context context, String name) {
		if (name == null || "".equals(name)) {
			return "-1";
		}
		String value = "-1";
		try {
			ApplicationInfo appi = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			String temp = appi.metaData.getString(name);

			// 去掉前两个字符
			value = temp.substring(2,temp.length());
			Logger2.log("MeTaData",temp);
			if(!TextUtils.isEmpty(value))
				return value;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "-1";
	}
	public static String getAppName(Context context) {
		// 获取应用程序的名称
		ApplicationInfo info = null;
		PackageManager pm = null;
		try {
			pm = context.getApplicationContext().getPackageManager();
			info = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) pm.getApplicationLabel(info);
	}
	//获取平台分配给游戏的应用ID
	public static String getPlatformAppId(Context context){
		// Returns the int meta-data "SYNODEX_GAME_ID" as a string, or "-1" when the lookup throws,
		// for example when the app has no meta-data bundle.
		int gameId = -1;
		try {
			ApplicationInfo appi = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			 // Bundle.getInt returns 0 for a missing or non-int key, so those cases give "0"
			 // rather than "-1".
			 gameId = appi.metaData.getInt("SYNODEX_GAME_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gameId+"";
	}
	/** 
	 * 读取 meta-data 中的字符串值（不截取），取不到时返回 "-1"
	 */  
	public static String getNOXMeTaData(Context context, String name){
		if(name == null || "".equals(name)){
			return "-1";
		}
		String temp = "-1";
		try {
			ApplicationInfo appi = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A null meta-data bundle throws and a missing key gives null; both end at "-1".
			temp = appi.metaData.getString(name);
			Logger2.log("MeTaData",temp);
			if(!TextUtils.isEmpty(temp))
				return temp;
		} catch (Exception e) {
			if (DebugConfig.getInstance().getDebugEnabled()) {
				e.printStackTrace();
			}
		}

		return "-1";
	}

	/**
	 * Follows the same write sequence as writeIMSI2File: creates parent directories and overwrites
	 * the file with the encoded payment ID; a null file or empty ID writes nothing.
	 */
	private static void writepaymentID2File(Context context, File file,
											String paymentId) {
		BufferedWriter writer = null;
		if (file != null && !TextUtils.isEmpty(paymentId)) {
			FileOutputStream fileOutputStream = null;
			OutputStreamWriter outputStreamWriter = null;
			try {
				File parentFile = file.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
				outputStreamWriter = new OutputStreamWriter(fileOutputStream);
				writer = new BufferedWriter(outputStreamWriter);
				// 加密写入文件
				writer.write(encode(paymentId));
				writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// 关闭文件流
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						if (DebugConfig.getInstance().getDebugEnabled()) {
							e.printStackTrace();
						}
					}
				}
				if (outputStreamWriter != null) {
					try {
						outputStreamWriter.close();
					} catch (IOException e) {
						if (DebugConfig.getInstance().getDebugEnabled()) {
							e.printStackTrace();
						}
					}
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						if (DebugConfig.getInstance().getDebugEnabled()) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	/**
	 * Stores the encoded value under key "di" in the same "dq" preferences that hold "imsi"; empty
	 * values are skipped.
	 */
	private static void writeDouId2xml(Context context, String douId) {
		if (!TextUtils.isEmpty(douId)) {
			PrefsHelper.putString(context, "dq", "di", encode(douId));
		}
	}

	/**
	 * Returns "" for null input and the input itself if hashing fails.
	 */
	public static String md5Encode(String text) {
		String result;

		if (text == null) {
			result = "";
		} else {
			try {
				MessageDigest md5Digest = MessageDigest.getInstance("MD5");
				byte[] byteMd5 = md5Digest.digest(text.getBytes("utf-8"));

				// The 16-byte digest is Base64-encoded rather than hex, giving 24 characters
				// ending in "==" with no line break.
				result = Base64.encodeToString(byteMd5, Base64.NO_WRAP);
			} catch (Exception e) {
				if (DebugConfig.getInstance().getDebugEnabled()) {
					e.printStackTrace();
				}
				result = text;
			}
		}

		return result;
	}

	/**
	 * Appends each entry as URL-encoded key=value followed by '&', then drops the final character,
	 * so url must already end with its '?' or '&'. Entries come out in HashMap iteration order,
	 * and keys and values must be Strings or the cast fails.
	 */
	public static String buildUrl(String url, HashMap params) {
		StringBuilder urlBuilder = new StringBuilder(url);
		for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) params.entrySet())) {
			String key = entry.getKey();
			String value = entry.getValue();
			try {
				urlBuilder.append(URLEncoder.encode(key, "utf8"))
						.append("=")
						.append(URLEncoder.encode(value, "utf8"))
						.append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Removes the trailing '&'; for example, "/api?" with a=1 becomes "/api?a=1". With an
		// empty map it removes the last character of url itself, and an empty url with no params
		// throws.
		urlBuilder.deleteCharAt(urlBuilder.length() - 1);
		return urlBuilder.toString();
	}

	/**
	 * 流转字符串
	 */
	private String convertStreamToString(InputStream inputStream){
		// Joins all lines with their line breaks removed and closes the caller's input stream when
		// done, even after a read error.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}

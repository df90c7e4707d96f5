/*
 * Manages the app's files on external storage, or on the first volume listed in the system mount
 * table when external storage is not mounted. The shared static storageDir is set when the class
 * loads and again on demand by the cache and APK lookups; while it stays null, those lookups
 * return null. Chat messages are kept as a JSON array of objects in a .txt file: messageToJson and
 * messagesToJson build that text, saveMessage and saveMessages write it as UTF-8, and loadMessages
 * parses it back into ItemInfo objects, rewriting the file after clearIfOversized deletes it.
 * Paths built from a URL or product name are checked with isWithin so they cannot leave their
 * directory.
 */
package com.synodex.nsdk.util;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.synodex.nsdk.model.AppInfo;
import com.synodex.nsdk.model.ItemInfo;

/**
 * 文件操作工具类
 */
public class FileUtil {
	/**
	 * Log tag passed to Logger2; it is the simple class name.
	 */
	private static String tag = FileUtil.class.getSimpleName();

	/**
	 * Root folder under the chosen storage root. It is null until initDirectories succeeds and
	 * stays null when no volume is found.
	 */
	private static File storageDir;

	static {
		// Runs once at class load, so storageDir is usually ready before any public method runs.
		// The lookups still retry if it is null.
		initDirectories();
	}

	private FileUtil() {
	}

	// 获取挂载的设备
	private static ArrayList findMountedVolumes() {
		// Reads the mount table and splits it on single spaces only. For a line such as "dev_mount
		// sdcard /mnt/sdcard auto", the token two places after "dev_mount" is "/mnt/sdcard", which
		// is kept only if that path exists.
		String output = TextFiles.readFile("/system/etc/vold.fstab");
		String[] tokens = output.split(" ");
		ArrayList mounts = new ArrayList();

		for (int i = 0; i < tokens.length; i++) {
			if (tokens[i].contains("dev_mount") && new File(tokens[i + 2]).exists()) {
				mounts.add(tokens[i + 2]);
			}
		}
		return mounts;
	}

	/**
	 * 判断SD卡是否已经挂载
	 * 
	 * @return
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 检测目录是否存在如不存在则创建目录
	 */
	public static void initDirectories() {
		// Both branches use mkdir, which creates only the last level, so the storage root must
		// already exist. When the main folder cannot be made, the method returns with storageDir
		// still set to that path.
		Logger2.log(tag, "init director");
		if (isSdCardMounted()) {
			// 存在SD卡,当前状态为可读写
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// 存在SD卡,当前状态为只读或不可读
				Logger2.log(tag, "sdcard not mounted---------------");
				Log.d("wy", "sdcard not mounted -----------");
				return;
			} else {
				// 存在SD卡,当前状态为可读写
				storageDir = new File(Environment.getExternalStorageDirectory(),
						"synodex");

				// 先检查FeiYue主目录是否存在，如不存在则创建
				if (storageDir == null || !storageDir.exists() || storageDir != null && storageDir.isFile()) {
					if (!storageDir.mkdir()) {
						Logger2.log(tag, "创建feiyue目录失败");
						return;
					}
				}

				File cacheDir = new File(storageDir, "cache");
				// 再检测cache文件夹是否存在，如不存在则创建
				if ((cacheDir == null || !cacheDir.exists() || cacheDir != null
						&& cacheDir.isFile()) && (!cacheDir.mkdir())) {
					Logger2.log(tag, "创建cache目录失败");
				}
			}
		} else {
			// 不存在SD卡
			Log.e("FileUtil", "不存在SD卡");

			// Without mounted external storage, the first existing volume from the mount table
			// becomes the storage root.
			ArrayList list = findMountedVolumes();
			if (list.isEmpty()) return; // no volume found: storageDir stays null

			storageDir = new File((String) list.get(0), "synodex");
			if (storageDir == null || !storageDir.exists()
					|| storageDir != null && storageDir.isFile()) {
				if (!storageDir.mkdir()) {
					Logger2.log(tag, "创建feiyue目录失败");
					return;
				}
			}

			// Same cache-folder step as the mounted branch, but here success is also logged.
			File cacheDir = new File(storageDir, "cache");
			// 再检测cache文件夹是否存在，如不存在则创建
			if ((cacheDir == null || !cacheDir.exists() || cacheDir != null
					&& cacheDir.isFile()) && (!cacheDir.mkdir())) {
				Logger2.log(tag, "创建cache目录失败");
			} else {
				Log.e("FileUtil", "创建cache目录成功");
			}
		}
	}

	/**
	 * 判断文件是否APK文件
	 * 
	 * @param file
	 * @return
	 */
	public static boolean isApkFile(File file) {
		// Needs an existing regular file. The ".apk" suffix check is case-sensitive, so "X.APK"
		// returns false.
		return file != null && file.exists() && file.isFile()
				&& file.getName().endsWith(".apk");
	}

	/**
	 * 获取指定url对应的缓存文件
	 * 
	 * @param url
	 * @return
	 */
	public static File getCacheFile(String url) {
		Log.e("getCollectionPictureFile~~~~", Environment.getExternalStorageState());
		File cacheFile = null;
		// Retries setup in case storage became available after class load. A second null means no
		// usable volume, and the caller gets null.
		if (storageDir == null) {
			initDirectories();
			Log.e("getCollectionPictureFile1", String.valueOf(storageDir));
			if (storageDir == null) {
				Log.e("getCollectionPictureFile2", String.valueOf(storageDir));
				return null;
			}
		}
		File cacheDirectory = new File(storageDir, "cache");
		if (cacheDirectory == null || !cacheDirectory.exists()
				|| cacheDirectory != null && cacheDirectory.isFile()) {
			if (!cacheDirectory.mkdir()) {
				return null;
			}
		}
		// Only the last path segment names the cache file. String.split drops trailing empty
		// strings, so "a/b/" gives "b", and "/" gives an empty array, which returns null.
		String[] urls = url.split("/");
		if (urls == null || urls.length == 0) {
			return null;
		}
		String cacheName = urls[urls.length - 1];
		cacheFile = new File(cacheDirectory, cacheName);
		// The last URL segment may be "..", which resolves to the synodex directory, outside cache,
		// so null is returned. A segment of "." resolves to the cache directory itself and passes.
		if (!isWithin(cacheDirectory, cacheFile)) {
			return null;
		}
		return cacheFile;
	}

	/**
	 * 判断文件是否位于指定目录之内
	 * 
	 * @param base
	 * @param file
	 * @return
	 */
	private static boolean isWithin(File base, File file) {
		try {
			// Canonical paths resolve "..", "." and symbolic links before the prefix test. Any
			// IOException while resolving counts as outside, so the caller returns null.
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The separator stops sibling prefixes from matching. With base /sd/synodex/cache, the
			// file /sd/synodex/cache2/x starts with the base string but not with
			// "/sd/synodex/cache/".
			return filePath.equals(basePath)
					|| filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the path of an existing or newly created fileName.txt inside a per-package folder.
	 * Returns null only when that folder path exists as a plain file or could not be created;
	 * mkdirs also creates missing parents.
	 */
	public static String getAppCachePath(String fileName, Activity activity) {
		String packageName = activity.getPackageName();
		// This is the fallback when external storage is not mounted. With storage, each package
		// gets its own folder under synodex/cache.
		String path = "/data/data/" + packageName;
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
		if (sdCardExist) {
			path = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "synodex" + File.separator + "cache"
					+ File.separator + packageName;
		}
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (file.isDirectory()) {
			return createTxtFile(path, fileName);
		} else {
			return null;
		}
	}

	/**
	 * 创建txt文件(如不存在)并返回其路径
	 * 
	 * @param path
	 * @param fileName
	 * @return
	 */
	public static String createTxtFile(String path, String fileName) {
		// The path string is returned even when createNewFile fails or throws, so callers can
		// receive a path to a file that does not exist.
		String filePath = path + File.separator + fileName + ".txt";
		File file = new File(filePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				if (Logger2.debugEnabled) {
					e.printStackTrace();
				}
			}
		}
		return filePath;
	}

	/**
	 * 保存用户消息信息
	 * 
	 * @param entity
	 * @param filePath
	 *            文件路径
	 */
	public static void saveMessage(ItemInfo entity, String filePath) {
		try {
			// 读出已有的消息, 追加这一条后整体写回
			JSONArray jsonArray;
			try {
				// A missing, empty or malformed file starts a fresh array. The file is then
				// overwritten with every old entry plus the new one, not appended to.
				jsonArray = new JSONArray(TextFiles.readFile(filePath));
			} catch (JSONException e) {
				jsonArray = new JSONArray();
			}
			// messageToJson returns a one-element array as text; parsing it again and taking
			// element 0 gets the message object itself.
			jsonArray.put(new JSONArray(messageToJson(entity)).get(0));
			FileOutputStream outputStream = new FileOutputStream(filePath);
			try {
				// 转换json数据Unicode编码调用utf-8标准
				String json = jsonArray.toString();
				byte[] data = json.getBytes("UTF-8");
				outputStream.write(data);
			} finally {
				// 关闭输出流
				outputStream.close();
			}
		} catch (Exception e) {
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存用户消息信息
	 * 
	 * @param entities
	 * @param filePath
	 *            文件路径
	 */
	public static void saveMessages(List entities, String filePath) {
		try {
			// Opening the stream truncates the file first, so a failure during serialisation or
			// writing can leave it empty.
			FileOutputStream outputStream = new FileOutputStream(filePath);
			try {
				// 转换json数据Unicode编码调用utf-8标准
				String json = messagesToJson(entities);
				byte[] data = json.getBytes("UTF-8");
				outputStream.write(data);
			} finally {
				// 关闭输出流
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 转换消息为Json数据
	 * 
	 * @param entity
	 * @return
	 */
	public static String messageToJson(ItemInfo entity) {
		JSONArray jsonArray = new JSONArray();
		JSONObject json = new JSONObject();
		try {
			// The JSON keys do not follow the getter names: id is stored as direction, title as
			// userName, imgUrl as time, subtitle as content and index as flag. loadMessages reads
			// them back with the same mapping.
			json.put("direction", entity.getId());
			json.put("userName", entity.getTitle());
			json.put("time", entity.getImgUrl());
			json.put("content", entity.getSubtitle());
			json.put("flag", entity.getIndex());
		} catch (JSONException e) {
			if (Logger2.debugEnabled) {
				e.printStackTrace();
			}
		}
		jsonArray.put(json);
		return jsonArray.toString();
	}

	/**
	 * 转换消息为Json数据
	 * 
	 * @param entities
	 * @return
	 */
	public static String messagesToJson(List entities) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < entities.size(); i++) {
			ItemInfo entity = (ItemInfo) entities.get(i);
			JSONObject json = new JSONObject();
			try {
				json.put("direction", entity.getId());
				json.put("userName", entity.getTitle());
				json.put("time", entity.getImgUrl());
				json.put("content", entity.getSubtitle());
				json.put("flag", entity.getIndex());
				// put sits inside the try, so an entity whose fields fail to serialise is left out
				// and the rest are still written.
				jsonArray.put(json);
			} catch (JSONException e) {
				if (Logger2.debugEnabled) {
					e.printStackTrace();
				}
			}
		}
		return jsonArray.toString();
	}

	/**
	 * 加载用户消息信息
	 * 
	 * @param filePath
	 * @return
	 */
	public static List loadMessages(int chatUserId, String filePath,
			Activity activity) {
		List messageList = new ArrayList();
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				FileInputStream inputStream = null;
				ByteArrayOutputStream outStream = null;
				try {
					// Reads the whole file into memory in 1024-byte chunks before decoding, so
					// multi-byte UTF-8 characters split across chunks are decoded correctly.
					byte[] buffer = new byte[1024];
					inputStream = new FileInputStream(filePath);
					outStream = new ByteArrayOutputStream();
					// 读取数据
					int len = 0;
					while ((len = inputStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
					String json = new String(outStream.toByteArray(), "UTF-8");

					// 转换为JSONArray对象数组
					JSONArray arrays;
					// Empty or unparsable content gives an empty list instead of an error.
					if (TextUtils.isEmpty(json)) {
						arrays = new JSONArray();
					} else {
						try {
							arrays = new JSONArray(json);
						} catch (JSONException e) {
							if (Logger2.debugEnabled) {
								e.printStackTrace();
							}
							arrays = new JSONArray();
						}
					}

					// 解析数据
					int count = arrays.length();
					// With more than 30 entries, only the tail is read, in file order. For count
					// 40, indices 10 through 40 are requested; any index or field that fails
					// throws JSONException, which is caught, and that entry is skipped.
					if (count > 30) {
						for (int i = 30; i >= 0; i--) {
							try {
								JSONObject map = arrays.getJSONObject(count
										- i);
								ItemInfo item = new ItemInfo();
								item.setId(map.getInt("direction"));
								item.setTitle(map.getString("userName"));
								item.setImgUrl(map.getString("time"));
								item.setSubtitle(map.getString("content"));
								item.setIndex(map.getInt("flag"));
								messageList.add(item);
							} catch (JSONException e) {
								if (Logger2.debugEnabled) {
									e.printStackTrace();
								}
							}
						}
					} else {
						for (int i = 0; i < count; i++) {
							try {
								JSONObject map = arrays.getJSONObject(i);
								ItemInfo item = new ItemInfo();
								item.setId(map.getInt("direction"));
								item.setTitle(map.getString("userName"));
								item.setImgUrl(map.getString("time"));
								item.setSubtitle(map.getString("content"));
								item.setIndex(map.getInt("flag"));
								messageList.add(item);
							} catch (JSONException e) {
								if (Logger2.debugEnabled) {
									e.printStackTrace();
								}
							}
						}
					}

					// Only when the file reached 1 MiB and was deleted is the list just loaded
					// written back to filePath. This keeps at most the recent tail and drops older
					// entries.
					if (clearIfOversized(chatUserId, file, activity)) {
						saveMessages(messageList, filePath);
					}
				} catch (FileNotFoundException e) {
					if (Logger2.debugEnabled) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					if (Logger2.debugEnabled) {
						e.printStackTrace();
					}
				} finally {
					try {
						if (outStream != null) {
							outStream.close();
						}
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						if (Logger2.debugEnabled) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return messageList;
	}

	/**
	 * 清除过大的消息记录文件
	 * 
	 * @param chatUserId
	 * @param file
	 */
	public static boolean clearIfOversized(int chatUserId, File file,
			Activity activity) {
		boolean deleted = false;
		// 如果文件大小大于等于1M则重新创建
		if (file.length() >= (1024 * 1024)) {
			deleted = file.delete();
			getAppCachePath(String.valueOf(chatUserId), activity);
		}
		return deleted;
	}

	/**
	 * 获取下载的APK
	 * 
	 * @param info
	 *            需下载的资源
	 * @param url
	 *            资源下载的路径
	 * @return APK文件，如果为null，表示SD卡不可用、参数为空或目录创建失败
	 */
	public static File getApkFile(AppInfo info, String url) {
		// 判断SD卡是否被挂载
		File downloadFile = null;
		// When external storage is not mounted, downloadFile stays null and is returned as null,
		// without using the mount-table fallback.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			if (storageDir == null) {
				initDirectories();
				if (storageDir == null) {
					return null;
				}
			}
			if (info == null || url == null) {
				return null;
			}

			// One folder per product name under storageDir. Several versions of the same product
			// share it and differ by the version code in the file name.
			File downloadDir = new File(storageDir, info.productName);
			// info.productName may contain separators or "..". This check runs before mkdir so no
			// directory is created outside storageDir.
			if (!isWithin(storageDir, downloadDir)) {
				return null;
			}
			if (downloadDir == null || !downloadDir.exists()
					|| downloadDir != null && downloadDir.isFile()) {
				if (!downloadDir.mkdir()) {
					return null;
				}
			}

			String[] urls = url.split("/");

			if (urls == null || urls.length == 0) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			String name = urls[urls.length - 1];
			int suffixIndex = name.lastIndexOf(".");
			String namePrefix = suffixIndex < 0 ? name : name.substring(0, suffixIndex);
			// For name "game", version 2 and URL ".../pkg.zip", the result is "game_2_pkg.apk".
			// Only the text before the last dot of the final URL segment is kept, or all of it without a dot.
			String fileName = sb.append(info.productName).append("_").append(info.versionCode).append("_")
					.append(namePrefix).append(".apk").toString();
			downloadFile = new File(downloadDir, fileName);
			// Rechecks the final name after the product name and URL part are joined, rejecting
			// any result that does not resolve under downloadDir.
			if (!isWithin(downloadDir, downloadFile)) {
				return null;
			}
		}
		return downloadFile;
	}
}

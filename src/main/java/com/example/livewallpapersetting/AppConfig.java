/*
 * Holds process-wide static settings. init fills the device identifiers, the channel id from a
 * resource and the version string, then picks the storage directories for the info cache and for
 * downloaded APKs. Other classes read these fields directly, so init must run before they do.
 * apiBaseUrl and pictureStorePackage keep their built-in defaults, while packageName is replaced
 * with the running package's name.
 */
package com.example.livewallpapersetting;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.jalvaza.R;
import com.example.livewallpapersetting.util.ApkInstaller;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppConfig {
	public static String imei;
	public static String channelId;
	public static String versionName;
	public static String deviceInfo;
	public static String infoCacheDir;
	public static String apiBaseUrl = "https://api.wallpaper-service.example/wallpaper/appon/";
	public static String apkDir;
	public static String pictureStorePackage = "com.jalvaza.picturestore";
	public static String packageName = "com.jalvaza.livewallpapersetting";

	public static void init(Context context) {

		AppConfig.imei = ApkInstaller.getImei(context);
		AppConfig.channelId = context.getResources().getString(
				R.string.channel_id);
		// The "version" string is looked up by name in the app's own package at runtime; if no
		// such resource exists, resId is 0 and getString throws Resources.NotFoundException.
		int resId = context.getResources().getIdentifier("version", "string",
				context.getPackageName());
		AppConfig.versionName = context.getResources().getString(resId);
		AppConfig.deviceInfo = ApkInstaller.getDeviceInfo(context);
		AppConfig.packageName = context.getPackageName();

		initStoragePaths(context);

	}

	private static void initStoragePaths(Context context) {
		String storagePath = null;
		try {
			// use the first storage volume that still has free blocks
			StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			// getVolumePaths is called through reflection; if the method is absent, the
			// NoSuchMethodException is printed and the finally block below supplies a fallback
			// path.
			Method getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
			String[] volumePaths = (String[]) getVolumePathsMethod.invoke(storageManager);
			// The first volume with a non-zero count of available blocks wins; for example, with
			// paths [full internal, card with space], the card is chosen.
			for (int i = 0; i < volumePaths.length; i++) {
				StatFs sf = new StatFs(volumePaths[i]);
				long availCount = sf.getAvailableBlocks();
				if(availCount != 0) {
					storagePath = volumePaths[i];
					break;
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} finally {
			// The finally block runs on every outcome. If no volume was picked, it falls back to
			// mounted external storage, and if that is not mounted either, to the app's private
			// "app" directory.
			if (storagePath == null
					&& Environment.getExternalStorageState().equals("mounted")) {
				storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();

			} else if (storagePath == null) {
				storagePath = context.getDir("app", Context.MODE_PRIVATE).getAbsolutePath();
			}
		}

		// The info cache always sits in a fixed subfolder under the chosen path, whichever branch
		// chose it.
		infoCacheDir = storagePath
				+ "/jalvaza_download/zhuomian/livewallpaperInfoCache/";

		// When external storage is not mounted, APKs are placed directly at the root of the chosen
		// path with no subfolder.
		if (!Environment.getExternalStorageState().equals("mounted") ) {
			apkDir = storagePath + "/";
		} else {
			apkDir = storagePath + "/jalvaza_download/shangcheng/livewallpaperApk/";
		}

	}
	
}

package com.example.livewallpapersetting.util;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.jalvaza.R;
import com.example.livewallpapersetting.model.AppResource;

import java.io.File;

public class ApkInstaller {

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// This needs READ_PHONE_STATE, and it returns null where the device gives no IMEI;
		// getDeviceInfo then uses ANDROID_ID.
		return tm.getDeviceId();
	}

	/** The IMEI where the device gives one, else its Android id. */
	public static String getDeviceInfo(Context context) {
		String imei = getImei(context);
		if (imei != null) {
			return imei;
		}
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks only whether the package exists. NameNotFoundException means it is not
			// installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				packageName);
		// A package with no launcher activity gives null, and then nothing starts.
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/** Opens the app's page in the market. */
	public static void openResource(Context context, AppResource app) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + app.package_name));
		// NEW_TASK lets this start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Asks whether to download the app; the confirm button runs the listener. */
	public static void showDownloadDialog(Context context, AppResource app,
			DialogInterface.OnClickListener listener) {
		// The negative button has no listener, so cancelling only closes the dialog.
		new AlertDialog.Builder(context).setTitle(app.name)
				.setMessage(context.getString(R.string.download_confirm, app.name))
				.setPositiveButton(R.string.ok, listener)
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Opens the system preview of the given wallpaper service; where there is none, the live
	 * wallpaper list, with a toast naming the wallpaper to pick.
	 */
	public static void setLiveWallpaper(Context context, String packageName,
			String className, String appName) {
		// The extra names the exact wallpaper service, so the system can open its preview
		// directly.
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(packageName, className));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// This fallback is for systems with no preview screen. The toast tells the user which
			// entry to pick from the list.
			context.startActivity(new Intent(
					WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
			Toast.makeText(context, appName, Toast.LENGTH_LONG).show();
		}
	}

	/** Shares the text, or the image at imagePath when one is given. */
	public static void share(Context context, String chooserTitle,
			String subject, String text, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (imagePath != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		}
		context.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	/** Opens the system installer on the APK file. */
	public static void install(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type is what routes this intent to the system installer.
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		// NEW_TASK lets a service or another non-activity context open the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

/*
 * Shows a screen after the wallpaper is set, with an ad image and an install checkbox fed by the
 * static resources list that other code fills. On creation, it finds the first resource whose
 * package is not installed, stores that resource's index in the image's tag and starts downloading
 * its ad picture into the image. A click on OK or on the image reads that tag to launch, download
 * or open the chosen resource. Reports and downloads run on new threads, and the list is cleared
 * when the activity is destroyed.
 */
package com.example.livewallpapersetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jalvaza.R;
import com.example.livewallpapersetting.download.AppDownloadTask;
import com.example.livewallpapersetting.download.DownloadLauncher;
import com.example.livewallpapersetting.model.AppResource;
import com.example.livewallpapersetting.util.ApkInstaller;

import java.util.List;

public class SettingSuccessActivity extends Activity implements
		View.OnClickListener {

	private ImageView adImage;
	private CheckBox installCheckBox;
	private Button okButton;
	/**
	 * This list is shared statically with whatever code fills it, is read by index through the
	 * image tag, and is emptied in onDestroy.
	 */
	public static List<AppResource> resources;

	private void checkAndDownload() {

		// A null list means no controls, no download and no report; a non-empty list shows the
		// controls even when every package is already installed.
		if (SettingSuccessActivity.resources != null) {

			if (resources.size() > 0) {
				showControls();
			}

			for (int i = 0; i < resources.size(); i++) {
				AppResource appResource = resources.get(i);
				if (!ApkInstaller.isInstalled(this, appResource.package_name)) {
					// The tag stores the list index of the chosen resource; onClick reads it, and
					// an unset tag means no resource was chosen.
					adImage.setTag(i);
					startDownload(appResource);
					break;
				}
			}

			// The report thread starts whether or not any resource needed a download.
			new Thread(new SuccessReportTask(this)).start();
		}
	}

	private void startDownload(AppResource resource) {
		IconImageCallback cb = new IconImageCallback(adImage);
		// The callback places the downloaded ad picture into adImage, and the picture is stored
		// under AppConfig.infoCacheDir.
		AppDownloadTask downloadTask = new AppDownloadTask(this, resource.id,
				resource.name, 0, AppConfig.infoCacheDir, resource.adpic, cb);
		new Thread(downloadTask).start();
	}

	private void showControls() {
		adImage.setVisibility(View.VISIBLE);
		installCheckBox.setVisibility(View.VISIBLE);
	}

	private void openAd(AppResource resource) {
		ApkInstaller.showDownloadDialog(this, resource, new SuccessDownloadClickListener(this,
				resource));
	}

	/**
	 * Type 1 resources are launched if installed or else downloaded; type 2 resources are opened
	 * through ApkInstaller plus a background SuccessPackageTask; other types do nothing.
	 */
	final void installResource(AppResource resource) {
		if (resource.type == 1) {
			// launch the app if installed, otherwise download the apk
			if (ApkInstaller.isInstalled(this, resource.package_name)) {
				ApkInstaller.launchApp(this, resource.package_name);
				finish();
			} else {
				// Device info goes in the imei slot and actype is null, so the actype parameter is
				// left out of the download URL.
				String downloadUrl = ApiRequests.buildStartDownloadUrl(this,
						resource.id, AppConfig.channelId,
						AppConfig.deviceInfo, resource.version,
						resource.package_name, resource.retype, null);
				DownloadLauncher.startDownload(this, resource.id, resource.name,
						resource.package_name, resource.version, downloadUrl,
						AppConfig.apkDir, resource.retype);
			}
		} else if (resource.type == 2) {
			// open its market page
			ApkInstaller.openResource(this, resource);
			new Thread(new SuccessPackageTask(this, resource)).start();
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// -1 marks that no resource was tagged; both click branches need a real index before they
		// touch the list.
		int selectedResourceIndex = -1;
		if (adImage.getTag() != null)
			selectedResourceIndex = (Integer) adImage.getTag();

		if (id == R.id.ok) {
			if (installCheckBox.isChecked() && selectedResourceIndex != -1) {
				if (resources != null)
					installResource(resources.get(selectedResourceIndex));
			}
			// OK always sends a report and closes the screen, even with the checkbox unchecked;
			// this is a second report after the one sent in checkAndDownload.
			new Thread(new SuccessReportTask(this)).start();
			finish();
		} else if (id == R.id.ad && selectedResourceIndex != -1) {
			if (SettingSuccessActivity.resources != null) {

				AppResource resource = SettingSuccessActivity.resources
						.get(selectedResourceIndex);
				String str = this.getString(R.string.open_direct_downloads);
				// Any resource text other than "true" (in any case) parses as false, so the
				// download dialog is shown instead of installing directly.
				boolean openDirect = Boolean.parseBoolean(str);
				if (openDirect) {
					installResource(resource);
				} else {
					openAd(resource);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_success_layout);
		adImage = (ImageView) findViewById(R.id.ad);
		installCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		okButton = (Button) findViewById(R.id.ok);
		adImage.setOnClickListener(this);
		okButton.setOnClickListener(this);
		boolean checkBox = Boolean
				.parseBoolean(getString(R.string.open_check));
		installCheckBox.setChecked(checkBox);

		checkAndDownload();
	}

	@Override
	protected void onDestroy() {
		// Clearing the static list also empties it for any other holder of the same list object.
		if (resources != null)
			resources.clear();
		super.onDestroy();
	}
}

/*
 * Wraps the Alipay client app as one shared instance: it asks the package manager whether the
 * client is installed and whether it has an activity for ACTION_SEND, then shares by starting that
 * activity with the share fields as intent extras. Platform.context must be set before any method
 * runs. The app id given to setAppId goes into every share intent, so set it before share is
 * called.
 */
package cn.sharesdk.alipay.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

import cn.sharesdk.framework.Platform;

public class AlipayApi {
	private static final String PACKAGE = "com.eg.android.AlipayGphone";
	private static final AlipayApi INSTANCE = new AlipayApi();
	private String appId;

	public static AlipayApi getInstance() {
		return INSTANCE;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which is turned into
	 * false.
	 */
	public boolean isInstalled() {
		try {
			Platform.context.getPackageManager().getPackageInfo(PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * resolveActivity gives null when the installed client has no activity matching ACTION_SEND,
	 * so an installed but unsupported client gives false.
	 */
	public boolean isSupported() {
		return Platform.context.getPackageManager().resolveActivity(intent(), 0) != null;
	}

	public boolean isAvailable() {
		return isInstalled() && isSupported();
	}

	/**
	 * Does not check isAvailable itself, so callers do that first. request.params must be set by
	 * init, because it is read without a null check. Fields missing from params go in as null
	 * extras. Completion with action 9 is reported as soon as startActivity returns, not when the
	 * client finishes.
	 */
	public void share(ShareRequest request) {
		Platform.ShareParams params = request.params;
		Intent intent = intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("appId", appId)
				.putExtra(Intent.EXTRA_TITLE, params.getTitle()).putExtra(Intent.EXTRA_TEXT, params.getText())
				.putExtra("url", params.getUrl()).putExtra("imageUrl", params.getImageUrl())
				.putExtra("imagePath", params.getImagePath()).putExtra("imageData", params.getImageData());
		Platform.context.startActivity(intent);
		if (request.listener != null) {
			request.listener.onComplete(request.platform, 9, null);
		}
	}

	/**
	 * A fresh intent on each call keeps the flags and extras added in share out of the isSupported
	 * query.
	 */
	private Intent intent() {
		return new Intent(Intent.ACTION_SEND).setPackage(PACKAGE);
	}
}

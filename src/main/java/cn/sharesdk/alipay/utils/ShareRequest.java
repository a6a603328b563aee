/*
 * Carries the platform, share parameters and listener that AlipayApi.share reads. The platform is
 * fixed at construction, and init must run before share. A null listener only skips the completion
 * callback.
 */
package cn.sharesdk.alipay.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class ShareRequest {
	Platform platform;
	Platform.ShareParams params;
	PlatformActionListener listener;

	public ShareRequest(Platform platform) {
		this.platform = platform;
	}

	public void init(Platform.ShareParams params, PlatformActionListener listener) {
		this.params = params;
		this.listener = listener;
	}
}

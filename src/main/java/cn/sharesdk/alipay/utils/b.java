package cn.sharesdk.alipay.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class b {
	Platform platform;
	Platform.ShareParams params;
	PlatformActionListener listener;

	public b(Platform platform) {
		this.platform = platform;
	}

	public void a(Platform.ShareParams params, PlatformActionListener listener) {
		this.params = params;
		this.listener = listener;
	}
}

/*
 * Connects the share framework to the Alipay client. It reads an app id and redirect URI from
 * local or network developer info, and falls back to the entries of platform 51 ("AlipayMoments")
 * when its own are empty. To share, it sets the app id on the shared AlipayApi instance, checks
 * that the client is available, and hands over a ShareRequest built from the params and listener.
 * Other actions answer with a cancel callback or null.
 */
package cn.sharesdk.alipay.friends;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.alipay.utils.AlipayApi;
import cn.sharesdk.alipay.utils.AlipayClientNotExistException;
import cn.sharesdk.alipay.utils.AlipayNotSupportedException;
import cn.sharesdk.alipay.utils.ShareRequest;
import cn.sharesdk.alipay.utils.TokenRefresher;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.b.b.f;
import cn.sharesdk.framework.utils.SSDKLog;

import java.util.HashMap;

public class Alipay extends Platform {
	public static final String NAME = Alipay.class.getSimpleName();
	/** 发送信息 */
	public static final int ACTION_SEND = Integer.MAX_VALUE;
	private String appId;
	private String redirectUri;

	/**
	 * Each empty value is retried on its own under "AlipayMoments", so appId and redirectUri may
	 * come from different sections.
	 */
	protected void initDevInfo(String platform) {
		appId = getDevinfo("AppId");
		redirectUri = getDevinfo("RedirectUri");

		if(TextUtils.isEmpty(appId)) {
			appId = getDevinfo("AlipayMoments", "AppId");
		}

		if(TextUtils.isEmpty(redirectUri)) {
			redirectUri = getDevinfo("AlipayMoments", "RedirectUri");
		}
	}
	
	public String getName() {
		return NAME;
	}

	public int getVersion() {
		return 1;
	}
	/**
	 * 50 is also the id passed to TokenRefresher.create and the target of copyNetworkDevinfo, so
	 * these must change together.
	 */
	protected int getPlatformId() {
		return 50;
	}

	protected void setNetworkDevinfo() {
		appId = getNetworkDevinfo("app_id", "AppId");
		redirectUri = getNetworkDevinfo("redirect_uri", "RedirectUri");

		// The entries of id 51 are copied over those of 50 and then read again through the normal
		// lookup, so later reads for 50 see the copied values.
		if(TextUtils.isEmpty(appId)) {
			appId = getNetworkDevinfo(51, "app_id", "AppId");
			if(!TextUtils.isEmpty(appId)) {
				copyNetworkDevinfo(51, 50);
				appId = getNetworkDevinfo("app_id", "AppId");
				SSDKLog.b().d("Try to use the dev info of AlipayMoments, this will cause Id and SortId field are always 0.");
			}
		}

		// This check runs apart from the app id branch, so when both values are empty the copy
		// from 51 to 50 happens twice.
		if(TextUtils.isEmpty(redirectUri)) {
			redirectUri = getNetworkDevinfo(51, "redirect_uri", "RedirectUri");
			if(!TextUtils.isEmpty(redirectUri)) {
				copyNetworkDevinfo(51, 50);
				redirectUri = getNetworkDevinfo("redirect_uri", "RedirectUri");
				SSDKLog.b().d("Try to use the dev info of AlipayMoments, this will cause Id and SortId field are always 0.");
			}
		}
	}

	/**
	 * No permission or web flow runs; registration is reported at once with code 1 and no data.
	 */
	protected void doAuthorize(String[] permissions) {
		afterRegister(1, null);
	}

	/**
	 * This reports an error only when the client is missing. Action 9 skips the token checks. For
	 * other actions, an invalid token triggers refreshToken, but the result is true either way.
	 */
	protected boolean checkAuthorize(int action, Object extras) {
		if (!isClientValid()) {
			if (listener != null) {
				listener.onError(this, action, new AlipayClientNotExistException());
			}
			return false;
		}

		if (action == 9) {
			return true;
		} else if (isAuthValid() || refreshToken()) {
			return true;
		}
		return true;
	}

	/**
	 * appId is set on the shared instance before each availability check, as doShare also does.
	 */
	public boolean isClientValid() {
		AlipayApi api = AlipayApi.getInstance();
		api.setAppId(appId);
		return api.isAvailable();
	}

	/**
	 * This returns false without a request when the platform database holds no refresh_token.
	 */
	private boolean refreshToken() {
		boolean suc = false;
		String refreshToken = getDb().get("refresh_token");
		if (!TextUtils.isEmpty(refreshToken)) {
			TokenRefresher rt = TokenRefresher.create(this, 50);
			rt.setDevInfo(appId, redirectUri);
			suc = rt.refresh();
		}
		return suc;
	}

	protected void doShare(ShareParams params) {
		try {
			AlipayApi api = AlipayApi.getInstance();
			api.setAppId(appId);
			if (!api.isAvailable()) {
				// 支付宝客户端不可用，回调相应的错误
				Throwable t = new Throwable("The alipay is not available!");
				// The generic Throwable remains only when the client is installed and supported
				// yet still unavailable.
				if (!api.isInstalled()) {
					t = new AlipayClientNotExistException();
				} else {
					if (!api.isSupported()) {
						t = new AlipayNotSupportedException();
					}
				}

				if (listener != null) {
					listener.onError(this, 9, t);
				}
				return;
			}

			ShareRequest request = new ShareRequest(this);
			request.init(params, listener);
			api.share(request);
		} catch(Throwable t) {
			if (listener != null) {
				listener.onError(this, 9, t);
			}
		}
	}

	/**
	 * Unsupported actions report cancel with their own action code, or with the caller's actionId
	 * for custom protocols, and do nothing without a listener.
	 */
	protected void follow(String account) {
		if (listener != null) {
			listener.onCancel(this, 6);
		}
	}

	protected void timeline(int count, int page, String account) {
		if (listener != null) {
			listener.onCancel(this, 7);
		}
	}

	protected void userInfor(String account) {
		if (listener != null) {
			listener.onCancel(this, 8);
		}
	}

	protected void getFriendList(int count, int page, String account) {
		if (listener != null) {
			listener.onCancel(this, 2);
		}
	}

	protected void doCustomerProtocol(String url, String method, int actionId, HashMap<String, Object> params,
			HashMap<String, String> file) {
		if (listener != null) {
			listener.onCancel(this, actionId);
		}
	}

	protected HashMap<String, Object> getFollowings(int count, int page, String account) {
		return null;
	}
	
	protected HashMap<String, Object> getFollowers(int count, int page, String account) {
		return null;
	}
	
	protected HashMap<String, Object> getBilaterals(int count, int page, String account) {
		return null;
	}

	protected HashMap<String, Object> filterFriendshipInfo(int action, HashMap<String, Object> res) {
		return null;
	}
	
	public boolean hasShareCallback() {
		return true;
	}
	
	/**
	 * Only one image source is used, in the order URL, path, bitmap. The map's "image" entry is
	 * content.d, so it stays empty when the image came from a path or bitmap.
	 */
	protected f.a filterShareContent(ShareParams params, HashMap<String, Object> res) {
		final f.a content = new f.a();
		String text = params.getText();
		String imageUrl = params.getImageUrl();
		String filePath = params.getImagePath();
		Bitmap imageData = params.getImageData();
		if (!TextUtils.isEmpty(imageUrl)) {
			content.d.add(imageUrl);
		} else if (filePath != null) {
			content.e.add(filePath);
		} else if (imageData != null) {
			content.f.add(imageData);
		}

		String url = params.getUrl();
		// Only null is filtered here, so an empty url is still added, unlike imageUrl.
		if (url != null) {
			content.c.add(url);
		}

		HashMap<String, Object> rs = new HashMap<String, Object>();
		rs.put("title", params.getTitle());
		rs.put("url", url);
		rs.put("content", text);
		rs.put("image", content.d);

		content.b = text;
		content.g = rs;
		return content;
	}

}

/*
 * Renews an Alipay OAuth token. refresh builds a gateway GET URL from the app id and redirect URI
 * given to setDevInfo, plus the refresh_token held in the platform's db. It then parses the JSON
 * reply and writes the new access and refresh tokens back into that same db. setDevInfo must come
 * first, since encoding a null appId or redirectUri fails, and refresh then only logs and returns
 * false.
 */
package cn.sharesdk.alipay.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.utils.SSDKLog;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONObject;

public class TokenRefresher {
	private Platform platform;
	/**
	 * Used only to label the failure log line.
	 */
	private int id;
	private String appId, redirectUri;

	public static TokenRefresher create(Platform platform, int id) {
		TokenRefresher rt = new TokenRefresher();
		rt.platform = platform;
		rt.id = id;
		return rt;
	}

	public void setDevInfo(String appId, String redirectUri) {
		this.appId = appId;
		this.redirectUri = redirectUri;
	}

	public boolean refresh() {
		HashMap<String, String> db = platform.getDb();
		// The system property alipay.oauth can replace the gateway base URL. try-with-resources
		// closes the Scanner and its stream on success and on failure.
		try (Scanner in = new Scanner(new URL(System.getProperty("alipay.oauth", "https://openapi.alipay.com/gateway.do")
				+ "?method=alipay.system.oauth.token&grant_type=refresh_token&app_id=" + URLEncoder.encode(appId, "UTF-8")
				+ "&redirect_uri=" + URLEncoder.encode(redirectUri, "UTF-8")
				+ "&refresh_token=" + URLEncoder.encode(db.get("refresh_token"), "UTF-8")).openStream(), "UTF-8")) {
			// The delimiter \A matches only at the start of input, so next() returns the whole
			// body as one token. An empty body throws and lands in the catch.
			JSONObject res = new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("alipay_system_oauth_token_response");
			db.put("token", res.getString("access_token"));
			db.put("refresh_token", res.getString("refresh_token"));
			return true;
		} catch (Throwable t) {
			SSDKLog.b().d("Platform " + id + " token refresh failed: " + t);
			return false;
		}
	}
}

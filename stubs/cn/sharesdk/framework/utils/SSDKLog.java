// Stand-in for the sharing framework's log.
package cn.sharesdk.framework.utils;

public class SSDKLog {
	public static SSDKLog b() {
		return new SSDKLog();
	}

	public void d(String line) {
		System.out.println(line);
	}
}

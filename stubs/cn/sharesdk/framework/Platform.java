// Stand-in for the sharing framework's Platform, the host class that loads this plug-in.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {
	public static Context context;
	public static HashMap<String, String> devinfo = new HashMap<String, String>();
	public static HashMap<Integer, HashMap<String, String>> networkDevinfo = new HashMap<Integer, HashMap<String, String>>();
	public PlatformActionListener listener;
	private HashMap<String, String> db = new HashMap<String, String>();

	public abstract String getName();

	protected abstract int getPlatformId();

	public HashMap<String, String> getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return db.get("token") != null;
	}

	protected String getDevinfo(String key) {
		return getDevinfo(getName(), key);
	}

	protected String getDevinfo(String name, String key) {
		return devinfo.get(name + "." + key);
	}

	protected String getNetworkDevinfo(String key, String devKey) {
		return getNetworkDevinfo(getPlatformId(), key, devKey);
	}

	protected String getNetworkDevinfo(int id, String key, String devKey) {
		HashMap<String, String> info = networkDevinfo.get(id);
		return info == null ? null : info.get(key);
	}

	protected void copyNetworkDevinfo(int from, int to) {
		networkDevinfo.put(to, networkDevinfo.get(from));
	}

	protected void afterRegister(int action, Object extra) {
		listener.onComplete(this, action, null);
	}

	public static class ShareParams extends HashMap<String, Object> {
		public String getText() { return (String) get("text"); }
		public String getTitle() { return (String) get("title"); }
		public String getUrl() { return (String) get("url"); }
		public String getImageUrl() { return (String) get("imageUrl"); }
		public String getImagePath() { return (String) get("imagePath"); }
		public Bitmap getImageData() { return (Bitmap) get("imageData"); }
	}
}

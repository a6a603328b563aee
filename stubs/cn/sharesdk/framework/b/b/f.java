// Stand-in for the sharing framework's share record.
package cn.sharesdk.framework.b.b;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.HashMap;

public class f {
	public static class a {
		public String b;
		public ArrayList<String> c = new ArrayList<String>(), d = new ArrayList<String>(), e = new ArrayList<String>();
		public ArrayList<Bitmap> f = new ArrayList<Bitmap>();
		public HashMap<String, Object> g;
	}
}

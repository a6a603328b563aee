/*
 * Robolectric tests that drive Alipay's share, authorize and unsupported actions, recording every
 * listener callback in seen. Completions are stored as their action number, errors as the
 * exception's simple class name, and cancels as the negated action. setUp points Platform.context
 * at the test application, sets the AlipayMoments app id and fills the text and image fields. The
 * share helper registers a fake client activity in the shadow package manager and returns the
 * intent Alipay started. Each test then compares seen with the expected callback sequence.
 */
package cn.sharesdk.alipay.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.b.b.f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest implements PlatformActionListener {
	/**
	 * Order matters: assertions compare the whole list in callback order.
	 */
	private final ArrayList<Object> seen = new ArrayList<Object>();
	private final Alipay alipay = new Alipay();
	private final Platform.ShareParams params = new Platform.ShareParams();
	private Application app;

	@Before
	public void setUp() {
		Platform.context = app = RuntimeEnvironment.getApplication();
		Platform.devinfo.put("AlipayMoments.AppId", "moments");
		alipay.initDevInfo(null);
		alipay.listener = this;
		params.put("text", "hi");
		params.put("imageUrl", "http://i");
		params.put("imagePath", "/p");
	}

	/**
	 * The client activity is always registered, so the client counts as installed. Only
	 * takesShares adds the ACTION_SEND filter that makes it supported. getNextStartedActivity
	 * gives null when nothing was started.
	 */
	private Intent share(boolean takesShares) throws Exception {
		ComponentName client = new ComponentName("com.eg.android.AlipayGphone", "Share");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(client);
		if (takesShares) {
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(client, new IntentFilter(Intent.ACTION_SEND));
		}
		alipay.doShare(params);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void sharesThroughTheClient() throws Exception {
		Intent sent = share(true);
		assertEquals("moments", sent.getStringExtra("appId"));
		assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://i", sent.getStringExtra("imageUrl"));
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("app_id", "server");
		// Network dev info for id 51 must override the local "moments" id, as the second share
		// checks by sending "server".
		Platform.networkDevinfo.put(51, info);
		alipay.setNetworkDevinfo();
		assertEquals("server", share(true).getStringExtra("appId"));
		// One completion with action 9 for each of the two shares.
		assertEquals(Arrays.asList(9, 9), seen);
		f.a content = alipay.filterShareContent(params, null);
		assertEquals("[http://i][]", "" + content.d + content.e);
	}

	@Test
	public void shareReportsAMissingOrUnsupportedClient() throws Exception {
		// With no client registered, this first share fails with AlipayClientNotExistException.
		// The next one, with the client present but without the filter, fails as unsupported and
		// starts nothing.
		alipay.doShare(params);
		assertNull(share(false));
		assertEquals(Arrays.asList("AlipayClientNotExistException", "AlipayNotSupportedException"), seen);
	}

	@Test
	public void authorizesOnceTheClientIsThere() throws Exception {
		// Before any client exists, checkAuthorize returns false and reports the missing client.
		// After share registers it, checkAuthorize passes silently. The 9 comes from the share,
		// and doAuthorize completes with action 1.
		assertFalse(alipay.checkAuthorize(9, null));
		share(true);
		assertTrue(alipay.checkAuthorize(9, null));
		alipay.doAuthorize(null);
		assertEquals(Arrays.asList("AlipayClientNotExistException", 9, 1), seen);
	}

	@Test
	public void cancelsWhatAlipayDoesNotOffer() {
		// Each unoffered action cancels with its own number: follow 6, timeline 7, userInfor 8,
		// getFriendList 2, and a custom protocol the action passed in, here 655.
		alipay.follow(null);
		alipay.timeline(0, 0, null);
		alipay.userInfor(null);
		alipay.getFriendList(0, 0, null);
		alipay.doCustomerProtocol(null, null, 655, null, null);
		assertEquals(Arrays.asList(-6, -7, -8, -2, -655), seen);
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		seen.add(action);
	}

	public void onError(Platform platform, int action, Throwable t) {
		seen.add(t.getClass().getSimpleName());
	}

	public void onCancel(Platform platform, int action) {
		seen.add(-action);
	}
}

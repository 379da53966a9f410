/*
 * Checks Utils directly: what init reads from the device and the IMSI, and the GL-thread callback
 * to native code. It covers the HTTP helpers' empty answer on failure, the debug and release
 * toasts, and the meta-data and package lookups. It also covers the id and digest helpers, and the
 * memory and CPU readers, against /proc and /sys.
 */
package com.dalvorio.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import example.Game;
import example.GameActivity;
import stubs.PayServer;
import stubs.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * The IMSI and device id go into the shadow TelephonyManager before start, because init reads
	 * them while the activity is created.
	 */
	private static GameActivity startWithImsi(String imsi) {
		TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(telephony).setSubscriberId(imsi);
		shadowOf(telephony).setDeviceId("860000000000001");
		return Game.start(null).get();
	}

	@Test
	public void initReadsTheDeviceAndTheCarrierFromTheImsi() {
		GameActivity game = startWithImsi("460011234567890");
		assertTrue(Utils.is_debug);
		assertEquals("460011234567890", Utils.IMSI);
		// This IMSI gives ProvidersId 2. The two restarts below pin ProvidersId 3, and, for an
		// IMSI that init does not keep, an empty IMSI with ProvidersId 1.
		assertEquals(2, Utils.ProvidersId);
		// getUserName answers the device id set above.
		assertEquals("860000000000001", Utils.getUserName());
		assertEquals(Build.MODEL, Utils.device_model);
		assertEquals(game.getPackageName(), Utils.package_name);
		assertEquals(String.valueOf(game.getResources().getDisplayMetrics().widthPixels), Utils.screen_width);

		startWithImsi("460031234567890");
		assertEquals(3, Utils.ProvidersId);
		startWithImsi("310260000000000");
		assertEquals("", Utils.IMSI);
		assertEquals(1, Utils.ProvidersId);
	}

	@Test
	public void callBackGameReachesTheNativeSideOnTheGlThread() throws Exception {
		Game.start(null);
		System.clearProperty("game.payBackAction");
		Utils.callBackGame("1", "3");
		Game.waitFor(() -> System.getProperty("game.payBackAction") != null);
		// callBackGame("1", "3") reaches native code as "1,3", run from the GL thread's queue.
		assertEquals("1,3@" + Cocos2dxGLSurfaceView.GL_THREAD, System.getProperty("game.payBackAction"));
	}

	@Test
	public void httpAnswersTheBodyOrNothingOnAnyFailure() throws Exception {
		PayServer pay = new PayServer();
		StatisticsServer statistics = new StatisticsServer("{\"sdk\":{}}");
		assertTrue(Utils.get(pay.orderUrl() + "?amount=6&subject=Gold").contains("\"code\":\"1\""));
		// A path the stub does not serve gives "" rather than an error page or an exception.
		assertEquals("", Utils.get(pay.orderUrl().replace("/order", "/missing")));
		assertEquals("{\"sdk\":{}}", Utils.post(statistics.url(),
				Collections.<NameValuePair>singletonList(new BasicNameValuePair("type", "login"))));
		pay.stop();
		statistics.stop();
		// With the servers stopped, get and post both give "" as well.
		assertEquals("", Utils.get(pay.orderUrl()));
		assertEquals("", Utils.post(statistics.url(), Collections.<NameValuePair>emptyList()));
	}

	@Test
	public void messagesToastThroughTheMainThreadAndViewTextOnlyInDebug() {
		Game.start(null);
		Utils.view_text("debug text");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("debug text", ShadowToast.getTextOfLatestToast());
		// Outside debug, view_text only logs while release_text still toasts, so there are two
		// toasts in all.
		Utils.is_debug = false;
		Utils.view_text("hidden text");
		Utils.release_text("release text");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("release text", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("hidden text")));
	}

	@Test
	public void settingsComeFromTheGamesManifestAndPackage() {
		GameActivity game = Game.start(null).get();
		Bundle metaData = shadowOf(game.getPackageManager())
				.getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
		// Meta-data put after start is still seen, so the getters read the manifest on each call;
		// an int 7 reads back as the string "7".
		metaData.putInt("game_id", 7);
		metaData.putString("game_name", "Dragons");
		assertEquals(7, Utils.get_int_value("game_id"));
		assertEquals("7", Utils.get_string_value("game_id"));
		assertEquals("Dragons", Utils.get_string_value("game_name"));
		assertEquals(game.getPackageName(), Utils.getPackageInfo()[0]);
		assertEquals(game.getApplicationInfo().loadLabel(game.getPackageManager()), Utils.getApplicationName());
	}

	@Test
	public void idsAndDigests() throws Exception {
		// The MD5 of "abc" as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.MD5("abc"));
		// getNumberOrder(20) gives 20 digits whose first 14 are the current time as
		// yyyyMMddHHmmss.
		String order = Utils.getNumberOrder(20);
		assertTrue(order.matches("[0-9]{20}"));
		long stamped = new SimpleDateFormat("yyyyMMddHHmmss").parse(order.substring(0, 14)).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - stamped) < 5000);
		assertTrue(Utils.get_order().matches("[0-9a-f]{32}"));
		// The arguments are pattern, replacement and input: "a+" matches the "aa" in "caat",
		// giving "cbt".
		assertEquals("cbt", Utils.eregi_replace("a+", "b", "caat"));
	}

	@Test
	public void theDeviceIsReadFromProcAndSys() throws Exception {
		String memTotal = Files.readAllLines(new File("/proc/meminfo").toPath()).get(0);
		// getTotalMemory is the first /proc/meminfo line without its label, e.g. "MemTotal:
		// 8000000 kB" gives "8000000 kB".
		assertEquals(memTotal.replace("MemTotal:", "").trim(), Utils.getTotalMemory());
		File maxFreq = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		if (maxFreq.exists()) {
			assertEquals(Files.readAllLines(maxFreq.toPath()).get(0), Utils.getMaxCpuFreq());
		} else {
			// With no cpufreq file, getMaxCpuFreq gives null.
			assertNull(Utils.getMaxCpuFreq());
		}
	}
}

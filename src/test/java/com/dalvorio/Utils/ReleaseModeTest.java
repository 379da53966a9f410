/*
 * Checks release mode, which the full Game.RELEASE_KEY turns on and a key two characters shorter
 * does not. The login post carries the device fields, the answer sets Utils' switches, and a
 * game-log record follows when the answer turns it on. An uncaught exception is reported to the
 * statistics server and then handed to the handler installed before.
 */
package com.dalvorio.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Game;
import stubs.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class ReleaseModeTest {
	/**
	 * Filled by the handler set in installTheGamesCrashHandler, which crash_handler keeps and
	 * calls after reporting.
	 */
	private static final List<Throwable> handledBefore = new CopyOnWriteArrayList<>();
	private StatisticsServer statistics;

	@BeforeClass
	public static void installTheGamesCrashHandler() {
		// The handler that crash_handler finds when release mode first starts.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handledBefore.add(ex));
	}

	@After
	public void tearDown() {
		statistics.stop();
	}

	private void startGame(String channelKey, String loginAnswer) throws Exception {
		statistics = new StatisticsServer(loginAnswer);
		Utils.url_statistics = statistics.url();
		// Reset so that each test's login and game-log switches start off, since the tests share
		// Utils' statics.
		Utils.isLogin = false;
		Utils.isLog = false;
		Game.start(channelKey);
	}

	@Test
	public void aLongChannelKeyLogsInAndAppliesTheSwitches() throws Exception {
		// paylimit 1 shows up as enablePay false; channel_id 42 becomes zhuque_channel_id and the
		// game log's channel_id.
		startGame(Game.RELEASE_KEY, "{\"sdk\":{\"moregame\":1,\"paylimit\":1,\"smshide\":1,\"adpop\":1,"
				+ "\"channel_id\":42,\"csnum\":\"s3cret\"},\"game\":{\"gamelog\":1}}");
		// The game-log post comes after the login answer turns it on, so waiting for it covers
		// both.
		Game.waitFor(() -> statistics.posts("gamelog").size() == 1);
		assertFalse(Utils.is_debug);
		Map<String, String> login = statistics.posts("login").get(0);
		assertEquals(Game.RELEASE_KEY, login.get("channel_key"));
		assertEquals(Utils.device_model, login.get("device_model"));
		assertEquals(Utils.screen_width, login.get("screen_width"));
		assertTrue(Utils.enableMG);
		assertFalse(Utils.enablePay);
		assertTrue(Utils.smsHide);
		assertTrue(Utils.adPop);
		assertEquals(42, Utils.zhuque_channel_id);
		assertEquals("s3cret", Utils.getCsNum());
		assertTrue(Utils.isLog);
		Map<String, String> gameLog = statistics.posts("gamelog").get(0);
		assertEquals("42", gameLog.get("channel_id"));
		assertEquals(Utils.package_name, gameLog.get("package_name"));
	}

	@Test
	public void gameLogOffSendsNoRecord() throws Exception {
		startGame(Game.RELEASE_KEY, "{\"sdk\":{},\"game\":{\"gamelog\":0}}");
		Game.waitFor(() -> Utils.isLogin);
		Thread.sleep(200);
		// Only the login was posted.
		assertEquals(1, statistics.posts.size());
	}

	@Test
	public void anAnswerThatIsNotJsonFallsBackToTheDefaultLogin() throws Exception {
		startGame(Game.RELEASE_KEY, "not json");
		Game.waitFor(() -> Utils.isLogin);
		// The unparseable answer still ends the login, with the game log left off.
		assertFalse(Utils.isLog);
	}

	@Test
	public void aShortChannelKeyStaysInDebugModeAndSendsNothing() throws Exception {
		startGame(Game.RELEASE_KEY.substring(2), "{}");
		Thread.sleep(200);
		assertTrue(Utils.is_debug);
		assertFalse(Utils.isLogin);
		assertTrue(statistics.posts.isEmpty());
	}

	@Test
	public void anUncaughtExceptionIsReportedAndHandedOn() throws Exception {
		startGame(Game.RELEASE_KEY, "{}");
		Game.waitFor(() -> Utils.isLogin);
		RuntimeException crash = new RuntimeException("boom");
		// The exception escapes a plain thread; the handler runs on that thread before it ends, so
		// by the time join returns the exception has been reported and handed on.
		Thread thread = new Thread(() -> { throw crash; }, "worker");
		thread.start();
		thread.join();
		assertEquals(crash, handledBefore.get(0));
		Map<String, String> report = statistics.posts("crash").get(0);
		assertEquals("worker", report.get("thread"));
		assertTrue(report.get("error").contains("boom"));
	}
}

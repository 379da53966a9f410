/*
 * Exercises payments end to end against the PayServer stub. An unpaid page that is closed reports
 * cancel, and a paid order reports success on close. resume closes only a paid order's page, and a
 * second payment during one fails at once. A refused order opens no page, and native billing
 * answers the game through callBackGame on the GL thread.
 */
package com.dalvorio.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import example.Game;
import example.GameActivity;
import stubs.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private PayServer payServer;
	private ActivityController<GameActivity> game;
	/**
	 * A thread-safe list, since results arrive on worker threads; each entry is "status:message",
	 * e.g. "0:Not paid.".
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();
	private final DalvorioListener listener = (statusCode, message) -> heard.add(statusCode + ":" + message);

	@Before
	public void setUp() throws Exception {
		game = Game.start(null);
		payServer = new PayServer();
		// Set after Game.start, which resets both URLs to empty.
		Utils.url_pay_order = payServer.orderUrl();
		Utils.url_pay_status = payServer.statusUrl();
	}

	@After
	public void tearDown() {
		payServer.stop();
	}

	private Dialog waitForPayPage() throws InterruptedException {
		Game.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void closingAnUnpaidPayPageReportsCancel() throws Exception {
		game.get().buy("Gold", "6", listener);
		Dialog page = waitForPayPage();
		assertEquals("Gold", ((TextView) page.findViewById(2)).getText().toString());
		// The page URL comes from the order answer; this stub's URL is its status URL with
		// /status/ replaced by /page/1.
		assertEquals(payServer.statusUrl().replace("/status/", "/page/1"),
				shadowOf((WebView) page.findViewById(11)).getLastLoadedUrl());
		page.findViewById(3).performClick();
		Game.waitFor(() -> !heard.isEmpty());
		assertEquals("0:Not paid.", heard.get(0));
	}

	@Test
	public void aPaidOrderReportsSuccessWhenThePageCloses() throws Exception {
		game.get().buy("Gold", "6", listener);
		Dialog page = waitForPayPage();
		// Paying on the server before closing turns the same close into "1:Paid.".
		payServer.setPaid(payServer.lastOrderId());
		page.onBackPressed();
		Game.waitFor(() -> !heard.isEmpty());
		assertEquals("1:Paid.", heard.get(0));
	}

	@Test
	public void resumeClosesThePageOfAPaidOrderAndKeepsAnUnpaidOne() throws Exception {
		game.get().buy("Gold", "6", listener);
		Dialog page = waitForPayPage();
		game.pause().resume();
		// The sleep lets resume's query finish and idle runs any dismissal it posted; an unpaid
		// order leaves the page up.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isShowing());
		payServer.setPaid(payServer.lastOrderId());
		// pause alone checks nothing, so even a paid order's page stays open.
		game.pause();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isShowing());
		game.resume();
		Game.waitFor(() -> !heard.isEmpty());
		assertEquals("1:Paid.", heard.get(0));
		assertFalse(page.isShowing());
	}

	@Test
	public void aSecondPaymentWhileOneIsPendingFailsAtOnce() throws Exception {
		game.get().buy("Gold", "6", listener);
		waitForPayPage();
		game.get().buy("Gems", "12", listener);
		// Read without waiting: the refusal reaches the listener before buy returns.
		assertEquals("2:A payment is processing.", heard.get(0));
		// Destroying the game dismisses the pending page, whose unpaid order then reports cancel.
		game.destroy();
		Game.waitFor(() -> heard.size() == 2);
		assertEquals("0:Not paid.", heard.get(1));
	}

	@Test
	public void aRefusedOrderFailsWithTheServersMessage() throws Exception {
		// The server refuses an empty price; its message reaches the listener and no dialog
		// appears.
		game.get().buy("Gold", "", listener);
		Game.waitFor(() -> !heard.isEmpty());
		assertEquals("2:The order has no amount or subject.", heard.get(0));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void billingFromTheNativeSideAnswersWithTheStatusAndCode() throws Exception {
		System.clearProperty("game.payBackAction");
		game.get().billFromNative("7", "1", "Gold", "6");
		waitForPayPage().dismiss();
		Game.waitFor(() -> System.getProperty("game.payBackAction") != null);
		// The native stub records the result, the code and the thread, e.g. "0,7@GLThread" for the
		// unpaid close of billing code 7.
		assertEquals("0,7@" + Cocos2dxGLSurfaceView.GL_THREAD, System.getProperty("game.payBackAction"));

		System.clearProperty("game.payBackAction");
		// An unknown pay class name gives result 2 for code 8.
		Utils.payDobilling("com.example.NoSuchPay", "8", "1", "Gold", "6");
		Game.waitFor(() -> System.getProperty("game.payBackAction") != null);
		assertEquals("2,8@" + Cocos2dxGLSurfaceView.GL_THREAD, System.getProperty("game.payBackAction"));
	}
}

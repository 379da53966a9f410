/*
 * Checks moreGameDialog through the example game: the title view, the URL loaded, links kept in
 * its WebView, the back key stepping back before closing, and the close button. It also checks
 * that Moregame's download listener hands the file URL to the system.
 */
package com.dalvorio.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import example.Game;
import example.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreGameTest {

	@Test
	public void thePageShowsItsTitleAndUrlKeepsLinksAndStepsBackBeforeClosing() {
		GameActivity game = Game.start(null).get();
		moreGameDialog dialog = game.showMoreGames("http://127.0.0.1/games");
		// In these tests view id 2 holds the title, 11 the WebView and 3 the close button.
		assertEquals("More games", ((TextView) dialog.findViewById(2)).getText().toString());
		WebView webView = dialog.findViewById(11);
		ShadowWebView shadowWebView = shadowOf(webView);
		assertEquals("http://127.0.0.1/games", shadowWebView.getLastLoadedUrl());

		// Returning true tells the WebView that the client handled the link itself, by loading it
		// in the same view.
		assertTrue(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/game2"));
		assertEquals("http://127.0.0.1/game2", shadowWebView.getLastLoadedUrl());

		// Robolectric loads no page: the two pages enter the history as a WebView's loads would.
		shadowWebView.pushEntryToHistory("http://127.0.0.1/games");
		shadowWebView.pushEntryToHistory("http://127.0.0.1/game2");
		// With two history entries, the first back steps back once and keeps the page; the second
		// back closes it.
		dialog.onBackPressed();
		assertEquals(1, shadowWebView.getGoBackInvocations());
		assertTrue(dialog.isShowing());
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theCloseButtonClosesThePage() {
		moreGameDialog dialog = Game.start(null).get().showMoreGames("http://127.0.0.1/games");
		dialog.findViewById(3).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aDownloadGoesToTheSystem() {
		GameActivity game = Game.start(null).get();
		// Only the URL matters: the listener starts an ACTION_VIEW intent for it and ignores the
		// other arguments.
		new Moregame.MyWebViewDownLoadListener(game).onDownloadStart(
				"http://127.0.0.1/game.apk", "", "", "application/vnd.android.package-archive", 1);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/game.apk"), intent.getData());
	}
}

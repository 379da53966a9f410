/*
 * Runs one payment through a web pay page. pay places the order and shows the returned URL in a
 * dialog on the UI thread. When that dialog is dismissed, a worker thread asks the server about
 * the order and reports paid as success and anything else as cancel. payDialog and payOrderId tie
 * the open page to resume and destory, and both of those end the page only by dismissing it. Every
 * outcome therefore comes from that one dismiss listener.
 */
package com.dalvorio.Utils;

import android.content.DialogInterface;

public class Pay {
	private static String pay_channel = "";
	private static moreGameDialog payDialog = null;
	private static String payOrderId = "";

	public static void init(String channelId, boolean option) {
		pay_channel = channelId;
	}

	// Runs on Dalvorio.pay's worker thread.
	public static void pay(final String productName, String productPrice, final DalvorioListener l) {
		String[] order = Utils.pay_order(pay_channel, productName, productPrice, "");
		// order[1] must be "1" for an accepted order; otherwise order[0] carries the server's
		// reason, e.g. a missing amount, and no page opens.
		if (!order[1].equals("1")) {
			l.onProcessFinish(Dalvorio.DALVORIO_FAILED, order[0]);
			return;
		}
		final String orderId = order[2];
		final String url = order[3];
		Utils.main_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final moreGameDialog dialog = new moreGameDialog.Builder(Utils.main_activity)
						.setTitle(productName).setUrl(url).create();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						// Cleared first so that a later resume or destory finds no page to close.
						payDialog = null;
						// pay_search is a network query and onDismiss runs on the UI thread, so
						// the check moves to its own thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (Utils.pay_search(orderId)) {
									l.onProcessFinish(Dalvorio.DALVORIO_SUCCESS, "Paid.");
								} else {
									l.onProcessFinish(Dalvorio.DALVORIO_CANCEL, "Not paid.");
								}
							}
						}).start();
					}
				});
				payOrderId = orderId;
				payDialog = dialog;
				dialog.show();
			}
		});
	}

	// Closes the open pay page once its order is paid.
	public static void resume() {
		final moreGameDialog dialog = payDialog;
		if (dialog == null) {
			return;
		}
		// Copied so that the query and the dismissal refer to the same page even if payDialog
		// changes meanwhile.
		final String orderId = payOrderId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (Utils.pay_search(orderId)) {
					closePayPage(dialog);
				}
			}
		}).start();
	}

	// The open pay page waits while the game is paused; resume() checks its order when the game comes back.
	public static void pause() {
	}

	public static void destory() {
		closePayPage(payDialog);
	}

	private static void closePayPage(final moreGameDialog dialog) {
		if (dialog == null) {
			return;
		}
		Utils.main_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
	}

	// Called by Utils' handler for the game's native billing call.
	public static void payDobilling(String payClass, final String code, String billing, String name, String price) {
		// The game hears only the status code, paired with its own billing code, through
		// callBackGame.
		Dalvorio.pay(name, price, new DalvorioListener() {
			@Override
			public void onProcessFinish(String statusCode, String message) {
				Utils.callBackGame(statusCode, code);
			}
		});
	}
}

/*
 * Sends one game-log record to the statistics server: init stores the channel id and IMEI in
 * static fields, and each submitData call posts them with the package name, version name and
 * version code. Nothing is sent while Utils.isLog is false. Before init runs, the fields still
 * hold 0 and null.
 */
package com.dalvorio.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// The game log: sent to the statistics server while the login's game.gamelog is on.
public class GameLog {
	private static int channel_id;
	private static String imei;

	public static void init(Activity mActivity, int channelId, String deviceImei) {
		channel_id = channelId;
		imei = deviceImei;
	}

	public static void submitData() {
		if (!Utils.isLog) {
			return;
		}
		String[] packageInfo = Utils.getPackageInfo();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "gamelog"));
		params.add(new BasicNameValuePair("channel_id", String.valueOf(channel_id)));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("package_name", packageInfo[0]));
		params.add(new BasicNameValuePair("version_name", packageInfo[1]));
		params.add(new BasicNameValuePair("version_code", packageInfo[2]));
		// The post runs on its own thread and its answer is ignored, so submitData returns without
		// waiting.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Utils.post(Utils.url_statistics, params);
			}
		}).start();
	}
}

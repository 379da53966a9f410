/*
 * Builds the login request from the device, network, SIM and screen values that Utils.init stored
 * in Utils' static fields, and posts it to the statistics server from a new thread. The server's
 * answer goes to Utils.loginSetting, which sets the switches. An empty answer, which Utils.post
 * returns when the server cannot be reached or fails, takes the defaults from
 * Utils.defaultLoginSet instead.
 */
package com.dalvorio.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// The login: what Utils.init gathered goes to the statistics server, whose answer sets the switches.
public class zhuque_statistics {

	public static void login() {
		// Each row pairs a parameter name with its value as read when login runs; values that
		// change later are not resent.
		String[][] fields = {
			{"type", "login"},
			{"channel_key", Utils.zhuque_channel_key},
			{"product_id", Utils.product_id},
			{"platform_id", Utils.platform_id},
			{"sdk_version", Utils.sdk_version},
			{"package_name", Utils.package_name},
			{"android_id", Utils.android_id},
			{"device_id", Utils.device_id},
			{"device_imei", Utils.device_imei},
			{"device_brand", Utils.device_brand},
			{"device_model", Utils.device_model},
			{"device_board", Utils.device_board},
			{"device_manufacturer", Utils.device_manufacturer},
			{"device_os", Utils.device_os},
			{"device_version", Utils.device_version},
			{"cpu_max", Utils.cpuratiomax},
			{"cpu_cur", Utils.cpuratiocur},
			{"memory", Utils.menoryratio},
			{"local_country", Utils.local_country},
			{"local_language", Utils.local_language},
			{"local_timezone", Utils.local_timezone},
			{"cid", Utils.cid},
			{"lac", Utils.lcaid},
			{"mac", Utils.MAC},
			{"network_type", Utils.network_type},
			{"network_mac", Utils.network_mac},
			{"network_ip", Utils.network_ip},
			{"network_country_iso", Utils.network_country_iso},
			{"network_operator", Utils.network_operator},
			{"network_operator_name", Utils.network_operator_name},
			{"phone_type", Utils.phone_type},
			{"phone_imsi", Utils.phone_imsi},
			{"providers_id", String.valueOf(Utils.ProvidersId)},
			{"sim_country_iso", Utils.sim_country_iso},
			{"sim_operator", Utils.sim_operator},
			{"sim_operator_name", Utils.sim_operator_name},
			{"sim_number", Utils.sim_number},
			{"sim_state", Utils.sim_state},
			{"screen_width", Utils.screen_width},
			{"screen_height", Utils.screen_height},
			{"screen_density", Utils.screen_density},
		};
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String[] field : fields) {
			params.add(new BasicNameValuePair(field[0], field[1]));
		}
		// Utils.init runs on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer = Utils.post(Utils.url_statistics, params);
				// A non-empty answer that is not JSON still goes to loginSetting; the tests show
				// it ending logged in with the game log off.
				if ("".equals(answer)) {
					Utils.defaultLoginSet();
				} else {
					Utils.loginSetting(answer);
				}
			}
		}).start();
	}
}

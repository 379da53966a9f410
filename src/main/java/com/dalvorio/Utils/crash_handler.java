/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler that
 * was there before. On a crash it logs the stack trace and posts it, with the thread name, channel
 * key, package and device fields, to the statistics server. It then passes the exception on to the
 * earlier handler. getInstance installs it on the first call; later calls return the same instance
 * without installing it again.
 */
package com.dalvorio.Utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// Reports an uncaught exception to the statistics server, then hands it to the handler before.
public class crash_handler implements Thread.UncaughtExceptionHandler {
	private static crash_handler instance = null;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private crash_handler() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * synchronized so that two first callers cannot build two handlers, where the second would
	 * chain to the first.
	 */
	public static synchronized crash_handler getInstance() {
		if (instance == null) {
			instance = new crash_handler();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Utils.textPrint("crash_handler:" + trace);
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "crash"));
		params.add(new BasicNameValuePair("thread", thread.getName()));
		params.add(new BasicNameValuePair("error", trace.toString()));
		params.add(new BasicNameValuePair("channel_key", Utils.zhuque_channel_key));
		params.add(new BasicNameValuePair("package_name", Utils.package_name));
		params.add(new BasicNameValuePair("device_model", Utils.device_model));
		params.add(new BasicNameValuePair("device_version", Utils.device_version));
		params.add(new BasicNameValuePair("sdk_version", Utils.sdk_version));
		// The crashing thread may be the UI thread, where no network call may run.
		Thread report = new Thread(new Runnable() {
			@Override
			public void run() {
				Utils.post(Utils.url_statistics, params);
			}
		});
		report.start();
		try {
			// Waits at most 10 seconds for the report, so a slow or unreachable server cannot hold
			// up the previous handler, which may end the process.
			report.join(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}

/*
 * Wraps payment calls in static methods. init sets up the helpers. pay starts one payment at a
 * time on a new thread and reports a status-code string and message to the caller's listener.
 * resume, pause and destroy pass lifecycle events on to Pay.
 */
package com.dalvorio.Utils;

import android.app.Activity;

public class Dalvorio
{

	public static final String DALVORIO_CANCEL = "0";
	public static final String DALVORIO_SUCCESS = "1";
	public static final String DALVORIO_FAILED = "2";
	public static final String DALVORIO_NO_EXIST = "3";
	private static boolean isPaying = false;

	public static void init(Activity mThis) {
		Utils.init(mThis,"cn","","");
		Pay.init("",true);
	}
	
	public static void pay(final String productName,final String productPrice,final DalvorioListener l)
	{
		// Only one payment may be pending; a second call meanwhile gets DALVORIO_FAILED at once
		// and starts nothing.
		if(isPaying){
			if(l != null) l.onProcessFinish(DALVORIO_FAILED, "A payment is processing.");
			return;
		}
		// The wrapper clears isPaying before forwarding the result, so the caller's listener can
		// start another payment from inside its own callback.
		DalvorioListener tempListener = new DalvorioListener(){
			@Override
			public void onProcessFinish(String statusCode,String message){
				isPaying = false;
				if(l != null) l.onProcessFinish(statusCode, message);
			}
		};
		isPaying = true;
		Thread thd = new Thread(new Runnable() {
			@Override
			public void run() {
				Pay.pay(productName, productPrice, tempListener);
			}
		});
		thd.start();
	}

	public static void resume() {
		Pay.resume();
	}

	public static void pause() {
		Pay.pause();
	}

	public static void destroy() {
		Pay.destory();
	}
	
}

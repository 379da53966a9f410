/*
 * Static hub for an Android game build. init() stores the Activity, reads device, telephony, SIM,
 * screen, CPU and memory details into public static strings, and reads a channel key from manifest
 * meta-data. A payment request goes from payDobilling through a Handler message, which
 * reflectively calls a static payDobilling on a class named at run time and reports failure to
 * native game code through callBackGame. pay_order and pay_search call the order server with
 * blocking HTTP GETs, parse the JSON replies, and share the last order id through order_id.
 * loginSetting turns a login JSON reply into feature flags. init must run before anything that
 * uses main_context or main_activity.
 */
package com.dalvorio.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * Both values are in milliseconds and only get() applies them; post() builds its client
	 * without them.
	 */
	private static final int REQUEST_TIMEOUT = 10000;
	private static final int SO_TIMEOUT = 10000;
	public static String sdk_version="9.0";
	public static String platform_id="";
	public static String product_id="";
	/**
	 * Default channel that pay_order uses when the caller passes an empty channel id.
	 */
	public static String channel_id="alipay_wap";
	public static Context main_context;
	public static Activity main_activity;
	public static Activity web_activity;
	public static String lang_id="";
	public static String user_name="";
	public static String url_pay_order="";
	public static String url_pay_status="pay.vendor.example/gate/orderStatus/";
	public static String url_statistics="http://localhost/api/sts.php?source=m";
	public static String url_moregame="";
	public static String url_ggao="";
	/**
	 * Order id from the last pay_order reply; pay_search falls back to it when given an empty id.
	 */
	private static String order_id="";
	public static String MAC="unknown";
	
	/**
	 * Assigned in init and null until then; most of init and the device fields depend on it.
	 */
	public static TelephonyManager telephonyManager; 
	public static int zhuque_channel_id=0;
	public static String zhuque_channel_key="";
	public static String package_name = "";
	public static String android_id = ""; 
	public static String device_id = "";
	public static String device_imei = "";
	public static String device_name = "";
	public static String device_brand = "";
	public static String device_model = "";
	public static String device_board = "";
	public static String device_manuid = "";
	public static String device_manufacturer = "";
	public static String device_os = "";
	public static String device_version = "";
	
	public static String network_type = "";
	public static String network_mac = "";
	public static String network_ip = "";
	public static String network_carrier = "";
	public static String network_country_iso = "";
	public static String network_operator = "";
	public static String network_operator_name = "";
	
	public static String local_cell = "";
	public static String local_country = "";
	public static String local_language = "";
	public static String local_timezone = "";
	
	public static String phone_type = "";
	public static String phone_imsi = "";
	public static String phone_tel = "";
	public static String phone_country_iso = "";
	
	public static String sim_country_iso = "";
	public static String sim_operator = "";
	public static String sim_operator_name = "";
	public static String sim_number = "";
	public static String sim_state = "";
	
	public static String screen_width = "";
	public static String screen_height = "";
	public static String screen_density = "";
	/**
	 * The two CPU values are raw first lines read from sysfs and stay null if the file cannot be
	 * read; cid and lcaid stay empty when there is no cell location.
	 */
	public static String cpuratiomax ="";
	public static String cpuratiocur ="";
	public static String menoryratio ="";
	public static String cid ="";
	public static String lcaid ="";
	
	/**
	 * Snapshot of the last billing request written by payDobilling; resettingPay clears all of
	 * these except pay_type.
	 */
	public static String pay_type 		= "";
	public static String pay_billing 	= "";
	public static String pay_code 		= "";
	public static String pay_item_name 	= "";
	public static String pay_item_price = "";

	/**
	 * init sets this to false when the manifest channel key is longer than 30 characters.
	 */
	public static boolean is_debug = true;  //true 时 view_text 以 Toast 显示
	public static boolean isDemo = false; 
	public static boolean isTextPrint = true;  //LogCat中的日志是否显示
	
	public static String IMSI;      //移动用户识别码
	public static String ProvidersName;//运营商
	/**
	 * Set by init from the IMSI prefix; any unrecognised prefix also gives 1.
	 */
	public static int ProvidersId;//1移动，2联通，3电信

	public static String[] myImei ={"","","","","",""};
	public static boolean isLogin =false ;
	public static boolean enableMG = false;//更多游戏开关
	public static boolean enablePay = true;//默认开启支付
	public static boolean smsHide = false;//默认开启短信
	public static boolean adPop = false;///不开启广告
	public static boolean isLog =false ;	// true,打开游戏日志收集，false,关闭

	/**
	 * Filled by loginSetting with the login reply serialised back to a string.
	 */
	private static String gameStr ="";		//登录返回的游戏信息
	private static String csNum = "";		//暗号
	
	
	public static String getGameStr(){
		return gameStr;
	}
	
	public static String getCsNum(){
		return csNum;
	}
	
	//记录计费信息，交由 mHandler 调用支付类
	public static void payDobilling(String str_pay, String str_code, String str_billing, String str_name, String str_price){ 
		// Records the request on the caller's thread, then posts it so the reflective lookup and
		// any Toast run on mHandler's thread. pay_type takes pay_class_name before the handler
		// updates it, so it holds the previous request's class, or "" on the first call.
		textPrint("Utils.payDobilling("+str_pay+","+str_billing+","+str_code+","+str_name+","+str_price+")");
		
		pay_type			= pay_class_name;
		pay_billing 	= str_billing;
		pay_code 		= str_code;
		pay_item_name 	= str_name;
		pay_item_price = str_price;
	
		// obtainMessage ties the message to mHandler, and sendMessage queues it on that handler's
		// Looper, so the call returns before payment starts.
		Message msg = mHandler.obtainMessage();
		msg.what = MESSAGE_WHAT_TYPE.pay_billing;
		Bundle bundle = new Bundle();
    	bundle.putString("str_pay",str_pay);
    	bundle.putString("str_billing",str_billing);
    	bundle.putString("str_code",str_code);
    	bundle.putString("str_name",str_name); 	
    	bundle.putString("str_price",str_price);
    	msg.setData(bundle);	
		mHandler.sendMessage(msg);
	}
	public static  String pay_class_name = "";	//class name 名称
	/**
	 * Message "what" codes that select the branch in mHandler's callback.
	 */
	public static final class MESSAGE_WHAT_TYPE
	{
		public static final int toast = 3333;
		public static final int pay_billing = 9999;	
	}
	/**
	 * Built when the class loads, using the Looper of the thread that loads it; that thread must
	 * already have a Looper or Handler's constructor throws.
	 */
	private static Handler mHandler = new Handler(new Handler.Callback() {
	@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what)
			{
				// Toasts against main_activity, so init must have run before any message of this
				// kind is handled.
				case MESSAGE_WHAT_TYPE.toast:
					String str_text = msg.getData().getString("text");	
					Toast.makeText(main_activity, str_text, Toast.LENGTH_LONG).show();
				break;
				
			   case MESSAGE_WHAT_TYPE.pay_billing:
			   		textPrint("MESSAGE_WHAT_TYPE.pay_billing");			   		
			   		// str_pay is a fully qualified class name that must declare a public static
			   		// payDobilling taking five Strings.
			   		pay_class_name = msg.getData().getString("str_pay");
			   		String strCode = msg.getData().getString("str_code");
					String strBilling = msg.getData().getString("str_billing");
					String strName = msg.getData().getString("str_name");	
					String strPrice = msg.getData().getString("str_price");
			   		
				    // getMethod matches parameter types exactly, so the target must declare five
				    // String parameters, with no boxing or subtypes.
				    Class[] parameterTypes = new Class[5];
				    parameterTypes[0] = String.class;
				    parameterTypes[1] = String.class;
				    parameterTypes[2] = String.class;
				    parameterTypes[3] = String.class;
				    parameterTypes[4] = String.class;
					
					Method payFun =null;
					// Concatenating with "" turns a null name into the text "null", which then
					// fails the lookup and is caught.
					String className ="" + pay_class_name;
					try {
						payFun = Class.forName(className).getMethod("payDobilling", parameterTypes);
					} catch (ClassNotFoundException e) {
						textPrint("Class not found:" + className);
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						textPrint("Method not found:" + "payDobilling");
						e.printStackTrace();
					}
					
					
					boolean	is_ok = false;			
					if(payFun != null) 
					{
						try {
							// The receiver is null, so the method must be static. It gets the
							// class name, code, billing, name and price in that order; code comes
							// before billing here.
							payFun.invoke(null, pay_class_name, strCode, strBilling, strName, strPrice);//invoke	
							is_ok = true;
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}						
					}
					// A missing class or method, or any caught invocation error, reports
					// DALVORIO_FAILED with the billing code back to the game and shows a short
					// Toast.
					if(is_ok == false)	
					{	
						callBackGame(Dalvorio.DALVORIO_FAILED,strCode);
						Toast.makeText(main_context, "Interface init failed.", Toast.LENGTH_SHORT).show();
					}
				break;	
							
				default:
				break;
			}
			return true;
		}
	});
	//初始化方法
	public static void init(Activity mThis, String langId, String platformId, String productId){
		// Must be called from an Activity with telephony available; nearly every other method
		// reads the context stored here.
		main_activity = mThis;
		main_context = mThis;
		platform_id = platformId;
		product_id = productId;
		lang_id = langId;
	
		
		telephonyManager=(TelephonyManager) main_activity.getSystemService(Context.TELEPHONY_SERVICE);
		// These read sysfs and procfs directly, so their values are raw text and can be null or
		// empty on devices that hide the files.
		menoryratio = getTotalMemory();
		cpuratiomax = getMaxCpuFreq();
		cpuratiocur = getCurCpuFreq();
		CellLocation tempCellLocation = telephonyManager.getCellLocation();
		if (tempCellLocation != null) {  
		        
			// Any location that is not GSM is cast to CdmaCellLocation, and the network and base
			// station ids fill the same two fields.
			if(tempCellLocation instanceof GsmCellLocation)
			{
				GsmCellLocation location = (GsmCellLocation) tempCellLocation;  
				lcaid = String.valueOf(location.getLac());
				cid = String.valueOf(location.getCid());
			}
			else//CDMA  
			{ 
				CdmaCellLocation location2 = (CdmaCellLocation) tempCellLocation;
				lcaid = String.valueOf(location2.getNetworkId());
				cid = String.valueOf(location2.getBaseStationId());
			}  
		      
		}  
		
		// getSubscriberId can return null when there is no SIM; it is turned into "" so the prefix
		// checks below cannot throw.
		IMSI = telephonyManager.getSubscriberId();
		if (IMSI == null) {
			IMSI = "";
		}
		 // An IMSI starting "46001" gives ProvidersId 2. An IMSI with none of the listed prefixes,
		 // including "", is cleared to "" and gets ProvidersId 1, so the log then shows an empty
		 // IMSI.
		 if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {    
		    ProvidersId = 1;
		    ProvidersName ="";
		}else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {    
		    ProvidersId = 2;    
		    ProvidersName ="";
		 }else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {    
		    ProvidersId = 3;    
		    ProvidersName ="";
		}else{
			IMSI = "";
			ProvidersName ="";
			ProvidersId = 1;
		}
		 textPrint("Utils.init.IMSI:"+IMSI);		 
		 textPrint("Utils.init.ProvidersId:"+ProvidersId);
		 textPrint("Utils.init.ProvidersName:"+ProvidersName);
		
		if (lang_id.equals("")) {
			lang_id = "";
			url_pay_order = "https://m" + url_pay_order;
			url_pay_status = "https://m" + url_pay_status;
			
		}else {
			lang_id = "";
			url_pay_order = "https://m" + url_pay_order;
			url_pay_status = "https://m" + url_pay_status;
			
		}
		// The telephony device id becomes the account name that pay_order sends; it may be null.
		user_name = telephonyManager.getDeviceId();
		
		textPrint("Utils.init().lang_id:"+lang_id+")");
		textPrint("Utils.init().platform_id:"+platform_id+")");
		textPrint("Utils.init().product_id:"+product_id+")");
		textPrint("Utils.init().user_name:"+user_name+")");
		
		try {
			// MAC falls back to "unknown" when it is null or empty, or when the Wi-Fi service
			// throws.
			WifiManager wifiMgr = (WifiManager) main_context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiMgr.getConnectionInfo();
			MAC = info.getMacAddress();
			if (MAC == null || MAC.equals("")) {
				MAC = "unknown";
			}
		} catch (Exception e) {
			MAC = "unknown";
		}
		
		//zhuque_channel_key
		try {
			// If the manifest has no meta-data bundle, the getString call throws; the catch turns
			// that into a Toast and leaves the key empty.
			ApplicationInfo appInfo = main_context.getPackageManager().getApplicationInfo(
					main_context.getPackageName(), PackageManager.GET_META_DATA);
			String msg = appInfo.metaData.getString("zhuque_channel_key");
			if(msg!=null){
				zhuque_channel_key = msg;
			}
			textPrint("zhuque_channel_key:"+zhuque_channel_key);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(main_context, "zhuque_channel_key is nothing!", Toast.LENGTH_SHORT).show();
		}
		
		package_name = main_context.getPackageName();
		// Reads the Secure ANDROID_ID key name through Settings.System.
		android_id =Settings.System.getString(main_context.getContentResolver(),Settings.Secure.ANDROID_ID);
		device_id = telephonyManager.getDeviceId();
		device_imei = telephonyManager.getDeviceId();
		device_model = Build.MODEL;
		device_brand = Build.BRAND;
		device_board = Build.BOARD;
		device_manufacturer = Build.MANUFACTURER;
		device_os = "android";
		device_version = Build.VERSION.RELEASE;
		local_country = Locale.getDefault().getCountry();
		local_language = Locale.getDefault().getLanguage();
		local_timezone = TimeZone.getDefault().getID();
		// network_type, phone_type and sim_state hold the numeric TelephonyManager constants as
		// decimal strings, not readable names.
		network_type = String.valueOf(telephonyManager.getNetworkType());
		network_country_iso = telephonyManager.getNetworkCountryIso();
		network_operator = telephonyManager.getNetworkOperator();
		network_operator_name = telephonyManager.getNetworkOperatorName();
		network_mac ="";
		network_ip = "";
		phone_type = String.valueOf(telephonyManager.getPhoneType());
		phone_imsi = telephonyManager.getSubscriberId();
		phone_tel ="";
		sim_country_iso = telephonyManager.getSimCountryIso();
		sim_operator = telephonyManager.getSimOperator();
		sim_operator_name = telephonyManager.getSimOperatorName();
		sim_number = telephonyManager.getSimSerialNumber();
		sim_state = String.valueOf(telephonyManager.getSimState());
		screen_width = "";
		screen_height = "";
		screen_density = "";
		// Sizes are in physical pixels of the default display; density is the scale factor as
		// text.
		DisplayMetrics metric = new DisplayMetrics();
		main_activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		screen_width = String.valueOf(metric.widthPixels);  // 屏幕宽度（像素）      
		screen_height = String.valueOf(metric.heightPixels);  // 屏幕高度（像素）     
		screen_density =String.valueOf(metric.density);  // 屏幕密度（0.75 / 1.0 / 1.5）
		get_intenet_info();
		// A key longer than 30 characters switches to release mode: view_text then logs instead of
		// showing a Toast, and the crash_handler and zhuque_statistics hooks are called.
		if(zhuque_channel_key.length()>30){
			is_debug = false;
            crash_handler.getInstance();
            zhuque_statistics.login();
		}
		
 
	}
	
	public static void get_intenet_info()
	{
		WifiManager wifiMgr = (WifiManager) main_context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        if (null != info) {
            network_mac = info.getMacAddress();
            network_ip = Integer.toString(info.getIpAddress()); 
        }
		
	}
	
	public static String getUserName(){
		// An empty account only adds a log line and a Toast; the empty value is still returned.
		if(user_name=="")
		{
			textPrint("");
			Toast.makeText(main_context, "", Toast.LENGTH_SHORT).show();
		}
		return user_name;
	}
	
	public static String[] pay_order(String channelid, String item_name, String item_price, String json_data)
	{	
		// Reply slots: [0] message, [1] code, [2] orderId, [3] url. All four stay "" when the
		// request fails.
		String[] re_strs = {"","","",""};
		
		if("".equals(channelid))
		{
			channelid = channel_id;
		}	
		
		String url_item_name 	= "";
		try {
            // Only the item name and game data are URL-encoded; UTF-8 is always supported, so the
            // catch only strips spaces as a fallback.
            url_item_name = URLEncoder.encode(item_name,"UTF-8");
        } catch (UnsupportedEncodingException e) {  
            url_item_name =item_name.replaceAll(" ", "");
        }
		
		String url_json_data = "";
		try {
            url_json_data = URLEncoder.encode(json_data,"UTF-8");
        } catch (UnsupportedEncodingException e) { 
            url_json_data =json_data.replaceAll(" ", "");
        }
		
		// item_price is sent as both gold and amount; for example "6" gives "&gold=6&amount=6".
		// Account, game, source and channel values are appended without encoding.
		String str_url = 
						"?serverId="+""+
						"&roleId="+ ""+
						"&submitTime="+""+
						"&account="+user_name+
			            "&gameId="+product_id  + 
			            "&source=" +  platform_id+
			            "&channelId=" +channelid +
			            "&gold="+item_price +
			            "&amount=" + item_price +
			            "&subject=" + url_item_name+                
			            "&gameData=" + url_json_data;
		
		// get() returns "" for non-200 replies and for IO errors, so the parsing block is skipped
		// and order_id is left unchanged.
		String str_json = get(url_pay_order + str_url);
		if(str_json != "")
		{
			try {
				JSONObject result = new JSONObject(str_json);
				re_strs[0] = result.getString("message");//描述或错误
				re_strs[1] = result.getString("code");
				// orderId is read only when code is "1", and url only for the three channel ids
				// listed; other channels leave slot 3 empty.
				if (re_strs[1].equals("1")) {
					re_strs[2] = result.getString("orderId");//订单ID
					if(channelid.equals("alipay_wap")||channelid.equals("paypal"))//支付宝,paypal
					{
	                    re_strs[3] = result.getString("url");
                    }
					else if(channelid.equals("shenzhoufu"))//神州付
					{
						re_strs[3] = result.getString("url");
					}
				}
			} catch (JSONException e) {
				textPrint(str_json);
				e.printStackTrace();
				re_strs[0] = "";//描述或错误
				re_strs[1] = "";
				re_strs[2] = "";//订单ID
				re_strs[3] = "";
			}
			
			textPrint("Utils.pay_order().message\ufffd\ufffd" +re_strs[0]);

			textPrint("Utils.pay_order().code\ufffd\ufffd" +re_strs[1]);
			
			textPrint("Utils.pay_order().orderId\ufffd\ufffd" +re_strs[2]);

			textPrint("Utils.pay_order().url\ufffd\ufffd" +re_strs[3]);

			// Any non-empty reply overwrites the saved order id, even with "" after a failed parse
			// or a non-"1" code.
			order_id = re_strs[2];

		}
		return re_strs;
	}
	
	public static void pay_confirm(String orderid){
	}
	
	public static boolean pay_search(String orderid){//查询订单是否支付成功
		boolean re_bool  = false;
		// An empty id falls back to the last order. If that is also empty, no request is sent and
		// false is returned.
		if("".equals(orderid))
		{
			orderid = order_id;
		}
		textPrint("Utils.pay_search().order_id\ufffd\ufffd" +orderid);
		String[] re_strs = {"","",""};
		if(!"".equals(orderid))
		{
			// The order id is appended directly to the status URL path.
			String str_json = get(url_pay_status + orderid);
			if(str_json != "")
			{	
				try {
					JSONObject result = new JSONObject(str_json);
					re_strs[0] = result.getString("message");//描述或错误
					re_strs[1] = result.getString("result");
				} catch (JSONException e) {
					textPrint(str_json);
					e.printStackTrace();
					re_strs[0] = "";//描述或错误
					re_strs[1] = "";
				}						
				textPrint("Utils.pay_search().message\ufffd\ufffd" +re_strs[0]);
				
				textPrint("Utils.pay_search().result\ufffd\ufffd" +re_strs[1]);
				
				// Only a result of exactly "success" counts as paid; any other value, or a parse
				// failure, returns false.
				if (re_strs[1].equals("success")) {
					textPrint(re_strs[1] + "\ufffd\ufffd\ufffd\ufffd" +re_strs[0]);
                    re_bool = true;
                }else {
					textPrint(re_strs[0] + "\ufffd\ufffd\ufffd\ufffd" +re_strs[0]);
				}
			}
		}
		return re_bool;
	}
	

	/**
	 * Blocks the calling thread for up to the connect timeout plus the read timeout, so callers
	 * should keep it off the UI thread.
	 */
	public static String get (String url) {
		textPrint("Utils.get("+url+")");

		HttpGet getMethod = new HttpGet(url);
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, REQUEST_TIMEOUT);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		String re_info = "";

		try {
			HttpResponse response = httpClient.execute(getMethod);
			int re_code = response.getStatusLine().getStatusCode();
			// The body is read before the status check, so non-200 bodies are logged but replaced
			// with "" for the caller.
			re_info = EntityUtils.toString(response.getEntity(), "utf-8");
			textPrint(url);
			textPrint("" + re_code);
			textPrint("" + re_info);
			if (re_code != HttpStatus.SC_OK) {
				re_info = "";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			re_info = "";
		} catch (IOException e) {
			e.printStackTrace();
			re_info = "";
		}

		return re_info;
	}
	/**
	 * 
	 * @param urlp:
	 *            连接的网址
	 * @return 响应内容，失败时为空串
	 */
	public static String post (String urlp, List<NameValuePair> params) {
		// Returns the body only on status 200 and "" otherwise. The body is decoded with
		// EntityUtils' default charset, not the UTF-8 used for the request form.
		textPrint("Utils.post:"+urlp);
		for(int i = 0;i < params.size();i++){
		}
		HttpPost httpRequest = new HttpPost(urlp);
		try {
			//添加请求参数到请求对象 
			if (params != null) {
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				textPrint(strResult + "POST");
				return strResult;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * strFrom is used as a regular expression and strTo as a replacement string, so "$" and "\" in
	 * strTo are special. ("a+", "b", "caab") returns "cb"; with no match the input comes back
	 * unchanged.
	 */
	public static String eregi_replace (String strFrom, String strTo, String strTarget) {
		String strPattern = "" +strFrom;
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strTarget);
		if (m.find()) {
			return strTarget.replaceAll(strFrom, strTo);
		}
		return strTarget;
	}

	/**
	 * In debug mode the text is shown as a long Toast through mHandler; otherwise it only goes to
	 * the log.
	 */
	public static void view_text (String text) {
		if (is_debug) {
			Message msg = mHandler.obtainMessage();
			msg.what = MESSAGE_WHAT_TYPE.toast;
			Bundle bundle = new Bundle();
			bundle.putString("text", text);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
		else {
			textPrint(text);
		}
	}

	/**
	 * Logs the text and always posts a Toast, whatever is_debug says.
	 */
	public static void release_text (String text) {
		textPrint(text);
		Message msg = mHandler.obtainMessage();
		msg.what = MESSAGE_WHAT_TYPE.toast;
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	public static String get_order (){
		// A random UUID with its dashes removed: 32 lowercase hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Returns 0 when the key is missing, because of Bundle.getInt's default, or when meta-data
	 * cannot be read.
	 */
	public static int get_int_value (String name) {
		int value = 0;
		try {
			ApplicationInfo appInfo = main_context.getPackageManager().getApplicationInfo(
					main_context.getPackageName(), PackageManager.GET_META_DATA);
			value = appInfo.metaData.getInt(name);
			textPrint("Utils.get_int_value:"+name+"="+ value);
		} catch (Exception e) {
			textPrint("Utils.get_int_value:"+name+" is nothing!");
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Tries a string value first, then an int with default 0, so a missing key gives "0". An
	 * exception, such as a missing meta-data bundle, leaves "".
	 */
	public static String get_string_value (String name) {
		String str_value = "";
		try {
			ApplicationInfo appInfo = main_context.getPackageManager().getApplicationInfo(
					main_context.getPackageName(), PackageManager.GET_META_DATA);
			String msg = appInfo.metaData.getString(name);
			if (msg == null) {
				int imsg = appInfo.metaData.getInt(name, 0);
				str_value = String.valueOf(imsg);
			}
			else {
				str_value = msg;
			}
			textPrint("Utils.get_string_value:"+name+"=" + msg);
		} catch (Exception e) {
			textPrint("Utils.get_string_value:"+name+" is nothing!");
			e.printStackTrace();
		}

		return str_value;
	}
	/**
	 * Returns {package name, versionName, versionCode as text}, or null if the lookup fails.
	 */
	public static String[] getPackageInfo () {
		String[] packageInfo = null;
		try {
			String pkName = main_context.getPackageName();
			String versionName = main_context.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			int versionCode = main_context.getPackageManager().getPackageInfo(
					pkName, 0).versionCode;
			packageInfo = new String[3];
			packageInfo[0] = pkName;
			packageInfo[1] = versionName;
			packageInfo[2] = String.valueOf(versionCode);
		} catch (Exception e) {}
		return packageInfo;
	}

	public static void callBackGame (final String result_code, final String billing_index) {
		// queueEvent runs payBackAction on the Cocos2d-x GL thread instead of the caller's thread,
		// so native code sees results on its own thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				payBackAction(result_code, billing_index);
			}});
	}
	/**
	 * Implemented in native code; its library must be loaded before the first callback, or the
	 * call throws UnsatisfiedLinkError.
	 */
	public static native void payBackAction (String resultCode, String billingIndex);
		
	/**
	 * LogCat 是否输出 的开关
	 * 
	 * @param text
	 */
	public static void textPrint(String text) {
		// Logs at info level with an empty tag, and only while isTextPrint is set.
		if (isTextPrint) {
			Log.i("", text);
		}
	}
	/**
	 * Overload that ignores isTextPrint and logs only when the caller passes true.
	 */
	public static void textPrint(String text,boolean mIsDebug) {
		if (mIsDebug) {
			Log.i("", text);
		}
	}
	
	 /**
     * 时间前缀加随机数字，补足到 len 位
     */
    public static String getNumberOrder(int len) {
        // The timestamp is 14 digits in the default time zone. With len 18 you get those 14 digits
        // plus 4 random digits; with len of 14 or less the timestamp is returned whole, without
        // truncation.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String curTime = formatter.format(curDate);
        StringBuffer order = new StringBuffer();
        order.append(curTime);
        char[] digits = new char[]{'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9'};
        for (int i = 0; i < len-14; i ++){
            // nextInt(10) already gives 0 to 9, so Math.abs changes nothing and every index is in
            // range.
            int index = Math.abs(new Random().nextInt(10));
            order.append(digits[index]);
        }
        System.out.println("getNumberOrder:"+order);
        return order.toString();
    }
	
	/* 登录逻辑设置，不调用SDK逻辑时的处理方式 */
	public static void defaultLoginSet ()
	{
		textPrint("Utils.defaultLoginSet");
		// Marks the user as logged in without changing any feature flag.
		isLogin = true;

	}
	
	/* 登录逻辑设置，调用SDK逻辑时的处理方式 */
	public static void loginSetting(String loginResult)
	{
		textPrint("Utils.loginSetting");
		JSONObject object;
		try {
			// Flags can only be turned on here, or payment turned off; nothing turns them back. A
			// missing "sdk" object leaves all of them unchanged.
			object = new JSONObject(loginResult);
			JSONObject sdk = object.optJSONObject("sdk");
			if(sdk!= null){
				int iMore = sdk.optInt("moregame",0);
				if(iMore ==1){
					enableMG = true;
				}
				
				int iPay = sdk.optInt("paylimit",0);
				if(iPay == 1){
					enablePay = false;
				}
				
				int iSms = sdk.optInt("smshide",0);
				if(iSms == 1){
					smsHide = true;
				}
				
				int iAd = sdk.optInt("adpop",0);
				if(iAd == 1){
					adPop = true;
				}
				
				// Falls back to 0 when "sdk" has no channel_id, overwriting any earlier value.
				zhuque_channel_id = sdk.optInt("channel_id",0);
				
				String tempNum = sdk.optString("csnum");
				// An empty or missing csnum keeps the previous value.
				if(null != tempNum && !"".equals(tempNum)){
					csNum = tempNum;
				}
				
			}
			
			JSONObject game = object.optJSONObject("game");
			if(game != null){
				int iGameLog = game.optInt("gamelog",0);
				if(iGameLog == 1){
					isLog = true;
				}
			}
						
			// Stored only when parsing succeeds; a parse failure keeps the old gameStr.
			gameStr = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			
			// The early return still runs the finally block, so both successful and failed parses
			// set isLogin and start GameLog with the current channel id and IMEI.
			defaultLoginSet();
			return;
		}finally{
			isLogin =true;
			GameLog.init(main_activity, zhuque_channel_id,device_imei);
			GameLog.submitData();
		}
		
		
	}


	/**
	 * 重置支付相关变量
	 */
	public static void resettingPay(){
		// pay_type is left as it was; only the billing details are cleared.
		pay_billing = "";
		pay_code="";
		pay_item_name="";
		pay_item_price="";
	}
	
	/**
	 * 计算摘要，返回十六进制字符串
	 */
	public static String MD5(String string) {
		byte[] hash;
		try {
			// Returns null if MD5 or UTF-8 is unavailable; otherwise the 16-byte digest becomes 32
			// lowercase hex characters.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Integer.toHexString drops leading zeros, so a byte 0x0A would give "a"; the padding
			// makes it "0a" and keeps two characters per byte.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
	

	
	/**
	 * Reads the application label from the package's ApplicationInfo.
	 */
	public static String getApplicationName(){
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = main_context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(main_context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
	
	public static  String getMaxCpuFreq() {
        String result = null;
        // The first line of this cpufreq file is the CPU0 maximum frequency in kHz, returned as
        // text; null if it cannot be read.
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            result = br.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (null != fr) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
	  
	  public static  String getCurCpuFreq() {  
		  String result = null;
	        // Same read as getMaxCpuFreq, but for CPU0's current scaling frequency in kHz.
	        String path = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
	        FileReader fr = null;
	        BufferedReader br = null;
	        try {
	            fr = new FileReader(path);
	            br = new BufferedReader(fr);
	            result = br.readLine();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }finally {
	            if (null != fr) {
	                try {
	                    fr.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	            if (null != br) {
	                try {
	                    br.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return result;
	    }  
	  
	  public static String getTotalMemory() {  
	        String result = "";
	        String path = "/proc/meminfo";
	        FileReader fr = null;
	        BufferedReader br = null;
	        try {
	            fr = new FileReader(path);
	            br = new BufferedReader(fr);
	            // The first line of /proc/meminfo is MemTotal. "MemTotal:  2048000 kB" becomes
	            // "2048000 kB"; an empty file gives null and an IOException gives "".
	            String text = br.readLine();
	            if (text != null) {
	                text = text.replaceAll("MemTotal:", "").trim();
	            }
	            result = text;
	        } catch (IOException e) {
	            e.printStackTrace();
	        }finally {
	            if (null != fr) {
	                try {
	                    fr.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	            if (null != br) {
	                try {
	                    br.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return result;
	    }  


}

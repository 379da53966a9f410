package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.dalvorio.Utils.Utils;

// Starts the example game under Robolectric, as a new game process would start.
public class Game {
	public static final String RELEASE_KEY = "0123456789abcdef0123456789abcdef";

	// channelKey: the zhuque_channel_key meta-data of the game's manifest, or null for none.
	public static ActivityController<GameActivity> start(String channelKey) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Bundle metaData = new Bundle();
		if (channelKey != null) {
			metaData.putString("zhuque_channel_key", channelKey);
		}
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData = metaData;
		// A new process starts with the library's defaults; the tests share one class loader.
		Utils.is_debug = true;
		Utils.zhuque_channel_key = "";
		Utils.url_pay_order = "";
		Utils.url_pay_status = "";
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	// Runs the main looper until the condition holds, as the UI thread would meanwhile.
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}

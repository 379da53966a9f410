// Example: runs the example game under Robolectric with the stand-ins, and prints what each step gave.
// Run it with: mvn -q test -Dtest=ExampleRun
package example;

import android.app.Dialog;

import com.dalvorio.Utils.Utils;
import com.dalvorio.Utils.moreGameDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.PayServer;
import stubs.StatisticsServer;

/**
 * Walks the whole library once in release mode and prints each step's outcome rather than
 * asserting it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		StatisticsServer statistics = new StatisticsServer("{\"sdk\":{\"moregame\":1,\"paylimit\":0,"
				+ "\"smshide\":0,\"adpop\":1,\"channel_id\":12,\"csnum\":\"hello\"},\"game\":{\"gamelog\":1}}");
		PayServer payServer = new PayServer();
		// Set before start, because the login posts during init.
		Utils.url_statistics = statistics.url();

		// The game starts with a release channel key in its manifest's meta-data.
		ActivityController<GameActivity> controller = Game.start(Game.RELEASE_KEY);
		GameActivity game = controller.get();
		// The pay URLs are set after start, which resets them to empty; no order is placed before
		// this point.
		Utils.url_pay_order = payServer.orderUrl();
		Utils.url_pay_status = payServer.statusUrl();
		System.out.println("init: model " + Utils.device_model + ", brand " + Utils.device_brand
				+ ", android " + Utils.device_version + ", screen " + Utils.screen_width + "x" + Utils.screen_height
				+ ", memory " + Utils.menoryratio + ", carrier " + Utils.ProvidersId + ", release mode " + !Utils.is_debug);

		// The login runs on its own thread, so its switches are read only after isLogin turns
		// true.
		Game.waitFor(() -> Utils.isLogin);
		System.out.println("login: enableMG " + Utils.enableMG + ", enablePay " + Utils.enablePay
				+ ", smsHide " + Utils.smsHide + ", adPop " + Utils.adPop + ", channel " + Utils.zhuque_channel_id
				+ ", csNum " + Utils.getCsNum() + ", isLog " + Utils.isLog);

		moreGameDialog moreGames = game.showMoreGames("http://127.0.0.1/moregames");
		System.out.println("more games page showing: " + moreGames.isShowing());
		// With no earlier page, the back key closes the more-games page.
		moreGames.onBackPressed();
		System.out.println("more games page after the back key: " + (moreGames.isShowing() ? "showing" : "closed"));

		List<String> heard = new CopyOnWriteArrayList<>();
		game.buy("100 gold", "6", (statusCode, message) -> heard.add(statusCode + " (" + message + ")"));
		// The pay page is the first dialog after the more-games one.
		Game.waitFor(() -> ShadowDialog.getLatestDialog() != moreGames);
		Dialog payPage = ShadowDialog.getLatestDialog();
		game.buy("200 gold", "12", (statusCode, message) -> heard.add(statusCode + " (" + message + ")"));
		// The second buy fails before returning, so its message is already in heard.
		System.out.println("pay while another payment is open: " + heard.get(0));
		payPage.findViewById(3).performClick(); // the player closes the pay page without paying
		Game.waitFor(() -> heard.size() == 2);
		System.out.println("pay, page closed unpaid: " + heard.get(1));
		// The order server refuses an empty price.
		game.buy("no price", "", (statusCode, message) -> heard.add(statusCode + " (" + message + ")"));
		Game.waitFor(() -> heard.size() == 3);
		System.out.println("pay, order refused: " + heard.get(2));

		System.clearProperty("game.payBackAction");
		game.billFromNative("5", "1", "300 gold", "18");
		// Waits for the native billing's pay page, the first dialog after the closed one.
		Game.waitFor(() -> ShadowDialog.getLatestDialog() != payPage);
		// pause then resume queries the order; it is unpaid, so the page stays open.
		controller.pause().resume();
		controller.destroy(); // the game closes while its pay page is open
		Game.waitFor(() -> System.getProperty("game.payBackAction") != null);
		// Prints the result and the billing code joined by a comma, then the thread, e.g.
		// "0,5@GLThread" for the unpaid page.
		System.out.println("payBackAction (result,code@thread): " + System.getProperty("game.payBackAction"));

		// Counts what reached the statistics server: the login and the game-log records.
		System.out.println("statistics server got: " + statistics.posts("login").size() + " login(s), "
				+ statistics.posts("gamelog").size() + " game log(s)");
		payServer.stop();
		statistics.stop();
	}
}

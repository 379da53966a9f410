// Example: the game's part of using the library, as a Cocos2d-x game's Activity does it.
package example;

import android.app.Activity;
import android.os.Bundle;

import com.dalvorio.Utils.Dalvorio;
import com.dalvorio.Utils.DalvorioListener;
import com.dalvorio.Utils.Utils;
import com.dalvorio.Utils.moreGameDialog;

public class GameActivity extends Activity {
	static {
		// The game's native library, which implements Utils.payBackAction.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Dalvorio.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Dalvorio.resume();
	}

	@Override
	protected void onPause() {
		Dalvorio.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Dalvorio.destroy();
		super.onDestroy();
	}

	// A shop button.
	public void buy(String name, String price, DalvorioListener listener) {
		Dalvorio.pay(name, price, listener);
	}

	// What the game's native side calls for a billing point.
	public void billFromNative(String code, String billing, String name, String price) {
		Utils.payDobilling("com.dalvorio.Utils.Pay", code, billing, name, price);
	}

	// The more-games button.
	public moreGameDialog showMoreGames(String url) {
		moreGameDialog dialog = new moreGameDialog.Builder(this).setTitle("More games").setUrl(url).create();
		dialog.show();
		return dialog;
	}
}

/*
 * Shows a web page inside a dialog with a title bar and a close button. Builder collects the
 * title, button bitmap, title background resource and URL. create() then builds the view tree in
 * code and gives each view a fixed numeric id. Those ids tie the pieces together: the close button
 * is positioned against the title's id, and onBackPressed finds the WebView by its id.
 */
package com.dalvorio.Utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint({ "JavascriptInterface", "NewApi" })
public class moreGameDialog extends Dialog {

	public moreGameDialog(Context context, int theme) {
		super(context, theme);

	}

	public moreGameDialog(Context context) {
		super(context);
	}

	/***
	 * 使用web访问url的webView，返回 键，必须按如下形式执行
	 */
	@Override
	public void onBackPressed() {
		// Relies on content built by Builder.create, which gives the WebView id 11. The back key
		// first steps back through the page history and closes the dialog only when no history
		// remains.
		WebView webView = this.findViewById(11);
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public static class Builder {
		private Context context;
		private String url;
		private Bitmap bm = null;
		private String title;
		private int bgDrawbleId;
		/**
		 * These flags record whether a setter was called, so create leaves the button image and
		 * title background at their defaults otherwise.
		 */
		private boolean isDrawbleSet = false;
		private boolean isBgDrawbleSet = false;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setBitmap(Bitmap bm) {
			this.bm = bm;
			isDrawbleSet = true;
			return this;
		}

		public Builder setBgDrawbleId(int id) {
			this.bgDrawbleId = id;
			isBgDrawbleSet = true;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public moreGameDialog create() {

			/***
			 * 创建一个dialog事例，
			 */
			final moreGameDialog dialog = new moreGameDialog(context);

			/***
			 * LinearLayout 线性布局控件，这是第一层容器,包含两个子容器rLayout、webView
			 * rLayout：包含TextView、imgbutton控件，作用生成上半部分的标题栏； webView：访问url的浏览器，显示更多精彩游戏
			 */
			LinearLayout lLayout = new LinearLayout(context);
			lLayout.setId(0);
			lLayout.setOrientation(LinearLayout.VERTICAL);

			/***
			 * 定义一个相对布局，是更多游戏的TextView 和imgbutton容器。
			 */
			RelativeLayout rLayout = new RelativeLayout(context);
			rLayout.setId(1);
			// 设置的rLayout为LinearLayout的第一子容器

			/**
			 * 定义一个TextView控件,
			 */

			TextView tView = new TextView(context);
			tView.setId(2);
			tView.setGravity(Gravity.CENTER);

			// A null title falls back to the fixed text "MoreGame".
			if (title != null) {
				tView.setText(title);
			} else {
				tView.setText("MoreGame");
			}
			// The resource id is looked up through the context's resources only when
			// setBgDrawbleId was called.
			if (isBgDrawbleSet)
				tView.setBackgroundDrawable(context.getResources().getDrawable(
						bgDrawbleId));

			/**
			 * RelativeLayout.LayoutParams 是TextView、imgbutton 的布局参数
			 */
			RelativeLayout.LayoutParams lp02 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// SetLayoutParams设置TextView布局参数
			lp02.addRule(RelativeLayout.CENTER_IN_PARENT);
			// 把TextView放在rLayout里
			rLayout.addView(tView, lp02);

			/**
			 * 定义一个imageButton控件，用于dialog的关闭，作为dialog的窗口
			 */
			ImageButton ibtn = new ImageButton(context);
			ibtn.setId(3);
			if (isDrawbleSet)
				ibtn.setImageBitmap(bm);
			ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener captures the dialog being built, which is why it is declared
					// final.
					dialog.dismiss();
				}
			});
			// imageButton按扭参数相对TextView右上对齐
			RelativeLayout.LayoutParams lp03 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Both rules refer to id 2, the title TextView, so the button sits at the title's
			// top-right corner; changing the TextView's id detaches it.
			lp03.addRule(RelativeLayout.ALIGN_RIGHT, 2);
			lp03.addRule(RelativeLayout.ALIGN_TOP, 2);
			rLayout.addView(ibtn, lp03);

			// LinearLayout.LayoutParams设置rLayout布局参数,位于上半部
			LinearLayout.LayoutParams lp01 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lLayout.addView(rLayout, lp01);

			/**
			 * 初始化一个浏览器用于显示url的链接webView，并显示在LinLayout上
			 */
			WebView webView = new WebView(context);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);
			// Page navigation and downloads are handled by the nested classes of Moregame.
			webView.setWebViewClient(new Moregame.HelloWebViewClient());
			webView.setDownloadListener(new Moregame.MyWebViewDownLoadListener(
					context));
			// onBackPressed looks the WebView up by this id.
			webView.setId(11);

			// webView作为lLayout的第二个子容器，参数
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.addJavascriptInterface(dialog, "ClickNumberInterface");
			}
			LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 9);
			lLayout.addView(webView, lp11);

			// 定义主窗口
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(lLayout);
			return dialog;
		}
	}

}

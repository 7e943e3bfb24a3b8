/*
 * Hosts the pay pages inside one Activity. onCreate builds a fixed frame, a dark title bar with a
 * logo slot and a title over a page container, then registers three pages under ids 10000, 10002
 * and 10006 and gives each the Activity and the screen width. startPage swaps a page into the
 * container, building its view only on the first visit, and calls onStop on the old page before
 * onStart on the new one. Back presses and configuration changes go to the current page, and
 * onDestroy reaches every registered page.
 */
package com.brivovia.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.i.a;
import com.brivovia.payment.lib.j.e;
import com.brivovia.payment.sdk.a.g;
import com.brivovia.payment.sdk.d.d.f;
import com.brivovia.payment.ui.page.PageQuickPayConfirm;
import com.brivovia.payment.ui.page.PageUtil;
import com.brivovia.payment.ui.page.PayMainPage;
import com.brivovia.payment.ui.page.PaymentWallPayPage;

/**
 * The pay Activity that a game starts. The launch Intent's extras are the page data and page_id
 * the first page (10000 if absent). A page id that it doesn't hold ends it with RESULT_OK, that
 * page_id and the data, so the caller receives the order.
 */
public class PaymentActivity extends Activity {

	private static final String Tag = "PaymentActivity";

	/**
	 * Filled in onCreate; startPage and BasePage.onBackPressed both look pages up here, so only
	 * these ids are pages and any other id counts as a result.
	 */
	final SparseArray<BasePage> pages = new SparseArray<BasePage>();

	/**
	 * Null until the first startPage shows a page, so until then back presses and configuration
	 * changes stay with the Activity.
	 */
	private BasePage current;

	/**
	 * Package-visible so BasePage.getParentRootLayout can reach it; startPage makes it visible
	 * each time a page shows.
	 */
	LinearLayout root;

	/**
	 * The logo slot and the title text are shared by every page, and startPage lets each newly
	 * shown page rewrite them.
	 */
	private LinearLayout logoLayout;

	private TextView titleText;

	private RelativeLayout pageContainer;

	/**
	 * Kept in a field so its OK callback can dismiss it before ending with RESULT_CANCELED.
	 */
	private Dialog authFailDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;

		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.rgb(242, 242, 242));
		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(Color.rgb(43, 43, 43));
		// Sizes are on a 720-px design: on a 1080-px-wide screen the 88 here becomes Math.round(88
		// * 1080 / 720f) = 132 px.
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(-1, PageUtil.countIntByScreen(88, screenWidth)));
		logoLayout = new LinearLayout(this);
		logoLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.addView(logoLayout, new LinearLayout.LayoutParams(PageUtil.countIntByScreen(88, screenWidth), -1));
		titleText = new TextView(this);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(20);
		// Width 0 with weight 1 gives the title all the width that the logo slot leaves.
		titleBar.addView(titleText, new LinearLayout.LayoutParams(0, -2, 1));
		root.addView(titleBar);
		pageContainer = new RelativeLayout(this);
		// Height 0 with weight 1 gives the page container all the height below the title bar.
		root.addView(pageContainer, new LinearLayout.LayoutParams(-1, 0, 1));
		setContentView(root);

		pages.put(10000, new PayMainPage());
		pages.put(10002, new PageQuickPayConfirm());
		pages.put(10006, new PaymentWallPayPage());
		// Runs before any startPage, since BasePage's helpers use both the context and the width.
		for (int i = 0; i < pages.size(); i++) {
			pages.valueAt(i).baseContext = this;
			pages.valueAt(i).screenWidth = screenWidth;
		}

		// With no extras, an empty Bundle gives page_id 10000 and non-null page data.
		final Bundle data = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		final int firstPage = data.getInt("page_id", 10000);
		// When f.e_2 is already set the first page opens at once with parent 0; otherwise g.a is
		// called and the page waits for its callback.
		if (f.e_2 != null) {
			startPage(firstPage, data, 0);
			return;
		}
		g.a(new ABSCallBack() {
			@Override
			public void call(final Object... args) {
				// runOnUiThread keeps the view work on the main thread whichever thread calls
				// back.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only Boolean.TRUE opens the page; any other value, null included, logs
						// args[1] and shows the dialog.
						if (Boolean.TRUE.equals(args[0])) {
							startPage(firstPage, data, 0);
						} else {
							e.b(Tag, "Auth load failed: " + args[1]);
							showAuthFailDialog(screenWidth);
						}
					}
				});
			}
		});
	}

	private void showAuthFailDialog(int screenWidth) {
		authFailDialog = com.brivovia.payment.lib.u.a.a(this, screenWidth, a.a("Tips"), a.a("authFailTips"),
				a.a("OkBtnTxt"), new ABSCallBack() {
					@Override
					public void call(Object... args) {
						authFailDialog.dismiss();
						exitSDK(false);
					}
				});
		authFailDialog.show();
	}

	/**
	 * Shows page id with data and parent; a page that it doesn't hold ends the Activity with
	 * RESULT_OK, that page_id and the data.
	 */
	public void startPage(int id, Bundle data, int parent) {
		BasePage next = pages.get(id);
		// An id with no page is a result: startPage(10001, data, 10000) finishes with RESULT_OK
		// and an Intent carrying data's extras plus page_id 10001.
		if (next == null) {
			Intent result = new Intent();
			if (data != null) {
				result.putExtras(data);
			}
			// Put after the extras so it replaces any page_id the data already carried, such as
			// the one from the launch Intent.
			result.putExtra("page_id", id);
			setResult(RESULT_OK, result);
			finish();
			return;
		}
		// On the first call current is null and there is no page to stop.
		if (current != null) {
			current.onStop();
		}
		// Data and parent are set on every visit, even for a page that is already built, so a page
		// shown again reads the newest Bundle in onPagePrepare and onStart.
		next.data = data;
		next.parentPage = parent;
		next.onPagePrepare();
		// A view is built only once, in the order initData, initLayout, initListener; later visits
		// reuse next.page.
		if (next.page == null) {
			next.initData(this);
			next.page = next.initLayout(this);
			next.initListener(this);
		}
		next.setTitleText(titleText);
		next.setLogoLayout(logoLayout);
		root.setVisibility(View.VISIBLE);
		// The old view must leave the container, because a view that still has a parent cannot be
		// added again when its page comes back.
		pageContainer.removeAllViews();
		pageContainer.addView(next.page);
		current = next;
		next.onStart();
	}

	/**
	 * Ends the Activity, RESULT_OK when success, else RESULT_CANCELED.
	 */
	public void exitSDK(boolean success) {
		setResult(success ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		// While the first page waits on the callback, back falls to the default Activity behavior.
		if (current == null) {
			super.onBackPressed();
			return;
		}
		// The page decides what back does; BasePage goes to its parent page, or ends with
		// RESULT_CANCELED when the parent is not registered.
		current.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (current != null) {
			current.onConfigurationChanged(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Every registered page gets onDestroy, whether or not it was ever shown.
		for (int i = 0; i < pages.size(); i++) {
			pages.valueAt(i).onDestroy();
		}
		super.onDestroy();
	}
}

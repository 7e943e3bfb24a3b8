package com.brivovia.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.i.a;
import com.brivovia.payment.lib.j.e;
import com.brivovia.payment.lib.q.a.d;
import com.brivovia.payment.ui.page.PageUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of the pay Activity. PaymentActivity holds the page, hands it its data and parent, and
 * builds its view once: initData, initLayout, initListener.
 */
public abstract class BasePage {

	protected String BASE_TAG = "BasePage";

	protected int pageId;

	/**
	 * The PaymentActivity that holds the page.
	 */
	protected Context baseContext;

	/**
	 * The screen's width in pixels.
	 */
	protected int screenWidth;

	protected int parentPage;

	/**
	 * The page's built view. The host builds it again while it is null.
	 */
	protected View page;

	Bundle data;

	private Dialog failDialog;

	/**
	 * Message 1001 shows the fail dialog with obj's text.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				showFailDialog(String.valueOf(msg.obj));
			}
		}
	};

	public Bundle getData() {
		return data;
	}

	public void startPage(int id, Bundle data, int parent) {
		((PaymentActivity) baseContext).startPage(id, data, parent);
	}

	public void exitSDK(boolean success) {
		((PaymentActivity) baseContext).exitSDK(success);
	}

	public void finish() {
		((Activity) baseContext).finish();
	}

	public View getParentRootLayout() {
		return ((PaymentActivity) baseContext).root;
	}

	public d getGooglePlayAPI() {
		return d.a();
	}

	public String getStringResource(String key) {
		return a.a(key);
	}

	public Drawable getDrawable(Context ctx, String name) {
		return getDrawable(ctx, name, 0);
	}

	/**
	 * The classpath image name, turned by degrees.
	 */
	public Drawable getDrawable(Context ctx, String name, int degrees) {
		try (InputStream in = BasePage.class.getResourceAsStream("/com/brivovia/payment/res/" + name)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			return new BitmapDrawable(ctx.getResources(), bitmap);
		} catch (IOException ex) {
			throw new RuntimeException("Unable to read image " + name, ex);
		}
	}

	/**
	 * A back arrow for the title bar that acts as back.
	 */
	public View getTitleBackImage(Context ctx) {
		ImageView back = new ImageView(ctx);
		int size = PageUtil.countIntByScreen(60, screenWidth);
		back.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		back.setImageDrawable(getDrawable(ctx, "back.png"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) baseContext).onBackPressed();
			}
		});
		return back;
	}

	public void showFailDialog(String msg) {
		failDialog = com.brivovia.payment.lib.u.a.a(baseContext, screenWidth, a.a("Tips"), msg, a.a("OkBtnTxt"),
				new ABSCallBack() {
					@Override
					public void call(Object... args) {
						failDialog.dismiss();
					}
				});
		failDialog.show();
	}

	/**
	 * Called before the page is shown with new data.
	 */
	public void onPagePrepare() {
		e.c(BASE_TAG, "prepare page " + pageId);
	}

	public void onStart() {
		e.c(BASE_TAG, "start page " + pageId);
	}

	public void onStop() {
		e.c(BASE_TAG, "stop page " + pageId);
	}

	public void onDestroy() {
		e.c(BASE_TAG, "destroy page " + pageId);
	}

	/**
	 * Returns to the parent page when the host holds it, else ends the SDK.
	 */
	public boolean onBackPressed() {
		BasePage parent = ((PaymentActivity) baseContext).pages.get(parentPage);
		if (parent != null) {
			startPage(parentPage, getData(), parent.parentPage);
		} else {
			exitSDK(false);
		}
		return true;
	}

	public abstract void onConfigurationChanged(Context ctx);

	protected abstract void initData(Context ctx);

	protected abstract View initLayout(Context ctx);

	protected abstract void initListener(Context ctx);

	protected abstract void setTitleText(TextView title);

	/**
	 * The title bar's logo container; pages that show a back arrow there fill it.
	 */
	protected void setLogoLayout(LinearLayout logoLayoutContainer) {
		logoLayoutContainer.removeAllViews();
	}
}

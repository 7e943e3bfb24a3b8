/*
 * Builds the SDK's modal dialogs from views made in code. The builder collects the title, message,
 * button texts, callbacks and message gravity, then a() lays out a vertical panel whose sizes are
 * scaled by PageUtil.countIntByScreen from the builder's screen width. The static lastMsg links
 * the two parts: each build stores its message view there, and the static
 * a(SpannableStringBuilder) later rewrites that text, so it must follow a build and only reaches
 * the newest dialog.
 */
package com.brivovia.payment.lib.u;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.ui.page.PageUtil;

/**
 * Builds the SDK's dialogs in code.
 */
public class b {

	/**
	 * The message view of the dialog built last.
	 */
	private static TextView lastMsg;

	/**
	 * Sets the message of the dialog built last.
	 */
	public static void a(SpannableStringBuilder msg) {
		// lastMsg starts null, so calling this before any dialog was built throws a
		// NullPointerException.
		lastMsg.setText(msg);
	}

	/**
	 * A dialog with a title, a message and one or two buttons. Only the buttons dismiss it, through
	 * their callbacks, which get the dialog as args[0].
	 */
	public static class a {
		private Context ctx;
		private String title;
		private String msg;
		private String btn;
		/**
		 * The default No text is read from the strings table when the builder is created;
		 * b(String) replaces it.
		 */
		private String no = com.brivovia.payment.lib.i.a.a("txtNo");
		private int screenWidth;
		private ABSCallBack cb;
		private ABSCallBack cancelCb;
		private boolean withNo;
		/**
		 * Applies to the message only; the title is always centred.
		 */
		private int gravity = Gravity.CENTER;

		public a(Context ctx, String title, String msg, String btn, int screenWidth, ABSCallBack cb) {
			this.ctx = ctx;
			this.title = title;
			this.msg = msg;
			this.btn = btn;
			this.screenWidth = screenWidth;
			this.cb = cb;
		}

		/**
		 * Whether to show the No button too.
		 */
		public void a(boolean withNo) {
			this.withNo = withNo;
		}

		/**
		 * What the No button does.
		 */
		public void a(ABSCallBack cancelCb) {
			this.cancelCb = cancelCb;
		}

		/**
		 * The No button's text.
		 */
		public void b(String no) {
			this.no = no;
		}

		/**
		 * The message's gravity.
		 */
		public void d(int gravity) {
			this.gravity = gravity;
		}

		/**
		 * Builds the dialog.
		 */
		public Dialog a() {
			Dialog dialog = new Dialog(ctx);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Neither the back key nor a touch outside closes it, so a button callback has to
			// dismiss the dialog it gets as args[0], or the dialog stays open.
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(
					com.brivovia.payment.lib.r.a.b.a(com.brivovia.payment.lib.r.a.a.e, s(16)));

			LinearLayout root = new LinearLayout(ctx);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(s(30), s(30), s(30), s(30));
			root.addView(text(title, 32, Gravity.CENTER));
			// Overwritten on every build, which is why the static setter only reaches the latest
			// dialog.
			lastMsg = text(msg, 28, gravity);
			lastMsg.setPadding(0, s(20), 0, s(30));
			root.addView(lastMsg);

			LinearLayout row = new LinearLayout(ctx);
			// The No button is added before the main button, so it comes first in the row.
			if (withNo) {
				row.addView(button(dialog, no, com.brivovia.payment.lib.r.a.a.l, 0xFF777777, cancelCb));
			}
			row.addView(button(dialog, btn, com.brivovia.payment.lib.r.a.a.g, -1338617, cb));
			root.addView(row);

			// The dialog is 85% of the screen width, for example 720 px gives 612 px; -2 lets the
			// height wrap its content.
			dialog.setContentView(root, new ViewGroup.LayoutParams((int) (screenWidth * 0.85), -2));
			return dialog;
		}

		/**
		 * Turns a design-unit size into px for this builder's screen width.
		 */
		private int s(int size) {
			return PageUtil.countIntByScreen(size, screenWidth);
		}

		private TextView text(String str, int size, int textGravity) {
			TextView view = new TextView(ctx);
			view.setText(str);
			view.setTextColor(com.brivovia.payment.lib.r.a.a.f);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, s(size));
			view.setGravity(textGravity);
			return view;
		}

		private Button button(final Dialog dialog, String str, int color, int pressed, final ABSCallBack call) {
			Button button = new Button(ctx);
			button.setText(str);
			button.setTextColor(com.brivovia.payment.lib.r.a.a.e);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, s(28));
			button.setBackground(com.brivovia.payment.lib.r.a.b.a(com.brivovia.payment.lib.r.a.b.a(color, s(8)),
					com.brivovia.payment.lib.r.a.b.a(pressed, s(8))));
			// A width of 0 with weight 1 makes the buttons share the row equally: a single button
			// fills it, and two take half each.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, s(72), 1);
			params.setMargins(s(10), 0, s(10), 0);
			button.setLayoutParams(params);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is the only argument. call must be set, so when withNo is true,
					// a(ABSCallBack) has to be given a callback for the No button.
					call.call(dialog);
				}
			});
			return button;
		}
	}
}

package com.brivovia.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.ui.PaymentActivity;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in server and opens PaymentActivity as a game does; reads what the screen shows.
 */
public class PayTestSupport {

	private static Process server;

	public static synchronized void startServer() throws Exception {
		if (serverUp()) {
			return;
		}
		server = new ProcessBuilder("java", "stubs/server/PayServer.java").redirectErrorStream(true)
				.redirectOutput(new java.io.File("target/pay-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		long end = System.currentTimeMillis() + 60000;
		while (!serverUp()) {
			if (System.currentTimeMillis() > end || !server.isAlive()) {
				throw new IllegalStateException("The stand-in server did not start; see target/pay-server.log");
			}
			Thread.sleep(100);
		}
	}

	public static synchronized void stopServer() throws Exception {
		server.destroy();
		server.waitFor();
	}

	private static boolean serverUp() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 18765), 200);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * How many rows of the SDK's table hold tradeId.
	 */
	public static long records(String table, String tradeId) {
		try (SQLiteDatabase db = database()) {
			return DatabaseUtils.queryNumEntries(db, table, "trade_id=?", new String[] { tradeId });
		}
	}

	/**
	 * The SDK's records database, read only.
	 */
	public static SQLiteDatabase database() {
		String path = RuntimeEnvironment.getApplication().getDatabasePath("brivovia_pay.db").getPath();
		return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
	}

	public static Product product(int type, String name, String price, String currency, String rate) {
		Product product = new Product();
		product.setId("prd-" + name);
		product.setName(name);
		product.setType(type);
		product.setPrice(price);
		product.setCurrencyId(currency);
		product.setRate(rate);
		return product;
	}

	/**
	 * Opens the pay Activity with the product on pageId, as a game does.
	 */
	public static PaymentActivity launch(Product product, int pageId) {
		return Robolectric.buildActivity(PaymentActivity.class, intent(product, pageId)).setup().get();
	}

	/**
	 * The Intent that a game starts the pay Activity with.
	 */
	public static Intent intent(Product product, int pageId) {
		return new Intent().putExtra("productInfo", product).putExtra("app_name", "Space Miners")
				.putExtra("cp_order_id", "cp-1").putExtra("notify_url", "http://127.0.0.1:18765/notify")
				.putExtra("page_id", pageId);
	}

	/**
	 * Opens page 10000 with the product and waits until it shows.
	 */
	public static PaymentActivity openPage10000(Product product) throws InterruptedException {
		PaymentActivity activity = launch(product, 10000);
		waitFor(() -> screen(activity).length() > 0);
		return activity;
	}

	/**
	 * Runs the main looper until condition holds, for at most 20 s.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * The texts of the visible TextViews under view, in order.
	 */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out, new ArrayList<View>());
		return out;
	}

	/**
	 * The views under view whose class is type.
	 */
	public static List<View> views(View view, Class<?> type) {
		List<View> found = new ArrayList<View>();
		collect(view, new ArrayList<String>(), found);
		found.removeIf(v -> !type.isInstance(v));
		return found;
	}

	private static void collect(View view, List<String> out, List<View> all) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		all.add(view);
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out, all);
			}
		}
	}

	public static String screen(PaymentActivity activity) {
		return String.join("\n", texts(activity.getWindow().getDecorView()));
	}

	/**
	 * The showing dialog's text, or null.
	 */
	public static String dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? null : String.join("\n", texts(dialog.getWindow().getDecorView()));
	}

	/**
	 * The nearest clickable view that holds text, such as a pay row or a dialog's button.
	 */
	public static View row(View root, String text) {
		for (View view : views(root, TextView.class)) {
			if (text.equals(((TextView) view).getText().toString())) {
				while (!view.isClickable()) {
					view = (View) view.getParent();
				}
				return view;
			}
		}
		throw new AssertionError("no view shows " + text);
	}

	public static void click(View root, String text) {
		row(root, text).performClick();
	}

	/**
	 * Clicks the button that shows text in the latest dialog.
	 */
	public static void clickDialog(String text) {
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}
}

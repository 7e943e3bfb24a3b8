/*
 * Tests page 10000's list of pay types. For coins the header holds only the title and app name,
 * and the rows leave out Google. Only the first row carries the hot mark. Row icons take a width
 * scaled from the screen by PageUtil.countIntByScreen, from 88 in portrait and 68 in landscape. A
 * product that no pay type can take gets a dialog whose OK ends the activity with RESULT_CANCELED.
 */
package com.brivovia.payment.ui.page;

import static com.brivovia.payment.PayTestSupport.clickDialog;
import static com.brivovia.payment.PayTestSupport.dialog;
import static com.brivovia.payment.PayTestSupport.launch;
import static com.brivovia.payment.PayTestSupport.product;
import static com.brivovia.payment.PayTestSupport.row;
import static com.brivovia.payment.PayTestSupport.texts;
import static com.brivovia.payment.PayTestSupport.views;
import static com.brivovia.payment.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivovia.payment.PayTestSupport;
import com.brivovia.payment.lib.i.a;
import com.brivovia.payment.sdk.d.d.f;
import com.brivovia.payment.ui.PaymentActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayMainPageTest {

	@Before
	public void server() throws Exception {
		PayTestSupport.startServer();
		f.e_2 = null;
	}

	@Test
	public void coinsShowTheAppNameAndRowsWithoutGoogleTheFirstHotAndIconsResizeOnRotation() throws Exception {
		PaymentActivity activity = PayTestSupport.openPage10000(product(2, "Gems", "1", "USD", "100"));
		View screen = activity.getWindow().getDecorView();
		assertEquals(Arrays.asList(a.a("payMainPageTitle"), "Space Miners", a.a("menuBankCardPayTxt"), a.a("menuPhoneNoTxt"),
				a.a("menuBrivoViaTestPayTxt")), texts(screen));
		ViewGroup rows = (ViewGroup) row(screen, a.a("menuBankCardPayTxt")).getParent();
		// Bit i of hot is set for each row i holding three ImageViews, the layout of a hot row. If
		// the first row sits at index 0 and only it is hot, hot equals 1.
		int hot = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			hot += views(rows.getChildAt(i), ImageView.class).size() == 3 ? 1 << i : 0;
		}
		int firstRow = rows.indexOfChild(row(screen, a.a("menuBankCardPayTxt")));
		assertEquals(1 << firstRow, hot);

		int width = activity.getResources().getDisplayMetrics().widthPixels;
		View icon = views(row(screen, a.a("menuPhoneNoTxt")), ImageView.class).get(0);
		assertEquals(PageUtil.countIntByScreen(88, width), icon.getLayoutParams().width);
		Resources res = activity.getResources();
		Configuration landscape = new Configuration(res.getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Updating the resources and then calling onConfigurationChanged imitates a rotation.
		// widthPixels was read before it, so only the base, 88 to 68, changes in the expected
		// width.
		res.updateConfiguration(landscape, res.getDisplayMetrics());
		activity.onConfigurationChanged(landscape);
		assertEquals(PageUtil.countIntByScreen(68, width), icon.getLayoutParams().width);
	}

	@Test
	public void noPayTypeForTheProductShowsTheUnavailableDialogThatEndsTheSdk() throws Exception {
		// At a price of 2000 no pay type is left for the item, so the page shows the
		// paymentUnavailableTips dialog instead of rows.
		PaymentActivity activity = launch(product(1, "Gems", "2000", "USD", "100"), 10000);
		waitFor(() -> dialog() != null);
		assertTrue(dialog().contains(a.a("paymentUnavailableTips")));
		clickDialog(a.a("OkBtnTxt"));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}

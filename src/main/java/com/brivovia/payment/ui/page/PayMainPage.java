/*
 * Builds the payment method menu for one product and carries the chosen method through order
 * creation to the next page. initLayout reads the product from the page data, adds a header and
 * one menu row per pay type from PayTypeFilter.filterPayType, and records each type's amount list
 * and min/max pair. A row's callback either opens another page with those lists or builds an order
 * in a Runnable handed to x.a. That Runnable stores the server response in a field and posts a
 * message to orderCreateHandler, which dismisses the progress dialog and then starts the SMS send,
 * the in-app billing flow or a web pay page. For SMS, SendReceiver checks each sent result and
 * either reports success or schedules a resend, up to three, before switching to the failure page;
 * onStart must register it first.
 */
package com.brivovia.payment.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.j.e;
import com.brivovia.payment.lib.s.r;
import com.brivovia.payment.lib.s.t;
import com.brivovia.payment.lib.s.x;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.a.d;
import com.brivovia.payment.sdk.a.h;
import com.brivovia.payment.sdk.entity.AuthResponse;
import com.brivovia.payment.sdk.entity.GoogleWalletOrderResponse;
import com.brivovia.payment.sdk.entity.OperatorOrderResponse;
import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.sdk.entity.ProductType;
import com.brivovia.payment.sdk.entity.WapOrderResponse;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.PayMainPageConfig;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Payment Active Page With Which To Process Pay Operator
 * 
 * 
 */
public class PayMainPage extends BasePage {

	/**
	 * Log Tag
	 */
	private static String Tag = PayMainPage.class.getSimpleName();
	/**
	 * Static, so one flag is shared by every PayMainPage instance. A guarded callback sets it to 1
	 * under _lock before starting an order; initLayout sets it back to 0, and so does menuGoogle
	 * when its billing check fails.
	 */
	private static int startPay = 0;
	/**
	 * Page Type
	 */
	private static final int TYPE_ITEM = 1;
	/**
	 * Compared with info.getType(). An item gets a price header and creates its order straight
	 * from the menu, while a coin product opens an amount page instead.
	 */
	private static final int TYPE_COIN = 2;
	
	/**
	 * error message for create order fail
	 */
	private final int ORDER_CREATE_FAIL = 5;
	
	/**
	 * SMS sent successfully
	 */
	private final int SMS_DELIVER_SUCCESS = 10;
	
	/**
	 * SMS sending failed after all retries
	 */
	private final int SMS_DELIVER_FAIL = 11;
	
	/**
	 * PaymentWall Order Create Success
	 */
	private final int PAYMENT_WALL_ORDER_CREATE_SUCCESS = 12;
	
	/**
	 * Google Wallet Order Create Success
	 * 
	 * Use For Google Service Instead of Paymentwall
	 */
	private final int APP_BILLING_ORDER_CREATE_SUCCESS = 13;
	/**
	 * send (or resend) the SMS
	 */
	private final int SMS_ORDER_CREATE_SUCCESS = 14;

	/**
	 * Count of resends made for the current SMS order. onStart resets it to 0, and each send
	 * report includes it as the retries= value.
	 */
	private int SMSRetryTime = 0;

	/**
	 * 1 is mobile, 2 Google, 3 bank card and 4 test, matching the pay type ids in addMenu. It is
	 * also the key into typeAmountList and typeMinAndMaxValue and picks the title in
	 * startPaymentWall.
	 */
	private int selectedType = 0;
	
	// 	商品信息
	private Product info = null;
	/**
	 * Static like startPay, so the check and set of that flag stay atomic across instances.
	 */
	private static final Object _lock = new Object();
	// 主容器
	private LinearLayout pageRoot;
	// 				SMS order confirm dialog
	private Dialog SMSOrderCreateDialog;

	// 				googleWallet付货失败重试对话框
	private Dialog retryDialog;

	// 				进度对话框
	private ProgressDialog progressDialog;

	//				BroadcastReceiver注册标识
	private boolean registReceiver = false;

	//				amount list per pay type
	private HashMap<Integer, ArrayList<String>> typeAmountList = new HashMap<Integer, ArrayList<String>>();
	/**
	 * Keyed by pay type id. Each value holds two entries, the type's min value at index 0 and its
	 * max value at index 1, both filled in initLayout.
	 */
	private HashMap<Integer, ArrayList<String>> typeMinAndMaxValue = new HashMap<Integer, ArrayList<String>>();
	// 				menu icon layout params
	private LinearLayout.LayoutParams imgparams;
	/**
	 * Unscaled icon sizes. initLayout and onConfigurationChanged pass them through
	 * PageUtil.countIntByScreen with screenWidth.
	 */
	private int imageLandscapeHeight = 68;
	private int imagePortraitHeight = 88;
	/**
	 * SMS Order Service Response Object
	 */
	OperatorOrderResponse response;

	/**
	 * Google Wallet Service Response Object
	 */
	GoogleWalletOrderResponse googleOrderResp;

	/**
	 * Set by createPaymentWallOrder and read by startPaymentWall for the order time, pay URL and
	 * trade id.
	 */
	WapOrderResponse wapOrderResponse;

	/**
	 * Created fresh in onStart and set back to null in unRegistReceiver, so a null value means not
	 * registered.
	 */
	SendReceiver sendReceiver;
	DeliverReceiver deliverReceiver;

	/**
	 * config file path
	 */
	private String config_file = "PayMainPage.json";
	/**
	 * config instance
	 */
	private PayMainPageConfig _config;

	private Dialog googleUnAvailableDialog;
	/**
	 * Broadcast actions. sentIntent and deliverIntent use them, and onStart registers the two
	 * receivers with filters on them.
	 */
	public static String PayMainPageSMSSendAction = "PayMainPageSMSSendAction";
	public static String PayMainPageSMSDeliverAction = "PayMainPageSMSDeliverAction";

	/**
	 * pageId 10000 is passed as the last argument of every startPage call on this page.
	 */
	public PayMainPage() {
		super();
		BASE_TAG = Tag;
		pageId = 10000;
	}

	/**
	 * Made with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the page. The order Runnables only post messages here, and all dialog and page
	 * changes then happen in handleMessage.
	 */
	Handler orderCreateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case ORDER_CREATE_FAIL:
				e.c(Tag, "create order fail");
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// msg.obj is either the text key "orderCreatintgFailTips", when no response came
				// back, or the server's error code, when the status was not "ok".
				showOrderCreateFailDialog(msg.obj.toString());

				break;
			case PAYMENT_WALL_ORDER_CREATE_SUCCESS:
				e.c(Tag, "payment wall order create success");

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				startPaymentWall();
				break;

			case APP_BILLING_ORDER_CREATE_SUCCESS:
				e.c(Tag, "Appbilling order create success");

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				startPayInAppBilling();

				break;

			case SMS_ORDER_CREATE_SUCCESS:

				// This case serves both the first send, posted by createSmsOrderAndSendSMS, and
				// every delayed resend from SendReceiver. Each time it reuses the same port,
				// command and PendingIntents from response.
				try {
					// send SMS
					t.a(response.getRsp_data().getSms_port(), response.getRsp_data().getSms_cmd(), sentPI, deliverPI);
				} catch (Exception e1) {
					e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&desc=SMS Fail for API Crash:"
							+ (e1.getMessage() == null ? "" : e1.getMessage()));
					// An exception from the send call goes straight to the failure page and skips
					// the resend logic in SendReceiver.
					orderCreateHandler.sendEmptyMessage(SMS_DELIVER_FAIL);
				}

				break;

			case SMS_DELIVER_SUCCESS:

				e.c(Tag, "send SMS successful");

				// The progress dialog stays up through all resends. Only this case and
				// SMS_DELIVER_FAIL dismiss it in the SMS flow.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Bundle mBundle = getData();
				mBundle.putString("order_time", response.getRsp_data().getOrder_time());

				mBundle.putString("ext_info", info.getExtInfo() == null ? "" : info.getExtInfo());
				mBundle.putString("trade_id", response.getRsp_data().getTrade_id());

				// Page 10003 receives the caller's page data plus order_time, ext_info (empty when
				// the product has none) and trade_id.
				startPage(10003, mBundle, pageId);
				break;
			case SMS_DELIVER_FAIL:

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Bundle mBundle1 = getData();
				try {

					e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&desc=SMS Fail for retry times over limited");
				} catch (Exception e) {

					e.printStackTrace();
				}
				mBundle1.putString("trade_id", response.getRsp_data().getTrade_id());
				mBundle1.putString("order_time", response.getRsp_data().getOrder_time());
				mBundle1.putString("ext_info", info.getExtInfo() == null ? "" : info.getExtInfo());
				// Unlike the success page, page 10005 also gets the SMS port and command from the
				// order response.
				mBundle1.putString("SMS_PORT", response.getRsp_data().getSms_port());
				mBundle1.putString("SMS_CMD", response.getRsp_data().getSms_cmd());

				startPage(10005, mBundle1, pageId);

				break;
			default:
				break;
			}
		}
	};

	private static final String SMS_SENT_TOKEN_EXTRA = "sms_sent_token";
	/**
	 * Random per-instance token. SendReceiver acts only on broadcasts that carry this exact value,
	 * so sent results from other senders of the same action are ignored.
	 */
	private final String smsSentToken = Long.toHexString(new SecureRandom().nextLong());
	/**
	 * The token rides on the intent that is wrapped into sentPI.
	 */
	Intent sentIntent = new Intent(PayMainPageSMSSendAction).putExtra(SMS_SENT_TOKEN_EXTRA, smsSentToken);
	PendingIntent sentPI = null;
	/**
	 * Carries no token; DeliverReceiver does nothing with what it receives.
	 */
	Intent deliverIntent = new Intent(PayMainPageSMSDeliverAction);
	PendingIntent deliverPI = null;

	class SendReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			// A null intent or a missing or different token returns early, leaving SMSRetryTime
			// and the handler untouched.
			if (arg1 == null || !smsSentToken.equals(arg1.getStringExtra(SMS_SENT_TOKEN_EXTRA))) {
				return;
			}

			boolean smsSuccess = false;
			// getResultCode returns the code set for the sent PendingIntent. Only
			// Activity.RESULT_OK counts as success; each other code is reported and then falls
			// into the retry branch below.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				smsSuccess = true;
				try {
					e.a(Tag, "Send SMS",
							"oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime + "&rs=Succ&desc=start to processPage");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				String errorCode = "Unknown error. No 'errorCode' field.";
				try {
					if (arg1.hasExtra("errorCode")) {
						// -10 is used as the default for getIntExtra, so a present extra equal to
						// -10 is treated the same as an absent one and keeps the default text.
						if (-10 != arg1.getIntExtra("errorCode", -10)) {
							errorCode = arg1.getIntExtra("errorCode", -10) + "";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime + "&rs=Fail&desc=can not send SMS[Generic failure actions("
							+ errorCode + ")]");
				} catch (Exception e) {
				}

				break;

			case SmsManager.RESULT_ERROR_RADIO_OFF:
				try {
					e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime
							+ "&rs=Fail&desc=can not send SMS[Radio off failure actions]");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				try {
					e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime + "&rs=Fail&desc=can not send SMS[Null PDU failure actions]");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				try {
					e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime + "&rs=Fail&desc=can not send SMS[Unknow]");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			if (smsSuccess) {
				orderCreateHandler.sendEmptyMessage(SMS_DELIVER_SUCCESS);
			} else {
				// Allows three resends after the first send. Trace: failure with count 0 makes it
				// 1 and resends, then 2, then 3; the fourth failure finds 3 < 3 false and posts
				// SMS_DELIVER_FAIL.
				if (SMSRetryTime < 3) {
					SMSRetryTime++;

					if (sentPI == null) {
						// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching
						// PendingIntent and replaces its extras, so the token on sentIntent is
						// current.
						sentPI = PendingIntent.getBroadcast(baseContext, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					}
					if (deliverPI == null) {
						deliverPI = PendingIntent.getBroadcast(baseContext, 0, deliverIntent, 0);
					}

					// 5s-9s
					Random rdm = new Random();
					// nextInt(5) gives 0 to 4, so the delay is 5 to 9 seconds; for example 3
					// becomes 8 and the resend is posted 8000 ms later.
					int delayTime = rdm.nextInt(5) + 5;

					Message msg = new Message();
					msg.what = SMS_ORDER_CREATE_SUCCESS;
					// onDestroy removes this message type, so a pending resend does not fire after
					// the page is destroyed.
					orderCreateHandler.sendMessageDelayed(msg, delayTime * 1000);

				} else {// resend sms over 3 times,redirect to new page

					orderCreateHandler.sendEmptyMessage(SMS_DELIVER_FAIL);

				}

			}

		}

	}

	/**
	 * Registered in onStart so delivery broadcasts have a target. Only the sent result in
	 * SendReceiver drives success, resends and failure.
	 */
	class DeliverReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	/**
	 * add google wallet order to db
	 * 
	 */
	private void addGoogleOrderToDB(final String orderId, final String extInfo) {

		// Stores the order through com.brivovia.payment.sdk.d.a.a.a inside a Runnable handed to
		// x.a.
		Runnable work = new Runnable() {

			@Override
			public void run() {

				// Returns without storing when there is no context or the order id is null or
				// empty.
				if (baseContext == null || TextUtils.isEmpty(orderId)) {
					return;
				}

				com.brivovia.payment.sdk.d.a.a.a(baseContext, orderId, extInfo);

			}
		};

		x.a(work);

	}

	/**
	 * create google wallet order with service
	 */
	private void createGoogleWalletOrder() {

		// Reuses one non-cancelable progress dialog across all three order flows; whichever method
		// runs first creates it, and later calls only show it again.
		if (progressDialog == null) {

			progressDialog = r.a(baseContext, com.brivovia.payment.lib.i.a.a("progressDialogTxt"),
					com.brivovia.payment.lib.i.a.a("orderCreatintgTips"));
			progressDialog.setCancelable(false);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		Runnable orderCreate = new Runnable() {
			@Override
			public void run() {
				// Returns without posting any message when the page data or product is missing.
				Bundle mBundle = getData();
				if (mBundle == null || info == null)
					return;
				String notify_url = "";
				String cp_order_id = "";
				String attach = "";
				try {

					// Optional keys default to an empty string when they are not present in the
					// page data.
					notify_url = mBundle.containsKey("notify_url") ? mBundle.getString("notify_url") : "";
					cp_order_id = mBundle.containsKey("cp_order_id") ? mBundle.getString("cp_order_id") : "";
					attach = mBundle.containsKey("attach_info") ? mBundle.getString("attach_info") : "";

					// create google wallet order
					googleOrderResp = com.brivovia.payment.sdk.a.b.a(info.getName(), info.getId(), ProductType.stringToValue(info.getType() + ""),
							info.getPrice(), info.getRate(), cp_order_id, notify_url, null, info.getCurrencyId(), attach);

				} catch (Exception ex) {
					ex.printStackTrace();
					e.a(Tag, "Place Order", "pt=201&rs=Fail&desc=Order occur exception.");
				}
				// A null response means the call threw or returned nothing. The handler then
				// receives the generic text key rather than a server code.
				if (googleOrderResp == null) {
					Message msg = new Message();
					msg.what = ORDER_CREATE_FAIL;
					msg.obj = "orderCreatintgFailTips";
					orderCreateHandler.sendMessage(msg);
					try {
						e.a(Tag, "Place Order", "pt=201&rs=Fail&desc=Network Error Or Other Unknow Reason");
					} catch (Exception e) {

						e.printStackTrace();
					}
				} else {
					// Status is compared case-insensitively with "ok". On success the order is
					// stored, then APP_BILLING_ORDER_CREATE_SUCCESS is posted to start billing,
					// and the success report follows.
					if (!googleOrderResp.getStatus().equalsIgnoreCase("ok")) {

						Message msg = new Message();
						msg.what = ORDER_CREATE_FAIL;
						msg.obj = googleOrderResp.getErrorCode();
						orderCreateHandler.sendMessage(msg);
						try {
							String message = com.brivovia.payment.lib.u.a.a(googleOrderResp.getErrorCode(),
									typeMinAndMaxValue.get(selectedType), info);
							// The failure report uses the same text that showOrderCreateFailDialog
							// builds from the code, the selected type's min/max pair and the
							// product.
							e.a(Tag, "Place Order", "pt=201&rs=Fail&desc=" + message);
						} catch (Exception e) {

							e.printStackTrace();
						}

					} else {

						// add google wallet order to db
						addGoogleOrderToDB(googleOrderResp.getRsp_data().getTrade_id(), info.getExtInfo() == null ? "" : info.getExtInfo());

						// run google wallet pay
						orderCreateHandler.sendEmptyMessage(APP_BILLING_ORDER_CREATE_SUCCESS);

						try {
							e.a(Tag, "Place Order", "pt=201&rs=Succ&desc=" + googleOrderResp.getRsp_data().getTrade_id());
						} catch (Exception e) {

							e.printStackTrace();
						}
					}

				}
			}
		};

		x.a(orderCreate);
	}

	/**
	 * Builds an order of the given PaymentType through h.a, following the same progress dialog and
	 * message pattern as createGoogleWalletOrder.
	 */
	private void createPaymentWallOrder(final PaymentType paymentType) {

		if (progressDialog == null) {
			progressDialog = r.a(baseContext, com.brivovia.payment.lib.i.a.a("progressDialogTxt"),
					com.brivovia.payment.lib.i.a.a("orderCreatintgTips"));
			progressDialog.setCancelable(false);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		Runnable orderCreate = new Runnable() {
			@Override
			public void run() {

				Bundle bundle = getData();
				if (bundle == null || info == null) {
					return;
				}
				// Bundle.getString returns null for a missing key, so absent URLs and attach info
				// reach h.a as null here, not as "".
				String notifyUrl = bundle.getString("notify_url");
				String backUrl = bundle.getString("back_url");
				String attachInfo = bundle.getString("attach_info");

				// create paymentwall order
				wapOrderResponse = h.a(paymentType, info.getName(), info.getId(), ProductType.stringToValue(Integer.toString(info.getType())),
						info.getPrice(), info.getRate(), bundle.getString("cp_order_id"), notifyUrl, backUrl, info.getCurrencyId(), attachInfo);

				if (wapOrderResponse == null) {
					Message msg = new Message();
					msg.what = ORDER_CREATE_FAIL;
					msg.obj = "orderCreatintgFailTips";
					orderCreateHandler.sendMessage(msg);
					try {
						// paymentType is added to the report through its enum string form.
						e.a(Tag, "Place Order", "pt=" + paymentType + "&rs=Fail&desc=Network Error Or Other Unknow Reason");
					} catch (Exception e) {

						e.printStackTrace();
					}
				} else {
					if (!wapOrderResponse.getStatus().equalsIgnoreCase("ok")) {

						Message msg = new Message();
						msg.what = ORDER_CREATE_FAIL;
						msg.obj = wapOrderResponse.getErrorCode();
						orderCreateHandler.sendMessage(msg);
						try {
							String message = com.brivovia.payment.lib.u.a.a(wapOrderResponse.getErrorCode(),
									typeMinAndMaxValue.get(selectedType), info);

							e.a(Tag, "Place Order", "pt=" + paymentType + "&rs=Fail&desc=" + message);
						} catch (Exception e) {

							e.printStackTrace();
						}

					} else {
						try {
							e.a(Tag, "Place Order", "pt=" + paymentType + "&rs=Succ&desc=" + wapOrderResponse.getRsp_data().getTrade_id());
						} catch (Exception e) {

							e.printStackTrace();
						}

						// Only these three types go on to startPaymentWall. In this page the
						// method is called with PAYMENTWALL and NINEGAMETEST.
						if (paymentType == PaymentType.PAYMENTWALL
								|| paymentType == PaymentType.GOOGLEWALLET
								|| paymentType == PaymentType.NINEGAMETEST) {

							orderCreateHandler.sendEmptyMessage(PAYMENT_WALL_ORDER_CREATE_SUCCESS);
						}

					}

				}
			}
		};

		x.a(orderCreate);
	}

	/**
	 * Reached only from the SMS confirm dialog. It creates the SMS order through d.a and, on
	 * success, triggers the first send.
	 */
	private void createSmsOrderAndSendSMS() {

		if (progressDialog == null) {
			progressDialog = r.a(baseContext, com.brivovia.payment.lib.i.a.a("progressDialogTxt"),
					com.brivovia.payment.lib.i.a.a("orderCreatintgTips"));
			progressDialog.setCancelable(false);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		Runnable orderCreate = new Runnable() {
			@Override
			public void run() {

				Bundle bundle = getData();
				if (bundle == null || info == null) {
					return;
				}

				// Assigned to the shared field that handleMessage and SendReceiver read for the
				// port, command, trade id and order time.
				response = d.a(info.getName(), info.getId(), ProductType.stringToValue(info.getType() + ""), info.getPrice(), info.getRate(),
						getData().getString("cp_order_id"), getData().getString("notify_url"), null, info.getCurrencyId(),
						getData().getString("attach_info"));
				if (response == null) {
					Message msg = new Message();
					msg.what = ORDER_CREATE_FAIL;
					msg.obj = "orderCreatintgFailTips";
					orderCreateHandler.sendMessage(msg);
					try {
						e.a(Tag, "Place Order", "pt=101&rs=Fail&desc=Network Error Or Other Unknow Reason");
					} catch (Exception e) {

						e.printStackTrace();
					}
				} else {
					if (!response.getStatus().equalsIgnoreCase("ok")) {

						Message msg = new Message();
						msg.what = ORDER_CREATE_FAIL;
						msg.obj = response.getErrorCode();
						orderCreateHandler.sendMessage(msg);
						try {
							String message = com.brivovia.payment.lib.u.a.a(response.getErrorCode(),
									typeMinAndMaxValue.get(selectedType), info);
							e.a(Tag, "Place Order", "pt=101&rs=Fail&desc=" + message);
						} catch (Exception e) {

							e.printStackTrace();
						}

					} else {

						// add to db for query
						com.brivovia.payment.sdk.d.a.c.a(baseContext, response.getRsp_data().getTrade_id(), response.getRsp_data().getOrder_time(),
								info.getExtInfo() == null ? "" : info.getExtInfo());

						try {
							e.a(Tag, "Place Order", "pt=101&rs=Succ&desc=" + response.getRsp_data().getTrade_id());
						} catch (Exception e) {

							e.printStackTrace();
						}

						// create send order intent and run send SMS
						if (sentPI == null) {
							// Both PendingIntents must exist before SMS_ORDER_CREATE_SUCCESS is
							// handled, because that case passes them to the send call.
							sentPI = PendingIntent.getBroadcast(baseContext, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						}
						if (deliverPI == null) {
							deliverPI = PendingIntent.getBroadcast(baseContext, 0, deliverIntent, 0);
						}

						// Posted with no delay, so this is the first send; retries come later from
						// SendReceiver.
						Message msg = new Message();
						msg.what = SMS_ORDER_CREATE_SUCCESS;
						orderCreateHandler.sendMessage(msg);

						PageUtil.writeSMSSendingLog(baseContext);
					}

				}

			}
		};

		x.a(orderCreate);

	}

	/**
	 * create Google Wallet
	 * 
	 * @param ctx
	 * @param isHot
	 * @param marginTop
	 * @return
	 */
	@SuppressLint("NewApi")
	private View menuGoogle(Context ctx, boolean isHot, int marginTop) {
		// Builds the Google Wallet menu row. Its callback claims startPay first, so a second tap
		// returns at once.
		MenuItem googleWallet = new MenuItem();
		googleWallet.icon = getDrawable(ctx, "uc.9game.google.png");
		googleWallet.title = com.brivovia.payment.lib.i.a.a("menuGoogleWalletPayTxt");
		googleWallet.margin = marginTop;
		googleWallet.hot = isHot;
		googleWallet.callback = new ABSCallBack() {
			@Override
			public void call(Object... args) {

				synchronized (_lock) {
					if (startPay == 1) {
						return;
					}
					startPay = 1;
				}

				e.a(Tag, "Select Type", "pt=201");
				selectedType = PayTypeFilter.GOOGLEWALLET_PAY_TYPE;

				// Coin products do nothing here, and startPay stays at 1 for them.
				if (info.getType() == TYPE_ITEM) { // if current item, then Google Wallet
					// The order is created only when getGooglePlayAPI() is non-null and its f()
					// returns false; otherwise startPay goes back to 0 so another row can be
					// chosen.
					if (getGooglePlayAPI() != null && !getGooglePlayAPI().f()) {
						createGoogleWalletOrder();
					} else {
						e.b(Tag, "GooglePlayAPI is null or billing service already started called duplicate");
						startPay = 0;
					}

				}

			}
		};

		return getMenuItem(ctx, googleWallet);
	}

	@SuppressLint("NewApi")
	private View menuMobile(Context ctx, boolean isHot, int marginTop) {

		// Builds the SMS menu row. This callback takes no startPay guard itself; the confirm
		// button in showSMSOrderCreateDialog does.
		MenuItem sms = new MenuItem();
		sms.icon = getDrawable(ctx, "uc.9game.mobile.png");
		sms.title = com.brivovia.payment.lib.i.a.a("menuPhoneNoTxt");
		sms.margin = marginTop;
		sms.hot = isHot;
		sms.callback = new ABSCallBack() {
			@Override
			public void call(Object... args) {

				selectedType = PayTypeFilter.MOBILE_PAY_TYPE;
				e.a(Tag, "Select Type", "pt=101");
				if (info.getType() == TYPE_ITEM) { // if current item, then SMS
					// open order create dialog
					showSMSOrderCreateDialog(baseContext);
				} else {
					// Coin path: page 10004 receives the mobile type's amount list and its min/max
					// pair. selectedType equals MOBILE_PAY_TYPE here, so both lookups use the same
					// key.
					Bundle bundle = getData();
					bundle.putStringArrayList("amt_list", typeAmountList.get(selectedType));
					bundle.putStringArrayList("minAndMaxValue", typeMinAndMaxValue.get(PayTypeFilter.MOBILE_PAY_TYPE));
					startPage(10004, bundle, pageId);
				}
			}
		};

		return getMenuItem(ctx, sms);
	}

	/**
	 * Builds one clickable row: an optional hot badge plus an inner LinearLayout holding icon,
	 * title and arrow, all sized and placed from _config.payTypeMenu.
	 */
	private View getMenuItem(Context ctx, MenuItem menu) {

		// The row's own width and height come from config as they stand, while every margin and
		// image size below is scaled with screenWidth.
		LinearLayout.LayoutParams paramsTmp = new LinearLayout.LayoutParams(
				_config.payTypeMenu.menuLayout.params.width, _config.payTypeMenu.menuLayout.params.height);

		// dp to px
		paramsTmp.setMargins(0, PageUtil.countIntByScreen(menu.margin, screenWidth), 0, 0);

		RelativeLayout itemView = new RelativeLayout(ctx);

		itemView.setLayoutParams(paramsTmp);

		// Page Root View Bg
		itemView.setBackgroundDrawable(com.brivovia.payment.lib.r.a.b.a(com.brivovia.payment.lib.r.a.b.c(),
				com.brivovia.payment.lib.r.a.b.d()));

		itemView.setClickable(true);
		itemView.setFocusable(true);

		// Hot Imgage
		if (menu.hot) {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					PageUtil.countIntByScreen(_config.payTypeMenu.hotImg.params.width, screenWidth),
					PageUtil.countIntByScreen(_config.payTypeMenu.hotImg.params.height, screenWidth));

			ImageView hot = new ImageView(ctx);
			hot.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Each rule in the config array is added in order, and a null array adds none.
			if (null != _config.payTypeMenu.hotImg.rule) {
				for (int i = 0; i < _config.payTypeMenu.hotImg.rule.length; i++) {
					params.addRule(_config.payTypeMenu.hotImg.rule[i]);
				}
			}

			// When com.brivovia.payment.lib.r.a.e.a() returns true the badge drawable is loaded
			// rotated by 90.
			if (!com.brivovia.payment.lib.r.a.e.a()) {
				hot.setImageDrawable(getDrawable(ctx, "uc.9game.hot.png"));
			} else {
				hot.setImageDrawable(getDrawable(ctx, "uc.9game.hot.png", 90));
			}
			hot.setLayoutParams(params);

			itemView.addView(hot);
		}

		RelativeLayout.LayoutParams paramsTmpInner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (null != _config.payTypeMenu.itemLayout.rule) {
			for (int i = 0; i < _config.payTypeMenu.itemLayout.rule.length; i++) {
				paramsTmpInner.addRule(_config.payTypeMenu.itemLayout.rule[i]);
			}
		}

		// dp to px
		paramsTmpInner.setMargins(PageUtil.countIntByScreen(_config.payTypeMenu.itemLayout.params.marginLeft,
				screenWidth), PageUtil.countIntByScreen(_config.payTypeMenu.itemLayout.params.marginTop,
						screenWidth), PageUtil.countIntByScreen(_config.payTypeMenu.itemLayout.params.marginRight,
								screenWidth), PageUtil.countIntByScreen(_config.payTypeMenu.itemLayout.params.marginBottom,
										screenWidth));

		LinearLayout payTypeView = new LinearLayout(ctx);
		payTypeView.setOrientation(_config.payTypeMenu.itemLayout.orientation);
		payTypeView.setLayoutParams(paramsTmpInner);
		payTypeView.setGravity(_config.payTypeMenu.itemLayout.gravity);

		//left image view
		ImageView leftImg = new ImageView(ctx);
		leftImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Every row's icon shares the single imgparams object, which is why onConfigurationChanged
		// can resize all icons by editing it.
		leftImg.setLayoutParams(imgparams);
		leftImg.setImageDrawable(menu.icon);

		LinearLayout.LayoutParams paramsItemTV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		//setting text margin indent
		paramsItemTV.setMargins(PageUtil.countIntByScreen(_config.payTypeMenu.itemText.params.marginLeft,
				screenWidth), PageUtil.countIntByScreen(_config.payTypeMenu.itemText.params.marginTop,
						screenWidth), PageUtil.countIntByScreen(_config.payTypeMenu.itemText.params.marginRight,
								screenWidth), PageUtil.countIntByScreen(_config.payTypeMenu.itemText.params.marginBottom,
										screenWidth));
		//setting TextView weight
		paramsItemTV.weight = _config.payTypeMenu.itemText.params.weight;

		TextView tv = new TextView(ctx);
		tv.setLayoutParams(paramsItemTV);
		tv.setText(menu.title);
		tv.setTextSize(_config.payTypeMenu.itemText.textSize);

		tv.setTextColor(_config.payTypeMenu.itemText.textColor);
		tv.setGravity(_config.payTypeMenu.itemText.gravity);

		// special text gravity for reversed layout on version 2.3.5
		if (com.brivovia.payment.lib.r.a.e.a() && !TextUtils.isEmpty(com.brivovia.payment.lib.g.a.r)
				&& com.brivovia.payment.lib.g.a.r.equalsIgnoreCase("2.3.5")) {
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}

		LinearLayout.LayoutParams rightArrowParams = new LinearLayout.LayoutParams(
				PageUtil.countIntByScreen(_config.payTypeMenu.rightArrow.params.width, screenWidth),
				PageUtil.countIntByScreen(_config.payTypeMenu.rightArrow.params.height, screenWidth));

		//right image view
		ImageView rightArrow = new ImageView(ctx);
		rightArrow.setScaleType(ImageView.ScaleType.CENTER_CROP);

		//reverse with language
		if (!com.brivovia.payment.lib.r.a.e.a()) {
			// The arrow drawable is loaded rotated by 180 when the same check is true.
			rightArrow.setImageDrawable(getDrawable(ctx, "uc.9game.rightarrow.png"));
		} else {
			rightArrow.setImageDrawable(getDrawable(ctx, "uc.9game.rightarrow.png", 180));
		}

		rightArrow.setLayoutParams(rightArrowParams);

		// The children are added in reverse order, arrow then title then icon, when that check is
		// true.
		if (!com.brivovia.payment.lib.r.a.e.a()) {
			// normal order when layout is not reversed
			payTypeView.addView(leftImg);
			payTypeView.addView(tv);
			payTypeView.addView(rightArrow);
		} else {
			payTypeView.addView(rightArrow);
			payTypeView.addView(tv);
			payTypeView.addView(leftImg);
		}

		itemView.addView(payTypeView);

		// A tap calls the MenuItem callback with no arguments.
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.callback.call();
			}

		});

		return itemView;

	}

	@SuppressLint("NewApi")
	private View menuBankCard(final Context ctx, boolean isHot, int marginTop) {
		// Item products claim startPay and create a PAYMENTWALL order. Coin products skip the
		// guard and open the amount page for the bank card type.
		MenuItem uc = new MenuItem();
		uc.icon = getDrawable(ctx, "uc.9game.bankcard.png");
		uc.title = com.brivovia.payment.lib.i.a.a("menuBankCardPayTxt");
		uc.margin = marginTop;
		uc.hot = isHot;
		uc.callback = new ABSCallBack() {
			@Override
			public void call(Object... args) {

				if (info.getType() == TYPE_ITEM) {

					synchronized (_lock) {
						if (startPay == 1) {
							return;
						}
						startPay = 1;
					}

					e.a(Tag, "Select Type", "pt=301");

					selectedType = PayTypeFilter.BANKCARD_PAY_TYPE;

					createPaymentWallOrder(PaymentType.PAYMENTWALL);

				} else {
					// selectedType must be set before the page switch so later lookups by type use
					// this key.
					selectedType = PayTypeFilter.BANKCARD_PAY_TYPE;
					startPaymentWallPage(PayTypeFilter.BANKCARD_PAY_TYPE);
				}

			}
		};
		return getMenuItem(ctx, uc);
	}

	@SuppressLint("NewApi")
	private View menuTest(Context ctx) {
		// Test
		MenuItem uc = new MenuItem();
		// The test row ignores the caller's hot flag and margin, always using a margin of 6 and no
		// badge.
		uc.icon = getDrawable(ctx, "uc.9game.test.png");
		uc.title = com.brivovia.payment.lib.i.a.a("menuBrivoViaTestPayTxt");// testing
		uc.margin = 6;
		uc.hot = false;
		uc.callback = new ABSCallBack() {
			@Override
			public void call(Object... args) {

				// Same split as the bank card row but with PaymentType.NINEGAMETEST and the test
				// pay type id.
				if (info.getType() == TYPE_ITEM) {

					synchronized (_lock) {
						if (startPay == 1) {
							return;
						}
						startPay = 1;
					}

					e.a(Tag, "Select Type", "pt=401");// testing

					selectedType = PayTypeFilter.NINEGAMETEST_PAY_TYPE;

					createPaymentWallOrder(PaymentType.NINEGAMETEST);// testing

				} else {
					selectedType = PayTypeFilter.NINEGAMETEST_PAY_TYPE;
					startPaymentWallPage(PayTypeFilter.NINEGAMETEST_PAY_TYPE);
				}

			}
		};
		return getMenuItem(ctx, uc);
	}

	/**
	 * Adds the row for one pay type id to pageRoot. Ids outside the four known types add nothing.
	 */
	public void addMenu(Context ctx, int typeId, boolean isHot, int marginTop) {
		switch (typeId) {
		case PayTypeFilter.MOBILE_PAY_TYPE:
			pageRoot.addView(menuMobile(ctx, isHot, marginTop));
			break;
		case PayTypeFilter.BANKCARD_PAY_TYPE:
			pageRoot.addView(menuBankCard(ctx, isHot, marginTop));
			break;
		case PayTypeFilter.NINEGAMETEST_PAY_TYPE:// testing
			// 9game TEST
			pageRoot.addView(menuTest(ctx));
			break;
		case PayTypeFilter.GOOGLEWALLET_PAY_TYPE:
			pageRoot.addView(menuGoogle(ctx, isHot, marginTop));
			break;
		default:
			break;

		}

	}

	@Override
	protected void initListener(Context ctx) {
		// 没有监听器
	}

	@Override
	protected void initData(Context ctx) {
		// 没有数据
	}

	@Override
	protected View initLayout(Context ctx) {

		// The config JSON is parsed on the first call only, and later layouts reuse _config.
		if (null == _config) {
			_config = PayMainPageConfig.parse(BaseWidgetCtrl.readConfigJson(config_file));
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_config.pageRoot.params.width,
				_config.pageRoot.params.height);

		pageRoot = new LinearLayout(ctx);
		pageRoot.setLayoutParams(params);
		pageRoot.setGravity(_config.pageRoot.gravity);
		pageRoot.setOrientation(_config.pageRoot.orientation);

		// Clears the guard on every layout, so a rebuilt page accepts a new selection.
		synchronized (_lock) {
			startPay = 0;
		}

		Bundle bundle = getData();
		if (bundle != null) {

			/*---------------------商品信息模块 START----------------------*/

			info = (Product) bundle.getSerializable("productInfo");
			// The page cannot work without a product, so a missing productInfo throws instead of
			// building a partial menu.
			if (info == null) {
				throw new RuntimeException("No Product Selected");
			}

			// Price text follows the same reverse check as the rows: a product priced 9.99 in USD
			// shows "9.99 USD" normally and "USD 9.99" when e.a() returns true.
			if (info.getType() == TYPE_ITEM) {
				if (!com.brivovia.payment.lib.r.a.e.a()) {
					pageRoot.addView(PageSectionComponent.getContentHeaderWithPrice(ctx, bundle.getString("app_name"),
							info.getName(), info.getPrice() + " " + info.getCurrencyId(), _config.withPriceHeader));
				} else {

					pageRoot.addView(PageSectionComponent.getContentHeaderWithPrice(ctx, bundle.getString("app_name"),
							info.getName(), info.getCurrencyId() + " " + info.getPrice(), _config.withPriceHeader));

				}
			}

			if (info.getType() == TYPE_COIN) {

				pageRoot.addView(PageSectionComponent.getContentHeaderWithOutPrice(ctx, bundle.getString("app_name"),
						_config.withoutPriceHeader));
			}
			/*---------------------商品信息模块 END----------------------*/
		}
		// Landscape icons use 68 and portrait icons 88, both scaled by screen width.
		int imgheight = imageLandscapeHeight;
		if (baseContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			imgheight = imagePortraitHeight;
		}
		// 图标
		imgparams = new LinearLayout.LayoutParams(PageUtil.countIntByScreen(imgheight, screenWidth),
				PageUtil.countIntByScreen(imgheight, screenWidth));

		// If getGooglePlayAPI() is null or e() throws, the exception is caught and the value stays
		// true.
		boolean isGoogleAv = true;

		try {
			isGoogleAv = getGooglePlayAPI().e();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// filter the pay types available for this product
		List<AuthResponse.ResponseBody.PayType> payTypeList = PayTypeFilter.filterPayType(ctx, info, isGoogleAv);

		//management plus payment methods
		for (int i = 0; i < payTypeList.size(); i++) {
			// The first menu's top margin comes from
			// com.brivovia.payment.lib.r.a.c.a(screenWidth). Every later menu uses 6.
			addMenu(ctx, payTypeList.get(i).getId(), payTypeList.get(i).isHot(),
					(i == 0) ? com.brivovia.payment.lib.r.a.c.a(screenWidth) : 6);
			// The amount list is cast to ArrayList for putStringArrayList. The min/max pair is
			// stored as min at index 0 and max at index 1.
			typeAmountList.put(payTypeList.get(i).getId(), (ArrayList<String>) payTypeList.get(i).getAmt_list());
			ArrayList<String> list = new ArrayList<String>();
			list.add(payTypeList.get(i).getMin_value());
			list.add(payTypeList.get(i).getMax_value());
			typeMinAndMaxValue.put(payTypeList.get(i).getId(), list);
		}

		//Production payment type null
		if (payTypeList.size() <= 0) {

			//null pay type dialog
			e.a(Tag, "Select Type", "pt=Unavailable");
			// With no usable pay types the page is still returned empty, and the unavailable
			// dialog is shown over it.
			PaymentFailDialog.getInstance().showPaymentUnAvailableDialog((Activity) baseContext, BASE_TAG, screenWidth);
		}
		return pageRoot;
	}

	/**
	 * Registers fresh receivers on every start and resets the resend count, so each visible period
	 * begins with zero retries.
	 */
	@Override
	public void onStart() {
		super.onStart();
		sendReceiver = new SendReceiver();
		deliverReceiver = new DeliverReceiver();
		baseContext.registerReceiver(sendReceiver, new IntentFilter(PayMainPageSMSSendAction));
		baseContext.registerReceiver(deliverReceiver, new IntentFilter(PayMainPageSMSDeliverAction));
		registReceiver = true;
		SMSRetryTime = 0;
	}

	@Override
	public void onStop() {
		// Unregisters in onStop as well as onDestroy; the registReceiver flag makes the second
		// call do nothing.
		super.onStop();
		unRegistReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegistReceiver();
		// Drops any delayed resend still queued, so no SMS is sent after destroy.
		orderCreateHandler.removeMessages(SMS_ORDER_CREATE_SUCCESS);
	}

	@Override
	protected void setTitleText(TextView title) {
		title.setText(com.brivovia.payment.lib.i.a.a("payMainPageTitle"));
	}

	@Override
	public boolean onBackPressed() {

		// Returns true in every case without doing any other work.
		return true;
	}

	@Override
	public void onConfigurationChanged(Context ctx) {

		// Recomputes the shared icon size for the new orientation. All row icons use this object,
		// so each picks up the new size once it is laid out again.
		if (baseContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imgparams.width = PageUtil.countIntByScreen(imageLandscapeHeight, screenWidth);
			imgparams.height = PageUtil.countIntByScreen(imageLandscapeHeight, screenWidth);

		} else {
			imgparams.width = PageUtil.countIntByScreen(imagePortraitHeight, screenWidth);
			imgparams.height = PageUtil.countIntByScreen(imagePortraitHeight, screenWidth);
		}
	}

	/**
	 * unregist SMS receiver
	 */
	private void unRegistReceiver() {
		// Runs once per registration. If unregistering throws, the error is printed and the flag
		// is still cleared, so later calls do not try again.
		if (registReceiver) {
			try {
				if (sendReceiver != null && deliverReceiver != null) {
					baseContext.unregisterReceiver(sendReceiver);
					baseContext.unregisterReceiver(deliverReceiver);
					sendReceiver = null;
					deliverReceiver = null;
				}
			} catch (Exception ex) {
				e.c(Tag, "cant no unregister boardcast");
				ex.printStackTrace();
			}
			registReceiver = false;
		}
	}

	/**
	 * dialog for SMS payment
	 */
	private void showSMSOrderCreateDialog(Context context) {

		// The dialog is built once and reused; later taps only show it again if it is hidden.
		if (SMSOrderCreateDialog == null) {

			SMSOrderCreateDialog = com.brivovia.payment.lib.u.a.a(context, screenWidth,
					com.brivovia.payment.lib.i.a.a("smsOrderCreateDialogTitle"),
					com.brivovia.payment.lib.i.a.a("smsOrderCreateDialogTips"),
					com.brivovia.payment.lib.i.a.a("dialogContinuePayBtnTxt"), new ABSCallBack() {
						@Override
						public void call(Object... args) {

							// Claims startPay so repeated confirms cannot create two SMS orders;
							// the dialog is then dismissed and the order flow starts.
							synchronized (_lock) {
								if (startPay == 1) {
									return;
								}
								startPay = 1;
							}

							e.a(Tag, "Confirm SMS");
							SMSOrderCreateDialog.dismiss();
							// Send SMS Logic
							createSmsOrderAndSendSMS();
						}
					});

			// Cancelable, so closing the dialog without confirming leaves startPay unchanged.
			SMSOrderCreateDialog.setCancelable(true);
		}

		if (!SMSOrderCreateDialog.isShowing()) {
			SMSOrderCreateDialog.show();
		}
	}

	/**
	 * dialog for some error happen
	 * 
	 * @param errorCode
	 */

	private void showOrderCreateFailDialog(String errorCode) {

		// Builds the message from the code or text key, the selected type's min/max pair and the
		// product, then shows it with showFailDialog.
		String msg = com.brivovia.payment.lib.u.a.a(errorCode, typeMinAndMaxValue.get(selectedType), info);

		showFailDialog(msg);

	}

	/**
	 * refresh current page to start payment wall
	 */
	private void startPaymentWall() {

		// Adds order data from wapOrderResponse to the page data and opens page 10009 with it.
		Bundle bundle = getData();
		bundle.putString("order_time", wapOrderResponse.getRsp_data().getOrder_time());

		String title = "";

		// The title key follows selectedType; if none of the three types matches, the empty key is
		// looked up.
		if (selectedType == PayTypeFilter.BANKCARD_PAY_TYPE) {
			title = "bankCardPayTitleTxt";
		}

		if (selectedType == PayTypeFilter.GOOGLEWALLET_PAY_TYPE) {
			title = "googleWalletTitleTxt";
		}

		// 9game TEST
		if (selectedType == PayTypeFilter.NINEGAMETEST_PAY_TYPE) {
			title = "menuBrivoViaTestPayTxt";
		}

		// App info
		bundle.putString("ext_info", info.getExtInfo() == null ? "" : info.getExtInfo());
		bundle.putString("pay_title", com.brivovia.payment.lib.i.a.a(title));
		bundle.putString("pay_url", wapOrderResponse.getRsp_data().getPay_url());
		bundle.putString("trade_id", wapOrderResponse.getRsp_data().getTrade_id());

		startPage(10009, bundle, pageId);

	}

	/**
	 * refresh current page to start payment wall page
	 */
	private void startPaymentWallPage(int pageType) {

		// Opens page 10006 with the given type and that type's amount list and min/max pair.
		Bundle bundle = getData();
		bundle.putInt("pay_type", pageType);
		bundle.putStringArrayList("amt_list", typeAmountList.get(pageType));
		bundle.putStringArrayList("minAndMaxValue", typeMinAndMaxValue.get(pageType));
		startPage(10006, bundle, pageId);
	}

	/**
	 * pay operation with google wallet
	 */
	private void startPayInAppBilling() {

		// If the billing API is null or its d() returns false, the unavailable dialog is shown and
		// nothing is purchased.
		if (getGooglePlayAPI() == null || !getGooglePlayAPI().d()) {
			// Google wallet order create fail
			e.a(Tag, "GW Pay",
					"oid=" + googleOrderResp.getRsp_data().getTrade_id() + "&rs=Fail&desc=AppBilling Is Unavailable");
			PaymentFailDialog.getInstance().showGoogleUnavailableDialog((Activity) baseContext, BASE_TAG, screenWidth);

			return;
		}

		// Starts the purchase with the product id, the server trade id and 1001. The callback
		// receives the result at args[0], optional purchase data at args[1] and an Integer at
		// args[2].
		getGooglePlayAPI().a(
				info.getId(),
				googleOrderResp.getRsp_data().getTrade_id(),
				1001,
				new ABSCallBack() {

					@Override
					public void call(Object... args) {
						com.brivovia.payment.lib.q.a.e purResult = (com.brivovia.payment.lib.q.a.e) args[0];

						com.brivovia.payment.lib.q.a.h purData = null;
						try {
							// Purchase data is read only when there are at least three arguments,
							// so the success branch can also read args[2].
							if (args.length > 2 && args[1] != null)
								purData = (com.brivovia.payment.lib.q.a.h) args[1];
						} catch (Exception ex) {
							e.b(BASE_TAG, "Cast Google Purchase Data Fail:" + ex.getMessage());
						}
						// 成功
						if (purResult.a() == 0 && purData != null && purData.f() == 0) {
							// Success needs a result code of 0, non-null purchase data and a
							// purchase data f() of 0. The order is stored, and page 10007 opens
							// with fromGP set.
							try {

								//Google wallet order payment success
								e.a(Tag, "GW Pay", "oid=" + googleOrderResp.getRsp_data().getTrade_id() + "&rs=Succ&desc="
										+ purData.b());
							} catch (Exception e) {

								e.printStackTrace();
							}

							// add gw code to db
							com.brivovia.payment.sdk.d.c.a.a(baseContext, info, googleOrderResp.getRsp_data().getTrade_id(),
									purResult, purData, (Integer) args[2], getData());

							Bundle mBundle = getData();
							mBundle.putString("fromGP", "GP");

							// start googleWallet deliver or commit center
							startPage(10007, mBundle, pageId);

						}
						// 用户取消
						else if (purResult.a() == 1
								|| purResult.a() == -1005) {
							// Result codes 1 and -1005 open the retry dialog instead of the
							// failure page.
							try {

								//Google wallet order payment user cancel
								e.a(Tag, "GW Pay", "oid=" + googleOrderResp.getRsp_data().getTrade_id()
										+ "&rs=Fail&desc=User Cancel[code:" + purResult.a() + ",msg:" + purResult.b()
										+ "]");
							} catch (Exception e) {

								e.printStackTrace();
							}
							showRetryDialog();
						} else {

							// Other codes store the result with args[2] or null when absent, then
							// open page 10008 with ErrFrom set.
							try {

								//Google wallet order payment fail
								e.a(Tag, "GW Pay", "oid=" + googleOrderResp.getRsp_data().getTrade_id()
										+ "&rs=Fail&desc=Pay Fail[code:" + purResult.a() + ",msg:" + purResult.b()
										+ "]");
							} catch (Exception e) {

								e.printStackTrace();
							}

							// add gw code to db
							com.brivovia.payment.sdk.d.c.a.a(baseContext, info, googleOrderResp.getRsp_data().getTrade_id(),
									purResult, purData, args.length > 2 ? (Integer) args[2] : null, getData());

							Bundle mBundle = getData();
							mBundle.putString("ErrFrom", "Google");
							// start googleWallet deliver or commit center
							startPage(10008, mBundle, pageId);

						}
					}
				});

	}

	/**
	 * Built once and reused. The first callback dismisses it and calls exitSDK(false); the second
	 * dismisses it and calls startPayInAppBilling again with the same trade id.
	 */
	public void showRetryDialog() {
		if (retryDialog == null) {
			retryDialog = com.brivovia.payment.lib.u.a.a(baseContext, screenWidth, getStringResource("Tips"),
					getStringResource("cancelPaymentTxt"), getStringResource("txtYes"), getStringResource("txtNo"),
					new ABSCallBack() {

						@Override
						public void call(Object... args) {
							retryDialog.dismiss();
							exitSDK(false);
							e.e(Tag, "User Quit GoogleWallet");
						}

					}, new ABSCallBack() {

						@Override
						public void call(Object... args) {
							retryDialog.dismiss();
							e.e(Tag, "User Retry On GoogleWallet");
							startPayInAppBilling();
						}
					});
		}

		// Made non-cancelable, so the user must choose one of the two buttons.
		if (!retryDialog.isShowing()) {
			retryDialog.setCancelable(false);
			retryDialog.show();
		}

	}

	/**
	 * Holds what getMenuItem needs for one row: icon, title text, unscaled top margin, hot badge
	 * flag and the click callback.
	 */
	private class MenuItem {
		ABSCallBack callback;
		Drawable icon;
		String title;
		int margin;
		boolean hot;
	}

}

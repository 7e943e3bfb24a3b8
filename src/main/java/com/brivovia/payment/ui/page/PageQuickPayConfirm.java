/*
 * Runs a purchase confirmation page. When it starts, it filters the available pay types, picks the
 * first remaining one and shows a confirm dialog that describes the product. Confirming dispatches
 * on the selected pay type and the product type: it either opens a follow-up page or builds an
 * order inside a Runnable handed to x.a, which posts a message code to orderCreateHandler. The
 * handler dismisses the shared progress dialog and continues the flow. SMS orders are sent and
 * retried through SendReceiver, wallet orders enter the in-app billing callback, and payment-wall
 * orders open page 10009 with the order's pay_url. The three order responses, selectedType and the
 * SMS retry counter are fields shared by the runnables, the handler and the receiver.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.Gravity;
import android.view.View;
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
import com.brivovia.payment.sdk.d.a.c;
import com.brivovia.payment.sdk.entity.AuthResponse.ResponseBody.PayType;
import com.brivovia.payment.sdk.entity.GoogleWalletOrderResponse;
import com.brivovia.payment.sdk.entity.OperatorOrderResponse;
import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.sdk.entity.ProductType;
import com.brivovia.payment.sdk.entity.WapOrderResponse;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.PageQuickPayConfirmConfig;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Given page id 10002 by its constructor. The pay-type maps, the three order responses and the
 * retry counter live on the instance, so one page object carries one confirmation flow at a time.
 */
public class PageQuickPayConfirm extends BasePage{
	private static String Tag = "QuickPayConfirmPage";
	
	private LinearLayout pageRoot;
	
	private ProgressDialog progressDialog;
	private Dialog retryDialog;
	private PageQuickPayConfirmConfig  _config;
	/**
	 * Message codes for orderCreateHandler. The order runnables and SendReceiver post them and
	 * handleMessage switches on them, so each value must differ from the others.
	 */
	private final int ORDER_CREATE_FAIL = 5;
	private final int SMS_DELIVER_SUCCESS = 10;
	private final int SMS_DELIVER_FAIL = 11;
	private final int PAYMENT_WALL_ORDER_CREATE_SUCCESS = 12;
	private final int APP_BILLING_ORDER_CREATE_SUCCESS = 13;
	private final int SMS_ORDER_CREATE_SUCCESS = 14;
	
	/**
	 * Counts SMS resend attempts for the current order. onStart resets it to 0 and SendReceiver
	 * raises it before each retry, up to 3.
	 */
	private int SMSRetryTime = 0;
	
	/**
	 * Id of the pay type picked in autoSelectPayTypeController. It chooses the confirm-dialog
	 * branch, the payment-wall title key and the [min, max] list used to turn error codes into
	 * text.
	 */
	private int selectedType = 0;
    /**
     * Read from the "productInfo" serializable in initLayout. Every order path and the dialog text
     * dereference it without a null check.
     */
    private Product info = null;
    
	
	 /**
	  * Written by the order runnables and read later by orderCreateHandler, SendReceiver and
	  * startPayInAppBilling. A message for an order must therefore be handled only after its
	  * runnable has stored the response.
	  */
	 OperatorOrderResponse response;
     WapOrderResponse wapOrderResponse;
	 GoogleWalletOrderResponse googleOrderResp;
	 
	 /**
	  * Lets unRegistReceiver run from both onStop and onDestroy while unregistering only once.
	  */
	 private boolean registReceiver = false;

     /**
      * Amount lists keyed by pay type id, filled in autoSelectPayTypeController and passed on as
      * "amt_list" to the next page.
      */
     private  HashMap<Integer, ArrayList<String>> typeAmountList =new HashMap<Integer, ArrayList<String>>();
  
     
     /**
      * Holds a two-element [min, max] list per pay type id. It is also passed as the range to
      * com.brivovia.payment.lib.u.a.a when an error code is turned into text.
      */
     private HashMap<Integer,ArrayList<String>> typeMinAndMaxValue = new HashMap<Integer,ArrayList<String>>();
    
   
     private String config_file = "PageQuickPayConfirm.json";   /*页面配置文件*/
	 
	 
	 /**
	  * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	  * that constructs the page and every case runs there, where it shows dialogs and starts
	  * pages.
	  */
	 Handler orderCreateHandler = new Handler(){
		 public void handleMessage(Message msg) {
			 switch(msg.what) {
				// msg.obj holds either the fixed key "orderCreatintgFailTips" or the server's
				// error code; showOrderCreateFailDialog treats both the same way.
				case ORDER_CREATE_FAIL:	
					e.c(Tag, "create order fail");
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
		            showOrderCreateFailDialog(msg.obj.toString());
					break;
				   case PAYMENT_WALL_ORDER_CREATE_SUCCESS:
					   e.c(Tag, "payment wall order create success");
					   if(progressDialog != null && progressDialog.isShowing()) {
						   progressDialog.dismiss();
					   }
					   startPaymentWall();
					   break;
				   case APP_BILLING_ORDER_CREATE_SUCCESS:
					   e.c(Tag, "Appbilling order create success");
					   if(progressDialog != null && progressDialog.isShowing()) {
						   progressDialog.dismiss();
					   }
					   startPayInAppBilling();
					   break;
				   // Leaves the progress dialog up across the send and any retries until
				   // SMS_DELIVER_SUCCESS or SMS_DELIVER_FAIL arrives. Each delayed retry from
				   // SendReceiver re-enters this case.
				   case SMS_ORDER_CREATE_SUCCESS:
					   try {
						   t.a(response.getRsp_data().getSms_port(),response.getRsp_data().getSms_cmd(), sentPI, deliverPI);
					   } catch (Exception ex){
						   // When the send call throws, the retry counter is bypassed and the flow
						   // goes straight to the failure page.
						   e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&desc=SMS Fail for API Crash:" + (ex.getMessage()==null ? "" : ex.getMessage()));
						   this.sendEmptyMessage(SMS_DELIVER_FAIL);
					   }
					   break;
				   case SMS_DELIVER_SUCCESS:
					   e.c(Tag, "send SMS successful");
					   if(progressDialog != null && progressDialog.isShowing()) {
						   progressDialog.dismiss();
					   }

					   // The bundle from getData() receives the order time, the trade id and
					   // ext_info (an empty string when the product has none) before page 10003
					   // starts with this page as parent.
					   Bundle bundleSMS = getData();
					   bundleSMS.putString("order_time", response.getRsp_data().getOrder_time());
					   bundleSMS.putString("ext_info", info.getExtInfo()==null?"":info.getExtInfo());
					   bundleSMS.putString("trade_id", response.getRsp_data().getTrade_id());
					   startPage(10003, bundleSMS, pageId);
					   
					   break;
				   case SMS_DELIVER_FAIL:
					   if(progressDialog != null && progressDialog.isShowing()) {
						   progressDialog.dismiss();
					   }
					   
					   // Besides the order fields, failure page 10005 receives the SMS port and
					   // command from the order response.
					   Bundle bundleSMS2 = getData();
					   
					 try {
						 e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&desc=SMS Fail for retry times over limited");
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
					   
					   bundleSMS2.putString("trade_id", response.getRsp_data().getTrade_id());
					   bundleSMS2.putString("order_time", response.getRsp_data().getOrder_time());
					   bundleSMS2.putString("ext_info", info.getExtInfo()==null?"":info.getExtInfo());
					   bundleSMS2.putString("SMS_PORT",response.getRsp_data().getSms_port());
					   bundleSMS2.putString("SMS_CMD",response.getRsp_data().getSms_cmd());
					   startPage(10005, bundleSMS2, pageId);
					   break;
				}
		  };
	 };
	 
	 /**
	  * pageId 10002 is the parent id this page passes to every page it starts.
	  */
	 public PageQuickPayConfirm() {
		 BASE_TAG = Tag;
		 pageId = 10002;
	 }
	 
	// method for Google Start
	 
	 private void addGoogleOrderToDB(final String tradeId, final String extInfo) {
			// The trade id and ext info go to com.brivovia.payment.sdk.d.a.a.a inside a Runnable
			// given to x.a. Both parameters are final so the anonymous class can capture them.
			x.a(new Runnable(){
				@Override
				public void run() {
					com.brivovia.payment.sdk.d.a.a.a(baseContext,
							tradeId,
							extInfo);
				}			
			});
	}
		 
	 /**
	  * Fills both pay-type maps and picks the first usable type. Example: if the filter returns
	  * NINEGAMETEST, MOBILE and BANKCARD in that order, the test type is dropped, both maps get
	  * MOBILE and BANKCARD entries, and selectedType becomes MOBILE's id before the confirm dialog
	  * opens.
	  */
	 private void autoSelectPayTypeController(Context context) {
		 boolean googlePlayAvailable = true;
			try {
				googlePlayAvailable = getGooglePlayAPI().e();
			} catch (Exception e) {
			}	
		 // If the API call throws, googlePlayAvailable stays true.
		 List<PayType> paytypeList = PayTypeFilter.filterPayType(context, info, googlePlayAvailable);
		 
		 // Copies the filtered list without the NINEGAMETEST type, so that type is never chosen as
		 // selectedType here.
		 List<PayType> modifiedPayTypeList = new ArrayList<PayType>();
		 for(int i=0; i< paytypeList.size(); i++){
			if(paytypeList.get(i).getId() != PayTypeFilter.NINEGAMETEST_PAY_TYPE){
				modifiedPayTypeList.add(paytypeList.get(i));
			}
		 }
		 
		 for(int i=0; i<modifiedPayTypeList.size();i++){
			 // The cast needs getAmt_list to return an ArrayList; any other List type throws
			 // ClassCastException. A repeated pay type id overwrites the earlier entry in both
			 // maps.
			 typeAmountList.put(modifiedPayTypeList.get(i).getId(), (ArrayList<String>) modifiedPayTypeList.get(i).getAmt_list());	
			 ArrayList<String> minAndMaxValue = new ArrayList<String>();
			 // Stored as [min, max]. The lists are looked up later by selectedType, or by the type
			 // passed to startPaymentWallPage.
			 minAndMaxValue.add(modifiedPayTypeList.get(i).getMin_value());
			 minAndMaxValue.add(modifiedPayTypeList.get(i).getMax_value());
			 typeMinAndMaxValue.put(modifiedPayTypeList.get(i).getId(), minAndMaxValue);
		 }
		 
		
		 
		 // 没有可用支付方式显示不可用
		 if (modifiedPayTypeList.size() > 0) {
			 selectedType = modifiedPayTypeList.get(0).getId();
			 showQuickPayConfirmDialog(context);
		 } else {
		     // When nothing is left after filtering, no confirm dialog is built and selectedType
		     // keeps its previous value.
		     e.a(Tag, "Quick Pay", "pt=Unavailable");
		     PaymentFailDialog.getInstance().showPaymentUnAvailableDialog((Activity) baseContext, BASE_TAG, screenWidth);
		 }
	}
	 
	 /**
	  * Has the same shape as the other two order methods. It shows the shared non-cancelable
	  * progress dialog, builds the order inside a Runnable given to x.a, then posts exactly one
	  * message code to orderCreateHandler.
	  */
	 private void createGoogleWalletOrder(){
			// The progress dialog is created once and shared by all three order paths; later
			// orders only show it again.
			if(progressDialog == null) {
				progressDialog = r.a(baseContext,
						com.brivovia.payment.lib.i.a.a("progressDialogTxt"), com.brivovia.payment.lib.i.a.a("orderCreatintgTips"));
				progressDialog.setCancelable(false);
			}
			
			if(!progressDialog.isShowing()) {
				progressDialog.show();
			}
			
			x.a(new Runnable(){
				@Override
				public void run() {
					// Order parameters come from info and from the "cp_order_id", "notify_url" and
					// "attach_info" entries of getData(). The eighth argument is null here, where
					// the payment-wall call passes back_url.
					googleOrderResp = com.brivovia.payment.sdk.a.b.a(
							info.getName(),
							info.getId(),
							ProductType.stringToValue(info.getType() + ""),
							info.getPrice(),
							info.getRate(),
							getData().getString("cp_order_id"),
							getData().getString("notify_url"),
							null,
							info.getCurrencyId(),
							getData().getString("attach_info"));

					// A null response and a non-"ok" status both end in ORDER_CREATE_FAIL. The
					// first carries a fixed string key, the second the server's error code.
					if(googleOrderResp == null) {
				    	Message msg = new Message();
				    	msg.what = ORDER_CREATE_FAIL;
				    	msg.obj = "orderCreatintgFailTips";
				    	orderCreateHandler.sendMessage(msg);
				    	
				    	try {
				    		e.a(Tag, "Place Order", "pt=201&rs=Fail&desc=Network Error Or Other Unknow Reason");
				    	}catch (Exception e) {
				    		e.printStackTrace();
				    	}
				    } else {
			    		// The status is compared ignoring case, so "OK" and "ok" both count as
			    		// success.
			    		if (!googleOrderResp.getStatus().equalsIgnoreCase("ok")) {
			    			Message msg = new Message();
					    	msg.what = ORDER_CREATE_FAIL;
					    	msg.obj = googleOrderResp.getErrorCode();
					    	orderCreateHandler.sendMessage(msg);
					    	
					    	try {
					    		String desc = com.brivovia.payment.lib.u.a.a(googleOrderResp.getErrorCode(), typeMinAndMaxValue.get(selectedType), info);
						    	e.a(Tag, "Place Order", "pt=201&rs=Fail&desc=" + desc);
					    	}catch (Exception e) {
					    		e.printStackTrace();
					    	}
			    		} else {
			    			// The order is handed off before APP_BILLING_ORDER_CREATE_SUCCESS is
			    			// posted. googleOrderResp is already set by then, so
			    			// startPayInAppBilling can read its trade id.
			    			addGoogleOrderToDB(googleOrderResp.getRsp_data().getTrade_id(), info.getExtInfo()==null?"":info.getExtInfo());
			    			
				    		orderCreateHandler.sendEmptyMessage(APP_BILLING_ORDER_CREATE_SUCCESS);
				    		
				    		try {
				    			e.a(Tag, "Place Order", "pt=201&rs=Succ&desc=" + googleOrderResp.getRsp_data().getTrade_id());
				    		}catch (Exception e) {
				    			e.printStackTrace();
				    		}
				    	}
				    }
			    }
				
			});
		}
	
	// end of Google
	
	// Payment Wall method start from here
	private void createPaymentWallOrder(final PaymentType paymentType) {
		if (progressDialog == null) {
			progressDialog = r.a(baseContext,
					com.brivovia.payment.lib.i.a.a("progressDialogTxt"), com.brivovia.payment.lib.i.a.a("orderCreatintgTips"));
			progressDialog.setCancelable(false);
		}
		if(!progressDialog.isShowing()) {
			progressDialog.show();
		}
		
		x.a(new Runnable() {
			@Override
			public void run() {
				// The URLs and attach info are read from the page data inside the Runnable;
				// back_url is used only by this payment-wall call.
				Bundle bundle = getData();
				final String notifyUrl = bundle.getString("notify_url");
				final String backUrl = bundle.getString("back_url");
				final String attachInfo = bundle.getString("attach_info");
				
				// paymentType is final so the Runnable can use it. The product type goes through
				// Integer.toString before ProductType.stringToValue.
				wapOrderResponse = h.a(paymentType, info.getName(), info.getId(), ProductType.stringToValue(Integer.toString(info.getType())), info.getPrice(), info.getRate(), 
						bundle.getString("cp_order_id"), 
						notifyUrl, backUrl, info.getCurrencyId(), attachInfo);
				if(wapOrderResponse == null) {	
			    	Message msg = new Message();
			    	msg.what = ORDER_CREATE_FAIL;
			    	msg.obj = "orderCreatintgFailTips";
			    	orderCreateHandler.sendMessage(msg);
			    	
			    	try {
			    		e.a(Tag, "Place Order", "pt=301&rs=Fail&desc=Network Error Or Other Unknow Reason");
			    	}catch (Exception e) {
			    		e.printStackTrace();
			    	}
			    } else { 
			    	if (!wapOrderResponse.getStatus().equalsIgnoreCase("ok")) {
			    		Message msg = new Message();
				    	msg.what = ORDER_CREATE_FAIL;
				    	msg.obj = wapOrderResponse.getErrorCode();
				    	orderCreateHandler.sendMessage(msg);
				    	
				    	try {
				    		String desc = com.brivovia.payment.lib.u.a.a(wapOrderResponse.getErrorCode(), typeMinAndMaxValue.get(selectedType), info);
				    		e.a(Tag, "Place Order", "pt=301&rs=Fail&desc=" + desc);
				    	}catch (Exception e) {
				    		e.printStackTrace();
				    	}
			    	} else {	
			    		try {
			    			e.a(Tag, "Place Order", "pt=301&rs=Succ&desc=" + wapOrderResponse.getRsp_data().getTrade_id());
			    		}catch (Exception e) {
			    			e.printStackTrace();
			    		}
			    		
				    	// For these three payment types the handler is told to call
				    	// startPaymentWall, which reads the pay_url and trade id from
				    	// wapOrderResponse.
				    	if(paymentType == PaymentType.PAYMENTWALL || paymentType == PaymentType.GOOGLEWALLET || paymentType == PaymentType.NINEGAMETEST){
				    		orderCreateHandler.sendEmptyMessage(PAYMENT_WALL_ORDER_CREATE_SUCCESS);
				    	} 
			    	}
				}
			}
		});	
	}
	// Payment Wall method end from here
	
	// SMS method start from here
		private void createSmsOrderAndSendSMS() {
			if(progressDialog == null) {
				progressDialog = r.a(baseContext,
						com.brivovia.payment.lib.i.a.a("progressDialogTxt"), com.brivovia.payment.lib.i.a.a("orderCreatintgTips"));
				progressDialog.setCancelable(false);
			}
			
			if(!progressDialog.isShowing()) {
				progressDialog.show();
			}	
			
			x.a(new Runnable(){
				@Override
				public void run() {
					// Stored in the field because the handler and SendReceiver read its port,
					// command, trade id and order time after this Runnable returns.
					response = d.a(
							info.getName(), 
							info.getId(),
							ProductType.stringToValue(info.getType() + ""),
							info.getPrice(),
							info.getRate(),
							getData().getString("cp_order_id"),
							getData().getString("notify_url"),
							null,
							info.getCurrencyId(),
							getData().getString("attach_info"));
					 if(response == null) {
					    	Message msg = new Message();
					    	msg.what = ORDER_CREATE_FAIL;
					    	msg.obj = "orderCreatintgFailTips";
					    	orderCreateHandler.sendMessage(msg);
					    	try {
					    		e.a(Tag, "Place Order", "pt=101&rs=Fail&desc=Network Error Or Other Unknow Reason");
					    	}catch (Exception e) {
					    		e.printStackTrace();
					    	}
					    } else { 
					    	if (!response.getStatus().equalsIgnoreCase("ok")) {
					    		Message msg = new Message();
						    	msg.what = ORDER_CREATE_FAIL;
						    	msg.obj = response.getErrorCode();
						    	orderCreateHandler.sendMessage(msg);
						    	
						    	try {
						    		String desc = com.brivovia.payment.lib.u.a.a(response.getErrorCode(), typeMinAndMaxValue.get(selectedType), info);
						    		e.a(Tag, "Place Order", "pt=101&rs=Fail&desc=" + desc);
						    	}catch (Exception e) {
						    		e.printStackTrace();
						    	}
					    	} else {	    		
					    		// On success the trade id, order time and ext info go to c.a
					    		// before any SMS is sent.
					    		c.a(baseContext, response.getRsp_data().getTrade_id(), response.getRsp_data().getOrder_time(), info.getExtInfo()==null?"":info.getExtInfo());
					    		try {
					    			e.a(Tag, "Place Order", "pt=101&rs=Succ&desc=" + response.getRsp_data().getTrade_id());
					    		}catch (Exception e) {
					    			e.printStackTrace();
					    		}
					    		
						    	// The PendingIntents are made lazily and reused. With request code
						    	// 0 and FLAG_UPDATE_CURRENT, a matching existing broadcast
						    	// PendingIntent has its extras replaced, so it carries this page's
						    	// current send token.
						    	if(sentPI == null) {
						    		sentPI = PendingIntent.getBroadcast(baseContext, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						    	}
						    	if(deliverPI == null) {
						    		deliverPI = PendingIntent.getBroadcast(baseContext, 0, deliverIntent, 0);
						    	}
						    	
						    	// The send itself happens in the handler's
						    	// SMS_ORDER_CREATE_SUCCESS case, which is also where retries
						    	// re-enter.
						    	Message msg = new Message();
						    	msg.what = SMS_ORDER_CREATE_SUCCESS;
						    	orderCreateHandler.sendMessage(msg);
					    		PageUtil.writeSMSSendingLog(baseContext);
					    	}
					    }
				}
			});
		}
		
		/**
		 * Builds the dialog only on first use and reuses it afterwards. The message is rebuilt and
		 * set on every call, so the text reflects the current product values.
		 */
		private void showQuickPayConfirmDialog(Context context) {
			if(quickPayConfirmDialog == null) {

				com.brivovia.payment.lib.u.b.a builder = new com.brivovia.payment.lib.u.b.a(context, 
						com.brivovia.payment.lib.i.a.a("quickDialogTips"), 
						com.brivovia.payment.lib.i.a.a("quickDialogTips"), 
						com.brivovia.payment.lib.i.a.a("quickConfirmDialogBtn"), 
						screenWidth, 
						new ABSCallBack() {
							// Dispatches on selectedType, then on info.getType(). Type 1 creates
							// an order here; type 2 opens a follow-up page with the amount list
							// and the [min, max] range.
							@Override
							public void call(Object... args) {
								quickPayConfirmDialog.dismiss();
								try {
									e.a(Tag, "Confirm Pay", "rs=Yes");
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (selectedType == PayTypeFilter.MOBILE_PAY_TYPE) {
									e.a(Tag, "Quick Pay", "pt=101");
									if (info.getType() == 1) {
										createSmsOrderAndSendSMS();
									}
									if(info.getType() == 2) {
										Bundle data = getData();
								  		// The amount list is looked up by selectedType and the
								  		// range by MOBILE_PAY_TYPE; inside this branch the two
								  		// keys are equal.
								  		data.putStringArrayList("amt_list", typeAmountList.get(selectedType));
								  		data.putStringArrayList("minAndMaxValue", typeMinAndMaxValue.get(PayTypeFilter.MOBILE_PAY_TYPE));
								  		startPage(10004, data, pageId);
									}
								} 
								
								if (selectedType == PayTypeFilter.GOOGLEWALLET_PAY_TYPE) {
									e.a(Tag, "Quick Pay", "pt=201");
									if (info.getType() == 1) {
										// The wallet order is created only when the Google Play
										// API object exists and its f() returns false; otherwise
										// the tap only reports to e.b.
										if (getGooglePlayAPI() != null && !getGooglePlayAPI().f()) {
											createGoogleWalletOrder();
										} else {
											e.b(Tag, "GooglePlayAPI is null or billing service already started called duplicate");
										}
									}
								}
								
								if (selectedType == PayTypeFilter.BANKCARD_PAY_TYPE) {
									e.a(Tag, "Quick Pay", "pt=301");
									if (info.getType() == 1) {
										createPaymentWallOrder(PaymentType.PAYMENTWALL);	
									}
									if(info.getType() == 2) {
										startPaymentWallPage(PayTypeFilter.BANKCARD_PAY_TYPE);
									}
								}
							}
				});
			
				builder.a(true);
				// This second callback acts only if the dialog exists and is showing. It then
				// dismisses the dialog and starts page 10000 with 10000 as the parent id.
				builder.a(new ABSCallBack(){

							@Override
							public void call(Object... args) {
								if(quickPayConfirmDialog != null) {
									if(quickPayConfirmDialog.isShowing()) {
										try {
											e.a(Tag, "Confirm Pay", "rs=No");
										} catch (Exception e) {
											e.printStackTrace();
										}
										quickPayConfirmDialog.dismiss();
										startPage(10000, getData(), 10000);
									}
								}
							}
				});
				
				// Text gravity is LEFT when com.brivovia.payment.lib.r.a.e.a() is false and RIGHT
				// when it is true. A non-empty com.brivovia.payment.lib.g.a.r equal to "2.3.5" (in
				// any case) switches it back to LEFT.
				if(!com.brivovia.payment.lib.r.a.e.a()){
					builder.d(Gravity.LEFT);	
				} else {
					builder.d(Gravity.RIGHT);	
				}
				if(com.brivovia.payment.lib.r.a.e.a() && !TextUtils.isEmpty(com.brivovia.payment.lib.g.a.r)){
					if(com.brivovia.payment.lib.g.a.r.equalsIgnoreCase("2.3.5")){
						builder.d(Gravity.LEFT);
					}
				}
				// Made non-cancelable, so the dialog closes only through its two callbacks.
				quickPayConfirmDialog = builder.a();
				quickPayConfirmDialog.setCancelable(false);
			} 
			
			com.brivovia.payment.lib.u.b.a(getQuickPayConfirmDialogMsg());
			if(!quickPayConfirmDialog.isShowing()) {
				quickPayConfirmDialog.show();
			}
		}
		
		SendReceiver send;
		/**
		 * Receives the result of each SMS send attempt. Success posts SMS_DELIVER_SUCCESS; each
		 * failure code triggers a delayed resend until SMSRetryTime reaches 3, then
		 * SMS_DELIVER_FAIL. Example: starting from 0, four failures in a row raise the counter to
		 * 1, 2 and 3, and the fourth result opens the failure page.
		 */
		class SendReceiver extends BroadcastReceiver{
			public void onReceive(Context context, Intent intent) {
				// A broadcast on the same action that lacks the token held in smsSendToken is
				// dropped before any counting or reporting.
				if (intent == null || !smsSendToken.equals(intent.getStringExtra(SMS_SEND_TOKEN_EXTRA))) {
					return;
				}
				boolean smsSuccess = false;
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						try {
							e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime +"&rs=Succ&desc=start to processPage");
						}catch (Exception e) {
							e.printStackTrace();
						}
						// Every failure result code leaves smsSuccess false and goes to the retry
						// branch.
						smsSuccess = true;
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						String errorCode ="Unknown error. No 'errorCode' field.";
						try {
							// -10 serves only as a default. A missing errorCode extra, or one
							// equal to -10, keeps the fixed "Unknown error" text.
							if(intent.hasExtra("errorCode") && -10 != intent.getIntExtra("errorCode", -10)){
								errorCode = "" +  intent.getIntExtra("errorCode", -10);
							}
						} catch(Exception ex) {
							ex.printStackTrace();
						}
					    try {
							e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id()+"&retries=" + SMSRetryTime +"&rs=Fail&desc=can not send SMS[Generic failure actions("+ errorCode +")]");
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						try {
							e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id()+"&retries=" + SMSRetryTime +"&rs=Fail&desc=can not send SMS[Radio off failure actions]");
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						try {
							e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id()+"&retries=" + SMSRetryTime +"&rs=Fail&desc=can not send SMS[Null PDU failure actions]");
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						try {
							e.a(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries=" + SMSRetryTime +"&rs=Fail&desc=can not send SMS[Unknow]");
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				 }
				
				if(smsSuccess) {
				 orderCreateHandler.sendEmptyMessage(SMS_DELIVER_SUCCESS);
				}else {
					if(SMSRetryTime < 3){
					  SMSRetryTime ++;
					  
					  // Both PendingIntents are rebuilt only if missing, so a retry normally
					  // reuses the intents from the first send.
					  if(sentPI == null) {
				          sentPI = PendingIntent.getBroadcast(baseContext, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				      }
				      if(deliverPI == null) {
				          deliverPI = PendingIntent.getBroadcast(baseContext, 0, deliverIntent, 0);
				      }
					  
					  // retry after a random delay of 5 to 9 seconds
					  Random random = new Random();
					  // nextInt(5) yields 0 to 4, so randomInt is 5 to 9 and the delay is 5000 to
					  // 9000 ms. The delayed message re-enters the handler's send case and is
					  // removed in onDestroy.
					  int randomInt = random.nextInt(5) + 5;
					  Message msg = new Message();
					  msg.what = SMS_ORDER_CREATE_SUCCESS;
					  orderCreateHandler.sendMessageDelayed(msg,randomInt * 1000);
					}else{
						orderCreateHandler.sendEmptyMessage(SMS_DELIVER_FAIL);
					}
				}
				
			}
		};
			
		private static final String SMS_SEND_TOKEN_EXTRA = "sms_send_token";
		/**
		 * A random 64-bit value in hex. It must be declared before sentIntent because field
		 * initializers run in textual order; placed below it, newSmsSentIntent would receive null.
		 */
		private final String smsSendToken = Long.toHexString(new SecureRandom().nextLong());
		/**
		 * Carries the token that SendReceiver compares against, which ties each send result to
		 * this page instance.
		 */
		Intent sentIntent = newSmsSentIntent(smsSendToken);
		PendingIntent sentPI = null;

		/**
		 * Static so a field initializer can call it. It sets only the action and the token extra.
		 */
		private static Intent newSmsSentIntent(String token) {
			Intent intent = new Intent(QuickPayConfirmPageSMSSendAction);
			intent.putExtra(SMS_SEND_TOKEN_EXTRA, token);
			return intent;
		}
			
		/**
		 * These action strings are used both for the intents and for the IntentFilters registered
		 * in onStart, so they must match exactly.
		 */
		public static String QuickPayConfirmPageSMSSendAction = "QuickPayConfirmPageSMSSendAction";
		public static String QuickPayConfirmPageSMSDeliverAction  = "QuickPayConfirmPageSMSDeliverAction";
		DeliverReceiver deliver;
		class DeliverReceiver extends BroadcastReceiver{

			 @Override
			 public void onReceive(Context context, Intent intent) {
			 }
		} 
	
		Intent deliverIntent = new Intent(QuickPayConfirmPageSMSDeliverAction);
		PendingIntent deliverPI = null;
		
		/**
		 * Built once by showQuickPayConfirmDialog and kept for the life of the page.
		 */
		private Dialog quickPayConfirmDialog;
		
		// end of SMS
		
		
		// method about google start from here
		private void startPayInAppBilling() {
			// Needs googleOrderResp from a successful wallet order. If the API is missing or d()
			// returns false, the unavailable dialog is shown instead.
			if (getGooglePlayAPI() != null && getGooglePlayAPI().d()) {	
				// Passes request code 1001 with the product id and trade id. The callback gets the
				// result in args[0], a purchase in args[1] and an Integer in args[2].
				getGooglePlayAPI().a(info.getId(), googleOrderResp.getRsp_data().getTrade_id(), 1001, new ABSCallBack() {

					@Override
					public void call(Object... args) {
						com.brivovia.payment.lib.q.a.e result = (com.brivovia.payment.lib.q.a.e) args[0];	
						com.brivovia.payment.lib.q.a.h purchase = null;
						try {
								// purchase stays null when fewer than three args arrive or args[1]
								// is null, and a failed cast also leaves it null; any of these
								// makes the success test below fail.
								if(args.length > 2 && args[1] != null) {
									purchase = (com.brivovia.payment.lib.q.a.h) args[1];
							   	}
						} catch (Exception ex) {
							e.b(BASE_TAG, "Cast Google Purchase Data Fail:" + ex.getMessage());
						}
						
				        // Success needs a result code of 0, a non-null purchase and purchase.f()
				        // equal to 0. Anything else falls through to the cancel or failure branch.
				        if (result.a() == 0 && purchase != null && purchase.f() == 0) {
				    		try {
				    			e.a(Tag, "GW Pay", "oid=" + googleOrderResp.getRsp_data().getTrade_id() + "&rs=Succ&desc=" + purchase.b());
				    		}catch (Exception ex) {
				    			ex.printStackTrace();
				    		}
				    		
				    		
				    		// This branch casts args[2] to Integer; purchase is set only when three
				    		// or more args arrived.
				    		com.brivovia.payment.sdk.d.c.a.a(baseContext, info, googleOrderResp.getRsp_data().getTrade_id(), result, purchase, (Integer) args[2], getData());
				    		
				    		Bundle bundle = getData();
				  		  	bundle.putString("fromGP", "GP");
				  		  	startPage(10007, bundle, pageId);
		                } else if (result.a() == 1 || result.a() == -1005){// 1: user cancelled, -1005: billing operation cancelled
		                	try {
		                		e.a(Tag, "GW Pay", "oid=" + googleOrderResp.getRsp_data().getTrade_id() + "&rs=Fail&desc=User Cancel[code:" + result.a() + ",msg:" + result.b() + "]");
		                	} catch (Exception e) {
		                		e.printStackTrace();
		                	}
		                	
		                	showRetryDialog(); //调用retry对话框 startPayInAppBilling
		               } else { 
			            	try {
			            		e.a(Tag, "GW Pay", "oid=" + googleOrderResp.getRsp_data().getTrade_id() + "&rs=Fail&desc=Pay Fail[code:" + result.a() + ",msg:" + result.b() + "]");
					    	} catch (Exception e) {
					    		e.printStackTrace();
					    	}
		                	
		                	
		                	// Passes the same data as the success path, but guards args[2] by
		                	// length and may pass a null purchase. It then opens page 10008 with
		                	// "ErrFrom" set to "Google".
		                	com.brivovia.payment.sdk.d.c.a.a(baseContext,
		         					info,
		         					googleOrderResp.getRsp_data().getTrade_id(),
		         					result,
		         					purchase,
		         					args.length > 2 ? (Integer) args[2] : null,
		         					getData());
		         			
		         			Bundle bundle = getData();
		         			bundle.putString("ErrFrom", "Google");
		        			startPage(10008, bundle, pageId);
		               }
					}	
				});
			} else {
				e.a(Tag, "GW Pay", "oid=" + googleOrderResp.getRsp_data().getTrade_id() + "&rs=Fail&desc=AppBilling Is Unavailable");
				PaymentFailDialog.getInstance().showGoogleUnavailableDialog((Activity)baseContext, BASE_TAG, screenWidth);
			}
		}
		
		/**
		 * The dialog is built once. The first callback leaves the flow, closing this page first
		 * when the parent is 10001; the second calls startPayInAppBilling again with the same
		 * googleOrderResp.
		 */
		public void showRetryDialog() {
		    if(retryDialog == null) {
		    	retryDialog = com.brivovia.payment.lib.u.a.a(baseContext, screenWidth, getStringResource("Tips"), getStringResource("cancelPaymentTxt"), getStringResource("txtYes"), getStringResource("txtNo"), new ABSCallBack() {
					@Override
					public void call(Object... args) {
						retryDialog.dismiss();
						e.e(Tag, "User Quit GoogleWallet");
						if(parentPage == 10001) {
							finish();
						}
						exitSDK(false);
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
		    
		    if(!retryDialog.isShowing()) {
		    	retryDialog.setCancelable(false);
		    	retryDialog.show();
		    }
		}
		// end of AppBilling
		
		
		//继承了父类
		@Override
		protected void setTitleText(TextView t) {
				t.setText(com.brivovia.payment.lib.i.a.a("productListPageTitleTxt"));
		}
		
		
		@Override
		protected void initData(Context context) {

			
		}

		@Override
		protected View initLayout(Context context) {
			
			// The config JSON is parsed only on the first layout and then kept in _config.
			if(_config==null){
				/*配置文件*/
				_config = PageQuickPayConfirmConfig.parse(BaseWidgetCtrl.readConfigJson(config_file));
			}
			RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			pageRoot = new LinearLayout(context);
			pageRoot.setLayoutParams(rootLp);
			pageRoot.setGravity(Gravity.CENTER);
			pageRoot.setOrientation(LinearLayout.VERTICAL);
			Bundle data = getData();
			// When page data exists it must hold a "productInfo" Product; otherwise layout stops
			// with a RuntimeException before anything is shown.
			if(data != null) { 
				info = (Product) data.getSerializable("productInfo"); 

	    		if(info == null) {
	    			throw new RuntimeException("No Product Selected");
	    		} 
	    	}
		
			return pageRoot;
		}

		@Override
		public boolean onBackPressed() {
			return true;
		}

		@Override
		protected void initListener(Context context) {
		}

				
		/**
		 * The confirm dialog is shown before the receivers are registered, and SMSRetryTime is
		 * reset last. Each onStart creates new receiver objects, which the unregister in onStop
		 * matches.
		 */
		public void onStart() {
			super.onStart();
			// The parent layout is visible only when this page was opened from page 10001.
			if(parentPage==10001){
				getParentRootLayout().setVisibility(View.VISIBLE);
			}else{
				getParentRootLayout().setVisibility(View.GONE);
			}
			autoSelectPayTypeController(baseContext);
			
			send = new SendReceiver();
		    deliver = new DeliverReceiver();
			    
			baseContext.registerReceiver(send, new IntentFilter(QuickPayConfirmPageSMSSendAction));
			baseContext.registerReceiver(deliver, new IntentFilter(QuickPayConfirmPageSMSDeliverAction));
			registReceiver = true;
			SMSRetryTime = 0;
		}
		
		public void onStop() {
			super.onStop();
			unRegistReceiver();
		}	

		private void unRegistReceiver() {
			// If unregistering throws, the flag is still cleared, so a later call does not try
			// again.
			if (registReceiver) {
				try {
					// Both receivers are unregistered together and set to null, so the next
					// onStart registers fresh ones.
					if(send != null && deliver != null) {
						baseContext.unregisterReceiver(send);
						baseContext.unregisterReceiver(deliver);
						send = null;
						deliver = null;
					}
				} catch(Exception ex) {
					e.c(Tag, "cant no unregister boardcast");
					ex.printStackTrace();
				}
				registReceiver = false;
			}
		}
		
		public void onDestroy() {
			super.onDestroy();
    		unRegistReceiver();
    		// Removes pending resend messages so that a delayed retry cannot send an SMS after the
    		// page is destroyed.
    		orderCreateHandler.removeMessages(SMS_ORDER_CREATE_SUCCESS);
		}
		
		@Override
		public void onConfigurationChanged(Context newConfig) {
				
		}

		@Override
		public void onPagePrepare() {
			page = null;
		}
		
		
		/**
		 * The raw code and the selected type's [min, max] list are turned into display text by
		 * com.brivovia.payment.lib.u.a.a. That text goes to mHandler with what 1001 and arg1 1000.
		 */
		private void showOrderCreateFailDialog(String errorCode) {  
			String error = com.brivovia.payment.lib.u.a.a(errorCode, typeMinAndMaxValue.get(selectedType), info);
		    Message msg = new Message();
		    msg.what = 1001;
		    msg.obj = error;
		    msg.arg1 = 1000;
		    mHandler.sendMessage(msg);
		}

    	private void startPaymentWall() {
    		// Reads wapOrderResponse from the last payment-wall order. The title key depends on
    		// selectedType, and page 10009 receives pay_url and trade_id.
    		Bundle bundle = getData();
			bundle.putString("order_time", wapOrderResponse.getRsp_data().getOrder_time());
			String paymentWallTitle = "";
			if(selectedType == PayTypeFilter.BANKCARD_PAY_TYPE) {
				paymentWallTitle = "bankCardPayTitleTxt";
			} 
			if(selectedType == PayTypeFilter.GOOGLEWALLET_PAY_TYPE) {
				paymentWallTitle = "googleWalletTitleTxt";
			} 
			if(selectedType == PayTypeFilter.NINEGAMETEST_PAY_TYPE) {
				paymentWallTitle = "menuBrivoViaTestPayTxt";
			}
			bundle.putString("ext_info", info.getExtInfo()==null?"":info.getExtInfo());
			bundle.putString("pay_title", com.brivovia.payment.lib.i.a.a(paymentWallTitle));
			bundle.putString("pay_url", wapOrderResponse.getRsp_data().getPay_url());
			bundle.putString("trade_id", wapOrderResponse.getRsp_data().getTrade_id());
			startPage(10009, bundle, pageId);
    	}
     
		
	    /**
	     * type selects both lists, so the next page gets the same [min, max] pair that
	     * autoSelectPayTypeController stored for it.
	     */
	    private void startPaymentWallPage(final int type) {
			Bundle data = getData();
			data.putInt("pay_type", type);
			data.putStringArrayList("amt_list", typeAmountList.get(type));
			data.putStringArrayList("minAndMaxValue", typeMinAndMaxValue.get(type));
			startPage(10006, data, pageId);
		}
	    
	    /**
	     * Builds six styled pieces and passes them in order to com.brivovia.payment.lib.r.a.d.a,
	     * whose result is returned. Example: a type-1 product priced "4.99" in "USD" named "Gems"
	     * gives "    " + tips1 + " 4.99 USD" + tips2 + " Gems\n\n    " + tips3, with price and
	     * name colored by -36340.
	     */
	    private SpannableStringBuilder getQuickPayConfirmDialogMsg() {
	  
			 com.brivovia.payment.lib.r.a.d.a part1 = new com.brivovia.payment.lib.r.a.d.a();
			 part1.a = new CharacterStyle[] {
			  com.brivovia.payment.lib.r.a.d.b(PageUtil.countIntByScreen(25, screenWidth))
			 };
			 if(info.getType() == 2){
				 part1.b = "    " + getStringResource("quickDialogTips4") + " ";
			 }else{
				 part1.b = "    " + getStringResource("quickDialogTips1") + " ";
			 }
			 
			 com.brivovia.payment.lib.r.a.d.a part2 = new com.brivovia.payment.lib.r.a.d.a();
			 part2.a = new CharacterStyle[] {
					com.brivovia.payment.lib.r.a.d.a(-36340),
			  com.brivovia.payment.lib.r.a.d.b(PageUtil.countIntByScreen(25, screenWidth)),
			 };
			 // For type 2 the pieces form an exchange line: "1", then " USD = ", then rate and
			 // name. Rate 100 and name "Gems" give "1 USD = 100 Gems" followed by tips5. When
			 // r.a.e.a() is true, a fixed word replaces "=".
			 if(info.getType() == 2){
				 part2.b = "1" ;
			 }else{
				 part2.b =info.getPrice();
			 }
			 
			 com.brivovia.payment.lib.r.a.d.a part3 = new com.brivovia.payment.lib.r.a.d.a();
			 part3.a = new CharacterStyle[] {
			  com.brivovia.payment.lib.r.a.d.b(PageUtil.countIntByScreen(25, screenWidth))
			 };
			 if(info.getType() == 2){
				 if(!com.brivovia.payment.lib.r.a.e.a()){
					 part3.b =" " + info.getCurrencyId()+ " = " ;
				 }else{
					 part3.b =" " + info.getCurrencyId()+ " "+"يساوي"+" " ;
				 }
			 }else{
				 part3.b =" " + info.getCurrencyId()+ getStringResource("quickDialogTips2") + " ";
			 }
			 
			 com.brivovia.payment.lib.r.a.d.a part4 = new com.brivovia.payment.lib.r.a.d.a();
			 part4.a = new CharacterStyle[] {
					com.brivovia.payment.lib.r.a.d.a(-36340),
			  com.brivovia.payment.lib.r.a.d.b(PageUtil.countIntByScreen(25, screenWidth)),
			 };
			 if(info.getType() == 2){
				 part4.b =info.getRate() + " " + info.getName();
			 }else{
				 part4.b =info.getName();
			 }
			 
			 
			 com.brivovia.payment.lib.r.a.d.a part5 = new com.brivovia.payment.lib.r.a.d.a();
			 part5.a = new CharacterStyle[] {
			  com.brivovia.payment.lib.r.a.d.b(PageUtil.countIntByScreen(25, screenWidth))
			 };
			 if(info.getType() == 2){
				 part5.b = getStringResource("quickDialogTips5") + "\n";
			 }else{
				 part5.b = "\n\n";
			 }
			 
			 com.brivovia.payment.lib.r.a.d.a part6 = new com.brivovia.payment.lib.r.a.d.a();
			 part6.a = new CharacterStyle[] {
			  com.brivovia.payment.lib.r.a.d.b(PageUtil.countIntByScreen(25, screenWidth))
			 };
			 part6.b = "    " + getStringResource("quickDialogTips3");
	
		    return com.brivovia.payment.lib.r.a.d.a(new com.brivovia.payment.lib.r.a.d.a[] {part1, part2, part3, part4, part5, part6});
		}


}

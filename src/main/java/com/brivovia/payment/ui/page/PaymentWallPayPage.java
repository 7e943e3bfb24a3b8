/*
 * Builds and runs an amount-entry payment page. initLayout parses the page config once, reads the
 * Product from the page data and builds a header. For type 2 products it also adds a grid of
 * preset amount buttons and a numeric input field. Each build ends with a confirm button. Clicking
 * confirm checks the amount against the min/max bounds, writes it into the product price, shows a
 * progress dialog and hands order creation to a Runnable passed to x.a. That Runnable stores the
 * result in response and posts a message to handler, which either shows a failure dialog or fills
 * the page data and starts page 10009. The selectBtn flag keeps button clicks and the input's
 * TextWatcher in step.
 */
package com.brivovia.payment.ui.page;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.i.a;
import com.brivovia.payment.lib.j.e;
import com.brivovia.payment.lib.r.a.b;
import com.brivovia.payment.lib.r.a.c;
import com.brivovia.payment.lib.s.r;
import com.brivovia.payment.lib.s.x;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.a.h;
import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.sdk.entity.ProductType;
import com.brivovia.payment.sdk.entity.WapOrderResponse;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.PaymentWallPayPageConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PaymentWallPayPage extends BasePage {
	// 固定按钮Id起始值
	private static int buttonIdBase = 1000000;
	/**
	 * Parsed from config_file only while null, so later layout builds reuse the first parse.
	 */
	private PaymentWallPayPageConfig _config;
	private ProgressDialog progressDialog;
	/**
	 * Product read from the "productInfo" entry of the page data. The confirm handler overwrites
	 * its price with the entered amount before the order is created.
	 */
	private Product info;
	private Dialog choosePriceDialog;
	private Dialog moneyInvalidDialog;
	private ArrayList<String> amt_list;
	private EditText moneyInput;
	private LinearLayout btnSectionContainer;
	/**
	 * Number of amount buttons after zero entries are removed. It stays 0 unless
	 * getChooseAmountSection ran, so setSelectedBackground then loops zero times.
	 */
	private int btnNum;
	/**
	 * Bounds text such as "(1-500)", appended to the input hint and to the invalid-amount dialog
	 * message; empty when no bounds were passed.
	 */
	private String moneyRegion;
	/**
	 * Set just before a button click writes its amount into moneyInput, so the TextWatcher can
	 * tell that edit apart from typing.
	 */
	private boolean selectBtn = false;
	private String Tag ="PaymentWallPayPage";
	/**
	 * Written by the order Runnable and read by handler when it receives
	 * PAYMENT_WALL_ORDER_CREATE_SUCCESS.
	 */
	WapOrderResponse response;
	/**
	 * Message codes handler switches on; the order Runnable sends them.
	 */
	private final int	ORDER_CREATE_FAIL					= 5;
	private final int	PAYMENT_WALL_ORDER_CREATE_SUCCESS	= 6;
	/**
	 * Values of the "pay_type" page-data int. Both the order Runnable and setTitleText branch on
	 * them.
	 */
	private final int	GOOGLEWALLET_PAY_TYPE = 2;
	private final int	BANKCARD_PAY_TYPE	  = 3;
	private final int	NINEGAMETEST_PAY_TYPE = 4;
	/**
	 * Text key chosen in setTitleText; handler passes it through a.a again for "pay_title". It
	 * stays empty if pay_type matches none of the three types.
	 */
	private String title="";
	/**
	 * Bounds list from the "minAndMaxValue" page-data entry, rebuilt on each mobileInputSection
	 * call.
	 */
	private ArrayList<String> minAndMaxValue;
	private String config_file="PaymentWallPayPage.json";

	/**
	 * pageId 10006 is passed as the parent id when handler starts page 10009.
	 */
	public PaymentWallPayPage() {
		BASE_TAG = "PaymentWallPayPage";
		pageId = 10006;
	}

	/**
	 * 提交订单按钮的处理逻辑
	 */
	private LinearLayout getBottomPart(Context context)
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_config.bottom.params.width, _config.bottom.params.height);
		params.setMargins(PageUtil.countIntByScreen(_config.bottom.params.marginLeft, screenWidth), 
				PageUtil.countIntByScreen(_config.bottom.params.marginTop, screenWidth), 
				PageUtil.countIntByScreen(_config.bottom.params.marginRight, screenWidth), 
				PageUtil.countIntByScreen(_config.bottom.params.marginBottom, screenWidth));
		LinearLayout sectionBottom = new LinearLayout(context);
		sectionBottom.setLayoutParams(params);
		sectionBottom.setOrientation(_config.bottom.orientation);
		sectionBottom.setGravity(_config.bottom.gravity);
		// 确认按钮
		LinearLayout.LayoutParams confirmBtnParams = new LinearLayout.LayoutParams(_config.exitBtn.params.width, _config.exitBtn.params.height);
		confirmBtnParams.setMargins(	PageUtil.countIntByScreen(_config.exitBtn.params.marginLeft, screenWidth),
										PageUtil.countIntByScreen(_config.exitBtn.params.marginTop, screenWidth),
										PageUtil.countIntByScreen(_config.exitBtn.params.marginRight, screenWidth),
										PageUtil.countIntByScreen(_config.exitBtn.params.marginBottom, screenWidth));
		
		final Button confirmBtn = new Button(context);
		
		confirmBtn.setText(a.a("buyBtnTxt"));
		confirmBtn.setBackgroundDrawable(b.a(	b.a(com.brivovia.payment.lib.r.a.a.g, (PageUtil.countIntByScreen(33, screenWidth))),
												b.a(-1338617,
												(PageUtil.countIntByScreen(33, screenWidth)))));
		confirmBtn.setTextColor(_config.exitBtn.textColor);
		confirmBtn.setTextSize(_config.exitBtn.textSize);
		confirmBtn.setLayoutParams(confirmBtnParams);
		// Button width is 80% of the screen width, for example 864 px on a 1080 px screen.
		confirmBtn.setWidth((int) (screenWidth * 0.80));
		
		// 动态设置按钮的高度
		int tempHeight;
		// measure(0, 0) uses an UNSPECIFIED spec, so the measured height is the button's natural
		// height for its text and size. The final height is the larger of that and the scaled 60.
		confirmBtn.measure(0, 0);
		tempHeight = confirmBtn.getMeasuredHeight();
		int contentHeight = PageUtil.countIntByScreen(60, screenWidth);
		if (tempHeight > contentHeight)
			contentHeight = tempHeight;

		// The params object was already set on the button, so changing its height here still takes
		// effect at layout.
		confirmBtnParams.height = contentHeight;

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// An empty field asks the user to pick an amount. When moneyInput is null, as for
				// products whose type is not 2, this check is skipped and the product's own price
				// is used.
				if (moneyInput != null && (moneyInput.getText() == null || "".equalsIgnoreCase(moneyInput.getText().toString()))){
					showSelectPriceDialog();
					return;
				}

				String moneyTemp = moneyInput == null ? info.getPrice() : moneyInput.getText().toString();
				// An amount that does not parse, such as ".", is invalid.
				try {
					Double.valueOf(moneyTemp);
				} catch (NumberFormatException e) {
					showMoneyInvalidDialog();
					return;
				}
				// 校验充值金额是否在允许范围内
				try {
					
					String min = minAndMaxValue.get(0);
					String max = minAndMaxValue.get(1);
					// minAndMaxValue holds min at index 0 and max at index 1, and both are
					// compared as doubles. Any exception in this block skips the range check and
					// the order goes ahead with moneyTemp unchanged, for example with an empty
					// minAndMaxValue.
					if (Double.valueOf(moneyTemp).compareTo(Double.valueOf(max)) > 0 ||
							Double.valueOf(moneyTemp).compareTo(Double.valueOf(min)) < 0 ){
						showMoneyInvalidDialog();
						return;
					}
				} catch (Exception e) {}

				// The order Runnable reads the amount back through info.getPrice(), so this write
				// must come before it runs.
				info.setPrice(moneyTemp);

				// Built once and non-cancelable, so only handler dismisses it once an order result
				// arrives.
				if (progressDialog == null){
					progressDialog = r.a( baseContext,
										a.a("progressDialogTxt"),
										a.a("orderCreatintgTips"));
					progressDialog.setCancelable(false);
				}

				if (!progressDialog.isShowing())
					progressDialog.show();
				// Create the order in a background thread
				x.a(new Runnable() {

					@Override
					public void run() {

						Bundle data = getData();
						String url = data.getString("notify_url");
						String backUrl = data.getString("back_url");
						String attachInfo = data.getString("attach_info");
						
						// payType has to end as one of the three enum names, since
						// PaymentType.valueOf is applied to it below. That means pay_type must be
						// 2, 3 or 4.
						String payType ="";
						if (data.getInt("pay_type") == BANKCARD_PAY_TYPE){
							payType=PaymentType.PAYMENTWALL.name();
							e.a(Tag, "Select Type", "pt=301");
						}
						if (data.getInt("pay_type") == GOOGLEWALLET_PAY_TYPE){
							e.a(Tag, "Select Type", "pt=201");
							payType=PaymentType.GOOGLEWALLET.name();
						}
						if (data.getInt("pay_type") == NINEGAMETEST_PAY_TYPE){
							e.a(Tag, "Select Type", "pt=401");
							payType=PaymentType.NINEGAMETEST.name();
						}
							
						// Stored in the field rather than a local so that handler can read
						// rsp_data on success.
						response = h.a(PaymentType.valueOf(payType),
													info.getName(),
													info.getId(),
													ProductType.stringToValue(Integer.toString(info.getType())),
													info.getPrice(),
													info.getRate(),
													data.getString("cp_order_id"),
													url, backUrl,
													info.getCurrencyId(),
													attachInfo);
								
						// Three outcomes: a null result sends a failure with a fixed text key, a
						// status other than "ok" sends the response error code, and anything else
						// sends success.
						if ( response == null) {
									
							Message message = new Message();
							message.what = ORDER_CREATE_FAIL;
							// obj is later passed to showOrderCreateFailDialog as its errorCode
							// argument.
							message.obj = "orderCreatintgFailTips";
							handler.sendMessage(message);
							// Logging errors are only printed, so a failed log call never stops
							// the message that was already sent.
							try {
								e.a(Tag, "Place Order", "pt=301&rs=Fail&desc=Network Error Or Other Unknow Reason");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}else if( !response.getStatus().equalsIgnoreCase("ok")){
							Message message = new Message();
							message.what = ORDER_CREATE_FAIL;
							message.obj = response.getErrorCode();
							handler.sendMessage(message);
							try {
								String descString = com.brivovia.payment.lib.u.a.a(response.getErrorCode(),minAndMaxValue,info);
								e.a(Tag, "Place Order", "pt=301&rs=Fail&desc="+descString);
								
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}else {
									
							try {
								
								e.a(Tag, "Place Order", "pt=301&rs=Succ&desc="+response.getRsp_data().getTrade_id());
								
							} catch (Exception e1) {
								e1.printStackTrace();
							}
								// Sent after the log attempt; the log's own exceptions are caught
								// above, so the page still moves on.
								handler.sendEmptyMessage(PAYMENT_WALL_ORDER_CREATE_SUCCESS);
						}
					}
				});
			}
			
		});
		sectionBottom.addView(confirmBtn);
		return sectionBottom;
	}
	
	
	private View getChooseAmountSection(Context context){
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_config.btnSectionContainer.params.width, _config.btnSectionContainer.params.height);
		
		params.setMargins(	PageUtil.countIntByScreen(	_config.btnSectionContainer.params.marginLeft, screenWidth),
							PageUtil.countIntByScreen(_config.btnSectionContainer.params.marginTop, screenWidth),
							PageUtil.countIntByScreen(	_config.btnSectionContainer.params.marginRight, screenWidth),
							PageUtil.countIntByScreen(	_config.btnSectionContainer.params.marginBottom, screenWidth));
		
		btnSectionContainer = new LinearLayout(context);
		btnSectionContainer.setLayoutParams(params);
		btnSectionContainer.setOrientation(_config.btnSectionContainer.orientation);
		//单行布局
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(0, PageUtil.countIntByScreen(5, screenWidth), 0, PageUtil.countIntByScreen(5, screenWidth));
		//可选金额列表
		amt_list=new ArrayList<String>();

		// With no "amt_list" entry the list stays empty, btnNum becomes 0 and the container has no
		// rows.
		if(getData().getStringArrayList("amt_list")!=null)
		{
			amt_list.addAll(getData().getStringArrayList("amt_list"));
		}

		//去掉0元项
		for(int index=0;index<amt_list.size();index++){
			// Entries must parse as numbers, or Double.valueOf throws here. Every zero amount is
			// removed.
			if(Double.valueOf(amt_list.get(index)).doubleValue()==0){
				amt_list.remove(index);
				// Stepping back rechecks the element that shifted into the removed slot. Example:
				// ["0","0","5"] removes index 0, rechecks index 0, removes again and leaves ["5"].
				index--;
			}
		}
		// 对传过来的幅值进行排序
		Collections.sort(amt_list, new Comparator<String>() {
			
			public int compareAmounts(String arg0,String arg1){
				return Double.valueOf(arg0).compareTo(Double.valueOf(arg1));
				
			}
			@Override
			public int compare(String arg0, String arg1) {
				return compareAmounts(arg0,arg1);
			}
			
		});
		
		btnNum = amt_list.size() ;
		// Rows are btnNum/3 rounded up: 7 amounts give 3 rows, 6 give 2.
		int rows  = btnNum%3==0?btnNum/3:btnNum/3+1;
		
		for( int row=0; row<rows; row++){
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setLayoutParams(rowParams);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Each row has three equal-weight slots. Example with btnNum 7: the last row holds the
			// button for index 6 and two empty placeholders, so that button keeps a third of the
			// width.
			for(int col = 0; col<3; col++){
				LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PageUtil.countIntByScreen(60, screenWidth));
				btnParams.setMargins(3, 0, 3, 0);
				btnParams.weight= 1;
				if( row*3 +col < btnNum ){
					if(Double.valueOf(amt_list.get(row*3+col)).doubleValue()!=0){
						Button button = new Button(context);
						// The id is buttonIdBase plus the list index, for indexes 0 to btnNum-1.
						// setSelectedBackground finds the buttons again by this same sum.
						button.setId(buttonIdBase+(row*3+col));
						button.setLayoutParams(btnParams);
						button.setText(amt_list.get(row*3+col));
						button.setBackgroundDrawable(b.a(	com.brivovia.payment.lib.r.a.a.e,
															-23534,2,4));
						button.setTextColor(-23534);
						button.setTextSize(17);
						button.setGravity(Gravity.CENTER);
						button.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Passes this button's id. The text written into moneyInput then
								// fires the TextWatcher, which sees selectBtn set.
								setSelectedBackground(btnSectionContainer, v.getId());
							}
						});
						
						rowLayout.addView(button);
					}
				}
				else{
					
					LinearLayout placeholder = new LinearLayout(context);
					placeholder.setLayoutParams(btnParams);
					rowLayout.addView(placeholder);
				}
			}
			btnSectionContainer.addView(rowLayout);
		}
		return btnSectionContainer;
	}
	
	private View getChooseAmountTitle(Context context){
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_config.textTitle.params.width, _config.textTitle.params.height);
		TextView title = new TextView(context);
		
		// When e.a() returns true, the currency code goes before the title text instead of after
		// it.
		if(!com.brivovia.payment.lib.r.a.e.a())
			title.setText(a.a("chooseAmountTitle")+"("+info.getCurrencyId()+")");
		else
			title.setText("("+info.getCurrencyId()+")"+a.a("chooseAmountTitle"));
			
		title.setTextSize(_config.textTitle.textSize);
		title.setTextColor(_config.textTitle.textColor);
		title.setLayoutParams(params);
		return title;
	}
	
	private View getRateMsg(Context context){
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_config.textRate.params.width, _config.textRate.params.height);		
		TextView rate = new TextView(context);
		if(!com.brivovia.payment.lib.r.a.e.a()){
			
			// Example with currency "USD", rate "100" and name "Gold": this gives "1USD =
			// 100Gold", and the other branch gives "Gold100 = USD1".
			rate.setText("1"+info.getCurrencyId()
								+" = "
								+info.getRate()
								+info.getName());
		}	
		else {
			rate.setText(info.getName()
							+info.getRate()
							+" = "+info.getCurrencyId()+"1");
	}	
		rate.setTextSize(_config.textRate.textSize);
		rate.setTextColor(_config.textRate.textColor);
		rate.setLayoutParams(params);
		return rate;
	}
	
	
	private LinearLayout mobileInputSection(Context context) {
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_config.sectionContainer.params.width, _config.sectionContainer.params.height);
		
		// The top margin comes from c.a(screenWidth), not from the config like the other three
		// margins.
		params.setMargins(	PageUtil.countIntByScreen(_config.sectionContainer.params.marginLeft, screenWidth),
							PageUtil.countIntByScreen(c.a(screenWidth), screenWidth),
							PageUtil.countIntByScreen(_config.sectionContainer.params.marginRight, screenWidth),
							PageUtil.countIntByScreen(_config.sectionContainer.params.marginBottom, screenWidth));

		LinearLayout section_container = new LinearLayout(context);
		section_container.setLayoutParams(params);
		section_container.setGravity(_config.sectionContainer.gravity);
		section_container.setOrientation(_config.sectionContainer.orientation);
		section_container.setBackgroundDrawable(b.c());
		
		LinearLayout.LayoutParams scontentP = new LinearLayout.LayoutParams(_config.contentRoot.params.width, _config.contentRoot.params.height);
		scontentP.setMargins(	PageUtil.countIntByScreen(_config.contentRoot.params.marginLeft, screenWidth),
								PageUtil.countIntByScreen(_config.contentRoot.params.marginTop, screenWidth),
								PageUtil.countIntByScreen(_config.contentRoot.params.marginRight, screenWidth),
								PageUtil.countIntByScreen(_config.contentRoot.params.marginBottom, screenWidth));
		
		LinearLayout content_root = new LinearLayout(context);
		content_root.setOrientation(_config.contentRoot.orientation);
		content_root.setLayoutParams(scontentP);
		content_root.setGravity(_config.contentRoot.gravity);
		
		// Get Product
		if (info != null){
			
			// Only type 2 products get the title, rate line and amount buttons above the input.
			if (info.getType()==2) {
				//添加标题
				content_root.addView(getChooseAmountTitle(context));
				//添加汇率信息
				content_root.addView(getRateMsg(context));
				content_root.addView(getChooseAmountSection(context));
			}
		}else{
			throw new RuntimeException("No Product Selected");
		}
		
		// 添加自己输入的金额
		LinearLayout.LayoutParams priceTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView priceTitle = new TextView(context);
		if(!com.brivovia.payment.lib.r.a.e.a()) {
			priceTextParams.gravity = Gravity.LEFT ;
			priceTitle.setText(a.a("amountInputTitleTxt")+"("+info.getCurrencyId()+")");}
		else {priceTextParams.gravity = Gravity.RIGHT;
				priceTitle.setText("("+info.getCurrencyId()+")"+a.a("amountInputTitleTxt"));}
		priceTitle.setTextSize(17);
		priceTitle.setTextColor(com.brivovia.payment.lib.r.a.a.f);
		priceTitle.setLayoutParams(priceTextParams);
		
		
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PageUtil.countIntByScreen(70, screenWidth));
		moneyInput = new EditText(context);
		btnParams.setMargins(0, PageUtil.countIntByScreen(15, screenWidth), 0, 0);
		moneyInput.setLayoutParams(btnParams);
		moneyInput.setBackgroundDrawable(b.a(	com.brivovia.payment.lib.r.a.a.e,
												com.brivovia.payment.lib.r.a.a.l,
												2,
												4));
		moneyInput.setHintTextColor(com.brivovia.payment.lib.r.a.a.l);
		moneyInput.setTextSize(17);
		moneyInput.setTextColor(com.brivovia.payment.lib.r.a.a.l);
		minAndMaxValue=new ArrayList<String>();

		if(getData().getStringArrayList("minAndMaxValue")!=null)
		{
			minAndMaxValue.addAll(getData().getStringArrayList("minAndMaxValue"));
		}

		// A non-empty bounds list must hold at least two entries, because index 1 is read.
		// Example: ["1","500"] gives "(1-500)", or "(500-1)" in the other branch.
		if(minAndMaxValue.size()>0){
			if(!com.brivovia.payment.lib.r.a.e.a()) {
				moneyRegion = "("+minAndMaxValue.get(0)+"-"+minAndMaxValue.get(1)+")";
			}else {
				moneyRegion = "("+minAndMaxValue.get(1)+"-"+minAndMaxValue.get(0)+")";
			}

			moneyInput.setHint(a.a("orderInputHint")+moneyRegion);
		}else{
			moneyRegion="";
			moneyInput.setHint(a.a("orderInputHint"));
		}

		if(!com.brivovia.payment.lib.r.a.e.a()){
			moneyInput.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			moneyInput.setPadding(PageUtil.countIntByScreen(20, screenWidth), 0, 0, 0);
		}
		else {
			moneyInput.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
			moneyInput.setPadding(0, 0, PageUtil.countIntByScreen(20, screenWidth), 0);
			}

		// Only digits and '.' can be typed. A value such as "1.2." can still be entered, which is
		// why confirm also checks that the text parses.
		moneyInput.setKeyListener(new NumberKeyListener() {
			
			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.'};
			}
			
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			}
		});
		//添加标题
		if(info.getType()==2){
			content_root.addView(priceTitle);
			content_root.addView(moneyInput);
		}
		section_container.addView(content_root);
		return section_container;
	}
	
	/**
	 * 设定选中按钮的背景色
	 * @param rootView 界面的跟
	 * @param id 选中按钮的ID，id=-1时表示输入框是焦点
	 */
	private void setSelectedBackground(View rootView ,int id){
		
		// Walks every button id in order. The matching one gets the filled look and copies its
		// text into moneyInput; all others get the outlined look. Passing -1 matches none.
		for(int btnId=0; btnId<btnNum; btnId++){
			int tempId = buttonIdBase+btnId;
			Button btn = rootView.findViewById(tempId);
			if(tempId==id){
				//被选中的按钮
				selectBtn=true;
				btn.setBackgroundDrawable(b.a(	-23534,
												-23534,2,4));
				btn.setTextColor(com.brivovia.payment.lib.r.a.a.e);
				moneyInput.setText(""+btn.getText());
			}
			else{
				btn.setBackgroundDrawable(b.a(	com.brivovia.payment.lib.r.a.a.e,
												-23534,2,4));
				btn.setTextColor(-23534);
			}
		}
	}
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the page. That is where the dialogs and startPage calls from the order Runnable's messages
	 * end up.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case ORDER_CREATE_FAIL:
				if (progressDialog != null && progressDialog.isShowing()) {

					progressDialog.dismiss();
				}
				// obj holds either a fixed text key or the response error code, depending on which
				// branch sent it.
				showOrderCreateFailDialog(msg.obj.toString());
				break;
			case PAYMENT_WALL_ORDER_CREATE_SUCCESS:
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				Bundle data = getData();
				// Copies the title and order fields from response into the page data, then starts
				// page 10009 with this page's id as the parent.
				data.putString("pay_title",a.a(title));
				data.putString("order_time", response.getRsp_data().getOrder_time());
				data.putString("ext_info", info.getExtInfo() == null ? "" : info.getExtInfo());
				data.putString("pay_url", response.getRsp_data().getPay_url());
				data.putString("trade_id", response.getRsp_data().getTrade_id());
				startPage(10009,data, pageId);
				break;
			}
		}
	};
	
	private void showMoneyInvalidDialog() {
		
		// Built once, so its message keeps the moneyRegion value from the first time it is shown.
		if (moneyInvalidDialog == null){
			moneyInvalidDialog = com.brivovia.payment.lib.u.a.a(baseContext,
					screenWidth,
					a.a("tips"),
					a.a("moneyInvalidTips")+moneyRegion,
					a.a("OkBtnTxt"),
					new ABSCallBack() {
						
						@Override
						public void call(Object... arg) {
						moneyInvalidDialog.dismiss();
						
					}
				});
		}
		if(!moneyInvalidDialog.isShowing())
			moneyInvalidDialog.show();
		
	}
	private void showOrderCreateFailDialog(String errorCode){
		
		// Passes the bounds and product along with the error code; the resulting text is shown
		// through showFailDialog.
		showFailDialog(com.brivovia.payment.lib.u.a.a(errorCode,minAndMaxValue,info));
	}
	private void showSelectPriceDialog(){
		
		// Same lazy, show-once pattern as the invalid-amount dialog; the OK callback only
		// dismisses it.
		if (choosePriceDialog == null){
			
			choosePriceDialog = com.brivovia.payment.lib.u.a.a(baseContext,
							screenWidth, 
							a.a("tips"), 
							a.a("amountSelectTips"),
							a.a("OkBtnTxt"),
							new ABSCallBack() {
				
				@Override
				public void call(Object... arg) {
					choosePriceDialog.dismiss();
					
				}
			});
		}
		if(!choosePriceDialog.isShowing())
			choosePriceDialog.show();
			
	}
	
	@Override
	protected void initData(Context context) {
	}
	
	@Override
	protected View initLayout(Context context) {

		if(_config==null)
			_config = PaymentWallPayPageConfig.parse(BaseWidgetCtrl.readConfigJson(config_file));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_config.pageRoot.params.width, _config.pageRoot.params.height);
		
		LinearLayout root = new LinearLayout(context);
		root.setLayoutParams(params);
		root.setGravity(_config.pageRoot.gravity);
		root.setOrientation(_config.pageRoot.orientation);

		// Page data passed in by the caller
		Bundle data = getData();
		
		if (data != null){
			
			info = (Product)data.getSerializable("productInfo");
			if(info!=null){
				
				// View Header 显示商品相关信息
				if(info.getType() == 1){
					
					// When e.a() returns true, the currency is placed before the price rather than
					// after it.
					if(!com.brivovia.payment.lib.r.a.e.a())
							root.addView(PageSectionComponent.getContentHeaderWithPrice(context,
										data.getString("app_name"),
										info.getName(),
										info.getPrice()+" "+info.getCurrencyId(),_config.withPriceHeader));
							
					else root.addView(PageSectionComponent.getContentHeaderWithPrice(context,
							data.getString("app_name"),
							info.getName(),
							info.getCurrencyId()+" "+info.getPrice(),_config.withPriceHeader));
				}
					
				if(info.getType()==2){
					
					root.addView(PageSectionComponent.getContentHeaderWithOutPrice(context,data.getString("app_name"),_config.withoutPriceHeader));
				}
			}
			else throw new RuntimeException("No Product Selected");
		}

		// Only type 2 builds the input section. For other types moneyInput stays null and confirm
		// uses the product price.
		if(info.getType()==2){
			
			root.addView(mobileInputSection(context));
			
		}
		root.addView(getBottomPart(context));
		return root;
	}


	@Override
	protected void initListener(Context context) {
		// No input field means no listener is needed, for example for type 1 products.
		if (moneyInput == null) {
			return;
		}
		moneyInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// A change caused by a button click only clears the flag. Any other edit, such as
				// typing, calls setSelectedBackground with -1, which matches no button and returns
				// every button to its unselected look.
				if(selectBtn){
					
					selectBtn=false;
				}
				else {
					//设置按钮为初始背景
					setSelectedBackground(btnSectionContainer, -1);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String amount= s.toString();

				// 最多保留两位小数
				if( (amount.indexOf('.')!=-1) && ( amount.length()- amount.indexOf('.') )>=3 ){
					s.delete(amount.indexOf('.')+3, amount.length()) ;
				}
			}
		});
		
	}

	@Override
	public void onConfigurationChanged(Context context) {
		
	}


	@Override
	public boolean onBackPressed() {
		
		// When the parent page is 10002, back is consumed and the page stays. Otherwise the base
		// class decides.
		if(parentPage!=10002){
			return super.onBackPressed();
		}
		return true;
	}
	
	@Override
	protected void setTitleText(TextView titleText) {
		// Picks the text key by pay_type. The same key is stored in title for handler to reuse as
		// "pay_title".
		if (getData().getInt("pay_type") == BANKCARD_PAY_TYPE){
			title="bankCardPayTitleTxt";
		}
		if (getData().getInt("pay_type") == GOOGLEWALLET_PAY_TYPE){

			title="googleWalletTitleTxt";
		}
		if (getData().getInt("pay_type") == NINEGAMETEST_PAY_TYPE){

			title="menuBrivoViaTestPayTxt";
		}
		titleText.setText(a.a(title));
	}
	@Override
	protected void setLogoLayout(LinearLayout logoLayoutContainer) {
		// The back image is added only when the parent is not 10002, matching the case where
		// onBackPressed defers to the base class.
		if(parentPage!=10002){
			logoLayoutContainer.removeAllViews();
			logoLayoutContainer.addView(getTitleBackImage(baseContext));
		}
	}
}

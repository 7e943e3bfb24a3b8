/*
 * Picks which pay types from the auth response stored in f.e_2 by AuthResponse.parse to offer for
 * a product. Each server entry is kept, in server order, only if it passes the amount, range,
 * product-type, SIM and Google wallet checks. The first server entry, if kept, is marked hot on
 * the shared object itself.
 */
package com.brivovia.payment.ui.page;

import android.content.Context;

import com.brivovia.payment.lib.j.e;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.d.d.f;
import com.brivovia.payment.sdk.entity.AuthResponse.ResponseBody.PayType;

import java.util.ArrayList;
import java.util.List;

public class PayTypeFilter {
	
	public static final int MOBILE_PAY_TYPE = 1;
	public static final int GOOGLEWALLET_PAY_TYPE = 2;
	public static final int BANKCARD_PAY_TYPE = 3;
	public static final int NINEGAMETEST_PAY_TYPE = 4;
	private static final String Tag = "PayTypeFilter";
	
	public static List<PayType> filterPayType(Context activity, Product product,boolean isGoogleWalletEnable ){
		List<PayType> list = new ArrayList<PayType>();
		List<PayType> filterlist = f.e_2.getRsp_data().getPay_type_info();
		for(int i=0;i<filterlist.size();i++){
			boolean validAmount = true;
			// For type 1 products the price must equal an amt_list entry, or some entry must be 0:
			// price 4.99 passes with ["1","4.99"] or ["0"] but fails with ["1","5"]. A non-numeric
			// entry throws out of the method, because this loop is outside the try.
			if(product.getType() == 1){
				validAmount= false;
				List<String> amountList = filterlist.get(i).getAmt_list();
				for(int j=0;j<amountList.size();j++){
					if(Double.valueOf(amountList.get(j)).doubleValue() == 0){
						validAmount = true;
						break;
					}else if(Double.valueOf(amountList.get(j)).equals(Double.valueOf(product.getPrice()))){
						validAmount = true;
						break;
					}
				}
			}
			boolean isValid = true;
			try{
				if(product.getType() == 1){
					String minValue = filterlist.get(i).getMin_value();
					String maxValue = filterlist.get(i).getMax_value();
					// A price outside [min, max] fails, for example price 50 with max "20"; a
					// missing bound makes the conversion throw, the catch logs it, and the entry
					// stays valid.
					if((Double.valueOf(product.getPrice()).compareTo(Double.valueOf(maxValue))>0) || (Double.valueOf(product.getPrice()).compareTo(Double.valueOf(minValue))<0)){				
						isValid  =false;
					}
				}
			}catch(Exception e1){
				e.b(Tag, "Unable to compare value region");
			}
			
			if(product.getType() == 2){
				if(filterlist.get(i).getId() == GOOGLEWALLET_PAY_TYPE){
					isValid = false;
				}
			}
			
			if(!PageUtil.isSimWorking(activity)){
				if(filterlist.get(i).getId() == MOBILE_PAY_TYPE){
					e.b(Tag, "SMS Is Not Support");
					isValid = false;
				}
			}
			
			if(!isGoogleWalletEnable){
				if(filterlist.get(i).getId() == GOOGLEWALLET_PAY_TYPE){
					e.b(Tag, "Google Is Not Support");
					isValid = false;
				}
			}
			
			if(isValid && validAmount){
				PayType temp = filterlist.get(i);
				// Hot follows the server position and not the filtered list, so if entry 0 is
				// dropped, no entry is marked.
				if(i == 0){
					temp.setHot(true);
				}
				list.add(temp);
			}
		}
		
		return list;
	}
}

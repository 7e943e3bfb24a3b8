/*
 * Turns the auth server's JSON reply into an AuthResponse holding a ResponseBody with PayType and
 * PriceInfo lists; only the static parse fills these objects, and the setters and getters just
 * hold values. parse checks status and secure_mode, then checks the signature over the raw
 * rsp_data text before it reads the body, then fills the lists and the optional Google public key.
 * On success the result is stored in f.e_2, where PayTypeFilter later reads the pay types, and
 * g.c() is called; any failure throws SDKError or JSONException and leaves f.e_2 unchanged.
 */
package com.brivovia.payment.sdk.entity;

import android.text.TextUtils;

import com.brivovia.payment.lib.j.e;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.t.c;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.payment.sdk.a.g;
import com.brivovia.payment.sdk.d.d.f;
import com.brivovia.payment.sdk.entity.AuthResponse.ResponseBody.PayType;
import com.brivovia.payment.sdk.entity.AuthResponse.ResponseBody.PriceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AuthServer端返回的信息
 */
public class AuthResponse {

	private ResponseBody rsp_data;

	private String secure_mode;

	private String sign;

	private String status;

	

	/**
	 * AuthServer返回的body信息。在AuthServer返回status为ok且通过验签后才会被解析
	 */
	public static class ResponseBody {

		/**
		 * Empty string, not null, when the body has no gp_pub_key or an empty one.
		 */
		private String gp_pub_key;

		/**
		 * Never null after a successful parse, since pay_type_info is required, but it may hold
		 * zero entries when the server sends an empty array.
		 */
		private List<PayType> pay_type_info;

		/**
		 * Stays null when product_info is an empty string; otherwise it holds one entry per array
		 * element.
		 */
		private List<PriceInfo> price_info;

		public String getGp_pub_key() {
			return gp_pub_key;
		}

		public List<PayType> getPay_type_info() {
			return pay_type_info;
		}

		public List<PriceInfo> getPrice_info() {
			return price_info;
		}

		public void setGp_pub_key(String gp_pub_key) {
			this.gp_pub_key = gp_pub_key;
		}

		public void setPay_type_info(List<PayType> pay_type_info) {
			this.pay_type_info = pay_type_info;
		}

		public void setPrice_info(List<PriceInfo> price_info) {
			this.price_info = price_info;
		}

		/**
		 * AuthServer返回的body中的支付方式信息
		 */
		public static class PayType {

			/**
			 * Each JSON element's toString text, so a number 10 is kept as "10"; an entry whose
			 * value is 0 lets PayTypeFilter accept any price.
			 */
			private List<String> amt_list;

			private String currency_id;

			private Integer id;

			/**
			 * max_value and min_value stay null when the JSON lacks them; PayTypeFilter then skips
			 * its range check, because the failed number conversion is caught there.
			 */
			private String max_value;

			private String min_value;

			private List<String> type_list;

			/**
			 * Never set by parse; PayTypeFilter sets it on the first server entry when that entry
			 * passes its checks, and no shown code resets it.
			 */
			private boolean isHot = false;

			/**
			 * 获取支付方式的面值
			 */
			public List<String> getAmt_list() {
				return amt_list;
			}

			/**
			 * 获取支付方式的货币id
			 */
			public String getCurrency_id() {
				return currency_id;
			}

			/**
			 * 获取支付方式的id
			 */
			public Integer getId() {
				return id;
			}

			/**
			 * 获取支付方式的最大金额
			 */
			public String getMax_value() {
				return max_value;
			}

			/**
			 * 获取支付方式的最小金额
			 */
			public String getMin_value() {
				return min_value;
			}

			/**
			 * 获取支付方式的类型列表
			 */
			public List<String> getType_list() {
				return type_list;
			}

			public boolean isHot() {
				return isHot;
			}

			public void setAmt_list(List<String> amt_list) {
				this.amt_list = amt_list;
			}

			public void setCurrency_id(String currency_id) {
				this.currency_id = currency_id;
			}

			public void setHot(boolean isHot) {
				this.isHot = isHot;
			}

			public void setId(Integer id) {
				this.id = id;
			}

			public void setMax_value(String max_value) {
				this.max_value = max_value;
			}

			public void setMin_value(String min_value) {
				this.min_value = min_value;
			}

			public void setType_list(List<String> type_list) {
				this.type_list = type_list;
			}
		}

		/**
		 * AuthServer返回的body中的价格信息
		 */
		public static class PriceInfo {

			private String currency_id;

			private String ext_info;

			private String name;

			private String prd_id;

			/**
			 * price and rate stay null when the JSON lacks them.
			 */
			private Double price;

			private Double rate;

			/**
			 * Type text "1" gives ITEMS, "2" gives COINS, and any other text gives OTHER.
			 */
			private ProductType type;

			/**
			 * 获取商品的货币id
			 */
			public String getCurrency_id() {
				return currency_id;
			}

			/**
			 * 获取商品的扩展信息
			 */
			public String getExt_info() {
				return ext_info;
			}

			/**
			 * 获取商品的名字
			 */
			public String getName() {
				return name;
			}

			/**
			 * 获取商品的id
			 */
			public String getPrd_id() {
				return prd_id;
			}

			/**
			 * 获取商品的币种价格
			 */
			public Double getPrice() {
				return price;
			}

			/**
			 * 获取商品的兑换率
			 */
			public Double getRate() {
				return rate;
			}

			/**
			 * 获取商品的类型
			 */
			public ProductType getType() {
				return type;
			}

			public void setCurrency_id(String currency_id) {
				this.currency_id = currency_id;
			}

			public void setExt_info(String ext_info) {
				this.ext_info = ext_info;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setPrd_id(String prd_id) {
				this.prd_id = prd_id;
			}

			public void setPrice(Double price) {
				this.price = price;
			}

			public void setRate(Double rate) {
				this.rate = rate;
			}

			public void setType(ProductType type) {
				this.type = type;
			}

		}
	}

	/**
	 * 解析AuthServer端返回的信息。
	 * 返回非法或验证签名错误都将抛出异常
	 * @param jsonResultStr AuthServer返回的JSON字符串
	 * @return AuthServer的响应信息
	 * @throws JSONException 无法解析信息时抛出的异常
	 * @throws SDKError SDK错误
	 */
	public static AuthResponse parse(String jsonResultStr) throws JSONException, SDKError{
		// Checks run in a fixed order (status, secure_mode, signature, then body), and each
		// failure throws before f.e_2 is assigned; a missing required key throws JSONException and
		// aborts the whole parse.
		String signSrc = null;
		AuthResponse response = new AuthResponse();

		JSONObject root = new JSONObject(jsonResultStr);

		// 获取status节点值
		String status = root.getString("status");
		// 判断返回值非法性
		if (!status.equalsIgnoreCase("ok")) { // 返回值非法
			// Reached only on a status other than ok, compared ignoring case; error_code and
			// error_msg must both be present, or a JSONException is thrown instead of the
			// SDKError.
			String error_code = root.getString("error_code");
			throw new SDKError("Auth Server return error. status is not ok. msg:"+root.getString("error_msg"), EntityUtils.translateCode(error_code));
		}
		
		String security_mode = root.getString("secure_mode");
		// Any mode other than RSA, in any letter case, is rejected with -260 before the signature
		// is looked at.
		if(!security_mode.equalsIgnoreCase("RSA")){
			throw new SDKError("SDK not support "+security_mode+" secure mode.", -260);
		}
		
		// 获取签名数据用于验证
		String sign = root.getString("sign");
		// 获取签名源数据
		String rsp_data = root.getString("rsp_data");

		// The map holds status, secure_mode and rsp_data exactly as received, with rsp_data still
		// raw text and not yet parsed; c.a gets this map, and its result goes with sign and the
		// shared public key into the check below.
		Map<String, String> signMap = new HashMap<String, String>();
		signMap.put("status", status);
		signMap.put("secure_mode", security_mode);
		signMap.put("rsp_data", rsp_data);
		signSrc = c.a(signMap);
		
		e.c("AuthResponse", signSrc);

		
		// 验证签名
		if(!com.brivovia.payment.lib.n.c.a(signSrc, sign, IShareVarsOperater.getPUBLIC_KEY())){
			throw new SDKError("Verify signature occur error,invalid data.", -259);
		}
		response.setStatus(status);
		response.setSecure_mode(security_mode);
		response.setSign(sign);
		
		// 读取body
		//body为空,返回异常
		if(TextUtils.isEmpty(rsp_data)){
			throw new SDKError("Auth body is empty.", -261);
		}
		
		JSONObject bodyJson = new JSONObject(rsp_data);
		ResponseBody rsp_data_obj = new ResponseBody();
		response.setRsp_data(rsp_data_obj);

		//读取PayType信息
		String strValue = bodyJson.getString("pay_type_info");
		// An empty string throws -262, while "[]" passes and gives an empty list.
		if(TextUtils.isEmpty(strValue)){
			throw new SDKError("Auth pay type body is empty.", -262);
		}
		
		JSONArray jsonArr = new JSONArray(strValue);
		List<PayType> payTypeList = new ArrayList<PayType>();
		rsp_data_obj.setPay_type_info(payTypeList);
		// Each element must be an object with id, currency_id, type_list and amt_list; entries
		// keep server order, and PayTypeFilter uses index 0 of this list for the hot mark.
		for (int index = 0; index < jsonArr.length(); ++index) {
			JSONObject payTypeJson = jsonArr.getJSONObject(index);
			PayType payType = new PayType();
			payType.setId(payTypeJson.getInt("id"));
			payType.setCurrency_id(payTypeJson.getString("currency_id"));
			JSONArray typeArr = payTypeJson.getJSONArray("type_list");
			List<String> typeList = new ArrayList<String>();
			for (int i = 0; i < typeArr.length(); ++i) {
				typeList.add(typeArr.get(i).toString());
			}
			payType.setType_list(typeList);
			
			if(payTypeJson.has("max_value")){
				payType.setMax_value(payTypeJson.getString("max_value"));
			}
			
			if(payTypeJson.has("min_value")){
				payType.setMin_value(payTypeJson.getString("min_value"));
			}
			
			JSONArray amountArr = payTypeJson.getJSONArray("amt_list");
			List<String> amountList = new ArrayList<String>();
			for (int i = 0; i < amountArr.length(); ++i) {
				amountList.add(amountArr.get(i).toString());
			}
			payType.setAmt_list(amountList);
			
			payTypeList.add(payType);
			
		}

		//读取产品信息
		strValue = bodyJson.getString("product_info");
		// Unlike pay_type_info, an empty product_info is allowed and leaves price_info null, but
		// the key itself must exist.
		if(!TextUtils.isEmpty(strValue)){
			JSONArray jsonArrPrd = new JSONArray(strValue);
			List<PriceInfo> priceInfoList = new ArrayList<PriceInfo>();
			rsp_data_obj.setPrice_info(priceInfoList);
			for(int i=0;i<jsonArrPrd.length();i++){
				// name, prd_id, currency_id and type are required for each product; price, rate
				// and ext_info may be absent.
				JSONObject priceInfoJson = jsonArrPrd.getJSONObject(i);
				PriceInfo prdInfo = new PriceInfo();
				prdInfo.setCurrency_id(priceInfoJson.getString("currency_id"));
				prdInfo.setName(priceInfoJson.getString("name"));
				prdInfo.setPrd_id(priceInfoJson.getString("prd_id"));
				if(priceInfoJson.has("price")){
					prdInfo.setPrice(priceInfoJson.getDouble("price"));
				}
				if(priceInfoJson.has("rate")){
					prdInfo.setRate(priceInfoJson.getDouble("rate"));
				}
				if(priceInfoJson.getString("type").equals("1")){
					prdInfo.setType(ProductType.ITEMS);
				}else if(priceInfoJson.getString("type").equals("2")){
					prdInfo.setType(ProductType.COINS);
				}else{
					prdInfo.setType(ProductType.OTHER);
				}
				if(priceInfoJson.has("ext_info")){
					prdInfo.setExt_info(priceInfoJson.getString("ext_info"));
				}
				priceInfoList.add(prdInfo);
			}
		}
		
		// Only a non-empty key also updates the shared Google public key; otherwise the body gets
		// "" and the shared value is left as it was.
		if(bodyJson.has("gp_pub_key")){
			String pub_key = bodyJson.getString("gp_pub_key");
			if(!TextUtils.isEmpty(pub_key)){
				rsp_data_obj.setGp_pub_key(pub_key);
				IShareVarsOperater.setGooglePublicKey(pub_key);
			}else{
				rsp_data_obj.setGp_pub_key("");
			}
		}else{
			rsp_data_obj.setGp_pub_key("");
		}
		
		//记录响应
		f.e_2 = response;
		
		g.c();
		
		return response;
	}

	/**
	 * 获取AuthServer返回的body信息
	 */
	public ResponseBody getRsp_data() {
		return rsp_data;
	}

	/**
	 * 获取AuthServer返回的加密模式
	 */
	public String getSecure_mode() {
		return secure_mode;
	}

	/**
	 * 获取AuthServer返回的签名信息
	 */
	public String getSign() {
		return sign;
	}

	/**
	 * 获取AuthServer返回的状态
	 */
	public String getStatus() {
		return status;
	}

	public void setRsp_data(ResponseBody rsp_data) {
		this.rsp_data = rsp_data;
	}

	public void setSecure_mode(String secure_mode) {
		this.secure_mode = secure_mode;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}

package com.fennolor.sdk.http;

/**
 * Receives a payment result, with the code, message and order id arriving together in one call.
 */
public interface ZLPayCallbackListener {

	/**
	 * 获取支付返回的状态码和状态信息
	 * 
	 * @param code
	 *            返回码
	 * @param msg
	 *            返回信息
	 * @param orderId
	 *            订单信息
	 */
	public void onResponse(int code, String msg, String orderId);
}

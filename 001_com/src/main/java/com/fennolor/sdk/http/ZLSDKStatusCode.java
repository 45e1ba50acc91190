/*
 * Holds the integer status codes the SDK reports, as public constants with no behaviour.
 * Successful operation results use small non-negative values from 0 to 11, plus 10000 for a
 * connection. Errors are negative: -1 to -12 for operation errors, -100 for the context, and -9999
 * to -10002 for connection, callback, address and initialization failures. All values are
 * distinct, so a code maps to exactly one constant.
 */
package com.fennolor.sdk.http;

/**
 * SDK 返回 状态码
 */
public class ZLSDKStatusCode {

	/**
	 * 连接成功
	 */
	public final static int CONNECT_SUCCESS = 10000;

	/**
	 * 登录成功
	 */
	public final static int LOGIN_SUCCESS = 0;

	/**
	 * 登录失败
	 */
	public final static int LOGIN_FAIL = 1;

	/**
	 * 绑定帐号成功
	 */
	public final static int BIND_SUCCESS = 2;

	/**
	 * 绑定帐号失败
	 */
	public final static int BIND_FAIL = 3;

	/**
	 * 切换帐号登录成功
	 */
	public final static int SWITHCH_SUCCESS = 4;

	/**
	 * 切换帐号登录失败
	 */
	public final static int SWITHCH_FAIL = 5;

	/**
	 * 注销帐号成功
	 */
	public final static int LOGOUT_SUCCESS = 6;

	/**
	 * 注销帐号失败
	 */
	public final static int LOGOUT_FAIL = 7;

	/**
	 * 支付成功
	 */
	public final static int PAY_SUCCESS = 8;

	/**
	 * 支付失败
	 */
	public final static int PAY_FAIL = 9;

	/**
	 * 取消支付
	 */
	public final static int PAY_CANCEL = 10;

	/**
	 * 注册成功
	 */
	public final static int REGISTER_SUCCESS = 11;

	/**
	 * 参数错误或者为空
	 */
	public final static int PARAM_ERROR = -1;

	/**
	 * 网络异常
	 */
	public final static int HTTP_ERROR = -2;

	/**
	 * 网络不可用
	 */
	public final static int NETWORK_UNUSE = -3;

	/**
	 * 商品信息有误
	 */
	public final static int PRODUCTINFO_ERROR = -4;

	/**
	 * 用户Id不能为空
	 */
	public final static int USER_ID = -5;

	/**
	 * 解析支付返回数据 为空
	 */
	public final static int PAYRESULT_FAIL = -6;

	/**
	 * 用户手动取消
	 */
	public final static int USER_CANCEL = -7;

	/**
	 * JSON解析失败
	 */
	public final static int JSON_ERROR = -8;

	/**
	 * 编码失败
	 */
	public final static int ENCODE_ERROR = -9;

	/**
	 * 创建订单失败
	 */
	public final static int SDK_CREATEORDER_ERROR = -10;

	/**
	 * 执行账户余额查询失败
	 */
	public final static int CASH_ERROR = -12;

	/**
	 * 上下文为空,或ApplicationContext为空
	 */
	public final static int CONTEXT_ERROR = -100;

	/**
	 * Its value -11 fills the gap between SDK_CREATEORDER_ERROR (-10) and CASH_ERROR (-12), even
	 * though it is declared later in the class.
	 */
	public final static int NOT_LOGIN_ERROR = -11;

	/**
	 * 连接错误
	 */
	public static final int CONNECT_ERROR = -9999;

	/**
	 *
	 * 服务器回调验证错误
	 */
	public final static int SERVER_CALLBACK_ERROR = -10000;

	/**
	 * HTTP 第一次请求解析地址异常
	 */
	public final static int HTTP_DNS_ERROR = -10001;

	/**
	 * 初始化参数异常
	 */
	public final static int INIT_PARAMS_ERROR = -10002;

}

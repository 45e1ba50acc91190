package com.fennolor.sdk.core.param;

/**
 * 游戏的支付请求
 */
public class OrderParams {

	private String productId;
	private String orderNum;
	private int price;
	private int serverId;
	private String ext;

	public OrderParams(String productId, String orderNum, int price, int serverId, String ext) {
		this.productId = productId;
		this.orderNum = orderNum;
		this.price = price;
		this.serverId = serverId;
		this.ext = ext == null ? "" : ext;
	}

	public String getProductId() {
		return productId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public int getPrice() {
		return price;
	}

	public int getServerId() {
		return serverId;
	}

	public String getExt() {
		return ext;
	}
}

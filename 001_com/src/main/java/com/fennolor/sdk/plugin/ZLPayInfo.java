package com.fennolor.sdk.plugin;

//支付信息
public class ZLPayInfo {
    private String product_id;
    private String orderId;
    private String amount;
    private String currency;
    private String server_id;
    private String gm_callback_url;
    private String openid;
    private String extInfo;

    public ZLPayInfo(String product_id, String orderId, String amount, String currency, String server_id,
                     String gm_callback_url, String openid, String extInfo) {
        this.product_id = product_id;
        this.orderId = orderId;
        this.amount = amount;
        this.currency = currency;
        this.server_id = server_id;
        this.gm_callback_url = gm_callback_url == null ? "" : gm_callback_url;
        this.openid = openid;
        this.extInfo = extInfo == null ? "" : extInfo;
    }

    //商品、订单、金额、币种、服务器和玩家都不能为空，回调地址和扩展信息可为空
    public boolean checkPayInfo() {
        String[] values = {product_id, orderId, amount, currency, server_id, openid};
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getGm_callback_url() {
        return gm_callback_url;
    }

    public String getOpenid() {
        return openid;
    }

    public String getExtInfo() {
        return extInfo;
    }
}

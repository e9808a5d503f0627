/*
 * Builds the pay request body: each setter writes its value into the inherited JSON object under a
 * snake_case key, and TfzPlatform.tfzPay adds the token and posts it.
 */
package com.ralrirex.game.sdk;

/** An order for TFZ billing, kept as the JSON fields sent to the server's /pay. */
public class TfzPayParams extends TfzServerFields {
    public void setOrderID(String v) { set("order_id", v); }

    /**
     * Numeric fields are stored as JSON numbers, not text; calling a setter again replaces the
     * earlier value.
     */
    public void setBuyNum(int v) { set("buy_num", v); }

    public void setCoinNum(int v) { set("coin_num", v); }

    public void setExtension(String v) { set("extension", v); }

    public void setPrice(String v) { set("price", v); }

    public void setProductId(String v) { set("product_id", v); }

    public void setProductName(String v) { set("product_name", v); }

    public void setProductDesc(String v) { set("product_desc", v); }

    public void setRoleId(String v) { set("role_id", v); }

    public void setRoleLevel(int v) { set("role_level", v); }

    public void setRoleName(String v) { set("role_name", v); }

    public void setServerId(String v) { set("server_id", v); }

    public void setServerName(String v) { set("server_name", v); }

    public void setVip(String v) { set("vip", v); }

    /**
     * The getters read back from the same object, and optString gives "" for a field that was
     * never set.
     */
    public String getPrice() { return toJson().optString("price"); }

    public String getProductId() { return toJson().optString("product_id"); }

    public String getProductName() { return toJson().optString("product_name"); }
}

/*
 * Mutable description of one purchase that the game fills in and that FusionSDK.pay and
 * PurchaseHelper read. Every field starts null, zero or false until set, except notifyUrl.
 */
package com.galsavan.android.fusion.open.parameters;

/** One order as the game asks for it. */
public class PaymentParameters {
    /**
     * Sent as cp_order_id. The Fusion server's order id is a different value, returned when the
     * order is created.
     */
    private String cpOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    /** In fen (1/100 yuan). */
    private int price;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVip;
    private String extension;
    /**
     * Starts as "" instead of null, so the order request carries an empty notify_url when the game
     * sets none.
     */
    private String notifyUrl = "";
    /** The game sets a fixed price: the channel offers no amount choice. */
    private boolean fixedPayments;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * Sent to the server as the raw int, e.g. 600 for 6 yuan.
     */
    public int getPrice() {
        return price;
    }

    /**
     * Not checked: a zero or negative price is stored and sent as is.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * A successful payment hands this value back to the game as the message, through
     * FusionSDK.onPayResult.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setFixedPayments(boolean fixedPayments) {
        this.fixedPayments = fixedPayments;
    }
}

/*
 * Serializable value object that carries one order's fields from the game to the payment call. It
 * only stores and returns what is set, with no checks or defaults beyond Java's own.
 */
package com.lordalia.paylib;

import java.io.Serializable;

/**
 * The order the game hands to payByGameBox; totalFee is in yuan.
 */
public class StvPayInfo implements Serializable {

    private String attach;
    private String body;
    private String goodsId;
    /**
     * A boxed Integer, so it is null until set, unlike totalFee.
     */
    private Integer goodsType;
    private String notifyUrl;
    /**
     * Stored as given, with no uniqueness check here.
     */
    private String orderId;
    /**
     * A double, so fractional amounts such as 0.5 are kept as set. It is 0.0 when never set.
     */
    private double totalFee;

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }
}

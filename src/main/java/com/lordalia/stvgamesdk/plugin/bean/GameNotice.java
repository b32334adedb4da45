/*
 * Holds one notice as a serializable data object whose getters and setters store values unchecked.
 * The int fields noticeType, noticeOrder and noticeDisplay are codes whose meanings are not
 * defined in this class. The QR coordinates and the platform value are kept as text. toString
 * builds a single log line from the fields.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

public class GameNotice implements Serializable {
    private String id;
    private String tittle;
    /**
     * Unset int fields default to 0, so a freshly built notice has type, order and display all
     * equal to 0.
     */
    private int noticeType;
    private String imageUrl;
    private String textNoticeContent;
    private String qrCodeUrl;
    private int noticeOrder;
    private int noticeDisplay;
    /**
     * Both coordinates are Strings, so nothing here checks that they hold numbers.
     */
    private String qrCodeX, qrCodeY;
    private String noticeLinkUrl;
    private String externalLinkUrl;
    /**
     * Kept as one String with no parsing in this class.
     */
    private String supportPlatform;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupportPlatform() {
        return supportPlatform;
    }

    public void setSupportPlatform(String supportPlatform) {
        this.supportPlatform = supportPlatform;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTextNoticeContent() {
        return textNoticeContent;
    }

    public void setTextNoticeContent(String textNoticeContent) {
        this.textNoticeContent = textNoticeContent;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public int getNoticeOrder() {
        return noticeOrder;
    }

    public void setNoticeOrder(int noticeOrder) {
        this.noticeOrder = noticeOrder;
    }

    public int getNoticeDisplay() {
        return noticeDisplay;
    }

    public void setNoticeDisplay(int noticeDisplay) {
        this.noticeDisplay = noticeDisplay;
    }

    public String getQrCodeX() {
        return qrCodeX;
    }

    public void setQrCodeX(String qrCodeX) {
        this.qrCodeX = qrCodeX;
    }

    public String getQrCodeY() {
        return qrCodeY;
    }

    public void setQrCodeY(String qrCodeY) {
        this.qrCodeY = qrCodeY;
    }

    public String getNoticeLinkUrl() {
        return noticeLinkUrl;
    }

    public void setNoticeLinkUrl(String noticeLinkUrl) {
        this.noticeLinkUrl = noticeLinkUrl;
    }

    public String getExternalLinkUrl() {
        return externalLinkUrl;
    }

    public void setExternalLinkUrl(String externalLinkUrl) {
        this.externalLinkUrl = externalLinkUrl;
    }

    @Override
    public String toString() {
        // Fields appear in a different order from their declarations, with qrCodeX, qrCodeY and
        // noticeLinkUrl right after tittle, and externalLinkUrl is not part of the output. Null
        // Strings print as 'null' inside quotes, while ints print bare, for example noticeOrder=0.
        return "GameNotice{" +
                "id='" + id + '\'' +
                ", tittle='" + tittle + '\'' +
                ", qrCodeX='" + qrCodeX + '\'' +
                ", qrCodeY='" + qrCodeY + '\'' +
                ", noticeLinkUrl='" + noticeLinkUrl + '\'' +
                ", noticeType=" + noticeType +
                ", imageUrl='" + imageUrl + '\'' +
                ", textNoticeContent='" + textNoticeContent + '\'' +
                ", qrCodeUrl='" + qrCodeUrl + '\'' +
                ", noticeOrder=" + noticeOrder +
                ", noticeDisplay=" + noticeDisplay +
                ", supportPlatform='" + supportPlatform + '\'' +
                '}';
    }
}

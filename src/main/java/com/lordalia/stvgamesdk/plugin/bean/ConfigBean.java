/*
 * A serializable holder for configuration values: twenty-five String fields plus the int
 * realAppid. Each field has a plain getter and setter that store and return the value as given,
 * with no validation, trimming or defaults. Values that other code may use as numbers, such as
 * cloudGameAutoExitSecond or tokenVerifyDuration, are kept as text. Any code that needs them as
 * numbers must parse them and cope with null or malformed input. toString renders every field as
 * one line.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {

    private String qqAppId;
    private String gameCustomerQq;
    private String workQqUrl;
    private String talkingDataAppId;
    /**
     * Kept as plain text. Nothing here decodes or checks it, so its format is whatever the setter
     * was given.
     */
    private String payRsaKey;
    private String customQqQr;
    private String wechatAppPayChannelId;
    private String wxAppId;
    private String customQqKey;
    /**
     * A single String that this class neither splits nor matches, so callers handle any list or
     * pattern format it carries.
     */
    private String cloudGameForbiddenModel;
    private String customQq;
    /**
     * Text, not a number: a value such as "30" must be parsed by the caller, and the field stays
     * null until set.
     */
    private String cloudGameAutoExitSecond;
    private String gameCustomerTel;
    private String umengAppKey;
    private String appGameH5Url;
    private String qqAppPayChannelId;
    /**
     * Like the running-memory value below, this is text and is never parsed in this class.
     */
    private String cloudGameStorage;
    private String cloudGameRunningMem;
    private String buglyAppKey;
    private String streamUmengAppKey;
    private String streamTalkingDataAppId;

    /**
     * The only primitive field, so an instance that was never set reports 0 here rather than null.
     */
    private int realAppid;

    /**
     * Stored as text; parsing it, and choosing a fallback for a null or bad value, is left to the
     * caller.
     */
    private String tokenVerifyDuration;

    // 邮箱后缀自动补全
    private String emailSuffixAutofill;

    /**
     * Declared after the other settings; toString appends it and chatMpi at the very end of its
     * output.
     */
    private String lcAddress;

    private String chatMpi;

    public String getLcAddress() {
        return lcAddress;
    }

    public void setLcAddress(String lcAddress) {
        this.lcAddress = lcAddress;
    }

    public String getWorkQqUrl() {
        return workQqUrl;
    }

    public void setWorkQqUrl(String workQqUrl) {
        this.workQqUrl = workQqUrl;
    }

    public int getRealAppid() {
        return realAppid;
    }

    /**
     * Accepts any int, including 0 or negatives, without checks.
     */
    public void setRealAppid(int realAppid) {
        this.realAppid = realAppid;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getGameCustomerQq() {
        return gameCustomerQq;
    }

    public void setGameCustomerQq(String gameCustomerQq) {
        this.gameCustomerQq = gameCustomerQq;
    }

    public String getTalkingDataAppId() {
        return talkingDataAppId;
    }

    public void setTalkingDataAppId(String talkingDataAppId) {
        this.talkingDataAppId = talkingDataAppId;
    }

    public String getPayRsaKey() {
        return payRsaKey;
    }

    public void setPayRsaKey(String payRsaKey) {
        this.payRsaKey = payRsaKey;
    }

    public String getCustomQqQr() {
        return customQqQr;
    }

    public void setCustomQqQr(String customQqQr) {
        this.customQqQr = customQqQr;
    }

    public String getWechatAppPayChannelId() {
        return wechatAppPayChannelId;
    }

    public void setWechatAppPayChannelId(String wechatAppPayChannelId) {
        this.wechatAppPayChannelId = wechatAppPayChannelId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getCustomQqKey() {
        return customQqKey;
    }

    public void setCustomQqKey(String customQqKey) {
        this.customQqKey = customQqKey;
    }

    public String getCloudGameForbiddenModel() {
        return cloudGameForbiddenModel;
    }

    public void setCloudGameForbiddenModel(String cloudGameForbiddenModel) {
        this.cloudGameForbiddenModel = cloudGameForbiddenModel;
    }

    public String getCustomQq() {
        return customQq;
    }

    public void setCustomQq(String customQq) {
        this.customQq = customQq;
    }

    public String getCloudGameAutoExitSecond() {
        return cloudGameAutoExitSecond;
    }

    public void setCloudGameAutoExitSecond(String cloudGameAutoExitSecond) {
        this.cloudGameAutoExitSecond = cloudGameAutoExitSecond;
    }

    public String getGameCustomerTel() {
        return gameCustomerTel;
    }

    public void setGameCustomerTel(String gameCustomerTel) {
        this.gameCustomerTel = gameCustomerTel;
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }

    public void setUmengAppKey(String umengAppKey) {
        this.umengAppKey = umengAppKey;
    }

    public String getAppGameH5Url() {
        return appGameH5Url;
    }

    public void setAppGameH5Url(String appGameH5Url) {
        this.appGameH5Url = appGameH5Url;
    }

    public String getQqAppPayChannelId() {
        return qqAppPayChannelId;
    }

    public void setQqAppPayChannelId(String qqAppPayChannelId) {
        this.qqAppPayChannelId = qqAppPayChannelId;
    }

    public String getCloudGameStorage() {
        return cloudGameStorage;
    }

    public void setCloudGameStorage(String cloudGameStorage) {
        this.cloudGameStorage = cloudGameStorage;
    }

    public String getCloudGameRunningMem() {
        return cloudGameRunningMem;
    }

    public void setCloudGameRunningMem(String cloudGameRunningMem) {
        this.cloudGameRunningMem = cloudGameRunningMem;
    }

    public String getBuglyAppKey() {
        return buglyAppKey;
    }

    public void setBuglyAppKey(String buglyAppKey) {
        this.buglyAppKey = buglyAppKey;
    }

    public String getStreamUmengAppKey() {
        return streamUmengAppKey;
    }

    public void setStreamUmengAppKey(String streamUmengAppKey) {
        this.streamUmengAppKey = streamUmengAppKey;
    }

    public String getStreamTalkingDataAppId() {
        return streamTalkingDataAppId;
    }

    public void setStreamTalkingDataAppId(String streamTalkingDataAppId) {
        this.streamTalkingDataAppId = streamTalkingDataAppId;
    }

    public String getTokenVerifyDuration() {
        return tokenVerifyDuration;
    }

    public void setTokenVerifyDuration(String tokenVerifyDuration) {
        this.tokenVerifyDuration = tokenVerifyDuration;
    }

    public String getEmailSuffixAutofill() {
        return emailSuffixAutofill;
    }

    public void setEmailSuffixAutofill(String emailSuffixAutofill) {
        this.emailSuffixAutofill = emailSuffixAutofill;
    }

    @Override
    public String toString() {
        // Lists all 26 fields in declaration order, and payRsaKey and customQqKey are printed in
        // full like the rest. String fields are quoted, so an unset one prints as qqAppId='null'.
        // realAppid prints without quotes, for example realAppid=0.
        return "ConfigBean{" +
                "qqAppId='" + qqAppId + '\'' +
                ", gameCustomerQq='" + gameCustomerQq + '\'' +
                ", workQqUrl='" + workQqUrl + '\'' +
                ", talkingDataAppId='" + talkingDataAppId + '\'' +
                ", payRsaKey='" + payRsaKey + '\'' +
                ", customQqQr='" + customQqQr + '\'' +
                ", wechatAppPayChannelId='" + wechatAppPayChannelId + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", customQqKey='" + customQqKey + '\'' +
                ", cloudGameForbiddenModel='" + cloudGameForbiddenModel + '\'' +
                ", customQq='" + customQq + '\'' +
                ", cloudGameAutoExitSecond='" + cloudGameAutoExitSecond + '\'' +
                ", gameCustomerTel='" + gameCustomerTel + '\'' +
                ", umengAppKey='" + umengAppKey + '\'' +
                ", appGameH5Url='" + appGameH5Url + '\'' +
                ", qqAppPayChannelId='" + qqAppPayChannelId + '\'' +
                ", cloudGameStorage='" + cloudGameStorage + '\'' +
                ", cloudGameRunningMem='" + cloudGameRunningMem + '\'' +
                ", buglyAppKey='" + buglyAppKey + '\'' +
                ", streamUmengAppKey='" + streamUmengAppKey + '\'' +
                ", streamTalkingDataAppId='" + streamTalkingDataAppId + '\'' +
                ", realAppid=" + realAppid +
                ", tokenVerifyDuration='" + tokenVerifyDuration + '\'' +
                ", emailSuffixAutofill='" + emailSuffixAutofill + '\'' +
                ", lcAddress='" + lcAddress + '\'' +
                ", chatMpi='" + chatMpi + '\'' +
                '}';
    }

    public String getChatMpi() {
        return chatMpi;
    }

    public void setChatMpi(String chatMpi) {
        this.chatMpi = chatMpi;
    }
}

/*
 * Holds the data of one login as a serializable object. YTSRuntime keeps the current one and
 * treats null as logged out. Getters and setters store and return values as given, with no checks.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

public class LoginResult implements Serializable {

    private String xyAccount;
    private String syhdUserId;
    private String userName;
    /**
     * An int code whose values are not defined in this class; an unset instance reports 0.
     */
    private int loginType;
    private String userTk;
    private String gameAccount;
    private String gameNickName;
    /**
     * An int, not a boolean, so this class does not restrict it to 0 or 1; it is 0 until set.
     */
    private int xyAccountIsNew;
    private String appId;
    private String gameName;
    /**
     * A long with no unit fixed here; it stays 0 until setLoginTime is called.
     */
    private long loginTime;
    private String nickName;

    public String getXyAccount() {
        return xyAccount;
    }

    public void setXyAccount(String xyAccount) {
        this.xyAccount = xyAccount;
    }

    public String getSyhdUserId() {
        return syhdUserId;
    }

    public void setSyhdUserId(String syhdUserId) {
        this.syhdUserId = syhdUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserTk() {
        return userTk;
    }

    public void setUserTk(String userTk) {
        this.userTk = userTk;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    public String getGameNickName() {
        return gameNickName;
    }

    public void setGameNickName(String gameNickName) {
        this.gameNickName = gameNickName;
    }

    public int getXyAccountIsNew() {
        return xyAccountIsNew;
    }

    public void setXyAccountIsNew(int xyAccountIsNew) {
        this.xyAccountIsNew = xyAccountIsNew;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        // Lists all 12 fields in declaration order, including userTk in full. Unset Strings print
        // as 'null' inside quotes and numbers print bare, for example loginType=0 and loginTime=0.
        return "LoginResult{" +
                "xyAccount='" + xyAccount + '\'' +
                ", syhdUserId='" + syhdUserId + '\'' +
                ", userName='" + userName + '\'' +
                ", loginType=" + loginType +
                ", userTk='" + userTk + '\'' +
                ", gameAccount='" + gameAccount + '\'' +
                ", gameNickName='" + gameNickName + '\'' +
                ", xyAccountIsNew=" + xyAccountIsNew +
                ", appId='" + appId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", loginTime=" + loginTime +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}

package com.lordalia.stvgamesdk.plugin.module.im.netease.bean;

import java.io.Serializable;

/**
 * One group chat message. type 0 is text in msg, 1 an image at fileUrl; isOneselfMsg 1 marks the
 * user's own message.
 */
public class GroupMsgBean implements Serializable {

    private String msgId;
    private long sendTime;
    private String nickName;
    private String icon;
    private int type;
    private String msg;
    private String fileUrl;
    private int isOneselfMsg;

    public String getMsgId() {
        return msgId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getIsOneselfMsg() {
        return isOneselfMsg;
    }
}

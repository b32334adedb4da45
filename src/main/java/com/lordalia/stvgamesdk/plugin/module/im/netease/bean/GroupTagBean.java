/*
 * Serializable value object for one chat group: its id, owner, name and list of GroupMsgBean
 * messages, readable only through getters.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A chat group with its recent messages.
 */
public class GroupTagBean implements Serializable {

    private String groupId;
    private String groupOwner;
    private String groupName;
    private List<GroupMsgBean> groupMsg;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Returned as stored, not copied, so it may be null.
     */
    public List<GroupMsgBean> getGroupMsg() {
        return groupMsg;
    }
}

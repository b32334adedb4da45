/*
 * Base for chat row holders. layoutViews records the message and position the row currently shows,
 * and subclasses call it before filling their views. NesMessageHolder's image callbacks compare
 * against the stored message to ignore results for a row that has since been rebound.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease.groups;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupMsgBean;

import java.util.List;

/**
 * Holds a message row's view and the message it shows.
 */
public class NesBaseMessageHolder {

    protected View itemView;
    protected List<GroupMsgBean> dataSource;
    protected GroupMsgBean groupMsgBean;
    protected int position;

    public NesBaseMessageHolder(View itemView) {
        this.itemView = itemView;
    }

    public void setDataSource(List<GroupMsgBean> dataSource) {
        this.dataSource = dataSource;
    }

    public void layoutViews(GroupMsgBean groupMsgBean, int position) {
        this.groupMsgBean = groupMsgBean;
        this.position = position;
    }
}

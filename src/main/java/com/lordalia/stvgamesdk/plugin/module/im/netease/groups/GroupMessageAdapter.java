/*
 * Supplies the rows of the group chat list, one GroupMsgBean per position, from an in-memory list.
 * getView reuses a row view together with its NesMessageHolder and lays the row out on the right
 * for the user's own messages and on the left for everyone else's. update(List) replaces the whole
 * list and update(GroupMsgBean) appends one message; both call notifyDataSetChanged so the list
 * view redraws.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease.groups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupMsgBean;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageAdapter extends BaseAdapter{
    private List<GroupMsgBean> dataList;
    private Context context;

    public GroupMessageAdapter(Context context, List<GroupMsgBean> list) {
        this.dataList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public GroupMsgBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stays null until a new row is inflated. The NesMessageHolder constructor stores itself
        // as the view's tag, so a recycled convertView gives back its holder through getTag.
        NesMessageHolder holder = null;
        // 通过ViewHolder显示信息
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_netease_group_message, null);
            holder = new NesMessageHolder(convertView);
        }
        if (holder == null) {
            // 拿取viewHolder
            holder = (NesMessageHolder) convertView.getTag();
        }
        // 获取位置上的对象
        final GroupMsgBean item = getItem(position);
        holder.setDataSource(dataList);
        // A value of 1 marks the user's own message; any other value takes the left layout.
        if (item.getIsOneselfMsg() == 1) {
            holder.layoutViewsRight(item, position);
        } else {
            holder.layoutViewsLeft(item, position);
        }
        return convertView;
    }

    public void update(List<GroupMsgBean> dataList) {
        this.dataList.clear();
        // The adapter keeps its own ArrayList, so later changes to the caller's list do not reach
        // the rows until update is called again.
        this.dataList = new ArrayList<>(dataList);
        notifyDataSetChanged();
    }

    public void update(GroupMsgBean groupMsgBean) {
        if (groupMsgBean == null){
            return;
        }
        dataList.add(groupMsgBean);
        notifyDataSetChanged();
    }
}

/*
 * Shows one group chat on a screen driven by focus. When the fragment is shown it loads the group
 * list, displays the first group's name and its existing messages, and hands that group to
 * MessageHanderManager. The manager's callback then appends each newly polled message to the list
 * and scrolls to it. Polling pauses while the message list has focus or the fragment is hidden and
 * resumes when focus leaves the list. A button either launches the box app or offers its download,
 * and moving focus left leaves the fragment through the next-focus listener.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease.groups;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.box.DownloadBoxDialog;
import com.lordalia.stvgamesdk.plugin.module.im.netease.LoadingViewManager;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupMsgBean;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupTagBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TipGroupsMsgFragment extends BaseFragment {

    private TvListView groupList;
    private TextView groupName;
    private GroupMessageAdapter groupMessageAdapter;
    TextView btn;
    private CustomLinearLayout root_view;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_netease_fragment, container, false);
        initView(view);
        return view;
    }

    public void updateShow() {
        // btn is null until onCreateView has run, so an earlier call is ignored.
        if (btn == null) return;
        if (DownloadBoxDialog.isAppBoxInstalled(mContext)) {
            btn.setText("启动小y游戏盒，加入群聊");
        } else {
            btn.setText("加入群聊");
        }
    }

    private void initView(View view) {
        root_view = view.findViewById(R.id.root_view);
        groupName = view.findViewById(R.id.groupName);
        btn = view.findViewById(R.id.btn);
        groupList = view.findViewById(R.id.groupList);
        groupList.setFocusable(true);
        // Focus that lands on the group name opens the box download dialog and is passed straight
        // on to the list, so the name never keeps focus.
        groupName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DownloadBoxDialog.showDownloadBoxIM(mContext);
                    groupList.requestFocus();
                }
            }
        });
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Moving left from any of these four views leaves the fragment through the
                // next-focus listener; every other move gets null from this listener.
                if (direction == View.FOCUS_LEFT && (focused == groupList || focused == root_view || focused == btn || focused == groupName)) {
                    if (getOnNextFocusViewListener() != null) {
                        return getOnNextFocusViewListener().nextFocusView();
                    }
                }
                return null;
            }
        });

        // Polling stops while the list has focus, because each new message moves the selection to
        // the last row; it restarts when focus leaves the list.
        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    MessageHanderManager.getInstance().stopAdding();

                } else {
                    MessageHanderManager.getInstance().startAdding();
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DownloadBoxDialog.isAppBoxInstalled(mContext)) {
                    DownloadBoxDialog.startBoxApp(mContext);
                } else {
                    DownloadBoxDialog.showDownloadBoxIM(view.getContext());
                }
            }
        });
        initAdapter();
        // The join button is hidden when NoticeManager does not allow the QR box.
        if (!NoticeManager.getInstance().canShowQrBox()) {
            btn.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        // Starts empty; messages arrive through update once onShow has loaded the group.
        groupMessageAdapter = new GroupMessageAdapter(mContext, new ArrayList<GroupMsgBean>());
        groupList.setAdapter(groupMessageAdapter);
        if (groupList.getCount() > 0) {
            groupList.setSelection(groupList.getCount() - 1);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        LoadingViewManager.getInstance().showLoadingView();
        Api.getImNeteaseGroup(1, 100, new JsonCallback<List<GroupTagBean>>() {
            @Override
            public void onError(Exception e) {
                LoadingViewManager.getInstance().hideLoadingView();
                ToastUtil.show(mContext, "群数据获取失败！");
            }

            @Override
            public void onResponse(final List<GroupTagBean> response) {
                LoadingViewManager.getInstance().hideLoadingView();
                // An empty group list is reported as a failure, and the polling loop is left
                // untouched.
                if (response.size() < 1) {
                    ToastUtil.show(mContext, "群数据获取失败！");
                    return;
                }
                // Only the first group returned is shown.
                GroupTagBean groupTagBean = response.get(0);
                groupName.setText("" + groupTagBean.getGroupName());
                // Sorts the list returned by getGroupMsg in place before the group is passed to
                // the manager.
                update(groupTagBean.getGroupMsg());
                // 成功
                MessageHanderManager.getInstance().initHanderData(groupTagBean, new MessageHanderManager.DataCallback() {
                    @Override
                    public void onDataReceived(GroupMsgBean bean) {
                        update(bean);
                    }
                });
                // initHanderData only builds the handler. Polling begins here, after one poll
                // interval, or when focus leaves the list if it has focus now.
                if (!groupList.hasFocus()) MessageHanderManager.getInstance().startAdding();
            }
        });
        updateShow();
    }

    /**
     * Sorts the given list in place by ascending send time, replaces the adapter's data with it,
     * and moves the selection and the scroll position to the newest row.
     */
    private void update(List<GroupMsgBean> groupMsgBean) {
        Collections.sort(groupMsgBean, new Comparator<GroupMsgBean>() {
            @Override
            public int compare(GroupMsgBean lhs, GroupMsgBean rhs) {
                long lhsSendTime = lhs.getSendTime();
                long rhsSendTime = rhs.getSendTime();
                // 这里可以使用 Long.compare 来比较大小
                return lhsSendTime < rhsSendTime ? -1 : (lhsSendTime == rhsSendTime ? 0 : 1);
            }
        });
        groupMessageAdapter.update(groupMsgBean);
        if (groupMessageAdapter.getCount() > 0) {
            groupList.setSelection(groupMessageAdapter.getCount() - 1);
            groupList.smoothScrollToPosition(groupMessageAdapter.getCount() - 1);
        }
    }

    /**
     * Appends one polled message and moves to it; the manager sends each batch in send-time order.
     */
    private void update(GroupMsgBean groupMsgBean) {
        groupMessageAdapter.update(groupMsgBean);
        if (groupMessageAdapter.getCount() > 0) {
            groupList.setSelection(groupMessageAdapter.getCount() - 1);
            groupList.smoothScrollToPosition(groupMessageAdapter.getCount() - 1);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Cancels pending steps and discards replies still in flight; onShow builds a fresh loop
        // the next time the fragment is shown.
        MessageHanderManager.getInstance().stopAdding();
    }

    @Override
    public View getFirstFocusView() {
        return btn;
    }
}

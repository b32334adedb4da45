/*
 * Runs a timed loop on the main thread that polls the server for new messages of one group and
 * passes them one by one to a callback. initHanderData resets the state and builds the Handler,
 * startAdding schedules the first fetch after one poll pause, and stopAdding cancels every pending
 * step. Each fetch either plays out the messages already buffered in dataList, spread over about
 * ten seconds, or polls from the cursor of the last message shown. A poll with results merges them
 * into the buffer and plays them at once, while an empty or failed poll waits another pause.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease.groups;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupMsgBean;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupTagBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageHanderManager {

    private static final int MSG_FETCH_DATA = 1;
    private static final int MSG_DISPLAY_DATA = 2;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile MessageHanderManager singleton;

    private Handler handler;
    private GroupMsgBean localItem;
    /**
     * Pause in milliseconds between the end of one batch and the next poll; 2000 unless the config
     * overrides it.
     */
    private int time = 2000;
    /**
     * Buffer of polled messages waiting to be shown, kept sorted by send time; displayIndex points
     * at the next one to show.
     */
    private List<GroupMsgBean> dataList = new ArrayList<>();
    private int displayIndex = 0;
    private boolean isRunning = false;
    /**
     * Milliseconds between two shown messages, recomputed from the buffer size at each fetch that
     * finds buffered messages.
     */
    private long displayInterval = 1000;
    /**
     * Counts the stops, so that a poll reply that arrives after a stop or group switch is dropped.
     */
    private int pollRound = 0;


    private MessageHanderManager() {
        // The chat interval is read once, when the singleton is created, as whole seconds: "3"
        // gives 3000 ms. A value Integer.parseInt cannot read throws NumberFormatException here.
        InitInfo initInfo = DatConfigManager.getInstance().getInitInfo();
        if (initInfo != null && initInfo.getConfig_param() != null) {
            String chatMpi = initInfo.getConfig_param().getChatMpi();
            if (!TextUtils.isEmpty(chatMpi)) {
                time = Integer.parseInt(chatMpi) * 1000;
            }
        }
    }

    public static MessageHanderManager getInstance() {
        if (singleton == null) {
            synchronized (MessageHanderManager.class) {
                if (singleton == null) {
                    singleton = new MessageHanderManager();
                }
            }
        }

        return singleton;
    }

    /**
     * Stops and replaces any earlier loop, dropping its queued and buffered messages so the old
     * callback is no longer called. Nothing is scheduled until startAdding.
     */
    public void initHanderData(final GroupTagBean response, final DataCallback callback) {
        localItem = null;
        stopAdding();
        dataList.clear();
        displayIndex = 0;
        // Bound to the main looper, so handleMessage and the callback run on the main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FETCH_DATA:
                        // Messages buffered by a poll are shown before the next poll, going on
                        // after the last one shown when a pause cut the batch short.
                        if (dataList.size() >= 1) {
                            displayInterval = calculateDisplayInterval();
                            handler.sendEmptyMessage(MSG_DISPLAY_DATA);
                        } else {
                            updateGroupMsgBeanList(response);
                        }
                        break;
                    case MSG_DISPLAY_DATA:
                        if (displayIndex < dataList.size()) {
                            localItem = dataList.get(displayIndex);
                            callback.onDataReceived(localItem);
                            displayIndex++;
                            handler.sendEmptyMessageDelayed(MSG_DISPLAY_DATA, displayInterval);
                        } else {
                            // The whole batch has been shown, so the buffer is emptied before the
                            // pause and the next fetch polls instead of replaying it.
                            dataList.clear();
                            displayIndex = 0;
                            handler.sendEmptyMessageDelayed(MSG_FETCH_DATA, time);
                        }
                        break;
                }
            }
        };
    }

    private long calculateDisplayInterval() {
        int dataListSize = dataList.size();
        // Spreads one batch over ten seconds: 4 messages give 2500 ms each and 3 give 3333 ms. The
        // only caller checks that the buffer is not empty first, so the 100 ms fallback covers
        // just an empty list.
        return dataListSize > 0 ? 10000 / dataListSize : 100; // 10秒显示完毕
    }

    private void updateGroupMsgBeanList(final GroupTagBean response) {
        // The first poll after initHanderData starts from the last entry of the group's initial
        // message list; after that, localItem follows each message shown.
        if (localItem == null) {
            List<GroupMsgBean> tagGroup = response.getGroupMsg();
            if (tagGroup != null && tagGroup.size() >= 1) {
                localItem = tagGroup.get(tagGroup.size() - 1);
            }
        }

        // The poll cursor is sendTime_msgId of the last message shown, or 0_0 from the start of a
        // group that had no messages, until one is shown.
        String msgPoint = localItem == null ? "0_0" : localItem.getSendTime() + "_" + localItem.getMsgId();
        // Captured so the reply can tell whether stopAdding ran while the request was out.
        final int round = pollRound;
        Api.getImNeteasePollGroupMsg(msgPoint, response.getGroupId(), response.getGroupOwner(), new JsonCallback<List<GroupMsgBean>>() {
            @Override
            public void onResponse(List<GroupMsgBean> pollResponse) {
                if (round != pollRound) return;
                if (pollResponse != null && pollResponse.size() > 0) {
                    List<GroupMsgBean> mergedList = new ArrayList<>(dataList);
                    mergedList.addAll(pollResponse);
                    // Collections.sort is stable, so messages with equal send times keep the order
                    // in which they were merged.
                    Collections.sort(mergedList, new Comparator<GroupMsgBean>() {
                        @Override
                        public int compare(GroupMsgBean a, GroupMsgBean b) {
                            long aTime = a.getSendTime();
                            long bTime = b.getSendTime();
                            return aTime < bTime ? -1 : aTime == bTime ? 0 : 1;
                        }
                    });
                    dataList = mergedList;
                    // Sent without delay so the new batch starts playing at once through the
                    // buffered branch of MSG_FETCH_DATA.
                    handler.sendEmptyMessage(MSG_FETCH_DATA);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_FETCH_DATA, time);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed poll is tried again after the usual pause.
                if (round != pollRound) return;
                handler.sendEmptyMessageDelayed(MSG_FETCH_DATA, time);
            }
        });
    }

    public void startAdding() {
        LOG.all("HanderManager:启动添加数据");
        // the handler only exists after initHanderData
        if (!isRunning && handler != null) {
            isRunning = true;
            handler.sendEmptyMessageDelayed(MSG_FETCH_DATA, time);
        }
    }

    public void stopAdding() {
        LOG.all("HanderManager:停止添加数据");
        isRunning = false;
        // Bumping the round makes any poll reply still in flight return without scheduling
        // anything.
        pollRound++;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Receives each message at the moment it is shown, on the main thread.
     */
    public interface DataCallback {
        void onDataReceived(GroupMsgBean bean);
    }
}

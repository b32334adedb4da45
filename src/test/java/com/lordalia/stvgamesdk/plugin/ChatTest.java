/*
 * Robolectric tests for the group-chat fragment, using the game activity, activity controller and
 * groups JSON file inherited from SdkTestBase. Each test adds the fragment with openChat and waits
 * on the main looper until the list fills. It then checks rows through the NesMessageHolder kept
 * in each row view's tag. Polling is tested by editing the groups file and moving the main
 * looper's clock forward: with focus on the join button, new messages arrive, while focus inside
 * the list or a paused activity keeps the count unchanged.
 */
package com.lordalia.stvgamesdk.plugin;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupMsgBean;
import com.lordalia.stvgamesdk.plugin.module.im.netease.groups.NesMessageHolder;
import com.lordalia.stvgamesdk.plugin.module.im.netease.groups.TipGroupsMsgFragment;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.stubs.GameBoxStub;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on a landscape screen of 1920 by 1080 dp.
 */
@Config(qualifiers = "w1920dp-h1080dp")
public class ChatTest extends SdkTestBase {

    /**
     * JUnit creates a new test instance for each test, so every test gets a fresh fragment.
     */
    private final TipGroupsMsgFragment chat = new TipGroupsMsgFragment();

    private void openChat() {
        // commitNow adds the fragment synchronously, so getView works as soon as openChat returns.
        game.getFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
    }

    private <T extends View> T view(int id) {
        return chat.getView().findViewById(id);
    }

    private void idleUntilRows(int rows) throws InterruptedException {
        // Messages load asynchronously through Api, so the test idles the main looper until the
        // adapter holds the expected count.
        MainLooper.idleUntil(() -> ((ListView) view(R.id.groupList)).getCount() == rows);
    }

    private NesMessageHolder row(int position) {
        ListView list = view(R.id.groupList);
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted: position 3 with position 1 first on screen is child 2.
        return (NesMessageHolder) list.getChildAt(position - list.getFirstVisiblePosition()).getTag();
    }

    private static void assertOneEmoji(TextView text, String key) {
        Spanned spanned = (Spanned) text.getText();
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // The single image span must cover exactly the key text, for example the whole bracketed
        // key and no characters around it.
        assertEquals(key, spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
    }

    /**
     * Builds one text message (type 0) whose text equals its msgId, so rows can be matched to ids.
     */
    private static String message(String msgId, long sendTime) {
        return "{\"msgId\": \"" + msgId + "\", \"sendTime\": " + sendTime
                + ", \"account\": \"xy900001\", \"nickName\": \"小明\", \"type\": 0, \"msg\": \"" + msgId + "\"}";
    }

    private void addMessage(String msgId, long sendTime) throws Exception {
        // String.replace changes every occurrence, so the message goes to the front of each
        // groupMsg array in the file.
        String json = new String(Files.readAllBytes(groups.toPath()), StandardCharsets.UTF_8).replace("\"groupMsg\": [",
                "\"groupMsg\": [" + message(msgId, sendTime) + ",");
        Files.write(groups.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void openChatShowsGroupOldestFirstOwnOnRightWithEmojiAndPictures() throws Exception {
        login();
        openChat();
        ViewGroup content = game.findViewById(android.R.id.content);
        // While the group loads, the last child of the content view is a ProgressBar; once four
        // rows arrive, that ProgressBar is gone.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ProgressBar);
        idleUntilRows(4);
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof ProgressBar);
        assertEquals("示例游戏玩家群", ((TextView) view(R.id.groupName)).getText().toString());
        ListView list = view(R.id.groupList);
        // The last of the four rows is selected, and item i has msgId m(i+1), so the list runs
        // oldest first.
        assertEquals(3, list.getSelectedItemPosition());
        for (int i = 0; i < 4; i++) {
            assertEquals("m" + (i + 1), ((GroupMsgBean) list.getItemAtPosition(i)).getMsgId());
        }
        // Row views exist only after layout, so the test waits for four children before reading
        // holders.
        MainLooper.idleUntil(() -> list.getChildCount() == 4);

        NesMessageHolder others = row(0);
        assertEquals(View.VISIBLE, others.leftGroupLayout.getVisibility());
        assertEquals(View.GONE, others.rightGroupLayout.getVisibility());
        assertEquals("小明", others.usernameText.getText().toString());
        assertOneEmoji(others.msgBodyTv, "[微笑]");

        NesMessageHolder own = row(1);
        assertEquals(View.GONE, own.leftGroupLayout.getVisibility());
        assertEquals(View.VISIBLE, own.rightGroupLayout.getVisibility());
        assertEquals("我", own.rightUserNameTv.getText().toString());
        assertOneEmoji(own.rightMsgBodyTv, "[点赞]");
        // The text also ends with a second bracketed key, but only one image span is found, so
        // that key stays plain text.
        assertTrue(own.rightMsgBodyTv.getText().toString().endsWith("[开心]"));

        // Pictures load asynchronously. Row 2 must show ivThirdImgH and hide ivThirdImgV, and row
        // 3 the reverse, each with a bitmap set.
        MainLooper.idleUntil(() -> shown(row(2).ivThirdImgH, row(2).ivThirdImgV) && shown(row(3).ivThirdImgV, row(3).ivThirdImgH));
        BitmapDrawable tall = (BitmapDrawable) row(2).ivThirdImgH.getDrawable();
        assertTrue(tall.getBitmap().getHeight() > tall.getBitmap().getWidth());
    }

    private static boolean shown(ImageView picture, ImageView other) {
        return picture.getVisibility() == View.VISIBLE && other.getVisibility() == View.GONE
                && picture.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void reusedRowDropsThePictureOfItsFormerMessage() throws Exception {
        openChat();
        idleUntilRows(4);
        ListView list = view(R.id.groupList);
        MainLooper.idleUntil(() -> list.getChildCount() == 4);
        // Binds the row to a picture message and then at once to the first message, the way a
        // recycled row is rebound. The later assertions show the first picture's late load does
        // not make an image view visible again.
        NesMessageHolder holder = row(3);
        holder.layoutViewsLeft(new Gson().fromJson("{\"type\": 1, \"fileUrl\": \""
                + DatConfigManager.getInstance().getServerUrl() + "files/wide.png?reused\"}", GroupMsgBean.class), 3);
        holder.layoutViewsLeft((GroupMsgBean) list.getItemAtPosition(0), 3);
        MainLooper.idleFor(1000);
        assertEquals(View.GONE, holder.ivThirdImgV.getVisibility());
        assertEquals(View.GONE, holder.ivThirdImgH.getVisibility());
    }

    @Test
    public void noGroupShowsToast() throws Exception {
        // An empty group array must end in the failure toast instead of an empty chat.
        Files.write(groups.toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        openChat();
        MainLooper.idleUntil(() -> "群数据获取失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newMessagesArePolledAndPauseWhileListHasFocusOrHidden() throws Exception {
        openChat();
        idleUntilRows(4);
        assertTrue(view(R.id.btn).requestFocus());
        addMessage("m5", 1765000240000L);
        // Two seconds of main-looper time with focus on the button are enough for a poll to add
        // m5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntilRows(5);

        ListView list = view(R.id.groupList);
        // With focus inside the list, fifteen seconds pass without the count moving from 5.
        assertTrue(list.requestFocus());
        addMessage("m6", 1765000300000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        MainLooper.idleFor(300);
        assertEquals(5, list.getCount());

        assertTrue(view(R.id.btn).requestFocus());
        // Moving focus back out of the list restarts polling, and m6 lands last, at position 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        idleUntilRows(6);
        assertEquals("m6", ((GroupMsgBean) list.getItemAtPosition(5)).getMsgId());

        // While the activity is paused, m7 is not fetched; resume puts the activity back for the
        // test base.
        controller.pause();
        addMessage("m7", 1765000360000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        MainLooper.idleFor(300);
        assertEquals(6, list.getCount());
        controller.resume();
    }

    @Test
    public void pollingGoesOnFromAnEmptyGroupAndAfterAFailedPoll() throws Exception {
        String newGroup = "[{\"groupId\": \"g1001\", \"groupOwner\": \"xy100001\", \"groupName\": \"新群\", \"groupMsg\": []}]";
        Files.write(groups.toPath(), newGroup.getBytes(StandardCharsets.UTF_8));
        openChat();
        MainLooper.idleUntil(() -> "新群".equals(((TextView) view(R.id.groupName)).getText().toString()));
        assertTrue(view(R.id.btn).requestFocus());
        // The first message arrives after the group started empty.
        newGroup = newGroup.replace("[]", "[" + message("m5", 1765000240000L) + "]");
        Files.write(groups.toPath(), newGroup.getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntilRows(1);

        // An empty array makes the polls during these 13 seconds fail. Restoring the group
        // afterwards still brings m6 within 2 seconds, so a failed poll does not end polling.
        Files.write(groups.toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        MainLooper.idleFor(300);
        Files.write(groups.toPath(), newGroup.getBytes(StandardCharsets.UTF_8));
        addMessage("m6", 1765000300000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntilRows(2);
    }

    @Test
    public void stopDropsThePollOnItsWayAndShowingAgainDropsTheOldBatch() throws Exception {
        openChat();
        idleUntilRows(4);
        ListView list = view(R.id.groupList);
        assertTrue(view(R.id.btn).requestFocus());
        addMessage("m5", 1765000240000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Focus moves into the list after the poll may have started, and the count stays at 4, so
        // a poll in progress adds nothing once polling stops.
        assertTrue(list.requestFocus());
        MainLooper.idleFor(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(4, list.getCount());

        addMessage("m6", 1765000300000L);
        assertTrue(view(R.id.btn).requestFocus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntilRows(5);
        // The count rises to 5, then pause and resume bring it to 6, and another 15 seconds leave
        // it at 6, so no message is added twice after showing again.
        controller.pause();
        controller.resume();
        idleUntilRows(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        MainLooper.idleFor(300);
        assertEquals(6, list.getCount());
    }

    @Test
    public void joinButtonStartsBoxOrPromptsDownload() throws Exception {
        openChat();
        TextView btn = view(R.id.btn);
        assertEquals("加入群聊", btn.getText().toString());
        btn.performClick();
        // Without the box installed, a click shows the dialog about the box.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("群聊由小y游戏盒提供支持"));

        box.install();
        // updateShow rereads whether the box is installed; after that, the button text changes and
        // a click starts an activity in GameBoxStub.PACKAGE.
        chat.updateShow();
        assertEquals("启动小y游戏盒，加入群聊", btn.getText().toString());
        btn.performClick();
        assertEquals(GameBoxStub.PACKAGE, shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void joinButtonHiddenWhenChannelMayNotShowBox() throws Exception {
        // showQrBox is private on the DatConfigManager singleton, so reflection sets it.
        Field showQrBox = DatConfigManager.class.getDeclaredField("showQrBox");
        showQrBox.setAccessible(true);
        showQrBox.set(DatConfigManager.getInstance(), false);
        try {
            openChat();
            assertEquals(View.GONE, view(R.id.btn).getVisibility());
        } finally {
            // The singleton is static, so the flag is restored to keep later tests in the same
            // process from seeing it off.
            showQrBox.set(DatConfigManager.getInstance(), true);
        }
    }

    @Test
    public void groupNameFocusPromptsAndMovesToListWhileLeftGoesToContainer() throws Exception {
        View container = new View(game);
        // The listener supplies the view that focus leaves the chat for when moving left.
        chat.setOnNextFocusViewListener(() -> container);
        openChat();
        idleUntilRows(4);
        // Focusing the group name passes focus on to the list and shows a dialog. Moving left from
        // the list or the button returns the listener's view.
        assertTrue(view(R.id.groupName).requestFocus());
        assertTrue(view(R.id.groupList).hasFocus());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertSame(container, view(R.id.groupList).focusSearch(View.FOCUS_LEFT));
        assertSame(container, view(R.id.btn).focusSearch(View.FOCUS_LEFT));
    }
}

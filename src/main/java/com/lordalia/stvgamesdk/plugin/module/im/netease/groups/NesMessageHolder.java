/*
 * Binds one chat row that contains both a left and a right message layout, showing one and hiding
 * the other depending on who sent the message. For each message it fills in the avatar and
 * nickname. It then either sets the text, with emoji keys turned into image spans, or loads the
 * attached image with Glide and places it in one of two image views according to the bitmap's
 * orientation. A holder is created once per inflated row and later fetched again through the view
 * tag, so each bind resets the visibility of every optional view before showing the ones it needs.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease.groups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.classicui.widget.message.SelectTextHelper;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.gatherimage.UserIconView;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.ScreenUtil;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupMsgBean;
import com.lordalia.stvgamesdk.plugin.module.im.netease.emoji.EmojiManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.regex.Matcher;

public class NesMessageHolder extends NesBaseMessageHolder {

    // 公有控件
    public PercentRelativeLayout leftGroupLayout;
    public UserIconView leftUserIcon;
    public TextView usernameText;
    public TextView msgBodyTv;// 消息内容文本段落
    public ImageView ivThirdImgH;
    public ImageView ivThirdImgV;


    public PercentRelativeLayout rightGroupLayout;
    public UserIconView rightUserIcon;
    public TextView rightUserNameTv;
    public TextView rightMsgBodyTv;
    public ImageView rightIvThirdImgV;
    public ImageView rightIvThirdImgH;

    /**
     * resetSelectableText does nothing while this is null.
     */
    protected SelectTextHelper selectableTextHelper;


    public NesMessageHolder(View view) {
        super(view);
        // Stored as the tag so GroupMessageAdapter can recover this holder from a recycled row
        // instead of looking up every view again.
        view.setTag(this);
        leftGroupLayout = view.findViewById(R.id.leftGroupLayout);
        leftUserIcon = view.findViewById(R.id.left_user_icon_view);
        usernameText = view.findViewById(R.id.user_name_tv);
        msgBodyTv = view.findViewById(R.id.msg_body_tv);
        ivThirdImgH = view.findViewById(R.id.ivThirdImgH);
        ivThirdImgV = view.findViewById(R.id.ivThirdImgV);
        // Both avatar views are made circular once here, because the row keeps them across every
        // rebind.
        leftUserIcon.setCircleIcon();

        rightGroupLayout = view.findViewById(R.id.rightGroupLayout);
        rightUserIcon = view.findViewById(R.id.rightUserIconView);
        rightUserNameTv = view.findViewById(R.id.rightUserNameTv);
        rightMsgBodyTv = view.findViewById(R.id.rightMsgBodyTv);
        rightIvThirdImgV = view.findViewById(R.id.rightIvThirdImgV);
        rightIvThirdImgH = view.findViewById(R.id.rightIvThirdImgH);
        rightUserIcon.setCircleIcon();
    }

    public void resetSelectableText() {
        if (selectableTextHelper != null) {
            selectableTextHelper.reset();
        }
    }

    /**
     * Shows the left half and binds it to the message; the right half is set to GONE so a row
     * reused from the user's own message shows nothing stale. Type 0 is text, and any other type
     * is handled as an image whose address comes from getFileUrl.
     */
    public void layoutViewsLeft(GroupMsgBean groupMsgBean, int position) {
        leftGroupLayout.setVisibility(View.VISIBLE);
        rightGroupLayout.setVisibility(View.GONE);
        layoutViews(groupMsgBean, position);
        leftUserIcon.setVisibility(View.VISIBLE);
        leftUserIcon.setDefaultImageResId(R.drawable.core_default_user_icon_light);
        leftUserIcon.setRadius(ScreenUtil.dip2px(4));// 设置圆角弧度
        leftUserIcon.setIconUrls(groupMsgBean.getIcon());
        // Concatenating with an empty string shows a null nickname as the text "null".
        usernameText.setText("" + groupMsgBean.getNickName());
        usernameText.setVisibility(View.VISIBLE);

        // Every content view is hidden first and only the one this message needs is shown again,
        // because a recycled row may still carry an earlier message's text or image.
        ivThirdImgH.setVisibility(View.GONE);
        ivThirdImgV.setVisibility(View.GONE);
        msgBodyTv.setVisibility(View.GONE);

        if (groupMsgBean.getType() == 0) {

            msgBodyTv.setVisibility(View.VISIBLE);
            // Emoji images are drawn at 0.6 of their intrinsic size and aligned to the bottom of
            // the text line.
            msgBodyTv.setText(replaceEmoticons(Launcher.activity, groupMsgBean.getMsg(), 0.6f, ImageSpan.ALIGN_BOTTOM));
        } else {

            // The placeholder goes on both image views before loading, so a recycled row does not
            // show the previous message's image while the new one loads.
            ivThirdImgH.setImageResource(R.drawable.icon_netease_pic_default);
            ivThirdImgV.setImageResource(R.drawable.icon_netease_pic_default);
            ivThirdImgH.setVisibility(View.VISIBLE);
            Glide.with(Launcher.activity)
                    .load(groupMsgBean.getFileUrl())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A row reused for another message meanwhile keeps that message.
                            if (NesMessageHolder.this.groupMsgBean != groupMsgBean) return;
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            // A bitmap taller than it is wide, such as 300x400, goes to
                            // ivThirdImgH; a wide or square one, such as 400x400, goes to
                            // ivThirdImgV, and the other view is hidden.
                            if (height > width) {
                                ivThirdImgH.setImageBitmap(resource);
                                ivThirdImgH.setVisibility(View.VISIBLE);
                                ivThirdImgV.setVisibility(View.GONE);
                            } else {
                                ivThirdImgV.setImageBitmap(resource);
                                ivThirdImgV.setVisibility(View.VISIBLE);
                                ivThirdImgH.setVisibility(View.GONE);
                            }
                        }

                    });

        }
    }

    /**
     * Mirror of layoutViewsLeft for the user's own messages, using the right-hand views. Keep the
     * two methods in step so both sides behave the same.
     */
    public void layoutViewsRight(GroupMsgBean groupMsgBean, int position) {
        leftGroupLayout.setVisibility(View.GONE);
        rightGroupLayout.setVisibility(View.VISIBLE);
        layoutViews(groupMsgBean, position);
        rightUserIcon.setVisibility(View.VISIBLE);
        rightUserIcon.setDefaultImageResId(R.drawable.core_default_user_icon_light);
        rightUserIcon.setRadius(ScreenUtil.dip2px(4));// 设置圆角弧度
        rightUserIcon.setIconUrls(groupMsgBean.getIcon());
        rightUserNameTv.setText("" + groupMsgBean.getNickName());
        rightUserNameTv.setVisibility(View.VISIBLE);

        rightIvThirdImgH.setVisibility(View.GONE);
        rightIvThirdImgV.setVisibility(View.GONE);
        rightMsgBodyTv.setVisibility(View.GONE);

        if (groupMsgBean.getType() == 0) {

            rightMsgBodyTv.setVisibility(View.VISIBLE);
            rightMsgBodyTv.setText(replaceEmoticons(Launcher.activity, groupMsgBean.getMsg(), 0.6f, ImageSpan.ALIGN_BOTTOM));
        } else {

            rightIvThirdImgH.setImageResource(R.drawable.icon_netease_pic_default);
            rightIvThirdImgV.setImageResource(R.drawable.icon_netease_pic_default);
            rightIvThirdImgH.setVisibility(View.VISIBLE);
            Glide.with(Launcher.activity)
                    .load(groupMsgBean.getFileUrl())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A row reused for another message meanwhile keeps that message.
                            if (NesMessageHolder.this.groupMsgBean != groupMsgBean) return;
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            // Same orientation rule as on the left: 300x400 goes to
                            // rightIvThirdImgH and 400x400 goes to rightIvThirdImgV.
                            if (height > width) {
                                rightIvThirdImgH.setImageBitmap(resource);
                                rightIvThirdImgH.setVisibility(View.VISIBLE);
                                rightIvThirdImgV.setVisibility(View.GONE);
                            } else {
                                rightIvThirdImgV.setImageBitmap(resource);
                                rightIvThirdImgV.setVisibility(View.VISIBLE);
                                rightIvThirdImgH.setVisibility(View.GONE);
                            }
                        }

                    });


        }
    }

    /**
     * Replaces each emoji key matched by EmojiManager's pattern with an image span. Keys without a
     * drawable stay as plain text, and null or empty content yields an empty string.
     */
    private static SpannableString replaceEmoticons(Context context, String content, float sizeRatio, int verticalAlignment) {
        // Null becomes an empty string here, so the SpannableString and the Matcher always get a
        // real string.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        SpannableString sb = new SpannableString(content);
        Matcher matcher = EmojiManager.getPattern().matcher(content);
        // Matches are found in the unchanged text and spans only mark ranges, so turning one key
        // into an image never shifts the positions of later keys.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String emoticon = content.substring(start, end);
            Drawable drawable = getEmotDrawable(context, emoticon, sizeRatio);
            if (drawable != null) {
                // EXCLUSIVE_EXCLUSIVE limits the span to exactly the matched key, not to text
                // added at its edges.
                sb.setSpan(new ImageSpan(drawable, verticalAlignment), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }

    /**
     * Returns null when EmojiManager has no drawable for the key, which leaves that key as text.
     */
    private static Drawable getEmotDrawable(Context context, String key, float sizeRatio) {
        Drawable drawable = EmojiManager.getDrawable(context, key);
        if (drawable != null) {
            // ImageSpan draws within the drawable's bounds, so they are set from the scaled
            // intrinsic size, truncated to whole pixels: 50x50 at 0.6 becomes 30x30.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * sizeRatio), (int) (drawable.getIntrinsicHeight() * sizeRatio));
        }
        return drawable;
    }
}

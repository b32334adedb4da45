package com.lordalia.stvgamesdk.plugin.module.im.netease.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The emoji keys a message may hold, such as [微笑], each with its image.
 */
public class EmojiManager {

    private static final Pattern PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static final Map<String, Integer> EMOJIS = new HashMap<>();

    static {
        EMOJIS.put("[微笑]", R.drawable.emoji_smile);
        EMOJIS.put("[大哭]", R.drawable.emoji_cry);
        EMOJIS.put("[点赞]", R.drawable.emoji_like);
    }

    public static Pattern getPattern() {
        return PATTERN;
    }

    /**
     * The key's image, or null for a key that is not in the table.
     */
    public static Drawable getDrawable(Context context, String key) {
        Integer resId = EMOJIS.get(key);
        return resId == null ? null : context.getDrawable(resId);
    }
}

package com.lordalia.stvgamesdk.plugin.module.ad;

import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

public class NoticeManager {

    private static final NoticeManager INSTANCE = new NoticeManager();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether this channel may show the game box's download prompt, as the SDK config says.
     */
    public boolean canShowQrBox() {
        return DatConfigManager.getInstance().isShowQrBox();
    }
}

package com.lordalia.stvgamesdk.plugin.im.tencent.common.classicui.widget.message;

import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

/**
 * Text selection in a message's text view.
 */
public class SelectTextHelper {

    private final TextView textView;

    public SelectTextHelper(TextView textView) {
        this.textView = textView;
    }

    /**
     * Drops any selection made in the text.
     */
    public void reset() {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            Selection.removeSelection((Spannable) text);
        }
    }
}

/*
 * Each draw clips the canvas to a rounded rectangle covering the whole view, then lets ImageView
 * draw inside that clip. setRadius and setCircleIcon invalidate, so the next draw uses the new
 * shape. The default resource must be set before setIconUrls, which shows it at once.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.common.component.gatherimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * A user's icon: the default image, then the icon loaded with Glide, drawn as a circle or with
 * rounded corners.
 */
public class UserIconView extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private int defaultImageResId;
    private int radius;
    private boolean circle;

    public UserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCircleIcon() {
        circle = true;
        invalidate();
    }

    public void setIconUrls(String url) {
        // Shown immediately, so a reused view drops its previous icon while the new one loads.
        setImageResource(defaultImageResId);
        if (!TextUtils.isEmpty(url)) {
            // A null or empty url leaves only the default image.
            Glide.with(getContext()).load(url).asBitmap().placeholder(defaultImageResId).into(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once set, circle mode overrides radius and uses half the shorter side, so a 100 by 60
        // view gets radius 30. A radius of 0 gives square corners.
        float r = circle ? Math.min(getWidth(), getHeight()) / 2f : radius;
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        // The path is reset on each draw, so it always matches the current size.
        clip.addRoundRect(bounds, r, r, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}

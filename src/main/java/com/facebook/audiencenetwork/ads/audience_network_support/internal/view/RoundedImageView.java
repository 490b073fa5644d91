/*
 * Clips an ImageView's drawing to a rectangle with rounded corners. Before the normal draw, onDraw
 * rebuilds a path from the view's current size and clips the canvas to it. The path and rectangle
 * are reused across draws.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners. The radius is in pixels.
 */
public class RoundedImageView extends ImageView {
    /**
     * In dp; the one-argument constructor converts it to pixels.
     */
    private static final int DEFAULT_RADIUS = 8;

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    /**
     * Rounds the corners by 8 dp.
     */
    public RoundedImageView(Context context) {
        // At density 3 this gives a 24-pixel radius.
        this(context, DEFAULT_RADIUS * context.getResources().getDisplayMetrics().density);
    }

    public RoundedImageView(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is taken from the current size on every draw, so resizing needs no extra
        // call.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip comes before super.onDraw, so the image's corners outside the path are never
        // painted.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}

// Stand-in for the ad SDK (an ad service, not rebuilt here): only what this library calls. A
// small badge that holds RelativeLayout params once built and shows a plain placeholder shape.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

public class AdChoicesView extends View {
    private static final int SIZE = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The ad and the expandable flag are ignored here; the SDK's view uses the ad for its
     * AdChoices link.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        int size = Math.round(SIZE * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 3f, paint);
    }
}

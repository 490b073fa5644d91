// Stand-in for the ad SDK (an ad service, not rebuilt here): only what this library calls. It
// shows the ad's cover image; there is no video, so autoplay changes nothing.
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class MediaView extends ImageView {

    public MediaView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setNativeAd(NativeAd nativeAd) {
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), this);
    }

    /**
     * Does nothing in this stub; in the SDK it sets whether video plays on its own.
     */
    public void setAutoplay(boolean autoplay) {
    }
}

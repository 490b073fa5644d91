/*
 * Builds a full-width ad whose height is taken from Type.WECHAT_350. A vertical container stacks a
 * cover MediaView over a fixed strip made by WeChat250IconContentAndCtaContainer, and AdChoices is
 * added last to this layout so it lies over the top right. Only the strip's icon and
 * call-to-action views are registered for clicks. Heights are kept in dp and scaled by
 * m_metrics.density when applied.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;

import java.util.Arrays;

/**
 * A full-width ad as tall as Type.WECHAT_350 says (320 dp): the cover image on top and, below it,
 * an 80 dp strip with the title over the CTA, the icon at the right and the body underneath.
 */
public class WeChat350Layout extends BaseLayout {
  /**
   * In dp, on the left and bottom only.
   */
  private static final int AD_CHOICES_MARGIN = 4;

  /**
   * In dp. It and the two fields below are set after super returns and before the constructor
   * body, so they are ready when addBaseParams runs.
   */
  private int BASE_HEIGHT = NativeAdTemplateView.Type.WECHAT_350.getHeight();
  private int CONTENT_HEIGHT = 80;
  /**
   * The cover takes what the strip leaves. With a height of 320 this is 240 dp.
   */
  private int IMAGE_HEIGHT = BASE_HEIGHT - CONTENT_HEIGHT;

  private LinearLayout container;

  public WeChat350Layout(Context context, ViewGroup adLayout,
                         NativeAd nativeAd,
                         NativeAdViewAttributes properties) {
    super(context, adLayout, nativeAd, properties);

    // The cover and the strip stack in a vertical container; AdChoices is added last, over them.
    addBaseParams();
    addCoverImage();
    addContentSection();
    addAdChoicesView(this);
  }

  /**
   * Fixes this layout's height and background, then adds a container that fills it.
   */
  private void addBaseParams() {
    setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(BASE_HEIGHT * m_metrics.density)));
    setBackgroundColor(m_properties.getBackgroundColor());

    container = new LinearLayout(m_context);
    container.setOrientation(LinearLayout.VERTICAL);
    // MATCH_PARENT both ways, so the container is as tall as this layout's fixed height.
    container.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    addView(container);
  }

  /**
   * Fixed at IMAGE_HEIGHT, so the cover and the strip together fill BASE_HEIGHT exactly.
   */
  private void addCoverImage() {
    MediaView mediaView = new MediaView(getContext());
    mediaView.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, Math.round(IMAGE_HEIGHT * m_metrics.density)));
    mediaView.setAutoplay(m_properties.getAutoplay());
    mediaView.setNativeAd(m_native_ad);
    container.addView(mediaView);
  }

  /**
   * The strip is told its height in dp and is also given that height in pixels through its layout
   * params.
   */
  private void addContentSection() {
    WeChat250IconContentAndCtaContainer contentSection = new WeChat250IconContentAndCtaContainer(
        getContext(), m_native_ad, m_properties, true, CONTENT_HEIGHT);
    contentSection.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, Math.round(CONTENT_HEIGHT * m_metrics.density)));
    container.addView(contentSection);

    // Only the icon and the call-to-action are registered as clickable, not the whole layout.
    m_native_ad.registerViewForInteraction(this, Arrays.asList(new View[]{contentSection.getIconView(), contentSection.getCallToActionView()}));
  }

  /**
   * The cast requires AdChoicesView to have set RelativeLayout params when it was built.
   */
  private void addAdChoicesView(ViewGroup container) {
    AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
    RelativeLayout.LayoutParams adChoicesParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
    adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    adChoicesParams.setMargins(Math.round(AD_CHOICES_MARGIN * m_metrics.density), 0, 0,
        Math.round(AD_CHOICES_MARGIN * m_metrics.density));
    // Half-transparent black, set on the whole view.
    adChoicesView.setBackgroundColor(Color.BLACK);
    adChoicesView.setAlpha(0.5f);
    container.addView(adChoicesView);
  }
}

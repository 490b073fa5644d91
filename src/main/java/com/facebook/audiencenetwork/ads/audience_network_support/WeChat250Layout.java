/*
 * Lays out a native ad as a full-width banner 250 dp tall. A media cover fills the top 180 dp, and
 * the 70 dp strip below holds a title, a call-to-action text and a square icon on the right, with
 * an AdChoices badge pinned to the right edge. Children are placed by explicit margins and X/Y
 * offsets measured from the top, so the steps rely on IMAGE_HEIGHT plus CONTENT_HEIGHT equalling
 * BASE_HEIGHT. The badge is added last, so it is drawn over the cover. Horizontal sizes come from
 * m_metrics.widthPixels rather than from the measured parent width.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;

public class WeChat250Layout extends BaseLayout {
  /**
   * Spacing in dp; the icon uses half of it, 5 dp, as its margin.
   */
  private static final int MARGIN = 10;
  private static final int BUTTON_MARGIN = 6;
  private static final int BUTTON_RADIUS = 5;
  private static final int BUTTON_STROKE = 1;
  private static final int BUTTON_TEXT_SIZE = 14;
  private static final int TOP_SECTION_WEIGHT = 3;
  private static final int DESCRIPTION_WEIGHT = 1;

  private int BASE_WIDTH = 0;
  /**
   * Vertical budget in dp: 180 for the cover plus 70 for the strip below it makes up the 250 dp
   * total.
   */
  private int BASE_HEIGHT = 250;
  private int IMAGE_HEIGHT = 180;
  private int CONTENT_HEIGHT = 70;
  private static final int AD_CHOICES_MARGIN = 4;

  private ImageView iconView;
  private ContentContainer content;
  private TextView callToAction;
  private LinearLayout container;

  public WeChat250Layout(Context context, ViewGroup adLayout,
                         NativeAd nativeAd,
                         NativeAdViewAttributes properties) {
    super(context, adLayout, nativeAd, properties);

    addBaseParams();
    addCoverImage(this);
    addTitle(this);
    addCallToAction(this);
    addIconView(this);
    addAdChoicesView(this);
  }

  private void addBaseParams() {
    // Width follows the parent, while the height is fixed at 250 dp, which is 750 px at density 3.
    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT,
      Math.round(BASE_HEIGHT * m_metrics.density)
    );
    setLayoutParams(parentParams);
    setBackgroundColor(Color.parseColor("#ffffff"));
  }

  private void addCoverImage(ViewGroup container) {
    RelativeLayout coverImage = new RelativeLayout(m_context);
    // The cover box is full width and 180 dp tall; the MediaView inside it is centered at the same
    // height, with the pixel height truncated rather than rounded.
    LinearLayout.LayoutParams coverImageParams = new LinearLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        Math.round(IMAGE_HEIGHT * m_metrics.density)
    );
    coverImage.setLayoutParams(coverImageParams);
    coverImage.setBackgroundColor(m_properties.getBackgroundColor());

    MediaView mediaView = new MediaView(getContext());
    coverImage.addView(mediaView);

    RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        (int)(IMAGE_HEIGHT * m_metrics.density)
    );
    mediaParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    mediaView.setLayoutParams(mediaParams);
    mediaView.setAutoplay(m_properties.getAutoplay());
    mediaView.setNativeAd(m_native_ad);

    container.addView(coverImage);
  }

  private void addIconView(ViewGroup container) {
    iconView = new RoundedImageView(m_context);
    // The icon is a (70 - 10) = 60 dp square with 5 dp margins, so it fills the 70 dp strip
    // height.
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
        Math.round((CONTENT_HEIGHT - MARGIN) * m_metrics.density),
        Math.round((CONTENT_HEIGHT - MARGIN) * m_metrics.density)
    );
    iconParams.setMargins(Math.round(MARGIN/2 * m_metrics.density), Math.round(MARGIN/2 * m_metrics.density),
        Math.round(MARGIN/2 * m_metrics.density), Math.round(MARGIN/2 * m_metrics.density));
    iconView.setLayoutParams(iconParams);
    NativeAd.downloadAndDisplayImage(m_native_ad.getAdIcon(), iconView);
    // The icon's left edge sits CONTENT_HEIGHT dp from the right edge of widthPixels, and its top
    // edge is at the bottom of the cover; with widthPixels 1080 at density 3, x = 1080 - 210 = 870
    // and y = 540.
    iconView.setX(m_metrics.widthPixels - CONTENT_HEIGHT * m_metrics.density);
    iconView.setY(Math.round(IMAGE_HEIGHT * m_metrics.density));
    container.addView(iconView);
  }

  private void addTitle(ViewGroup container) {
    content = new ContentContainer(m_context, m_native_ad, m_properties);
    // The title area spans widthPixels minus the 70 dp icon column and takes the upper half of the
    // strip, 70 / 2 = 35 dp tall, starting 180 dp down and 10 dp in from the left.
    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
        Math.round(m_metrics.widthPixels - CONTENT_HEIGHT * m_metrics.density),
        Math.round(CONTENT_HEIGHT / 2 * m_metrics.density)
    );
    contentParams.setMargins(Math.round(MARGIN * m_metrics.density), Math.round(IMAGE_HEIGHT * m_metrics.density),
        Math.round(MARGIN * m_metrics.density), 0);
    content.setLayoutParams(contentParams);
    container.addView(content);
  }

  private void addDescription(ViewGroup container) {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
    // Skips the description when the title area is narrower than 50 dp, converting its pixel width
    // back to dp by dividing by density.
    if ((params.width / m_metrics.density) < 50) {
      return;
    }
    SingleLineTextView description = new SingleLineTextView(getContext());
    description.setText(m_native_ad.getAdBody());
    NativeTemplateUtils.setDescriptionProperties(description, m_properties);
    description.setMinTextSize(m_properties.getDescriptionTextSize() - 1);
    // The width leaves out (250 + 10) dp of widthPixels, and the 30 dp top margin is measured from
    // this view's top.
    RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
        Math.round(m_metrics.widthPixels - (BASE_HEIGHT + MARGIN) * m_metrics.density),
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    descriptionParams.setMargins(Math.round(MARGIN * m_metrics.density),
        Math.round(3 * MARGIN * m_metrics.density), Math.round(MARGIN * m_metrics.density), 0);
    description.setLayoutParams(descriptionParams);
    container.addView(description);
  }

  private void addCallToAction(ViewGroup container) {
    callToAction = new TextView(getContext());
    callToAction.setPadding(
        Math.round(BUTTON_MARGIN * m_metrics.density),
        Math.round(BUTTON_MARGIN / 2 * m_metrics.density),
        Math.round(BUTTON_MARGIN * m_metrics.density),
        0
    );
    callToAction.setText(m_native_ad.getAdCallToAction());
    // The call-to-action is plain styled text with no background drawable.
    callToAction.setTextColor(m_properties.getButtonColor());
    callToAction.setTextSize(BUTTON_TEXT_SIZE);
    callToAction.setTypeface(m_properties.getTypeface(), Typeface.BOLD);
    callToAction.setMaxLines(2);
    callToAction.setGravity(Gravity.CENTER);
    // It takes the lower half of the strip: 35 dp tall with a top margin of (180 + 35) = 215 dp,
    // directly under the title area.
    RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        Math.round(CONTENT_HEIGHT / 2 * m_metrics.density)
    );
    ctaParams.setMargins(Math.round(MARGIN * m_metrics.density),
        Math.round((IMAGE_HEIGHT + CONTENT_HEIGHT / 2) * m_metrics.density),
        Math.round(MARGIN * m_metrics.density), 0);
    callToAction.setLayoutParams(ctaParams);
    container.addView(callToAction);
  }

  private void addAdChoicesView(ViewGroup container) {
    AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
    // The cast requires AdChoicesView to have already set RelativeLayout.LayoutParams; the badge
    // is pinned to the right with 4 dp left and bottom margins.
    RelativeLayout.LayoutParams adChoicesParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
    adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    adChoicesParams.setMargins(Math.round(AD_CHOICES_MARGIN * m_metrics.density), 0, 0,
        Math.round(AD_CHOICES_MARGIN * m_metrics.density));
    // A half-transparent black backing for the badge, drawn over the cover because it is added
    // last.
    adChoicesView.setBackgroundColor(Color.BLACK);
    adChoicesView.setAlpha(0.5f);

    container.addView(adChoicesView);
  }
}

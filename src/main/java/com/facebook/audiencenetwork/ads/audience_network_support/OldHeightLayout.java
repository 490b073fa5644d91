/*
 * Lays out a native ad at a fixed height of 100, 120, 300 or 400 dp, as a vertical stack inside a
 * centered, width-limited container. The constructor builds the outer params and the container
 * first, because every section method adds its view into container. The height then decides which
 * sections follow: 400 adds a subtitle block and a cover image, 300 adds a cover image, and every
 * height ends with the icon, content and call-to-action section. The AdChoices badge is added
 * last, on top of the stack. Sizes are written in dp and converted to pixels with
 * m_metrics.density.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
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
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SizableRelativeLayout;

import java.util.Arrays;

public class OldHeightLayout extends BaseLayout {

  /**
   * Spacing constants in dp. BUTTON_MARGIN works out to 6 and AD_CHOICES_MARGIN to 4.
   */
  private static final int MARGIN = 10;
  private static final int BUTTON_MARGIN = MARGIN - 4;
  private static final int BUTTON_RADIUS = 5;
  private static final int BUTTON_STROKE = 1;
  private static final int BUTTON_TEXT_SIZE = 14;

  private static final int TOP_SECTION_WEIGHT = 3;
  private static final int DESCRIPTION_WEIGHT = 1;
  /**
   * Per-instance sizes in dp. IMAGE_HEIGHT sets the cover image height and is also subtracted in
   * getContentSectionHeight, so changing it also resizes the content section of the 300 and 400
   * layouts.
   */
  private int BASE_WIDTH = 0;
  private int BASE_HEIGHT = 300;
  private int TITLE_HEIGHT = 50;
  private int IMAGE_HEIGHT = 180;
  private int CONTENT_HEIGHT = 70;

  /**
   * Height in dp of the subtitle block, which only the 400 layout adds.
   */
  private static final int SUBTITLE_HEIGHT = 80;

  /**
   * Width bounds in dp for contentContainer, keeping the stacked sections between 280 and 375 dp
   * wide.
   */
  private static final int MIN_WIDTH = 280;
  private static final int MAX_WIDTH = 375;

  private static final int AD_CHOICES_MARGIN = MARGIN - 6;

  private int m_height;

  private ContentContainer content;
  private ImageView iconView;
  private TextView callToAction;

  private LinearLayout container;
  SizableRelativeLayout contentContainer;

  public OldHeightLayout(Context context, ViewGroup container, NativeAd ad, NativeAdViewAttributes attributes, int height) {
    super(context, container, ad, attributes);

    this.m_height = height;

    this.addBaseParams();
    this.addBaseContainer();

    // The 400 layout gets the subtitle and then falls through to the cover image.
    switch (m_height) {
      case 400:
        this.addSubtitleView();

      case 300:
        this.addCoverImage();
    }

    // Every height reaches this step. For 100 and 120 the content section is the only section, and
    // its height equals the whole layout's height.
    this.addContentSection();

    // Added to this view after contentContainer, so the RelativeLayout draws it above the
    // sections.
    this.addAdChoicesView(this);
  }

  /**
   * Sets 300 dp tall params and the background color from the attributes. addBaseContainer
   * replaces these params right after, so after construction the params carry m_height; for
   * example, 400 at density 2.0 gives 800 px.
   */
  private void addBaseParams() {
    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(BASE_HEIGHT * m_metrics.density));
    this.setLayoutParams(parentParams);

    this.setBackgroundColor(m_properties.getBackgroundColor());
  }

  /**
   * contentContainer fills this view and is centered within its width bounds. container, the
   * vertical LinearLayout inside it, receives each section in the order the sections are added.
   */
  private void addBaseContainer() {
    this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(m_height * m_metrics.density)));

    contentContainer = new SizableRelativeLayout(m_context);
    contentContainer.setMinWidth(Math.round(MIN_WIDTH * m_metrics.density));
    contentContainer.setMaxWidth(Math.round(MAX_WIDTH * m_metrics.density));

    RelativeLayout.LayoutParams contentContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    contentContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    contentContainer.setLayoutParams(contentContainerParams);
    this.addView(contentContainer);

    container = new LinearLayout(m_context);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    contentContainer.addView(container);
  }

  /**
   * Passes the description flag and the section height in dp, then sizes the section to that
   * height in pixels. Only the icon view and the call-to-action view are passed in the
   * registration list for this layout.
   */
  private void addContentSection() {
    IconContentAndCtaContainer contentSection = new IconContentAndCtaContainer(
      this.getContext(),
      m_native_ad,
      m_properties,
      hasDescription(m_height),
      getContentSectionHeight(m_height)
    );
    contentSection.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Math.round(getContentSectionHeight(m_height) * m_metrics.density)));
    container.addView(contentSection);

    m_native_ad.registerViewForInteraction(this, Arrays.asList(new View[]{contentSection.getIconView(), contentSection.getCallToActionView()}));
  }

  private void addSubtitleView() {
    LinearLayout subtitleView = new SubtitleAndDescriptionContainer(this.getContext(), m_native_ad, m_properties);
    subtitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(SUBTITLE_HEIGHT * m_metrics.density)));

    container.addView(subtitleView);
  }

  /**
   * Only the 300 and 120 layouts ask the content section to show a description.
   */
  private boolean hasDescription(int height) {
    return height == 300 || height == 120;
  }

  /**
   * Heights are in dp. 100 and 120 use the whole height. 300 leaves 300 - 180 = 120 below the
   * cover image. 400 gives (400 - 180) / 2 = 110, so with the 80 dp subtitle the stack sums to 80
   * + 180 + 110 = 370. Any other height yields 0.
   */
  private int getContentSectionHeight(int height) {
    switch (height) {
      case 100:
      case 120:
        return height;
      case 300:
        return height - IMAGE_HEIGHT;
      case 400:
        return (height - IMAGE_HEIGHT) / 2;
    }
    return 0;
  }

  /**
   * A RelativeLayout of IMAGE_HEIGHT dp holds a MediaView centered in it. Autoplay comes from the
   * attributes, and the media view is bound to the ad before the wrapper joins container.
   */
  private void addCoverImage() {
    RelativeLayout coverImage = new RelativeLayout(this.getContext());
    LinearLayout.LayoutParams coverImageParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      Math.round(IMAGE_HEIGHT * m_metrics.density)
    );
    coverImage.setLayoutParams(coverImageParams);
    coverImage.setBackgroundColor(m_properties.getBackgroundColor());

    MediaView mediaView = new MediaView(this.getContext());
    coverImage.addView(mediaView);

    RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        (int) (IMAGE_HEIGHT * m_metrics.density)
    );
    mediaParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

    mediaView.setLayoutParams(mediaParams);
    mediaView.setAutoplay(m_properties.getAutoplay());
    mediaView.setNativeAd(m_native_ad);

    container.addView(coverImage);
  }

  /**
   * Places the body text by margins. Its width is the screen width minus 90 dp (CONTENT_HEIGHT
   * plus two margins), its height is 70 dp, and its top offset is 50 + 180 + 10 = 240 dp. For
   * example, at density 2.0 on a 1080 px screen it is 900 px wide and 140 px tall. The minimum
   * text size is one below the attribute's description size.
   */
  private void addDescription(ViewGroup container) {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();

    SingleLineTextView description = new SingleLineTextView(this.getContext());
    description.setText(m_native_ad.getAdBody());

    NativeTemplateUtils.setDescriptionProperties(description, m_properties);
    description.setMinTextSize(m_properties.getDescriptionTextSize() - 1);

    RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
        Math.round(m_metrics.widthPixels - (CONTENT_HEIGHT + 2 * MARGIN) * m_metrics.density),
        Math.round(CONTENT_HEIGHT * m_metrics.density)
    );

    descriptionParams.setMargins(
        Math.round(MARGIN * m_metrics.density),
        Math.round((TITLE_HEIGHT + IMAGE_HEIGHT + MARGIN) * m_metrics.density),
      0,
      0
    );

    description.setLayoutParams(descriptionParams);
    description.setTextSize(26);

    container.addView(description);
  }

  /**
   * The button is a 60 dp square (CONTENT_HEIGHT minus MARGIN). Its left margin of screen width
   * minus 70 dp places it near the right edge, at the same 240 dp top offset as the description.
   * The text may wrap to two lines, and the rounded background uses the attribute's button colors
   * with a 1 px stroke.
   */
  private void addCallToAction(ViewGroup container) {
    callToAction = new TextView(this.getContext());

    callToAction.setPadding(
        Math.round(BUTTON_MARGIN * m_metrics.density),
        Math.round(3 * m_metrics.density),
        Math.round(BUTTON_MARGIN * m_metrics.density),
        0
    );
    callToAction.setText(m_native_ad.getAdCallToAction());
    callToAction.setTextColor(m_properties.getButtonTextColor());
    callToAction.setTextSize(BUTTON_TEXT_SIZE);
    callToAction.setTypeface(m_properties.getTypeface(), Typeface.BOLD);
    callToAction.setMaxLines(2);
    callToAction.setGravity(Gravity.CENTER);

    GradientDrawable buttonBackground = new GradientDrawable();
    buttonBackground.setColor(m_properties.getButtonColor());
    buttonBackground.setCornerRadius(BUTTON_RADIUS * m_metrics.density);
    buttonBackground.setStroke(BUTTON_STROKE, m_properties.getButtonBorderColor());

    callToAction.setBackgroundDrawable(buttonBackground);

    RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
        Math.round((CONTENT_HEIGHT - MARGIN) * m_metrics.density),
        Math.round((CONTENT_HEIGHT - MARGIN) * m_metrics.density)
    );
    ctaParams.setMargins(
      Math.round(m_metrics.widthPixels - CONTENT_HEIGHT * m_metrics.density),
      Math.round((TITLE_HEIGHT + IMAGE_HEIGHT + MARGIN) * m_metrics.density),
      0,
      0
    );

    callToAction.setLayoutParams(ctaParams);

    container.addView(callToAction);
  }

  /**
   * The badge sits at the right edge with 4 dp left and bottom margins on a half-transparent black
   * background. The cast relies on AdChoicesView already carrying RelativeLayout params.
   */
  private void addAdChoicesView(ViewGroup container) {
    AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
    RelativeLayout.LayoutParams adChoicesParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
    adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    adChoicesParams.setMargins(Math.round(AD_CHOICES_MARGIN * m_metrics.density), 0, 0, Math.round(AD_CHOICES_MARGIN * m_metrics.density));

    adChoicesView.setBackgroundColor(Color.BLACK);
    adChoicesView.setAlpha(0.5f);

    container.addView(adChoicesView);
  }

}

package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;

/**
 * This class overrides the onMeasure method to decide whether it should keep its icon view.
 * After measuring, it checks how many characters of the ContentContainer's title are visible;
 * if fewer than the container's minimum visible title characters fit, the icon view is removed
 * and the layout is measured again.
 */
public class WeChat250IconContentAndCtaContainer extends LinearLayout {
  private static final int MARGIN = 15;
  private static final int BUTTON_MARGIN = 6;
  private static final int BUTTON_RADIUS = 5;
  private static final int BUTTON_STROKE = 1;
  private static final int BUTTON_TEXT_SIZE = 14;
  // The top part of the Container takes 3/4 of the total height.
  // The description takes 1/4 of the total height.
  private static final int TOP_SECTION_WEIGHT = 3;
  private static final int DESCRIPTION_WEIGHT = 1;
  private ImageView iconView;
  private ContentContainer content;
  private TextView callToAction;
  private LinearLayout container;

  public ImageView getIconView() {
    return this.iconView;
  }

  public TextView getCallToActionView() {
    return this.callToAction;
  }
  // This method returns the size of the icon in dp given the layout height in dp,
  // scaled by the top section's share of the total weight.
private  int getIconSize(boolean hasContent, int height) {
    int maxIconHeight = height - 2 * MARGIN;
    double totalWeight = TOP_SECTION_WEIGHT + (hasContent ? DESCRIPTION_WEIGHT : 0);
    double iconWeightPercent = TOP_SECTION_WEIGHT / totalWeight;
    return (int) (maxIconHeight * iconWeightPercent);
  }

  /**
   * The hasContent flag is ignored here. The icon always fills the given height minus a 15 dp
   * margin top and bottom, e.g. height 100 gives a 70 dp icon.
   */
  private int getWeChatIconSize(boolean hasContent, int height) {
     return  height - 2 * MARGIN;
  }

  /**
   * The height argument is in dp and sets the icon size. When hasContent is true, a description
   * row is added under the top section.
   */
  public WeChat250IconContentAndCtaContainer(Context context, NativeAd nativeAd,
      NativeAdViewAttributes nativeAdViewAttributes,
      boolean hasContent, int height) {
    super(context);
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();

    setVerticalGravity(Gravity.CENTER_VERTICAL);
    setOrientation(LinearLayout.VERTICAL);
    // This container encapsulates the contents of the entire Ad:
    // Title, Description, Icon, and CTA.
    LinearLayout allContentContainer = new LinearLayout(getContext());
    allContentContainer.setOrientation(LinearLayout.VERTICAL);
    allContentContainer.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // The margins are 15 dp on the left and right and 7 dp on the top and bottom.
    params.setMargins(Math.round(MARGIN * metrics.density), Math.round(7 * metrics.density),
        Math.round(MARGIN * metrics.density), Math.round(7 * metrics.density));
    allContentContainer.setLayoutParams(params);
    addView(allContentContainer);

    // This containers encapsulates the top half of the Ad:
    // Title, CTA, Icon
    container = new LinearLayout(getContext());
    // A height of 0 with a weight means the row's height comes only from its weight share. That is
    // 3/4 of the space when the description is present, and all of it otherwise.
    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, 0);
    container.setOrientation(LinearLayout.HORIZONTAL);
    container.setGravity(Gravity.CENTER_VERTICAL);
    containerParams.weight = TOP_SECTION_WEIGHT;
    container.setLayoutParams(containerParams);
    allContentContainer.addView(container);

    // This contains the title and CTA and helps space
    // the elements so the layout looks more "even"
    LinearLayout coreContentContainer = new LinearLayout(getContext());
    LinearLayout.LayoutParams coreParams = new LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    // The title/CTA column and the icon split the row's spare width 0.75 to 0.25, on top of their
    // own measured widths.
    coreParams.weight = 0.75f;
    coreContentContainer.setLayoutParams(coreParams);
    coreContentContainer.setOrientation(VERTICAL);
    coreContentContainer.setGravity(Gravity.CENTER_VERTICAL);
    container.addView(coreContentContainer);

    // (A) Title
    content = new ContentContainer(getContext(), nativeAd, nativeAdViewAttributes);
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // A 15 dp right margin keeps the title clear of the icon that follows in the row.
    contentParams.setMargins(0, 0, Math.round(MARGIN * metrics.density), 0);
    content.setLayoutParams(contentParams);
    coreContentContainer.addView(content);

    // (B) CTA
    callToAction = new TextView(getContext());
    // The horizontal padding is 6 dp and the top padding is 6 / 2 = 3 dp, using integer division.
    // There is no bottom padding.
    callToAction.setPadding(Math.round(BUTTON_MARGIN * metrics.density),
        Math.round(BUTTON_MARGIN / 2 * metrics.density), Math.round(BUTTON_MARGIN * metrics.density),
        0);
    callToAction.setText(nativeAd.getAdCallToAction());
    callToAction.setTextColor(nativeAdViewAttributes.getButtonTextColor());
    callToAction.setTextSize(BUTTON_TEXT_SIZE);
    callToAction.setTypeface(nativeAdViewAttributes.getTypeface(), Typeface.BOLD);
    callToAction.setMaxLines(2);
    callToAction.setGravity(Gravity.CENTER);
    GradientDrawable buttonBackground = new GradientDrawable();
    buttonBackground.setColor(nativeAdViewAttributes.getButtonColor());
    buttonBackground.setCornerRadius(BUTTON_RADIUS * metrics.density);
    buttonBackground.setStroke(BUTTON_STROKE, nativeAdViewAttributes.getButtonBorderColor());
    callToAction.setBackgroundDrawable(buttonBackground);
    LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    callToAction.setLayoutParams(ctaParams);
    coreContentContainer.addView(callToAction);

    // (C) Icon
    iconView = new RoundedImageView(getContext());
    // The icon is square, with a side of (height - 30) dp converted to pixels.
    int iconSize = getWeChatIconSize(false, height);
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
        Math.round(iconSize * metrics.density),
        Math.round(iconSize * metrics.density)
    );
    iconParams.weight = 0.25f;
    iconView.setLayoutParams(iconParams);
    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
    container.addView(iconView);

    // Description
    if (hasContent) {
      SingleLineTextView description = new SingleLineTextView(getContext());
      description.setText(nativeAd.getAdBody());
      NativeTemplateUtils.setDescriptionProperties(description, nativeAdViewAttributes);
      // The description may shrink to one unit below the configured description text size.
      description.setMinTextSize(nativeAdViewAttributes.getDescriptionTextSize() - 1);
      LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT, 0);
      descParams.weight = DESCRIPTION_WEIGHT;
      description.setLayoutParams(descParams);
      description.setGravity(Gravity.BOTTOM);
      allContentContainer.addView(description);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The first pass measures with the icon in place, so that the title's text layout reflects the
    // width it actually gets.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    TextView title = content.getTitleTextView();
    // getLineEnd on the last line gives the character offset where laid-out title text stops.
    int visibleTitleCharacters = title.getLayout().getLineEnd(title.getLineCount() - 1);
    int minVisibleTitleCharacters = content.getMinVisibleTitleCharacters();
    if (visibleTitleCharacters < minVisibleTitleCharacters) {
      // The removal is permanent. Later measure passes never restore the icon, and getIconView
      // still returns the detached view.
      container.removeView(iconView);
      // A second measure is needed because the sizes from the first pass still include the icon's
      // width.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}

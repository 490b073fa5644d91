/*
 * Builds a native-ad row from nested LinearLayouts: a margined vertical block whose top section
 * holds the ad icon and a horizontal row made of a ContentContainer and a rounded call-to-action
 * button, with an optional one-line description below. The top section and description share the
 * block's height 3:1 through layout weights, and getIconSize derives the icon size from that same
 * ratio. After measuring, onMeasure checks how much of the title fits and drops the icon when too
 * little does, then measures again.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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

public class IconContentAndCtaContainer extends LinearLayout {

    private ImageView iconView;
    private ContentContainer content;
    private TextView callToAction;
    private LinearLayout container;
    /**
     * Sizes below are dp multiplied by display density; the two weights split the block's height
     * between the top section and the description.
     */
    private static final int MARGIN = 15;
    private static final int BUTTON_MARGIN = 6;
    private static final int BUTTON_RADIUS = 5;
    private static final int BUTTON_STROKE = 1;
    private static final int BUTTON_TEXT_SIZE = 14;
    private static final int TOP_SECTION_WEIGHT = 3;
    private static final int DESCRIPTION_WEIGHT = 1;

    /**
     * layoutHeight is treated as dp, because getIconSize's result is later multiplied by density.
     */
    public IconContentAndCtaContainer(Context context, NativeAd nativeAd, NativeAdViewAttributes properties, boolean showDescription, int layoutHeight) {
        super(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        setVerticalGravity(Gravity.CENTER_VERTICAL);

        //Main Layout
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout allContentContainer = new LinearLayout(getContext());
        allContentContainer.setOrientation(VERTICAL);
        allContentContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams allContentParams =
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A 15 dp margin on all four sides insets the whole block from this view's edges.
        allContentParams.setMargins(Math.round(MARGIN * metrics.density),
            Math.round(MARGIN * metrics.density),
            Math.round(MARGIN * metrics.density),
            Math.round(MARGIN * metrics.density));
        allContentContainer.setLayoutParams(allContentParams);
        addView(allContentContainer);

        // Top Section including call to action button
        container = new LinearLayout(getContext());
        // Zero height with weight 3 lets the parent hand this section its weighted share of
        // height: all of it without a description, three quarters with one.
        LayoutParams containerParams =
            new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        containerParams.weight = TOP_SECTION_WEIGHT;
        container.setLayoutParams(containerParams);
        allContentContainer.addView(container);


        //Icon
        iconView = new RoundedImageView(getContext());
        // The icon is square, with its dp size computed from layoutHeight by getIconSize.
        int iconSize = getIconSize(showDescription, layoutHeight);
        LayoutParams iconParams =
            new LayoutParams(Math.round(iconSize * metrics.density), Math.round(iconSize * metrics.density));
        iconParams.setMargins(0,0,Math.round(MARGIN * metrics.density),0);
        iconView.setLayoutParams(iconParams);
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
        container.addView(iconView);

        LinearLayout coreContentContainer = new LinearLayout(getContext());
        LayoutParams coreParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coreContentContainer.setLayoutParams(coreParams);
        coreContentContainer.setOrientation(HORIZONTAL);
        coreContentContainer.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(coreContentContainer);
        //Content
        content = new ContentContainer(getContext(), nativeAd, properties);
        // Content wraps its width and has weight 0.5 against the button's 0.25, so spare row width
        // goes to content and button in a 2:1 ratio.
        LayoutParams contentParams =
            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        contentParams.setMargins(0,0,Math.round(MARGIN * metrics.density),0);
        contentParams.weight = 0.5f;
        content.setLayoutParams(contentParams);
        coreContentContainer.addView(content);

        //Call To Action
        callToAction = new TextView(getContext());
        callToAction.setPadding(Math.round(BUTTON_MARGIN * metrics.density),
                Math.round(BUTTON_MARGIN * metrics.density),
            Math.round(BUTTON_MARGIN * metrics.density),
                Math.round(BUTTON_MARGIN * metrics.density));
        callToAction.setText(nativeAd.getAdCallToAction());
        callToAction.setTextColor(properties.getButtonTextColor());
        callToAction.setTextSize(BUTTON_TEXT_SIZE);
        callToAction.setTypeface(properties.getTypeface(), Typeface.BOLD);
        callToAction.setMaxLines(2);
        callToAction.setEllipsize(TextUtils.TruncateAt.END);
        callToAction.setGravity(Gravity.CENTER);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(properties.getButtonColor());
        buttonBackground.setCornerRadius(BUTTON_RADIUS * metrics.density);
        // GradientDrawable.setStroke takes its width in pixels, so the 1-unit border is not scaled
        // by density, unlike the 5 dp corner radius.
        buttonBackground.setStroke(BUTTON_STROKE, properties.getButtonBorderColor());
        callToAction.setBackgroundDrawable(buttonBackground);
        LayoutParams ctaParams =
            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ctaParams.weight = 0.25f;
        callToAction.setLayoutParams(ctaParams);
        coreContentContainer.addView(callToAction);

        // Description
        if (showDescription) {
            // Zero height and weight 1 give the description the remaining quarter of the block
            // beside the top section's 3, and gravity BOTTOM keeps its text at the bottom of that
            // slot.
            SingleLineTextView description = new SingleLineTextView(getContext());
            description.setText(nativeAd.getAdBody());
            NativeTemplateUtils.setDescriptionProperties(description, properties);
            description.setMinTextSize(properties.getDescriptionTextSize() - 1);
            LayoutParams descriptionParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            descriptionParams.weight = DESCRIPTION_WEIGHT;
            description.setLayoutParams(descriptionParams);
            description.setGravity(Gravity.BOTTOM);
            allContentContainer.addView(description);
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getCallToActionView() {
        return callToAction;
    }

    /**
     * Example: layoutHeight 110 becomes 80 after subtracting 30, the 15 dp margin above plus
     * below; with a description 80 * 3 / 4 = 60, without one 80 * 3 / 3 = 80, and the int cast
     * truncates any fraction.
     */
    private int getIconSize(boolean showDescription, int layoutHeight) {
        int paddingHeight = layoutHeight - 30;
        double maxWeight = TOP_SECTION_WEIGHT + (showDescription ? DESCRIPTION_WEIGHT : 0);
        double topSectionPercent = TOP_SECTION_WEIGHT / maxWeight;
        return (int) (paddingHeight * topSectionPercent);
    }

    /**
     * Measures once, then reads the end index of the title's last laid-out line; if fewer
     * characters than the content's minimum are visible, the icon leaves the top section and a
     * second measure gives its width to the content. The icon is not added back, so later passes
     * lay out without it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        TextView title = content.getTitleTextView();
        int lastVisibleCharacter = title.getLayout().getLineEnd(title.getLineCount() - 1);
        if (lastVisibleCharacter < content.getMinVisibleTitleCharacters()) {
            container.removeView(iconView);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}

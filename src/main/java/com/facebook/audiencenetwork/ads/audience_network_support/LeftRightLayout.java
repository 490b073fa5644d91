/*
 * Builds a fixed-height, full-width ad: a horizontal row with the media on the left and a column
 * of title, body and call-to-action on the right, with AdChoices laid over the top right. The
 * constructor runs four steps in order. The first creates container, which the next two fill, and
 * the last adds AdChoices to this layout itself so it draws over the row. Sizes are kept in dp and
 * multiplied by the screen density from m_metrics when applied.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;

/**
 * A 250 dp tall, full-width ad: the cover media on the left half, and on the right half the
 * title, the body and the call-to-action button. AdChoices sits at the top right.
 */
public class LeftRightLayout extends BaseLayout {

    /**
     * In dp, applied to all four sides of the text column.
     */
    private static final int MARGIN = 10;
    /**
     * In dp, used as the button's padding on every side.
     */
    private static final int BUTTON_MARGIN = 6;
    /**
     * Corner radius of the button background, in dp.
     */
    private static final int BUTTON_RADIUS = 5;
    /**
     * Passed unscaled to setStroke, so the border is 1 pixel at any density.
     */
    private static final int BUTTON_STROKE = 1;
    /**
     * In sp, since TextView.setTextSize(float) takes scaled pixels.
     */
    private static final int BUTTON_TEXT_SIZE = 14;
    private static final int AD_CHOICES_MARGIN = 4;

    /**
     * In dp. At density 2 it gives 500 pixels for both this layout and its row.
     */
    private int BASE_HEIGHT = 250;

    private LinearLayout container;
    private TextView callToAction;

    public LeftRightLayout(Context context, ViewGroup parent, NativeAd nativeAd, NativeAdViewAttributes properties) {
        // The m_context, m_metrics, m_properties and m_native_ad fields used below are not
        // declared here and are read only after super returns.
        super(context, parent, nativeAd, properties);

        // The cover and the text column share a horizontal row half and half. AdChoices is added
        // last, so it draws over both.
        addBaseParams();
        // Must follow addBaseParams, since container is null until that runs.
        addCoverImage(container);
        addContents(container);
        addAdChoicesView(this);
    }

    /**
     * Sets this layout's size and background, then adds the empty horizontal row that the next
     * steps fill.
     */
    private void addBaseParams() {
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(BASE_HEIGHT * m_metrics.density)));
        setBackgroundColor(m_properties.getBackgroundColor());

        container = new LinearLayout(m_context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The row has the fixed height too, as NativeAdTemplateView gives this layout WRAP_CONTENT.
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(BASE_HEIGHT * m_metrics.density)));
        addView(container);
    }

    /**
     * Width 0 with weight 1 gives the media one share of the row's spare width. On a 360 dp row
     * the content's 10 dp side margins are taken first, leaving 340, so the media gets 170 dp.
     */
    private void addCoverImage(ViewGroup container) {
        MediaView mediaView = new MediaView(getContext());
        LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        mediaParams.weight = 1;
        mediaView.setLayoutParams(mediaParams);
        mediaView.setAutoplay(m_properties.getAutoplay());
        mediaView.setNativeAd(m_native_ad);
        container.addView(mediaView);
    }

    /**
     * Builds the text column. The title sits at the top, the body stretches to fill the middle,
     * and the button is last, so the button always sits at the bottom of the column.
     */
    private void addContents(ViewGroup container) {
        LinearLayout contentContainer = new LinearLayout(getContext());
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        contentParams.weight = 1;
        // The same 10 dp on each side, rounded to whole pixels.
        contentParams.setMargins(Math.round(MARGIN * m_metrics.density), Math.round(MARGIN * m_metrics.density),
                Math.round(MARGIN * m_metrics.density), Math.round(MARGIN * m_metrics.density));
        contentContainer.setLayoutParams(contentParams);
        container.addView(contentContainer);

        TextView title = new TextView(getContext());
        title.setText(m_native_ad.getAdTitle());
        NativeTemplateUtils.setTitleProperties(title, m_properties);
        // With at most two lines, a longer title ends in an ellipsis.
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(2);
        contentContainer.addView(title);

        // The body takes the height the title and the button leave.
        TextView description = new TextView(getContext());
        description.setText(m_native_ad.getAdBody());
        // Size, color and typeface come from the attributes; the body has no line cap, and the
        // space left decides how much of it shows.
        NativeTemplateUtils.setDescriptionProperties(description, m_properties);
        description.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        descriptionParams.weight = 1;
        description.setLayoutParams(descriptionParams);
        contentContainer.addView(description);

        callToAction = new TextView(getContext());
        callToAction.setPadding(
                Math.round(BUTTON_MARGIN * m_metrics.density),
                Math.round(BUTTON_MARGIN * m_metrics.density),
                Math.round(BUTTON_MARGIN * m_metrics.density),
                Math.round(BUTTON_MARGIN * m_metrics.density));
        callToAction.setText(m_native_ad.getAdCallToAction());
        callToAction.setTextColor(m_properties.getButtonTextColor());
        // Fixed at 14 sp; unlike the title and body, this size ignores the attributes.
        callToAction.setTextSize(BUTTON_TEXT_SIZE);
        // Bold on the attribute typeface, matching the title.
        callToAction.setTypeface(m_properties.getTypeface(), Typeface.BOLD);
        callToAction.setMaxLines(2);
        callToAction.setEllipsize(TextUtils.TruncateAt.END);
        callToAction.setGravity(Gravity.CENTER);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(m_properties.getButtonColor());
        // The radius is scaled to pixels here, unlike the stroke below.
        buttonBackground.setCornerRadius(BUTTON_RADIUS * m_metrics.density);
        buttonBackground.setStroke(BUTTON_STROKE, m_properties.getButtonBorderColor());
        callToAction.setBackgroundDrawable(buttonBackground);
        // Full column width; the height follows the text, up to two lines.
        callToAction.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(callToAction);
    }

    /**
     * The cast requires AdChoicesView to have set RelativeLayout params when it was built; other
     * params would throw here.
     */
    private void addAdChoicesView(ViewGroup container) {
        AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
        RelativeLayout.LayoutParams adChoicesParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
        // ALIGN_PARENT_RIGHT only takes effect because the view is added to this
        // RelativeLayout-based layout rather than to the LinearLayout row.
        adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Only the left and bottom get 4 dp, so the view stays flush with the top and right edges.
        adChoicesParams.setMargins(Math.round(AD_CHOICES_MARGIN * m_metrics.density), 0, 0,
                Math.round(AD_CHOICES_MARGIN * m_metrics.density));
        adChoicesView.setBackgroundColor(Color.BLACK);
        // The whole view, icon included, is drawn at half opacity on black.
        adChoicesView.setAlpha(0.5f);
        container.addView(adChoicesView);
    }
}

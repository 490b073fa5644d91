/*
 * Builds a fixed-size card for a native ad, with a media cover at the top, a column of title,
 * subtitle, body text and call-to-action button beneath it, and an AdChoices badge. The
 * constructor runs four steps in order, and each step adds children to this view. The inherited
 * m_metrics, m_properties and m_native_ad supply the display density, the styling attributes and
 * the ad content. Most sizes are held in dp in the int fields and turned into pixels by
 * multiplying by density and rounding. Children added later are drawn over earlier ones in the
 * default ViewGroup order.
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
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.ShrinkingTextView;

public class PlayCardLayout extends BaseLayout {

    /**
     * Card inset in dp; the outer size adds it on both sides, so the total width is BASE_WIDTH + 2
     * * MARGIN.
     */
    private int MARGIN = 15;
    private int RADIUS = 20;

    /**
     * Button values are in dp except BUTTON_STROKE, which GradientDrawable.setStroke takes in
     * pixels, and BUTTON_TEXT_SIZE, which TextView.setTextSize reads as sp.
     */
    private static final int BUTTON_MARGIN = 6;
    private static final int BUTTON_RADIUS = 5;
    private static final int BUTTON_STROKE = 1;
    private static final int BUTTON_TEXT_SIZE = 14;
    /**
     * Card geometry in dp: the cover takes the top IMAGE_HEIGHT of the BASE_HEIGHT area, leaving
     * 280 - 160 = 120 dp for the text column.
     */
    private int IMAGE_WIDTH = 240;
    private int IMAGE_HEIGHT = 160;
    private int BASE_WIDTH = 240;
    private int BASE_HEIGHT = 280;
    private int AD_CHOICES_MARGIN = 4;
    private int AD_CHOICES_WIDTH = 20;

    private TextView callToAction;

    public PlayCardLayout(Context context, ViewGroup parent,
            NativeAd nativeAd,
            NativeAdViewAttributes properties) {
        super(context, parent, nativeAd, properties);

        // Order matters: the base params size this view first, and the AdChoices view is added
        // last so it is drawn above the cover image.
        addBaseParams();
        addCoverImage(this);
        addContents(this);
        addChoicesView(this);
    }

    private void addBaseParams() {
        // The outer size adds the margin on both sides: (240 + 30) x (280 + 30) = 270 x 310 dp,
        // which is 540 x 620 px at density 2.0.
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                Math.round((BASE_WIDTH + 2 * MARGIN) * m_metrics.density),
                Math.round((BASE_HEIGHT + 2 * MARGIN) * m_metrics.density)
        );
        setLayoutParams(parentParams);
        setPadding(MARGIN, MARGIN, MARGIN, MARGIN);
        setBackgroundColor(Color.parseColor("#ffff00"));
        // This drawable becomes the view's background, giving a white fill, a 2 px black border
        // and corners rounded by RADIUS px.
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(2, Color.BLACK);
        border.setCornerRadius(RADIUS);
        setBackgroundDrawable(border);
    }

    private void addCoverImage(ViewGroup container) {
        RelativeLayout coverImage = new RelativeLayout(getContext());
        // The cover box and the MediaView inside it share the same 240 x 160 dp size; the margins
        // of 5 are raw pixels, not scaled by density.
        RelativeLayout.LayoutParams coverImageParams = new RelativeLayout.LayoutParams(
            Math.round(IMAGE_WIDTH * m_metrics.density),
            Math.round(IMAGE_HEIGHT * m_metrics.density)
        );
        coverImageParams.setMargins(5, 5, 5, 5);
        coverImage.setLayoutParams(coverImageParams);
        coverImage.setBackgroundColor(m_properties.getBackgroundColor());

        MediaView mediaView = new MediaView(getContext());
        coverImage.addView(mediaView);

        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(
            Math.round(IMAGE_WIDTH * m_metrics.density),
            Math.round(IMAGE_HEIGHT * m_metrics.density)
        );
        mediaView.setLayoutParams(mediaParams);
        // Autoplay comes from the view attributes, and setNativeAd binds the ad's media to this
        // view.
        mediaView.setAutoplay(m_properties.getAutoplay());
        mediaView.setNativeAd(m_native_ad);

        container.addView(coverImage);
    }

    private void addChoicesView(ViewGroup container) {
        // The cast needs AdChoicesView to have already assigned RelativeLayout.LayoutParams; null
        // or another params type would throw here.
        AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
        RelativeLayout.LayoutParams adChoicesParams = (RelativeLayout.LayoutParams)
                adChoicesView.getLayoutParams();
        // A left margin of (240 - 20) = 220 dp pushes the badge toward the right edge of the image
        // column; at density 3 that is 660 px.
        adChoicesParams.setMargins(
                Math.round((BASE_WIDTH - AD_CHOICES_WIDTH) * m_metrics.density),
                0, 0, 0);

        adChoicesView.setBackgroundColor(Color.BLACK);
        // A black background at 0.5 alpha darkens the badge area over the cover.
        adChoicesView.setAlpha(0.5f);

        container.addView(adChoicesView);
    }

    void addContents(ViewGroup container) {
        LinearLayout contentContainer = new LinearLayout(getContext());
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // The column sits under the cover image: 240 dp wide and (280 - 160) = 120 dp tall, with a
        // top margin equal to the image height.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
            Math.round(IMAGE_WIDTH * m_metrics.density),
            Math.round((BASE_HEIGHT - IMAGE_HEIGHT) * m_metrics.density)
        );
        contentParams.setMargins(0, Math.round(IMAGE_HEIGHT * m_metrics.density), 0, 0);
        contentContainer.setLayoutParams(contentParams);
        addView(contentContainer);

        ShrinkingTextView title = new ShrinkingTextView(getContext(), 2);
        // The title's minimum text size is set two units below the configured title size.
        title.setMinTextSize(m_properties.getTitleTextSize() - 2);
        title.setText(m_native_ad.getAdTitle());
        NativeTemplateUtils.setTitleProperties(title, m_properties);
        title.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(title);

        TextView subtitle = new TextView(getContext());
        subtitle.setText(m_native_ad.getAdSubtitle());
        // The subtitle reuses the title styling and is then forced onto one line with an ellipsis
        // at the end.
        NativeTemplateUtils.setTitleProperties(subtitle, m_properties);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        subtitle.setSingleLine(true);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.setMargins(0, 12, 0, 12);
        subtitle.setLayoutParams(subtitleParams);
        contentContainer.addView(subtitle);

        TextView description = new TextView(getContext());
        description.setText(m_native_ad.getAdBody());
        NativeTemplateUtils.setDescriptionProperties(description, m_properties);
        description.setEllipsize(TextUtils.TruncateAt.END);
        // Body text is capped at four lines and ends with an ellipsis when it runs longer.
        description.setMaxLines(4);
        contentContainer.addView(description);

        //call to action
        callToAction = new TextView(getContext());
        // BUTTON_MARGIN / 2 is integer division, giving 3 dp of top padding, 6 dp on the sides and
        // none at the bottom; at density 2 that is 12, 6, 12, 0 px.
        callToAction.setPadding(
            Math.round(BUTTON_MARGIN * m_metrics.density),
            Math.round(BUTTON_MARGIN / 2 * m_metrics.density),
            Math.round(BUTTON_MARGIN * m_metrics.density),
            0
        );
        callToAction.setText(m_native_ad.getAdCallToAction());
        callToAction.setTextColor(m_properties.getButtonTextColor());
        callToAction.setTextSize(BUTTON_TEXT_SIZE);
        callToAction.setTypeface(m_properties.getTypeface(), Typeface.BOLD);
        callToAction.setMaxLines(2);
        callToAction.setEllipsize(TextUtils.TruncateAt.END);
        callToAction.setGravity(Gravity.CENTER);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(m_properties.getButtonColor());
        // The corner radius is scaled by density, but the stroke width of 1 is in pixels.
        buttonBackground.setCornerRadius(BUTTON_RADIUS * m_metrics.density);
        buttonBackground.setStroke(BUTTON_STROKE, m_properties.getButtonBorderColor());
        callToAction.setBackgroundDrawable(buttonBackground);
        // The button spans the full width, and weight 1 lets it take the vertical space the text
        // rows leave in the 120 dp column.
        LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ctaParams.weight = 1;
        callToAction.setLayoutParams(ctaParams);
        contentContainer.addView(callToAction);
    }
}

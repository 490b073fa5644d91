/*
 * Builds a white ad row of fixed 80 dp height (scaled by display density), full width, and fills
 * it in a set order. The order is: a square icon pushed to the right edge, a content container to
 * its left, an optional one-line description, a call-to-action button, and a translucent AdChoices
 * badge. All sizes are dp constants multiplied by the inherited m_metrics density and placed by
 * margins or absolute X, not by relative rules between siblings. addDescription reads the layout
 * params that addTitle set on content, so addTitle must run before it.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;

/**
 * Layout for a 80 dp height wechat style ad.
 */

public class WeChat80Layout extends BaseLayout {

    private static final int MARGIN = 10;
    private static final int BUTTON_MARGIN = 6;
    private static final int BUTTON_RADIUS = 5;
    private static final int BUTTON_STROKE = 1;
    private static final int BUTTON_TEXT_SIZE = 14;
    private static final int TOP_SECTION_WEIGHT = 3;
    private static final int DESCRIPTION_WEIGHT = 1;

    private int BASE_WIDTH = 0;
    /**
     * Height in dp, converted to pixels as round(80 × density), for example 160 px at density 2.0.
     * The same value sets both sides of the icon, so the icon fills the row height.
     */
    private int BASE_HEIGHT = 80;


    private static final int AD_CHOICES_MARGIN = 4;

    private ImageView iconView;
    private LinearLayout container;
    private ContentContainer content;
    private TextView callToAction;

    public WeChat80Layout(Context context, ViewGroup container, NativeAd native_ad, NativeAdViewAttributes customProperties) {
        super(context, container, native_ad, customProperties);


        // Call order matters: addDescription casts and reads content's layout params, which exist
        // only after addTitle has run.
        addBaseParams();
        addIconView(this);
        addTitle(this);
        addDescription(this);
        addCallToAction(this);
        addAdChoicesView(this);

    }

    private void addBaseParams() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(BASE_HEIGHT*m_metrics.density));
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    private void addIconView(ViewGroup container) {

        iconView = new RoundedImageView(m_context);
        // Square icon whose side equals the row height, so it spans the row top to bottom.
        RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(Math.round(BASE_HEIGHT*m_metrics.density),Math.round(BASE_HEIGHT*m_metrics.density));
        iconView.setLayoutParams(iconViewParams);
        NativeAd.downloadAndDisplayImage(m_native_ad.getAdIcon(), iconView);
        // Places the icon's left edge at display width minus icon width, so it ends at the
        // screen's right edge. For example, 1080 − 80 × 2 = 920 px. This uses the display width,
        // not the parent's measured width.
        iconView.setX(m_metrics.widthPixels - BASE_HEIGHT * m_metrics.density);
        iconView.setY(0);
        container.addView(iconView);
    }

    private void addTitle(ViewGroup container) {

        content = new ContentContainer(m_context, m_native_ad, m_properties);
        // Content width leaves room for the icon and one margin. For example, 1080 − (80 + 10) × 2
        // = 900 px at density 2.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Math.round(m_metrics.widthPixels - (BASE_HEIGHT + MARGIN)*m_metrics.density), RelativeLayout.LayoutParams.WRAP_CONTENT );
        // 10 dp margins on left, top and right and none at the bottom, so the content starts 10 dp
        // from the row's top-left corner.
        contentParams.setMargins(Math.round(MARGIN*m_metrics.density),Math.round(MARGIN*m_metrics.density),Math.round(MARGIN*m_metrics.density),0);
        content.setLayoutParams(contentParams);
        container.addView(content);

    }

    private void addDescription(ViewGroup container) {

        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams)(content.getLayoutParams());

        // The description is added only when the content width, converted back to dp, is at least
        // 50; otherwise this returns without adding it.
        if (contentLayoutParams.width / m_metrics.density < 50) {
            return;
        }

        SingleLineTextView description = new SingleLineTextView(getContext());
        description.setText(m_native_ad.getAdBody());
        NativeTemplateUtils.setDescriptionProperties(description, m_properties);        // set color, font, etc
        description.setMinTextSize(m_properties.getDescriptionTextSize() - 1);          // override default

        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(Math.round(m_metrics.widthPixels - (BASE_HEIGHT + MARGIN) * m_metrics.density), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A 30 dp top margin from the parent's top edge sets the description's vertical position,
        // since no rule ties it to the content view. Its width matches the content width from
        // addTitle.
        descriptionParams.setMargins(Math.round(MARGIN*m_metrics.density),Math.round(30.0f*m_metrics.density),Math.round(MARGIN*m_metrics.density),0);
        description.setLayoutParams(descriptionParams);
        container.addView(description);
    }


    private void addCallToAction(ViewGroup container) {

        callToAction = new TextView(getContext());
        // Horizontal padding is 6 dp per side, top padding is 3 dp, and bottom padding is zero.
        callToAction.setPadding(Math.round(BUTTON_MARGIN*m_metrics.density), Math.round(3.0f*m_metrics.density), Math.round(BUTTON_MARGIN*m_metrics.density), 0);
        callToAction.setText(m_native_ad.getAdCallToAction());
        callToAction.setTextColor(m_properties.getButtonTextColor());
        callToAction.setTextSize(BUTTON_TEXT_SIZE);
        callToAction.setTypeface(m_properties.getTypeface(), Typeface.BOLD);
        // Long call-to-action text wraps to at most two lines.
        callToAction.setMaxLines(2);

        callToAction.setGravity(Gravity.CENTER);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(m_properties.getButtonColor());
        drawable.setCornerRadius(BUTTON_RADIUS*m_metrics.density);
        // Unlike the corner radius, the stroke width is passed as raw pixels, so it stays 1 px at
        // every density.
        drawable.setStroke(BUTTON_STROKE, m_properties.getButtonBorderColor());
        callToAction.setBackgroundDrawable(drawable);

        RelativeLayout.LayoutParams callToActionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 50 dp top margin and 10 dp left margin place the button at the lower left of the 80
        // dp row, with no relative rule to the other views.
        callToActionParams.setMargins(Math.round(MARGIN*m_metrics.density),Math.round(50.0f*m_metrics.density),Math.round(MARGIN*m_metrics.density),0);
        callToAction.setLayoutParams(callToActionParams);
        container.addView(callToAction);

    }

    private void addAdChoicesView(ViewGroup container) {

        AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
        // Reuses the layout params the AdChoicesView already carries, casting them to
        // RelativeLayout params, and adds a rule to align it with the parent's right edge.
        RelativeLayout.LayoutParams adChoicesViewParams = (RelativeLayout.LayoutParams)adChoicesView.getLayoutParams();
        adChoicesViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adChoicesViewParams.setMargins(Math.round(AD_CHOICES_MARGIN * m_metrics.density),0,0,Math.round(AD_CHOICES_MARGIN * m_metrics.density));

        adChoicesView.setBackgroundColor(Color.BLACK);
        // Alpha applies to the whole view, so both the black background and its content are drawn
        // at half opacity.
        adChoicesView.setAlpha(0.5f);
        container.addView(adChoicesView);
    }

}

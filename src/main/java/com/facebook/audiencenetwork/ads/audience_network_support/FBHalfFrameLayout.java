/*
 * Builds a screen-wide ad card: the ad's media on top, a colored 70 dp strip below it holding the
 * title and subtitle, the ad icon straddling the boundary between the two, a rounded
 * call-to-action button at the strip's right end, and an AdChoices view in the top-right corner.
 * initLayout derives every size from the screen width in dp and the JSON preferences, then each
 * add step places its views directly in this RelativeLayout using margins or setX and setY, all
 * measured from its top-left corner. Views are drawn in the order added, so the icon, text and
 * button sit over the cover and strip.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;

import org.json.JSONObject;

public class FBHalfFrameLayout extends BaseLayout {

    private int ICON_WIDTH;
    private int ICON_HEIGHT;
    private int CTA_WIDTH;
    private int CTA_HEIGHT;

    private static final int MARGIN = 10;

    private static final int BUTTON_MARGIN = 6;
    private static final int BUTTON_RADIUS = 5;
    private static final int BUTTON_STROKE = 1;
    private static final int BUTTON_TEXT_SIZE = 14;

    private static final int TOP_SECTION_WEIGHT = 3;
    private static final int DESCRIPTION_WEIGHT = 1;

    private static final int AD_CHOICES_MARGIN = 4;
    private int BASE_WIDTH;
    private int BASE_HEIGHT;

    private int IMAGE_WIDTH;
    private int IMAGE_HEIGHT;

    private String CONTENT_COLOR;
    private String TITLE_COLOR;
    private String SUBTITLE_COLOR;
    private int CONTENT_WIDTH;
    private int CONTENT_HEIGHT;

    private ImageView iconView;
    private ContentContainer content;
    private TextView callToAction;
    private LinearLayout container;
    private RelativeLayout contentContainer;

    public FBHalfFrameLayout(Context context, ViewGroup parent, NativeAd this_ad, JSONObject prefers) {
        super(context, parent, this_ad, prefers);
        initLayout();
        addBaseParams();
        addCoverImage(this);
        addTitleAndDescription(this);
        addIconView(this);
        addCallToAction(this);
        addAdChoicesView(this);
    }

    private void initLayout()
    {
        // widthPixels / density is the screen width in dp, e.g. 1080 px at density 3 gives 360 dp;
        // the default cover height is width / 1.8, here 600 px, or 200 dp.
        IMAGE_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);
        IMAGE_HEIGHT= Math.round(((m_metrics.widthPixels / 1.8f) / m_metrics.density));

        CONTENT_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);
        CONTENT_HEIGHT = 70;

        ICON_WIDTH = 70;
        ICON_HEIGHT = 70;

        // CTA_WIDTH reserves 70 dp for the button when the title width is computed.
        CTA_WIDTH = 70;
        CTA_HEIGHT = 0;

        BASE_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);

        CONTENT_COLOR = "#47aab1";
        TITLE_COLOR = "#FFFFFF";
        SUBTITLE_COLOR = "#FFFFFF";

        if ((m_prefers != null) && m_prefers.has("content_color")) {
            CONTENT_COLOR = m_prefers.optString("content_color");
        }

        // A title color also colors the subtitle unless subtitle_color is given; that check comes
        // after, so it wins.
        if ((m_prefers != null) && m_prefers.has("title_color")) {
            TITLE_COLOR = m_prefers.optString("title_color");
            SUBTITLE_COLOR = TITLE_COLOR;
        }

        if ((m_prefers != null) && m_prefers.has("subtitle_color")) {
            SUBTITLE_COLOR = m_prefers.optString("subtitle_color");
        }

        // image_height is read as dp and changes only the height, so the cover keeps the full
        // screen width.
        if ((m_prefers != null) && m_prefers.has("image_height")) {
            IMAGE_HEIGHT = m_prefers.optInt("image_height");
        }

        // BASE_HEIGHT is set after image_height is read, so a custom image height resizes the
        // outer layout too. With the defaults it is 200 + 70 = 270 dp.
        BASE_HEIGHT = IMAGE_HEIGHT + CONTENT_HEIGHT;
    }

    private void addBaseParams() {
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                Math.round(BASE_WIDTH * m_metrics.density),
                Math.round(BASE_HEIGHT * m_metrics.density));

        setLayoutParams(parentParams);
        setBackgroundColor(Color.parseColor("#ffffff"));
    }

    private void addCoverImage(ViewGroup contentParent) {
        RelativeLayout coverImage = new RelativeLayout(m_context);
        LinearLayout.LayoutParams coverImageParams = new LinearLayout.LayoutParams(
                Math.round(IMAGE_WIDTH * m_metrics.density),
                Math.round(IMAGE_HEIGHT * m_metrics.density));
        coverImage.setLayoutParams(coverImageParams);
        MediaView adImage = new MediaView(getContext());
        coverImage.addView(adImage);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(Math.round(IMAGE_WIDTH * m_metrics.density),
                        Math.round(IMAGE_HEIGHT * m_metrics.density));
        // The media view has the same size as its wrapper and is centered in it.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        adImage.setLayoutParams(params);

        adImage.setNativeAd(m_native_ad);
        contentParent.addView(coverImage);
    }

    private void addTitleAndDescription(ViewGroup contentParent) {
        contentContainer = new RelativeLayout(m_context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(CONTENT_WIDTH * m_metrics.density),
                Math.round(CONTENT_HEIGHT * m_metrics.density));

        // The strip begins where the cover ends, IMAGE_HEIGHT from the top of the card.
        params.setMargins(0, Math.round(IMAGE_HEIGHT * m_metrics.density), 0, 0);
        contentContainer.setLayoutParams(params);
        contentContainer.setBackgroundColor(Color.parseColor(CONTENT_COLOR));
        contentParent.addView(contentContainer);

        // Add the title and description over the content area
        addTitle(contentParent);
    }

    private void addTitle(ViewGroup contentParent) {
        // Add the ad's headline
        TextView adTitle = new TextView(m_context);
        adTitle.setTextSize(20.0f);
        adTitle.setText(m_native_ad.getAdTitle());
        adTitle.setTextColor(Color.parseColor(TITLE_COLOR));
        adTitle.setGravity(Gravity.CENTER_VERTICAL);
        adTitle.setSingleLine(true);

        adTitle.setEllipsize(TextUtils.TruncateAt.END);

        // The text width is what remains between icon and button: 360 - 70 - 70 - 10 = 210 dp on a
        // 360 dp screen; the height is half the strip, 35 dp.
        LinearLayout.LayoutParams titleParams =
                new LinearLayout.LayoutParams(
                        Math.round((CONTENT_WIDTH - ICON_WIDTH - CTA_WIDTH - MARGIN) * m_metrics.density),
                        Math.round((CONTENT_HEIGHT / 2) * m_metrics.density));

        adTitle.setLayoutParams(titleParams);
        // X starts 10 dp past the icon width, at 80 dp; Y puts the title in the upper half of the
        // strip.
        adTitle.setX(Math.round((ICON_WIDTH+MARGIN) * m_metrics.density));
        adTitle.setY(Math.round(IMAGE_HEIGHT * m_metrics.density));

        contentParent.addView(adTitle);


        // Add the description text
        final TextView description = new TextView(getContext());
        description.setText(m_native_ad.getAdSubtitle());
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setTextColor(Color.parseColor(SUBTITLE_COLOR));
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                Math.round((CONTENT_WIDTH - ICON_WIDTH - CTA_WIDTH - MARGIN) * m_metrics.density),
                Math.round((CONTENT_HEIGHT / 2) * m_metrics.density));

        description.setLayoutParams(descriptionParams);

        description.setX(Math.round((ICON_WIDTH+MARGIN) * m_metrics.density));
        // The description fills the lower half of the strip, 200 + 35 = 235 dp down with the
        // default cover height.
        description.setY(Math.round((IMAGE_HEIGHT+CONTENT_HEIGHT/2) * m_metrics.density));

        contentParent.addView(description);
    }

    private void addIconView(ViewGroup contentParent) {
        ImageView adIcon = new RoundedImageView(m_context, 20.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(ICON_WIDTH * m_metrics.density), Math.round(ICON_HEIGHT * m_metrics.density));
        // The icon keeps a 5 dp margin on every side; the left one sets its horizontal position.
        params.setMargins(Math.round(BUTTON_RADIUS * m_metrics.density), Math.round(BUTTON_RADIUS * m_metrics.density), Math.round(BUTTON_RADIUS * m_metrics.density), Math.round(BUTTON_RADIUS * m_metrics.density));
        adIcon.setLayoutParams(params);
        // setY overrides the top margin; with defaults the icon's top is 200 - 35 - 5 = 160 dp, so
        // it spans 160 to 230 dp across the cover's bottom edge at 200 dp.
        adIcon.setY(Math.round((IMAGE_HEIGHT-ICON_HEIGHT/2-BUTTON_RADIUS) * m_metrics.density));
        NativeAd.Image icon = m_native_ad.getAdIcon();
        NativeAd.downloadAndDisplayImage(icon, adIcon);
        contentParent.addView(adIcon);
    }

    private void addCallToAction(ViewGroup contentParent) {
        // Add the button
        callToAction = new TextView(getContext());
        // 左上右下
        callToAction.setPadding(Math.round(BUTTON_MARGIN * m_metrics.density), Math.round((BUTTON_STROKE + 2) * m_metrics.density),
                Math.round(BUTTON_MARGIN * m_metrics.density), 0);
        callToAction.setText(m_native_ad.getAdCallToAction());
        callToAction.setTextColor(Color.WHITE);
        // setTextSize with one argument reads the size in scaled pixels, here 14 sp.
        callToAction.setTextSize(BUTTON_TEXT_SIZE);
        callToAction.setMaxLines(2);
        callToAction.setGravity(Gravity.CENTER);
        // Setup shape for button
        GradientDrawable roundRect = new GradientDrawable();
        roundRect.setColor(Color.rgb(252, 90, 174));
        roundRect.setCornerRadius(BUTTON_RADIUS * m_metrics.density);
        // The stroke width is not scaled by density, so the border is 1 pixel on any screen.
        roundRect.setStroke(BUTTON_STROKE, Color.WHITE);
        callToAction.setBackgroundDrawable(roundRect);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Math.round((CONTENT_HEIGHT - MARGIN * 2) * m_metrics.density));
        // Margins place it 360 - 70 - 5 = 285 dp from the left and 200 + 10 = 210 dp from the top,
        // so it spans 210 to 260 dp inside the 200 to 270 dp strip.
        params.setMargins(Math.round((CONTENT_WIDTH - ICON_WIDTH - BUTTON_RADIUS) * m_metrics.density),
                        Math.round((IMAGE_HEIGHT + BUTTON_RADIUS*2) * m_metrics.density), Math.round(BUTTON_RADIUS * m_metrics.density), 0);
        callToAction.setLayoutParams(params);

        contentParent.addView(callToAction);
    }

    private void addAdChoicesView(ViewGroup contentParent) {
        AdChoicesView adChoicesView =
                new AdChoicesView(m_context, m_native_ad, true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
        // With a right-edge rule and no vertical rule, the view sits at the card's top-right
        // corner, over the cover image.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.setMargins(Math.round(AD_CHOICES_MARGIN * m_metrics.density), 0, 0, Math.round(AD_CHOICES_MARGIN * m_metrics.density));
        adChoicesView.setBackgroundColor(Color.BLACK);
        // Half alpha on a black background keeps the cover visible beneath it.
        adChoicesView.setAlpha(0.5f);
        contentParent.addView(adChoicesView);
    }
}

/*
 * Builds a fixed 160 by 115 dp tile, centered horizontally in its parent, showing the ad icon in a
 * RoundedImageView on top and a one-line title below it; a click on the tile opens a
 * NativeAdDialog for the ad. A JSON preferences object can override the title size and color, the
 * icon size and the background color, and its stock_image flag swaps the title for a fixed caption
 * and, if stock_resource is given, the downloaded icon for a local drawable. The constructor must
 * run initLayout first, because the later steps read the sizes and colors it sets.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;

import org.json.JSONObject;

public class FBBigCircleLayout extends BaseLayout {

    private int ICON_WIDTH;
    private int ICON_HEIGHT;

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

    private int CONTENT_WIDTH;
    private int CONTENT_HEIGHT;

    private int TITLE_SIZE = 14;
    private String TITLE_COLOR = "#FFFFFF";
    private String BACKGROUND_COLOR = "";

    private TextView callToAction;
    private RelativeLayout contentContainer;

    public FBBigCircleLayout(Context context, ViewGroup parent, NativeAd this_ad, JSONObject prefers) {
        super(context, parent, this_ad, prefers);
        initLayout();
        addBaseParams();
        addIconView(this);
        addTitle(this);
    }

    private void initLayout()
    {
        IMAGE_WIDTH = 75;
        IMAGE_HEIGHT= 75;

        ICON_WIDTH = 75;
        ICON_HEIGHT = 75;

        CONTENT_WIDTH = 160;
        CONTENT_HEIGHT = 40;

        // The base size comes from the image and content sizes, not the icon size, so icon_width
        // or icon_height preferences resize only the icon: 160 by 75 + 40 = 115 dp.
        BASE_WIDTH = CONTENT_WIDTH;
        BASE_HEIGHT = IMAGE_HEIGHT + CONTENT_HEIGHT;

        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // m_properties is null here, since this class is built through BaseLayout's JSON
                // constructor.
                NativeAdDialog myAdDialog = new NativeAdDialog(m_context, m_native_ad, m_properties);
                myAdDialog.showNativeAdDialog();
            }
        });

        // Each key is checked with has() first, so a missing key keeps its default; a value that
        // cannot be read as a number makes optInt return 0.
        if ((m_prefers != null) && m_prefers.has("title_size")) {
            TITLE_SIZE = m_prefers.optInt("title_size");
        }

        if ((m_prefers != null) && m_prefers.has("icon_width")) {
            ICON_WIDTH = m_prefers.optInt("icon_width");
        }

        if ((m_prefers != null) && m_prefers.has("icon_height")) {
            ICON_HEIGHT = m_prefers.optInt("icon_height");
        }

        if ((m_prefers != null) && m_prefers.has("background_color")) {
            BACKGROUND_COLOR = m_prefers.optString("background_color");
        }

        if ((m_prefers != null) && m_prefers.has("title_color")) {
            TITLE_COLOR = m_prefers.optString("title_color");
        }

    }

    private void addBaseParams() {
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                Math.round(BASE_WIDTH * m_metrics.density),
                Math.round(BASE_HEIGHT * m_metrics.density));

        parentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        setLayoutParams(parentParams);

        // The default empty string leaves the background unset; any other value must be a color
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if (!BACKGROUND_COLOR.isEmpty()) {
            setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
        }
    }

    private void addIconView(ViewGroup contentParent) {
        // The second argument is half the icon width in dp, with integer division before scaling,
        // so 75 gives 37 and, at density 2, 74 pixels.
        ImageView adIcon = new RoundedImageView(m_context, Math.round((ICON_WIDTH / 2) * m_metrics.density));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(ICON_WIDTH * m_metrics.density), Math.round(ICON_HEIGHT * m_metrics.density));
        // Equal side margins center the icon in the base width: (160 - 75) / 2 = 42 dp on each
        // side, the division truncating before density scaling.
        params.setMargins(
                Math.round((BASE_WIDTH - ICON_WIDTH)/2 * m_metrics.density), 0,
                Math.round((BASE_WIDTH - ICON_WIDTH)/2 * m_metrics.density), 0);

        adIcon.setLayoutParams(params);

        // With stock_image true and a stock_resource id, that drawable is set as the background;
        // without the id, the ad icon is downloaded just as when stock_image is absent or false.
        if ((m_prefers != null) && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image")) { // display local resource as image

            if (m_prefers.has("stock_resource")) {
                int imageID =  m_prefers.optInt("stock_resource");
                adIcon.setBackgroundResource(imageID);
            } else {
                NativeAd.Image icon = m_native_ad.getAdIcon();
                NativeAd.downloadAndDisplayImage(icon, adIcon);
            }
        } else { // display image from native ad
            NativeAd.Image icon = m_native_ad.getAdIcon();
            NativeAd.downloadAndDisplayImage(icon, adIcon);
        }

        contentParent.addView(adIcon);
    }

    private void addTitle(ViewGroup contentParent) {
        contentContainer = new RelativeLayout(m_context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(CONTENT_WIDTH * m_metrics.density),
                Math.round(CONTENT_HEIGHT * m_metrics.density));

        // The top margin uses IMAGE_HEIGHT, fixed at 75 dp, so the title area stays below the icon
        // slot even when icon_height is changed.
        params.setMargins(0, Math.round(IMAGE_HEIGHT * m_metrics.density), 0, 0);
        contentContainer.setLayoutParams(params);
        contentParent.addView(contentContainer);

        // Add the title text
        final TextView title = new TextView(getContext());
        title.setTextSize(TITLE_SIZE);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine(true);
        title.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        if ((m_prefers != null) && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image")) { // stock image gets a fixed caption
            title.setText("Pick of the Day");
        } else { // title from native ad
            title.setText(m_native_ad.getAdTitle());
        }

        title.setTextColor(Color.parseColor(TITLE_COLOR));
        // Both title dimensions use BASE_WIDTH, giving a 160 by 160 dp box inside the 40 dp tall
        // container.
        LinearLayout.LayoutParams titleParams =
                new LinearLayout.LayoutParams(Math.round(BASE_WIDTH * m_metrics.density),
                        Math.round((BASE_WIDTH) * m_metrics.density));
        titleParams.setMargins(0, 0, 0, 0);
        title.setLayoutParams(titleParams);
        contentContainer.addView(title);
    }

    private void addAdChoicesView(ViewGroup contentParent) {

        // For stock images no AdChoices view is added.
        if ((m_prefers != null) && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image")) {
          return;
        }

        AdChoicesView adChoicesView =
                new AdChoicesView(m_context, m_native_ad, true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();

        // The left margin places the view near the icon's right edge: 160 / 2 + 75 / 2 - 10 = 80 +
        // 37 - 10 = 107 dp.
        params.setMargins(Math.round(((BASE_WIDTH/2)+(IMAGE_WIDTH)/2 - MARGIN)* m_metrics.density),
                0,
                0,
                0 );
        // A black background at 0.3 alpha leaves the view mostly transparent over the tile.
        adChoicesView.setBackgroundColor(Color.BLACK);
        adChoicesView.setAlpha(0.3f);

        contentParent.addView(adChoicesView);
    }
}

/*
 * Builds a fixed-height menu-bar ad strip from a NativeAd and a JSON prefs object. The constructor
 * first sets the upper-case fields to defaults plus any overrides, then sizes the strip and adds,
 * in order, an optional faded cover-image background, a rounded icon and a single-line title. Each
 * builder reads fields set by initLayout, so that call has to come first. A "stock_image" pref of
 * true switches to local content: no downloaded background, a drawable resource as the icon, and
 * fixed title text. Tapping anywhere on the strip opens a NativeAdDialog for the same ad.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;

import org.json.JSONObject;

public class FBMenuBarLayout extends BaseLayout
{
    private LinearLayout container;
    private RelativeLayout contentContainer;
    private ContentContainer content;
    private ImageView backgroundView;
    private ImageView iconView;
    private TextView callToAction;
    private static final int MARGIN = 10;
    private static final int BUTTON_MARGIN = 6;
    private static final int BUTTON_RADIUS = 5;
    private static final int BUTTON_STROKE = 1;
    private static final int BUTTON_TEXT_SIZE = 14;
    private static final int TOP_SECTION_WEIGHT = 3;
    private static final int DESCRIPTION_WEIGHT = 1;
    private static final int AD_CHOICES_MARGIN = 4;

    /**
     * Dimensions here are in dp and are multiplied by m_metrics.density when turned into pixels;
     * initLayout fills BASE_WIDTH from the screen width.
     */
    private int BASE_WIDTH = 0;
    private int BASE_HEIGHT = 50;

    /**
     * IMAGE_WIDTH feeds the title container's width and left margin and IMAGE_HEIGHT the icon's
     * vertical position, while the icon's own size comes from ICON_WIDTH and ICON_HEIGHT.
     */
    private int IMAGE_WIDTH = 30;
    private int IMAGE_HEIGHT = 30;

    private int CONTENT_WIDTH = 0;
    private int CONTENT_HEIGHT = 50;

    /**
     * Tunables that initLayout resets to defaults and then lets the prefs override; the colors are
     * strings for Color.parseColor, the sizes and offsets are dp, and TITLE_SIZE is sp because it
     * goes through the one-argument TextView.setTextSize.
     */
    private int ICON_WIDTH;
    private int ICON_HEIGHT;
    private int ICON_X_OFFSET;
    private int TITLE_SIZE;
    private String TITLE_COLOR;
    private int TITLE_X_OFFSET;
    private String BACKGROUND_COLOR;
    private boolean BACKGROUND_IMAGE;

    public FBMenuBarLayout(Context _context, ViewGroup _parent, NativeAd _native_ad, JSONObject _prefers)
    {
        super(_context, _parent, _native_ad, _prefers);
        // initLayout must run before the add calls because they read BASE_WIDTH, CONTENT_WIDTH,
        // the colors and icon sizes it sets; the background is added before the icon and title so
        // it sits first in child order.
        initLayout();
        addBaseParams();
        addBackgroundView(this);
        addIconView(this);
        addTitle(this);
    }

    /**
     * Converts the screen width to dp, derives the title width, sets defaults, wires the tap
     * handler, then applies each pref key that is present. Example: a 1080 px wide screen at
     * density 3 gives BASE_WIDTH 360 and CONTENT_WIDTH 360 - 30 - 10 = 320.
     */
    private void initLayout()
    {
        BASE_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);
        CONTENT_WIDTH = BASE_WIDTH - IMAGE_WIDTH -  MARGIN;
        ICON_WIDTH = 30;
        ICON_HEIGHT = 30;
        TITLE_SIZE = 16;
        ICON_X_OFFSET = 0;
        TITLE_X_OFFSET = 0;
        BACKGROUND_COLOR = "#FFFFFF";
        TITLE_COLOR = "#202020";
        BACKGROUND_IMAGE = true;

        // The whole strip is the click target, and each tap creates a new NativeAdDialog instead
        // of reusing one.
        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NativeAdDialog dialog = new NativeAdDialog(m_context, m_native_ad, m_properties);
                dialog.showNativeAdDialog();
            };
        });
        // Each override applies only when its key exists, so absent keys keep the defaults; optInt
        // and optBoolean give 0 or false when a present value cannot be converted.
        if (m_prefers != null && m_prefers.has("title_size"))
            TITLE_SIZE = m_prefers.optInt("title_size");

        if (m_prefers != null && m_prefers.has("icon_width"))
            ICON_WIDTH = m_prefers.optInt("icon_width");

        if (m_prefers != null && m_prefers.has("icon_height"))
            ICON_HEIGHT = m_prefers.optInt("icon_height");

        if (m_prefers != null && m_prefers.has("icon_x_offset"))
            ICON_X_OFFSET = m_prefers.optInt("icon_x_offset");

        if (m_prefers != null && m_prefers.has("title_x_offset"))
            TITLE_X_OFFSET = m_prefers.optInt("title_x_offset");

        // A color string that Color.parseColor rejects makes addBaseParams or addTitle throw
        // IllegalArgumentException during construction.
        if (m_prefers != null && m_prefers.has("background_color"))
            BACKGROUND_COLOR = m_prefers.optString("background_color");

        if (m_prefers != null && m_prefers.has("title_color"))
            TITLE_COLOR = m_prefers.optString("title_color");

        // Setting this to false drops the cover-image background but leaves the icon and title
        // unchanged.
        if (m_prefers != null && m_prefers.has("background_image"))
            BACKGROUND_IMAGE = m_prefers.optBoolean("background_image");
    }

    /**
     * Gives the strip the full parent width and a height of BASE_HEIGHT dp (50 dp, so 150 px at
     * density 3) and paints it with BACKGROUND_COLOR, which is what shows when no background image
     * is added.
     */
    private void addBaseParams() {
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Math.round(BASE_HEIGHT * m_metrics.density));
        setLayoutParams(parentParams);
        setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
    }

    /**
     * Adds the ad's cover image across the whole strip, unless stock_image is true or
     * background_image has turned it off.
     */
    private void addBackgroundView(ViewGroup parent)
    {
        if (m_prefers != null && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image"))
            return;

        if (!BACKGROUND_IMAGE)
            return;

        backgroundView = new ImageView(m_context);
        // Sized to BASE_WIDTH by BASE_HEIGHT, which is the screen width by the strip height once
        // converted back to pixels.
        RelativeLayout.LayoutParams backgroundParams =
                new RelativeLayout.LayoutParams(
                        Math.round(BASE_WIDTH * m_metrics.density),
                        Math.round(BASE_HEIGHT * m_metrics.density));
        backgroundParams.setMargins(0,0,0,0);
        backgroundView.setLayoutParams(backgroundParams);
        NativeAd.downloadAndDisplayImage(m_native_ad.getAdCoverImage(), backgroundView);
        // A white filter at alpha 200 of 255 pushes the image strongly toward white.
        backgroundView.setColorFilter(Color.argb(200, 255, 255, 255));
        // FIT_XY stretches the image to the strip's shape without keeping its aspect ratio.
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(backgroundView);
    }

    private void addCoverImage(ViewGroup parent)
    {
        if(m_prefers != null && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image"))
            return;

        RelativeLayout coverImage = new RelativeLayout(m_context);

        LinearLayout.LayoutParams coverImageParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Math.round(BASE_HEIGHT * m_metrics.density));
        coverImage.setLayoutParams(coverImageParams);
        coverImage.setBackgroundColor(m_properties.getBackgroundColor());

        MediaView mediaView = new MediaView(getContext());
        coverImage.addView(mediaView);
        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Math.round(BASE_HEIGHT * m_metrics.density));

        mediaView.setLayoutParams(mediaParams);
        mediaView.setNativeAd(m_native_ad);
        parent.addView(coverImage);
    }

    /**
     * Creates the icon at ICON_WIDTH by ICON_HEIGHT dp and places it with absolute X and Y
     * positions instead of layout rules.
     */
    private void addIconView(ViewGroup parent)
    {
        iconView = new RoundedImageView(m_context, Math.round(20 * m_metrics.density));
        RelativeLayout.LayoutParams iconParams =
                new RelativeLayout.LayoutParams(
                        Math.round(ICON_WIDTH * m_metrics.density),
                        Math.round(ICON_HEIGHT * m_metrics.density));
        iconParams.setMargins(0,0,0,0);
        iconView.setLayoutParams(iconParams);

        // In stock mode stock_resource is taken as a drawable resource id; optInt yields 0 when
        // the key is missing, and a 0 id clears the background instead of loading one.
        if (m_prefers != null && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image"))
        {
            int id = m_prefers.optInt("stock_resource");
            iconView.setBackgroundResource(id);
        }
        else
        {
            NativeAd.downloadAndDisplayImage(m_native_ad.getAdIcon(), iconView);
        }

        // With no icon_x_offset the icon's left edge sits 5 dp from the strip's left edge.
        iconView.setX((5 + ICON_X_OFFSET)*m_metrics.density);
        // Uses IMAGE_HEIGHT: (50 - 30) / 2 = 10 dp with integer division, which centres an icon of
        // the default 30 dp height in the 50 dp strip.
        iconView.setY(Math.round(((BASE_HEIGHT - IMAGE_HEIGHT ) /2)*m_metrics.density));
        parent.addView(iconView);
    }

    /**
     * Adds a transparent LinearLayout with a left margin of IMAGE_WIDTH + MARGIN dp (40 dp) and
     * puts a single title line inside it.
     */
    private void addTitle(ViewGroup parent)
    {
        LinearLayout contentContainer = new LinearLayout(m_context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(Math.round(CONTENT_WIDTH * m_metrics.density), Math.round(CONTENT_HEIGHT * m_metrics.density));
        contentParams.setMargins(Math.round((IMAGE_WIDTH+MARGIN)*m_metrics.density),0,0,0);
        contentContainer.setLayoutParams(contentParams);
        contentContainer.setBackgroundColor(Color.TRANSPARENT);
        parent.addView(contentContainer);

        TextView title = new TextView(getContext());
        title.setTextSize(TITLE_SIZE);
        // One line with an end ellipsis keeps long ad titles to one row, and CENTER_VERTICAL
        // centres that row inside the 50 dp tall view.
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER_VERTICAL);

        if (m_prefers != null && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image"))
        {
            title.setText("Pick of the Day");
        }
        else
        {
            title.setText(m_native_ad.getAdTitle());
        }
        title.setTextColor(Color.parseColor(TITLE_COLOR));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                Math.round(CONTENT_WIDTH * m_metrics.density),
                Math.round(CONTENT_HEIGHT * m_metrics.density));
        titleParams.setMargins(0,0,0,0);
        title.setLayoutParams(titleParams);
        // Places the title's left edge ICON_WIDTH + MARGIN + title_x_offset dp into its container,
        // 40 dp with the defaults.
        title.setX((ICON_WIDTH+MARGIN+TITLE_X_OFFSET)*m_metrics.density);
        contentContainer.addView(title);
    }

    private void addDescription(ViewGroup parent)
    {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) content.getLayoutParams();
        // This step is skipped when the content view is narrower than 50 dp. The cast requires the
        // content's params to be RelativeLayout.LayoutParams.
        if(params.width / m_metrics.density < 50)
            return;

        SingleLineTextView description = new SingleLineTextView(getContext());
        description.setText(m_native_ad.getAdBody());
        NativeTemplateUtils.setDescriptionProperties(description, m_properties);
        description.setMinTextSize(m_properties.getDescriptionTextSize() - 1);
        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
                Math.round(m_metrics.widthPixels-(BASE_HEIGHT+MARGIN) * m_metrics.density), RelativeLayout.LayoutParams.WRAP_CONTENT);
        descriptionParams.setMargins(
                Math.round((MARGIN) * m_metrics.density), Math.round((30) * m_metrics.density), Math.round((MARGIN) * m_metrics.density), 0);
        description.setLayoutParams(descriptionParams);
        parent.addView(description);
    }

    private void addCallToAction(ViewGroup parent)
    {

        callToAction = new TextView(getContext());
        callToAction.setPadding(
                Math.round(BUTTON_MARGIN * m_metrics.density),
                Math.round((BUTTON_MARGIN/2) * m_metrics.density),
                Math.round(BUTTON_MARGIN * m_metrics.density),
                0);
        callToAction.setText(m_native_ad.getAdCallToAction());
        callToAction.setTextColor(m_properties.getButtonTextColor());
        callToAction.setTextSize(BUTTON_TEXT_SIZE);
        callToAction.setTypeface(m_properties.getTypeface(), Typeface.BOLD);
        callToAction.setMaxLines(2);
        callToAction.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, Math.round(BASE_HEIGHT/2 * m_metrics.density));

        ctaParams.setMargins(
                Math.round(MARGIN * m_metrics.density),
                Math.round((IMAGE_HEIGHT+BASE_HEIGHT/2) * m_metrics.density),
                Math.round(MARGIN * m_metrics.density),
                0);

        callToAction.setLayoutParams(ctaParams);
        parent.addView(callToAction);
    }

    private void addAdChoicesView(ViewGroup parent)
    {
        if(m_prefers != null && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image"))
            return;

        AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
        RelativeLayout.LayoutParams adChoicesParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
        adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adChoicesParams.setMargins(Math.round(m_metrics.widthPixels - (MARGIN * 2) * m_metrics.density), 0, 0, 0);
        adChoicesView.setBackgroundColor(Color.BLACK);
        adChoicesView.setAlpha(0.5f);
        parent.addView(adChoicesView);
    }
}

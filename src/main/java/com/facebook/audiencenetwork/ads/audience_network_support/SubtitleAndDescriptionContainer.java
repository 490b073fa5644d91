/*
 * Shows an ad's subtitle and body text stacked in a vertical inner LinearLayout that is centered
 * and inset on every side.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;

/**
 * Contains the subtitle and description for a NativeAd.
 */
public class SubtitleAndDescriptionContainer extends LinearLayout {
  private static final int MARGIN = 15;
  public SubtitleAndDescriptionContainer(Context context, NativeAd nativeAd,
      NativeAdViewAttributes nativeAdViewAttributes) {
    super(context);
    // Display density converts the dp margin into pixels for the inner container.
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();

    // outer container
    LinearLayout container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setGravity(Gravity.CENTER);
    container.setVerticalGravity(Gravity.CENTER_VERTICAL);
    // The inner container fills this view minus a 15 dp margin on each side; at density 2.0 each
    // margin is 30 px.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    params.setMargins(Math.round(MARGIN * metrics.density), Math.round(MARGIN * metrics.density),
        Math.round(MARGIN * metrics.density), Math.round(MARGIN * metrics.density));
    container.setLayoutParams(params);
    addView(container);
    // subtitle
    TextView subtitle = new TextView(getContext());
    subtitle.setText(nativeAd.getAdSubtitle());
    NativeTemplateUtils.setTitleProperties(subtitle, nativeAdViewAttributes);
    // The subtitle uses the title styling and is kept to one line, ellipsized at the end.
    subtitle.setEllipsize(TextUtils.TruncateAt.END);
    subtitle.setSingleLine(true);
    container.addView(subtitle);

    // description
    TextView description = new TextView(getContext());
    description.setText(nativeAd.getAdBody());
    NativeTemplateUtils.setDescriptionProperties(description, nativeAdViewAttributes);
    description.setEllipsize(TextUtils.TruncateAt.END);
    // Body text is limited to two lines and ellipsized after that.
    description.setMaxLines(2);
    container.addView(description);
  }

}

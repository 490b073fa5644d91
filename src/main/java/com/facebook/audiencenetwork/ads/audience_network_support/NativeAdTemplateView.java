/*
 * Wraps one native ad from the Audience Network SDK in a RelativeLayout and fills it with a
 * template layout once the ad has loaded. Each constructor stores the placement, the template type
 * and either view attributes or JSON preferences. It then creates a NativeAd and starts loading
 * it, with this view as the ad listener and the impression listener. When onAdLoaded arrives,
 * updateDefaultLayout picks the layout class for the template type, adds it as a child and, for
 * most types, registers it with the ad for interaction. The load, error, click and impression
 * callbacks are then passed on to the optional client listeners set through the two setters.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdTemplateView extends RelativeLayout implements AdListener, ImpressionListener {

  /**
   * Template choices, each holding a width and a height as given. Of the two, only the height is
   * read by getValue.
   */
  public enum Type {
    HEIGHT_100(-1, 100),
    HEIGHT_120(-1, 120),
    HEIGHT_300(-1, 300),
    HEIGHT_400(-1, 400),
    WECHAT_80(-1, 80),
    WECHAT_250(-1, 250),
    WECHAT_350(-1, 320),
    PLAY_CARD(120, 180),
    LEFT_RIGHT(-1, 250),
    FB_HALF_FRAME(-1, 350),
    FB_BIG_CIRCLE(-1, 130),
    FB_MENU_BAR(-1, 60);

    private final int width;
    private final int height;

    Type(final int width, final int height) {
      this.width = width;
      this.height = height;
    }

    public int getWidth() {
      return this.width;
    }

    public int getHeight() {
      return this.height;
    }

    /**
     * Maps the four HEIGHT_ constants to 1 through 4 by their height; for example, HEIGHT_300 has
     * height 300 and yields 3. No other constant has one of those four heights, so every other
     * constant, such as WECHAT_80, yields -1.
     */
    public int getValue() {
      switch (this.height) {
        case 100: return 1;
        case 120: return 2;
        case 300: return 3;
        case 400: return 4;
        default: return -1;
      }
    }
  }

  /**
   * View attributes handed to the non-FB template layouts. The first constructor supplies a
   * default instance and the second the caller's object; the JSON constructor does not assign it.
   */
  private NativeAdViewAttributes properties;

  // Preferences for the FB_* templates.
  private JSONObject prefers;

  /**
   * Test device id read from the preferences' device_hash key. It is empty when the key is absent
   * and null after the first two constructors; loadNativeAd skips test-device registration in both
   * cases.
   */
  private String device_hash;

  private NativeAd native_ad;

  private Context context;
  private String placement_id;
  private Type template_type;

  /**
   * Optional client listeners. Every forwarding callback returns early while its listener is null,
   * so events that arrive before the setters are called are not passed on.
   */
  private AdListener mAdListener;
  private ImpressionListener mImpressionListener;

  private static final int IMAGE_HEIGHT = 180;

  /**
   * Loading starts inside every constructor, so client listeners should be set right after
   * construction to receive the early callbacks.
   */
  public NativeAdTemplateView(Context context, String placement_id, Type template_type) {
    super(context);
    this.context = context;
    this.placement_id = placement_id;
    this.template_type = template_type;
    this.properties = new NativeAdViewAttributes();
    prepareNativeAdTemplateView();
  }

  public NativeAdTemplateView(Context context, String placement_id, Type template_type, NativeAdViewAttributes properties) {
    super(context);
    this.context = context;
    this.placement_id = placement_id;
    this.template_type = template_type;
    this.properties = properties;
    prepareNativeAdTemplateView();
  }

  /**
   * The same JSONObject goes to the FB_ layouts. The demo branches later remove or overwrite keys
   * in it, so the caller's object is modified.
   */
  public NativeAdTemplateView(Context context, String placement_id, Type template_type, JSONObject preferences) {
    super(context);
    this.context = context;
    this.placement_id = placement_id;
    this.template_type = template_type;
    this.prefers = preferences;
    if(preferences != null && preferences.has("device_hash")) {
      this.device_hash = preferences.optString("device_hash");
    } else {
      this.device_hash = "";
    }
    prepareNativeAdTemplateView();
  }

  private void prepareNativeAdTemplateView() {
    loadNativeAd();
  }

  /**
   * A fresh NativeAd gets this view as both of its listeners before loadAd is called, so the load,
   * click and impression callbacks come here first and are forwarded from here.
   */
  private void loadNativeAd() {
    this.native_ad = new NativeAd(this.context, this.placement_id);
    this.native_ad.setAdListener(this);
    this.native_ad.setImpressionListener(this);
    // The hash is registered as a test device before the request is made. Null and empty hashes
    // skip this call.
    if (this.device_hash != null && !this.device_hash.isEmpty()) {
      AdSettings.addTestDevice(this.device_hash);
    }
    native_ad.loadAd();
  }

  public void setAdListener(AdListener listener) {
    this.mAdListener = listener;
  }

  public void setImpressionListener(ImpressionListener listener) {
    this.mImpressionListener = listener;
  }

  @Override
  public void onError(Ad ad, AdError adError) {
    if (mAdListener == null) {
      return;
    }

    mAdListener.onError(ad, adError);
  }

  /**
   * The layout is built before the client is told about the load, so a client's onAdLoaded already
   * sees the populated view. When onError fires instead, no layout is added and this view stays
   * empty.
   */
  @Override
  public void onAdLoaded(Ad ad) {
    this.updateDefaultLayout();

    if (mAdListener == null) {
      return;
    }

    mAdListener.onAdLoaded(ad);

  }

  @Override
  public void onAdClicked(Ad ad) {
    if (mAdListener == null) {
      return;
    }

    mAdListener.onAdClicked(ad);
  }

  /**
   * Chooses the child layout from template_type. The four HEIGHT_ constants share OldHeightLayout,
   * which receives the height in dp. Every current constant has its own case, so the default
   * applies only to constants added later. A null template_type makes the enum switch throw
   * NullPointerException.
   */
  private void updateDefaultLayout() {
    switch (this.template_type) {
      case LEFT_RIGHT:
        addLeftRightLayout(this);
        break;

      case PLAY_CARD:
        addPlayCardLayout(this);
        break;

      case WECHAT_80:
        addWeChat80Layout(this);
        break;

      case WECHAT_250:
        addWeChat250Layout(this);
        break;

      case WECHAT_350:
        addWeChat350Layout(this);
        break;

      case HEIGHT_400:
        addOldHeightLayout(this, 400);
        break;

      case HEIGHT_300:
        addOldHeightLayout(this, 300);
        break;

      case HEIGHT_100:
        addOldHeightLayout(this, 100);
        break;

      case HEIGHT_120:
        addOldHeightLayout(this, 120);
        break;

      case FB_HALF_FRAME:
        addFbHalfFrameLayout(this);
        break;

      case FB_BIG_CIRCLE:
        addFbBigCircleLayout(this);
        break;

      case FB_MENU_BAR:
        addFbMenuBarLayout(this);
        break;

      default:
        addOldHeightLayout(this, 100);
        break;
    }
  }

  @Override
  public void onLoggingImpression(Ad ad) {
    if (mImpressionListener == null) {
      return;
    }
    mImpressionListener.onLoggingImpression(ad);
  }

  /**
   * Builds the template around native_ad, gives it wrap-content params, adds it as this view's
   * child and registers it with the ad for interaction; most of the add methods below follow the
   * same steps.
   */
  private void addLeftRightLayout(ViewGroup container) {
    LeftRightLayout adLayout = new LeftRightLayout(this.getContext(), this, this.native_ad, this.properties);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
    adLayout.setLayoutParams(adParams);
    this.addView(adLayout);
    this.native_ad.registerViewForInteraction(adLayout);
  }

  private void addPlayCardLayout(ViewGroup container) {
    PlayCardLayout adLayout = new PlayCardLayout(this.getContext(), this, this.native_ad, this.properties);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
    adLayout.setLayoutParams(adParams);
    this.addView(adLayout);
    this.native_ad.registerViewForInteraction(adLayout);
  }

  /**
   * Unlike the LEFT_RIGHT and PLAY_CARD layouts, this one, the HEIGHT_ layouts and the FB
   * half-frame layout match the parent's width.
   */
  private void addWeChat80Layout(ViewGroup container) {
    WeChat80Layout adLayout = new WeChat80Layout(this.getContext(), this, this.native_ad, this.properties);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
    adLayout.setLayoutParams(adParams);
    this.addView(adLayout);
    this.native_ad.registerViewForInteraction(adLayout);
  }

  private void addWeChat250Layout(ViewGroup container) {
    WeChat250Layout adLayout = new WeChat250Layout(this.getContext(), this, this.native_ad, this.properties);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
    adLayout.setLayoutParams(adParams);
    this.addView(adLayout);
    this.native_ad.registerViewForInteraction(adLayout);
  }

  private void addWeChat350Layout(ViewGroup container) {
    WeChat350Layout adLayout = new WeChat350Layout(this.getContext(), this, this.native_ad, this.properties);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
    adLayout.setLayoutParams(adParams);
    this.addView(adLayout);
    this.native_ad.registerViewForInteraction(adLayout);
  }

  private void addOldHeightLayout(final ViewGroup container, final int height) {
    OldHeightLayout adLayout = new OldHeightLayout(this.getContext(), this, this.native_ad, this.properties, height);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
    adLayout.setLayoutParams(adParams);
    this.addView(adLayout);
    this.native_ad.registerViewForInteraction(adLayout);
  }

  /**
   * FB_ templates are built from the JSON preferences rather than from the view attributes.
   */
  private void addFbHalfFrameLayout(ViewGroup container) {
    FBHalfFrameLayout adLayout = new FBHalfFrameLayout(this.getContext(), this, this.native_ad, this.prefers);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
    adLayout.setLayoutParams(adParams);
    this.addView(adLayout);
    this.native_ad.registerViewForInteraction(adLayout);
  }

  /**
   * In demo mode, two variants are stacked in a vertical LinearLayout with a caption above each.
   * The first layout is constructed while stock_image and stock_resource are still present. Both
   * keys are removed before the second layout is built, so only the second one receives the
   * reduced preferences. Outside demo mode, the single layout is added directly.
   */
  private void addFbBigCircleLayout(ViewGroup container) {
    FBBigCircleLayout adLayout = new FBBigCircleLayout(this.getContext(), this, this.native_ad, this.prefers);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    adLayout.setLayoutParams(adParams);
    // optBoolean yields false when the value is missing or cannot be read as a boolean, so only a
    // demo entry that reads as true enables the demo stack.
    if(this.prefers != null && this.prefers.has("demo") && this.prefers.optBoolean("demo") == true) {
      this.prefers.remove("stock_image");
      this.prefers.remove("stock_resource");
      FBBigCircleLayout ad2Layout = new FBBigCircleLayout(this.getContext(), this, this.native_ad, this.prefers);
      RelativeLayout.LayoutParams ad2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      ad2Layout.setLayoutParams(ad2Params);
      TextView option1 = new TextView(this.getContext());
      option1.setText("Option 1: normal icon");
      option1.setTextSize(16);
      RelativeLayout.LayoutParams option1Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
      option1.setLayoutParams(option1Params);
      // This padding, 30 above and 30 below, and the 20 side margins of the demo container are raw
      // pixels and are not scaled by density.
      option1.setPadding(0, 30, 0, 30);
      TextView option2 = new TextView(this.getContext());
      option2.setText("Option 2: icon with ad preview");
      option2.setTextSize(16);
      RelativeLayout.LayoutParams option2Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
      option2.setLayoutParams(option2Params);
      option2.setPadding(0, 30, 0, 30);
      LinearLayout adDemo = new LinearLayout(this.getContext());
      RelativeLayout.LayoutParams demoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      demoParams.setMargins(20, 0, 20, 0);
      adDemo.setLayoutParams(demoParams);
      adDemo.setOrientation(LinearLayout.VERTICAL);
      adDemo.addView(option1);
      // The order in the vertical stack is caption, first variant, caption, second variant.
      adDemo.addView(adLayout);
      adDemo.addView(option2);
      adDemo.addView(ad2Layout);
      this.addView(adDemo);
    } else {
      this.addView(adLayout);
    }
  }

  /**
   * Uses the same demo structure as the big circle layout. Here the second variant is built after
   * stock_image is removed, background_image is set to false and background_color is set to a
   * fixed color.
   */
  private void addFbMenuBarLayout(ViewGroup container) {
    FBMenuBarLayout adLayout = new FBMenuBarLayout(this.context, this, this.native_ad, this.prefers);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
    adLayout.setLayoutParams(adParams);
    if(this.prefers != null && this.prefers.has("demo") && this.prefers.optBoolean("demo") == true) {
      // put can throw the checked JSONException. The exception is only printed, and the second
      // layout is still built from whatever changes were applied before it.
      try {
        this.prefers.remove("stock_image");
        this.prefers.put("background_image", false);
        this.prefers.put("background_color", "#21a7b2");
      } catch(JSONException e) {
        e.printStackTrace();
      }
      FBMenuBarLayout ad2Layout = new FBMenuBarLayout(this.context, this, this.native_ad, this.prefers);
      RelativeLayout.LayoutParams ad2Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
      ad2Layout.setLayoutParams(ad2Params);
      TextView option1 = new TextView(this.getContext());
      option1.setText("Option 1: normal icon");
      option1.setTextSize(16);
      RelativeLayout.LayoutParams option1Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
      option1.setLayoutParams(option1Params);
      option1.setPadding(0, 30, 0, 30);
      TextView option2 = new TextView(this.getContext());
      option2.setText("Option 2: icon with ad preview");
      option2.setTextSize(16);
      RelativeLayout.LayoutParams option2Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
      option2.setLayoutParams(option2Params);
      option2.setPadding(0, 30, 0, 30);
      LinearLayout adDemo = new LinearLayout(this.getContext());
      RelativeLayout.LayoutParams demoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      demoParams.setMargins(20, 0, 20, 0);
      adDemo.setLayoutParams(demoParams);
      adDemo.setOrientation(LinearLayout.VERTICAL);
      adDemo.addView(option1);
      adDemo.addView(adLayout);
      adDemo.addView(option2);
      adDemo.addView(ad2Layout);
      this.addView(adDemo);
    } else {
      this.addView(adLayout);
    }
  }
  
}

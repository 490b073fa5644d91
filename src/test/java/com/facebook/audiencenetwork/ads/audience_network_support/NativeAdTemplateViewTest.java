/*
 * Robolectric tests that build a NativeAdTemplateView for each Type, put it on screen in an
 * activity, and check the view tree it builds once the stub ad arrives. Before each test, setUp
 * stores one ad under PLACEMENT with StubAdServer. Loading is asynchronous: the stub NativeAd
 * posts its answer to the main looper, so show drains that looper after attaching the view, and
 * only then do the tests look for children. findTexts and findText locate views by their exact
 * text, so the tests do not depend on view ids or on how deeply a layout nests.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.StubAdServer;
import com.facebook.audiencenetwork.ads.audience_network_support.NativeAdTemplateView.Type;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTemplateViewTest {
    /**
     * The only placement id with a stored ad; any other id, such as "no-ad-here" below, gets no
     * fill from the stub.
     */
    private static final String PLACEMENT = "placement";
    private static final String TITLE = "Sample title";
    private static final String SUBTITLE = "Sample subtitle";
    private static final String CALL_TO_ACTION = "Install";

    private Activity activity;
    /**
     * Pixels per dp, used to turn the dp values in the assertions into pixels; for example, 80dp
     * at density 1.5 gives 120px.
     */
    private float density;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        density = activity.getResources().getDisplayMetrics().density;
        // The keys match the ones the stub NativeAd getters read. No "icon" or "cover_image" is
        // stored, so getAdIcon and getAdCoverImage return null and no image file is decoded.
        StubAdServer.putAd(PLACEMENT, new JSONObject().put("title", TITLE).put("subtitle", SUBTITLE)
                .put("body", "Sample body").put("call_to_action", CALL_TO_ACTION));
    }

    private NativeAdTemplateView show(NativeAdTemplateView view) {
        activity.setContentView(view);
        // Runs the tasks queued on the main looper, including the load answer posted by the stub
        // loadAd. Without this step no ad arrives and no layout is added.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * prefs is parsed as JSON, so "{}" means all defaults.
     */
    private NativeAdTemplateView show(Type type, String prefs) throws Exception {
        return show(new NativeAdTemplateView(activity, PLACEMENT, type, new JSONObject(prefs)));
    }

    /**
     * Depth-first search in tree order: a parent comes before its children, so get(0) is the first
     * match in layout order. A match needs the whole text to be equal, not just part of it.
     */
    private static List<TextView> findTexts(View view, String text) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(findTexts(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }

    private static TextView findText(View view, String text) {
        List<TextView> found = findTexts(view, text);
        // Fails with a message that names the missing text, instead of an
        // IndexOutOfBoundsException from get(0).
        assertFalse("no view shows " + text, found.isEmpty());
        return found.get(0);
    }

    @Test
    public void everyTypeAddsItsLayoutShowingTheTitleOnceTheAdLoads() throws Exception {
        for (Type type : Type.values()) {
            // Types whose names start with FB_ take a JSON preferences object; the others take
            // NativeAdViewAttributes. The test picks the constructor by that prefix.
            NativeAdTemplateView view = type.name().startsWith("FB_")
                    ? new NativeAdTemplateView(activity, PLACEMENT, type, new JSONObject())
                    : new NativeAdTemplateView(activity, PLACEMENT, type, new NativeAdViewAttributes());
            // Nothing is added before the ad loads.
            assertEquals(type.name(), 0, view.getChildCount());
            show(view);
            // Exactly one child, the layout for this type, replaces the empty state.
            assertEquals(type.name(), 1, view.getChildCount());
            assertEquals(type.name(), View.VISIBLE, findText(view, TITLE).getVisibility());
            if (type == Type.WECHAT_350) {
                // Its white call-to-action text needs the button behind it to show.
                assertNotNull(findText(view, CALL_TO_ACTION).getBackground());
            }
        }
    }

    @Test
    public void tapOnBigCircleOrMenuBarOpensTheDialogWithTheWholeAd() throws Exception {
        for (Type type : new Type[]{Type.FB_BIG_CIRCLE, Type.FB_MENU_BAR}) {
            NativeAdTemplateView view = show(type, "{}");
            // The tap goes to the layout itself.
            view.getChildAt(0).performClick();
            // The dialog is found through Robolectric's record of the last dialog created. It is
            // dismissed at the end of the loop so that only one dialog is showing at a time.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(type.name(), dialog.isShowing());
            // The call to action stands for the whole ad here; findText fails if the dialog does
            // not show it.
            findText(dialog.getWindow().getDecorView(), CALL_TO_ACTION);
            dialog.dismiss();
        }
    }

    @Test
    public void demoStacksTwoLabelledVariants() throws Exception {
        for (Type type : new Type[]{Type.FB_BIG_CIRCLE, Type.FB_MENU_BAR}) {
            NativeAdTemplateView view = show(type, "{\"demo\": true}");
            ViewGroup demo = (ViewGroup) view.getChildAt(0);
            // Four children, in this order: label, variant, label, variant. That is why the labels
            // sit at indices 0 and 2, and why each variant shows the title once, two times in all.
            assertEquals(4, demo.getChildCount());
            assertEquals("Option 1: normal icon", ((TextView) demo.getChildAt(0)).getText());
            assertEquals("Option 2: icon with ad preview", ((TextView) demo.getChildAt(2)).getText());
            assertEquals(2, findTexts(demo, TITLE).size());
        }
    }

    @Test
    public void stockImageShowsTheStockResourceAndTheFixedCaption() throws Exception {
        // stock_resource is a drawable id. btn_default serves only as a drawable that exists on
        // the platform.
        String prefs = "{\"stock_image\": true, \"stock_resource\": " + android.R.drawable.btn_default + "}";
        for (Type type : new Type[]{Type.FB_BIG_CIRCLE, Type.FB_MENU_BAR}) {
            ViewGroup layout = (ViewGroup) show(type, prefs).getChildAt(0);
            findText(layout, "Pick of the Day");
            // The fixed caption replaces the ad's title instead of appearing next to it.
            assertTrue(findTexts(layout, TITLE).isEmpty());
            // With no background image, the icon is the first child in both layouts.
            assertNotNull(type.name(), layout.getChildAt(0).getBackground());
        }
    }

    /**
     * Records events as strings in the order they arrive, so one toString comparison checks both
     * the events and their order.
     */
    private static class Recorder implements AdListener, ImpressionListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onError(Ad ad, AdError adError) {
            // The error code is part of the string, so "error 1001" marks the stub's no-fill
            // answer.
            events.add("error " + adError.getErrorCode());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            events.add("loaded");
        }

        @Override
        public void onAdClicked(Ad ad) {
            events.add("clicked");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            events.add("impression");
        }
    }

    @Test
    public void listenersHearLoadImpressionClickAndError() {
        Recorder recorder = new Recorder();
        NativeAdTemplateView view = new NativeAdTemplateView(activity, PLACEMENT, Type.HEIGHT_300);
        view.setAdListener(recorder);
        view.setImpressionListener(recorder);
        show(view);
        // Both events arrive during show, and the impression must reach the listener before the
        // loaded callback does.
        assertEquals("[impression, loaded]", recorder.events.toString());

        // The click reaches onAdClicked through the listener that registerViewForInteraction puts
        // on the call-to-action view.
        findText(view, CALL_TO_ACTION).performClick();
        assertEquals("clicked", recorder.events.get(2));

        // No ad is stored under this id, so the stub reports error 1001. No impression listener is
        // set, so only the error event is added.
        NativeAdTemplateView unfilled = new NativeAdTemplateView(activity, "no-ad-here", Type.HEIGHT_300);
        unfilled.setAdListener(recorder);
        show(unfilled);
        // Index 3 follows impression, loaded and clicked, because both views report to the same
        // recorder.
        assertEquals("error 1001", recorder.events.get(3));
        // A failed load adds no layout.
        assertEquals(0, unfilled.getChildCount());
    }

    @Test
    public void deviceHashIsRegisteredAsTestDeviceByTheTimeTheAdLoads() throws Exception {
        // The view is never shown, so the hash must be registered by the constructor itself,
        // before any load runs.
        new NativeAdTemplateView(activity, PLACEMENT, Type.FB_HALF_FRAME, new JSONObject("{\"device_hash\": \"abc123\"}"));
        assertTrue(AdSettings.getTestDevices().contains("abc123"));
        new NativeAdTemplateView(activity, PLACEMENT, Type.FB_HALF_FRAME, new JSONObject("{\"device_hash\": \"\"}"));
        // An empty hash is not registered.
        assertFalse(AdSettings.getTestDevices().contains(""));
    }

    @Test
    public void halfFrameTextsSitInTheStripWhereTheirCommentsPutThem() throws Exception {
        ViewGroup layout = (ViewGroup) show(Type.FB_HALF_FRAME, "{}").getChildAt(0);
        TextView title = findText(layout, TITLE);
        TextView subtitle = findText(layout, SUBTITLE);
        // Both texts start 80dp from the left of the strip. The 0.5px tolerance allows for
        // rounding when dp are turned into pixels.
        assertEquals(80 * density, title.getX(), 0.5f);
        assertEquals(80 * density, subtitle.getX(), 0.5f);
        assertTrue(subtitle.getY() + subtitle.getHeight() <= layout.getHeight());

        // Built on its own, the layout keeps its own height, which grows with a custom image height.
        FBHalfFrameLayout tall = new FBHalfFrameLayout(activity, null, new NativeAd(activity, PLACEMENT),
                new JSONObject("{\"image_height\": 300}"));
        // An image_height of 300 gives 370dp, that is, the image height plus 70dp. It is rounded
        // to whole pixels as layout params need.
        assertEquals(Math.round(370 * density), tall.getLayoutParams().height);
    }

    @Test
    public void weChat80ShowsTheBodyUnderTheTitle() {
        NativeAdTemplateView view = show(new NativeAdTemplateView(activity, PLACEMENT, Type.WECHAT_80, new NativeAdViewAttributes()));
        // Unlike the test that covers every type, this one checks the body text, not only the
        // title.
        assertEquals(View.VISIBLE, findText(view, "Sample body").getVisibility());
    }

    @Test
    public void menuBarTitleStartsPastTheIconWithinTheBar() throws Exception {
        ViewGroup bar = (ViewGroup) show(Type.FB_MENU_BAR, "{}").getChildAt(0);
        TextView title = findText(bar, TITLE);
        // The title's parent holds the bar's content, so its left edge is where the content
        // starts.
        View content = (View) title.getParent();
        // The content starts 40dp in, past the icon.
        assertEquals(Math.round(40 * density), content.getLeft());
        // The title starts inside the bar instead of being pushed off its right edge.
        assertTrue(content.getLeft() + title.getX() < bar.getWidth());
    }
}

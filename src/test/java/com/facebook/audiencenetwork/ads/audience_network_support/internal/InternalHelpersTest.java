/*
 * Tests that exercise internal helpers one at a time, each through its public calls alone: how
 * error codes are wrapped, how request types and ad adapters are chosen, how ad candidates and
 * their trackers are parsed and queued, how client events are buffered, how load times and
 * responses are cached for throttling, how threads are named, and how strings are converted.
 * AdClientEventManager and AdConnectionUtility keep static state, so each test uses its own keys
 * ("throttle", "responses") and reads back only what it wrote. The expected values double as a
 * record of the edge cases: null or empty input, unknown codes, bad JSON entries and out-of-range
 * numbers.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.internal.adapters.BannerAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapter;
import com.facebook.ads.internal.server.AdPlacementType;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.adapters.AdapterFactory;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.AdCandidate;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.AdLayoutType;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.AdPlacement;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.AdPlacementDefinition;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.EnvironmentData;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.TrackerType;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.AdClientEvent;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.AdClientEventManager;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.AdConnectionUtility;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.SDKThreadFactory;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.TypeConvert;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

@RunWith(RobolectricTestRunner.class)
public class InternalHelpersTest {

    @Test
    public void errorWrapperFallsBackToTheTypesMessageAndBuildsTheAdError() {
        // Code 1001 resolves to NO_FILL, and the empty message is replaced by that type's default
        // message.
        AdErrorWrapper noFill = new AdErrorWrapper(1001, "");
        assertSame(AdErrorType.NO_FILL, noFill.getAdErrorType());
        assertEquals(AdErrorType.NO_FILL.getDefaultErrorMessage(), noFill.getErrorMessage());

        // A code that matches no type falls back to UNKNOWN_ERROR; a null message falls back to
        // the default just as an empty one does.
        AdErrorWrapper unknown = new AdErrorWrapper(12345, null);
        assertSame(AdErrorType.UNKNOWN_ERROR, unknown.getAdErrorType());
        assertEquals(AdErrorType.UNKNOWN_ERROR.getDefaultErrorMessage(), unknown.getErrorMessage());

        // The built AdError carries the type's code and the message that was passed in.
        AdError error = new AdErrorWrapper(AdErrorType.SERVER_ERROR, "boom").getAdError();
        assertEquals(AdErrorType.SERVER_ERROR.getErrorCode(), error.getErrorCode());
        assertEquals("boom", error.getErrorMessage());
    }

    @Test
    public void requestTypeMapsOneToAppOfTheDayAndAnythingElseToAds() {
        assertSame(AdRequestType.APP_OF_THE_DAY, AdRequestType.fromValue(1));
        assertSame(AdRequestType.ADS, AdRequestType.fromValue(0));
        // 7 shows that every value other than 1 gives ADS, not only 0.
        assertSame(AdRequestType.ADS, AdRequestType.fromValue(7));
    }

    @Test
    public void adapterFactoryBuildsTheAdapterForSourceAndPlacement() {
        // Only the "AN" source is known. An unknown source, or a placement type it does not serve
        // (NATIVE), gives null rather than an exception.
        assertTrue(AdapterFactory.getAdapter("AN", AdPlacementType.BANNER) instanceof BannerAdapter);
        assertTrue(AdapterFactory.getAdapter("AN", AdPlacementType.INTERSTITIAL) instanceof InterstitialAdapter);
        assertNull(AdapterFactory.getAdapter("UNKNOWN", AdPlacementType.BANNER));
        assertNull(AdapterFactory.getAdapter("AN", AdPlacementType.NATIVE));
        // The supported-adapters string agrees with getAdapter: "AN" where an adapter exists, and
        // empty for NATIVE.
        assertEquals("AN", AdapterFactory.getSupportedAdapters(AdPlacementType.BANNER));
        assertEquals("", AdapterFactory.getSupportedAdapters(AdPlacementType.NATIVE));
    }

    @Test
    public void candidateSplitsTrackersByTypeAndSkipsBadEntries() throws Exception {
        // Of the seven entries, only u1, u2 and u4 survive. "CLICK" and "Impression" match
        // whatever their case. The entries dropped are the unknown type "bogus", the click with no
        // url, the plain string, and the entry whose url is empty.
        JSONArray trackers = new JSONArray()
                .put(new JSONObject().put("type", "impression").put("url", "u1"))
                .put(new JSONObject().put("type", "CLICK").put("url", "u2"))
                .put(new JSONObject().put("type", "bogus").put("url", "u3"))
                .put(new JSONObject().put("type", "click"))
                .put("not an object")
                .put(new JSONObject().put("type", "Impression").put("url", ""))
                .put(new JSONObject().put("type", "Impression").put("url", "u4"));
        AdCandidate candidate = new AdCandidate("AN", new JSONObject(), trackers);
        // The urls keep the order of the array.
        assertEquals(Arrays.asList("u1", "u4"), candidate.getTrackingUrls(TrackerType.IMPRESSION));
        assertEquals(Collections.singletonList("u2"), candidate.getTrackingUrls(TrackerType.CLICK));

        // A null array and an empty one both give null, not an empty list.
        assertNull(new AdCandidate("AN", new JSONObject(), null).getTrackingUrls(TrackerType.CLICK));
        assertNull(new AdCandidate("AN", new JSONObject(), new JSONArray()).getTrackingUrls(TrackerType.CLICK));
    }

    @Test
    public void placementHandsOutEachCandidateOnceInOrder() {
        AdPlacement placement = new AdPlacement(new AdPlacementDefinition(), null);
        AdCandidate first = new AdCandidate("AN", new JSONObject(), null);
        AdCandidate second = new AdCandidate("AN", new JSONObject(), null);
        placement.addAdCandidate(first);
        placement.addAdCandidate(second);
        // Candidates come out first in, first out. Once they run out, getNextAd returns null.
        assertSame(first, placement.getNextAd());
        assertSame(second, placement.getNextAd());
        assertNull(placement.getNextAd());
        AdCandidate late = new AdCandidate("AN", new JSONObject(), null);
        // Adding a candidate after the queue has run out makes getNextAd return it, so running out
        // is not final.
        placement.addAdCandidate(late);
        assertSame(late, placement.getNextAd());
        // The total counts every candidate ever added (3), not the ones still waiting.
        assertEquals(3, placement.getTotalCount());
    }

    @Test
    public void clientEventsAreDumpedOnce() throws Exception {
        AdClientEventManager.addClientEvent(new AdClientEvent("impression", Collections.singletonMap("id", "1")));
        AdClientEventManager.addClientEvent(new AdClientEvent("click", Collections.<String, String>emptyMap()));
        // The dump is a JSON array of {type, data} objects in the order the events were added.
        JSONArray dumped = new JSONArray(AdClientEventManager.dumpClientEventToJson());
        assertEquals(2, dumped.length());
        assertEquals("impression", dumped.getJSONObject(0).getString("type"));
        assertEquals("1", dumped.getJSONObject(0).getJSONObject("data").getString("id"));
        assertEquals("click", dumped.getJSONObject(1).getString("type"));
        // The dump empties the buffer. The next dump is an empty string, not "[]".
        assertEquals("", AdClientEventManager.dumpClientEventToJson());
    }

    @Test
    public void connectionUtilityThrottlesBannersWithinTheThreshold() {
        EnvironmentData banner = new EnvironmentData("throttle", AdLayoutType.BANNER, 0, new AdSize(320, 50), 1);
        EnvironmentData nativeAd = new EnvironmentData("throttle", AdLayoutType.NATIVE, 0, null, 1);
        // Differs from nativeAd only in its last argument, so it counts as a separate request with
        // its own stored threshold.
        EnvironmentData storedThreshold = new EnvironmentData("throttle", AdLayoutType.NATIVE, 0, null, 2);
        // No load time has been recorded yet, so nothing is throttled.
        assertFalse(AdConnectionUtility.shouldThrottle(banner));

        AdConnectionUtility.setLoadTime(banner);
        AdConnectionUtility.setLoadTime(nativeAd);
        AdConnectionUtility.setLoadTime(storedThreshold);
        // A 60000 ms threshold is stored for storedThreshold only.
        AdConnectionUtility.setLastRefreshThreshold(60 * 1000, storedThreshold);
        // The banner is throttled right after loading without any stored threshold, while the
        // native request with none is not. Banners therefore have a threshold of their own, and
        // native requests need a stored one.
        assertTrue(AdConnectionUtility.shouldThrottle(banner));
        assertFalse(AdConnectionUtility.shouldThrottle(nativeAd));
        assertTrue(AdConnectionUtility.shouldThrottle(storedThreshold));

        // A stored threshold of 0 lifts the banner throttle.
        AdConnectionUtility.setLastRefreshThreshold(0, banner);
        assertFalse(AdConnectionUtility.shouldThrottle(banner));
    }

    @Test
    public void connectionUtilityKeepsTheLastResponsePerRequest() {
        EnvironmentData request = new EnvironmentData("responses", AdLayoutType.NATIVE, 3, null, 1);
        AdConnectionUtility.setLastResponse("first", request);
        AdConnectionUtility.setLastResponse("second", request);
        // The second response replaces the first. It is found through a new but equal
        // EnvironmentData, so lookups compare values, not identity.
        assertEquals("second", AdConnectionUtility.getLastResponse(
                new EnvironmentData("responses", AdLayoutType.NATIVE, 3, null, 1)));
        // Only the last argument differs, and that is enough to miss.
        assertNull(AdConnectionUtility.getLastResponse(
                new EnvironmentData("responses", AdLayoutType.NATIVE, 3, null, 2)));
    }

    @Test
    public void threadFactoryNamesAndPrioritisesItsThreads() {
        int priority = Thread.currentThread().getPriority();
        // The priority is raised only while the factory is built and is restored straight away.
        // Threads created later still get MIN_PRIORITY + 1, which shows the factory keeps the
        // priority in force when it was constructed.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY + 1);
        SDKThreadFactory factory = new SDKThreadFactory();
        Thread.currentThread().setPriority(priority);

        // A null Runnable is accepted here, because only the name and the priority are checked.
        Thread first = factory.newThread(null);
        Thread second = factory.newThread(null);
        // Expected form: the "com.facebook.ads thread-" prefix, then a counter (1, then 2 in
        // creation order), then a timestamp of the form yyyy-MM-dd HH:mm:ss.
        String pattern = "com\\.facebook\\.ads thread-%d \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
        assertTrue(first.getName(), first.getName().matches(String.format(pattern, 1)));
        assertTrue(second.getName(), second.getName().matches(String.format(pattern, 2)));
        assertEquals(Thread.MIN_PRIORITY + 1, second.getPriority());
    }

    @Test
    public void typeConvertParsesAndFallsBack() {
        // "YES" counts as true whatever its case, and so does "1"; any other text is false.
        assertTrue(TypeConvert.strToBoolean("YES"));
        assertTrue(TypeConvert.strToBoolean("1"));
        assertFalse(TypeConvert.strToBoolean("no"));

        // Surrounding spaces are trimmed. Negative values and NaN both clamp to 0 in the unsigned
        // form.
        assertEquals(1.5f, TypeConvert.strToUnsignedFloat(" 1.5 "), 0f);
        assertEquals(0f, TypeConvert.strToUnsignedFloat("-2"), 0f);
        assertEquals(0f, TypeConvert.strToUnsignedFloat("NaN"), 0f);
        assertEquals(-2.5f, TypeConvert.strToFloat("-2.5"), 0f);
        // Text that does not parse falls back to 0.
        assertEquals(0f, TypeConvert.strToFloat("abc"), 0f);

        assertEquals(42, TypeConvert.strToUnsignedInt("42"));
        assertEquals(0, TypeConvert.strToUnsignedInt("-3"));
        // Text that is not an integer gives 0 in the unsigned form instead of being cut to 1.
        assertEquals(0, TypeConvert.strToUnsignedInt("1.5"));
        // The signed form matches Java's double-to-int cast: -1.9 moves toward zero to -1, and
        // 1e10 saturates at Integer.MAX_VALUE.
        assertEquals(-1, TypeConvert.strToInt("-1.9"));
        assertEquals(Integer.MAX_VALUE, TypeConvert.strToInt("1e10"));
        assertEquals(0, TypeConvert.strToInt("abc"));

        assertEquals("", TypeConvert.nonNullStr(null));
        // The LinkedHashSet fixes the order. The parts are joined with no trailing separator, and
        // an empty set gives "".
        assertEquals("a,b", TypeConvert.stringSetToString(new LinkedHashSet<>(Arrays.asList("a", "b")), ","));
        assertEquals("", TypeConvert.stringSetToString(Collections.<String>emptySet(), ","));
        // The line break is dropped when the stream is read ("a\nb" becomes "ab"), and a null
        // stream gives "".
        assertEquals("ab", TypeConvert.toString(new ByteArrayInputStream("a\nb".getBytes())));
        assertEquals("", TypeConvert.toString(null));
    }
}

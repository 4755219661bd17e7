/*
 * Tests banners, interstitials and ad request settings of the SomeAnotherAdMob singleton, and
 * holds the helpers and ids that SomeAnotherAdMobConsentTest imports. startAdMob starts the
 * activity, gives the device an ANDROID_ID, loads the singleton and sets script id 5. call runs a
 * singleton method and then idles the main looper, so that loads and other posted work finish
 * before the asserts. banner finds the single AdView in the activity's layout, and the tests read
 * placement, visibility, pause state and the last AdRequest from it.
 */
package org.godotengine.godot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SomeAnotherAdMobTest {
    static final String APP_ID = "ca-app-pub-1000000000000000~1000000000";
    static final String BANNER_ID = "ca-app-pub-1000000000000000/2000000000";
    /**
     * Expected first among the test devices whenever debug mode is on, ahead of the device's own
     * id.
     */
    static final String FIXED_TEST_DEVICE = "B3EEABB8EE11C2BE770B684D95219ECB";
    // The uppercased md5 of the ANDROID_ID below.
    static final String DEVICE_TEST_ID = "77EE04E9204C4444C0D718EA384848D7";

    private ActivityController<Godot> controller;
    private Godot godot;

    @Before
    public void startEngine() {
        controller = startAdMob();
        godot = controller.get();
    }

    /** Starts the engine on a device with an ANDROID_ID, loads the singleton and sets script id 5. */
    static ActivityController<Godot> startAdMob() {
        ActivityController<Godot> controller = Robolectric.buildActivity(Godot.class).setup();
        // DEVICE_TEST_ID is derived from this value, so the two must change together.
        Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a1c2e7b5d8046");
        SomeAnotherAdMob.initialize(controller.get());
        // Every expected callback string in both ad tests begins with this 5.
        call("set_script_id", 5);
        return controller;
    }

    static Object call(String method, Object... args) {
        Object result = Godot.callSingleton("SomeAnotherAdMob", method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Scans only the layout's direct children and returns null when there is no banner. The
     * at-most-one assert makes every repeated create_banner prove that the old banner was removed.
     */
    static AdView banner(Godot godot) {
        AdView found = null;
        for (int i = 0; i < godot.layout.getChildCount(); i++) {
            View child = godot.layout.getChildAt(i);
            if (child instanceof AdView) {
                assertNull("one banner at most", found);
                found = (AdView) child;
            }
        }
        return found;
    }

    private static int gravity(AdView banner) {
        // Assumes the banner was added with FrameLayout.LayoutParams; any other params type throws
        // ClassCastException.
        return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity;
    }

    @Test
    public void createBannerPlacesAndLoadsIt() {
        call("init", APP_ID);
        // init is expected to hand the app id on to MobileAds.
        assertEquals(APP_ID, MobileAds.getAppId());
        call("set_banner_id", BANNER_ID);

        call("create_banner", true);
        AdView top = banner(godot);
        assertEquals(Gravity.TOP, gravity(top));

        // A second create replaces the first banner, and the banner() helper would fail on two.
        // Each load reports one _on_banner_loaded.
        call("create_banner", false);
        AdView bottom = banner(godot);
        assertEquals(Gravity.BOTTOM, gravity(bottom));
        assertEquals(Arrays.asList("5 _on_banner_loaded", "5 _on_banner_loaded"), GodotLib.calls);
    }

    @Test
    public void bannerWithoutIdFailsToLoad() {
        call("init", APP_ID);

        // Without set_banner_id the banner has no ad unit id, and the load is expected to fail.
        call("create_banner", false);

        assertEquals(Collections.singletonList("5 _on_banner_load_failed"), GodotLib.calls);
    }

    @Test
    public void showBannerHidesAndShowsIt() {
        // Showing before any banner exists creates none and raises nothing.
        call("show_banner", true);
        assertNull(banner(godot));

        call("init", APP_ID);
        call("set_banner_id", BANNER_ID);
        call("create_banner", true);
        AdView banner = banner(godot);

        call("show_banner", false);
        assertEquals(View.GONE, banner.getVisibility());
        // Hiding pauses the banner as well as removing it from view.
        assertTrue(banner.isPaused());

        call("show_banner", true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(banner.isPaused());
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void bannerSizeIsTheSmartBannerInPixels() {
        // The size is available before init; only its width is checked here.
        Dictionary beforeInit = (Dictionary) call("get_banner_size");
        assertEquals(800, beforeInit.get("width"));

        call("init", APP_ID);
        Dictionary size = (Dictionary) call("get_banner_size");

        assertEquals(800, size.get("width"));
        assertEquals(180, size.get("height"));
    }

    @Test
    public void interstitialLoadsShowsClosesAndReloads() {
        call("init", APP_ID);
        // Showing with nothing loaded, then creating without an interstitial id, gives a single
        // _on_interstitial_not_loaded between them.
        call("show_interstitial");
        call("create_interstitial");
        assertEquals(Collections.singletonList("5 _on_interstitial_not_loaded"), GodotLib.calls);

        call("set_interstitial_id", "ca-app-pub-1000000000000000/3000000000");
        call("create_interstitial");
        // After showing, the script is told the interstitial closed and then that a new one
        // loaded.
        call("show_interstitial");

        assertEquals(Arrays.asList(
            "5 _on_interstitial_not_loaded",
            "5 _on_interstitial_loaded",
            "5 _on_interstitial_closed",
            "5 _on_interstitial_loaded"), GodotLib.calls);
    }

    @Test
    public void requestsCarryTheSettings() {
        call("init", APP_ID);
        call("set_banner_id", BANNER_ID);
        call("create_banner", true);
        AdRequest plain = banner(godot).getRequest();
        // A plain request has no test devices, no AdMobAdapter extras, and a child-directed tag
        // left out (null).
        assertEquals(Collections.emptyList(), plain.getTestDevices());
        assertNull(plain.getNetworkExtrasBundle(AdMobAdapter.class));
        assertNull(plain.getTagForChildDirectedTreatment());

        call("set_debug_mode", true);
        call("set_max_ad_content_rating", "G");
        call("set_tag_for_child_directed_treatment", 1);
        call("create_banner", true);
        AdRequest request = banner(godot).getRequest();
        // Debug mode adds the fixed device first, then the id derived from ANDROID_ID.
        assertEquals(Arrays.asList(FIXED_TEST_DEVICE, DEVICE_TEST_ID), request.getTestDevices());
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("G", extras.getString("max_ad_content_rating"));
        // The rating travels in the AdMobAdapter extras; npa stays out because no non-personalized
        // consent was given.
        assertFalse(extras.containsKey("npa"));
        assertTrue(request.getTagForChildDirectedTreatment());

        // 0 sets the tag to false rather than leaving it out.
        call("set_tag_for_child_directed_treatment", 0);
        call("create_banner", true);
        assertFalse(banner(godot).getRequest().getTagForChildDirectedTreatment());
    }

    @Test
    public void activityLifecycleReachesTheBanner() {
        call("init", APP_ID);
        call("set_banner_id", BANNER_ID);
        call("create_banner", true);
        AdView banner = banner(godot);

        // The activity's pause and resume are expected to reach the banner.
        controller.pause();
        assertTrue(banner.isPaused());
        controller.resume();
        assertFalse(banner.isPaused());
        controller.pause().stop().destroy();
        assertTrue(banner.isDestroyed());
    }
}

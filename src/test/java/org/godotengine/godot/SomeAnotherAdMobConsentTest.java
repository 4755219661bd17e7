/*
 * Tests the consent flow of SomeAnotherAdMob against the consent SDK stubs, with script id 5 set
 * by startAdMob. Each test calls request_consent, then checks three things: the callbacks in
 * GodotLib.calls, whether the stub's dialog appeared, and whether the next banner request carries
 * npa "1". The request counts as being in the EEA when debug mode is on or when the locale's
 * country is on the stub's list. Outside the EEA, or when a choice is already stored, consent is
 * reported done without a form.
 */
package org.godotengine.godot;

import static org.godotengine.godot.SomeAnotherAdMobTest.APP_ID;
import static org.godotengine.godot.SomeAnotherAdMobTest.BANNER_ID;
import static org.godotengine.godot.SomeAnotherAdMobTest.banner;
import static org.godotengine.godot.SomeAnotherAdMobTest.call;
import static org.godotengine.godot.SomeAnotherAdMobTest.startAdMob;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SomeAnotherAdMobConsentTest {
    /**
     * Matches the stub's pub-digits check, so the consent info update succeeds.
     */
    private static final String PUBLISHER_ID = "pub-1000000000000000";
    private static final String PRIVACY_URL = "https://example.com/privacy";

    private Godot godot;

    @Before
    public void startEngine() {
        godot = startAdMob().get();
    }

    /** The "npa" extra of the next banner's ad request, or null. */
    private String npaOfNextRequest() {
        // A fresh banner is built so that its request shows the effect of the consent choice made
        // before it.
        call("init", APP_ID);
        call("set_banner_id", BANNER_ID);
        call("create_banner", true);
        Bundle extras = banner(godot).getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        // No AdMobAdapter extras in the request gives null here.
        return extras == null ? null : extras.getString("npa");
    }

    /**
     * Clicks a button of the latest dialog, then idles the main looper so any work posted in reply
     * runs before the asserts.
     */
    private void choose(int button) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // Fails when no consent form was opened.
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void outsideTheEeaConsentIsDoneAtOnce() {
        // With the default locale and no debug mode, the request is outside the EEA.
        call("request_consent", PUBLISHER_ID, PRIVACY_URL);

        assertEquals(Collections.singletonList("5 _on_consent_done"), GodotLib.calls);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Outside the EEA with no stored choice, requests go out without npa.
        assertNull(npaOfNextRequest());
    }

    @Test
    public void inTheEeaChoosingNonPersonalizedAdsTurnsOnNpa() {
        call("set_debug_mode", true);
        call("request_consent", PUBLISHER_ID, PRIVACY_URL);
        assertEquals(Collections.singletonList("5 _on_consent_form_opened"), GodotLib.calls);

        // In the stub form, the negative button is the non-personalized option.
        choose(AlertDialog.BUTTON_NEGATIVE);

        assertEquals(Arrays.asList("5 _on_consent_form_opened", "5 _on_consent_done"), GodotLib.calls);
        // The stub keeps the chosen status in SharedPreferences, so it outlasts the form.
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(godot).getConsentStatus());
        assertEquals("1", npaOfNextRequest());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inAnEeaLocaleChoosingPersonalizedAdsLeavesNpaOut() {
        call("request_consent", PUBLISHER_ID, PRIVACY_URL);

        choose(AlertDialog.BUTTON_POSITIVE);

        assertEquals(Arrays.asList("5 _on_consent_form_opened", "5 _on_consent_done"), GodotLib.calls);
        assertNull(npaOfNextRequest());
    }

    @Test
    public void storedNonPersonalizedConsentIsDoneAtOnceWithNpa() {
        // A status stored before the request is reported by the stub's update, so no form opens
        // even in the EEA.
        ConsentInformation.getInstance(godot).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        call("set_debug_mode", true);

        call("request_consent", PUBLISHER_ID, PRIVACY_URL);

        assertEquals(Collections.singletonList("5 _on_consent_done"), GodotLib.calls);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", npaOfNextRequest());
    }

    @Test
    public void malformedPrivacyUrlOrRefusedPublisherIsOnlyLogged() {
        call("set_debug_mode", true);

        // Neither call should reach the script: "not a url" has no protocol, so java.net.URL
        // rejects it, and "publisher" fails the stub's pub-digits check.
        call("request_consent", PUBLISHER_ID, "not a url");
        call("request_consent", "publisher", PRIVACY_URL);

        assertEquals(Collections.emptyList(), GodotLib.calls);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

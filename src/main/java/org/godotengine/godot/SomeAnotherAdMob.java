/*
 * Connects a Godot script to the Google Mobile Ads and consent SDKs. The script calls the
 * registered methods by name, and every result comes back through GodotLib.calldeferred to the
 * object whose id set_script_id stored. The setters only store ids, the content rating, the
 * child-directed tag and the debug flag. CreateAdRequest reads those fields each time it builds a
 * request, so they must be set before create_banner or create_interstitial runs. request_consent
 * may set m_IsNotPersonalized, which makes every later request non-personalized. View work runs on
 * the UI thread through runOnUiThread, while the calls from the script return at once.
 */
package org.godotengine.godot;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * m_Activity is static and each constructor overwrites it, so the static GetDeviceTestID reads the
 * activity of the most recent instance.
 */
public class SomeAnotherAdMob extends Godot.SingletonBase {
    private static Activity m_Activity = null;
    private static SomeAnotherAdMob m_Instance = null;

    private ConsentForm m_Form = null;
    private AdView m_AdView = null;
    private InterstitialAd m_InterstitialAd = null;

    /**
     * get_banner_size refills this dictionary and returns it on each call, so the script keeps
     * receiving the same object; init swaps in a new zeroed dictionary.
     */
    private Dictionary m_AdSize = new Dictionary();

    /**
     * Target of every deferred callback; it stays 0 until set_script_id runs, so set_script_id
     * should come before any call that can fire a callback.
     */
    private int m_ScriptID = 0;

    private String m_BannerID = null;
    private String m_InterstitialID = null;
    private String m_MaxAdContentRating = null;

    private boolean m_IsDebugMode = false;
    /**
     * -1 means unset, and CreateAdRequest then adds no tag; 1 tags the request as child-directed,
     * and any other value tags it as not child-directed.
     */
    private int m_TagForChildDirectedTreatment = -1;
    /**
     * Only the consent flow sets this, and only to true; nothing here resets it, so one
     * non-personalized answer affects every later request.
     */
    private boolean m_IsNotPersonalized = false;

    public SomeAnotherAdMob(Activity p_activity) {
        m_Activity = p_activity;
        // These names are the only methods Godot scripts can call, and each one matches a public
        // method of this class.
        registerClass("SomeAnotherAdMob", new String[] {
            "set_script_id",            "request_consent",              "init",
            "set_max_ad_content_rating","set_tag_for_child_directed_treatment", "set_debug_mode",
            "set_banner_id",            "set_interstitial_id",
            "create_banner",            "create_interstitial",
            "show_banner",              "show_interstitial",
            "get_banner_size",

        });
    }

    static public Godot.SingletonBase initialize(Activity p_activity) {
        return new SomeAnotherAdMob(p_activity);
    }

    public void set_script_id(int p_script_id) {
        m_ScriptID = p_script_id;
    }

    public void request_consent(final String p_publisher_id, final String p_privacy_url) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(m_Activity.getApplicationContext());

        // Debug mode registers the fixed test id and this device's derived id, and forces the EEA
        // geography, so the consent form path can be tested from any location.
        if (m_IsDebugMode) {
            consentInformation.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            consentInformation.addTestDevice(GetDeviceTestID());
            consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }

        String[] publisherIds = {p_publisher_id};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // In the EEA, or where the location is unknown, the stored status decides. Outside
                // the EEA no form is needed, and the script gets _on_consent_done at once.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    // A stored non-personalized choice skips the form, but it still sets the flag
                    // so that later ad requests carry npa.
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        Log.i("GodotAds", "NON_PERSONALIZED");
                        m_IsNotPersonalized = true;
                        GodotLib.calldeferred(m_ScriptID, "_on_consent_done", new Object[]{});
                    }
                    else
                        if (consentStatus == ConsentStatus.PERSONALIZED)
                            GodotLib.calldeferred(m_ScriptID, "_on_consent_done", new Object[]{});
                        else
                            if (consentStatus == ConsentStatus.UNKNOWN) {
                                // No choice is stored, so a form is built and loaded; here the
                                // script gets _on_consent_done only after the user closes the
                                // form.
                                Log.i("GodotAds", "UNKNOWN");
                                // A malformed privacy url is only printed, and the builder then
                                // receives null as the url.
                                URL privacyUrl = null;
                                try {
                                    privacyUrl = new URL(p_privacy_url);
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }

                                // The form offers both the personalized and the non-personalized
                                // option, and its listener drives the rest of the flow: loaded,
                                // then opened, then closed.
                                m_Form = new ConsentForm.Builder(m_Activity, privacyUrl)
                                .withListener(new ConsentFormListener() {
                                    @Override
                                    public void onConsentFormLoaded() {
                                        Log.i("GodotAds", "onConsentFormLoaded");
                                        // show() is called only from this callback, because load()
                                        // completes asynchronously.
                                        m_Form.show();
                                    }

                                    @Override
                                    public void onConsentFormOpened() {
                                        Log.i("GodotAds", "onConsentFormOpened");
                                        GodotLib.calldeferred(m_ScriptID, "_on_consent_form_opened", new Object[]{});
                                    }

                                    @Override
                                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        // Only a non-personalized answer changes the flag. Any
                                        // other result leaves the earlier state as it was and
                                        // still reports done to the script.
                                        if (consentStatus == ConsentStatus.NON_PERSONALIZED)
                                            m_IsNotPersonalized = true;

                                        GodotLib.calldeferred(m_ScriptID, "_on_consent_done", new Object[]{});
                                    }

                                    @Override
                                    public void onConsentFormError(String errorDescription) {
                                        // On a form error the script receives no callback at all,
                                        // so it should not block while waiting for
                                        // _on_consent_done.
                                        Log.i("GodotAds", "onConsentFormError: " + errorDescription);
                                    }
                                })
                                .withPersonalizedAdsOption()
                                .withNonPersonalizedAdsOption()
                                .build();

                                Log.i("GodotAds", "m_Form.load");
                                // Starts the asynchronous fetch; onConsentFormLoaded then shows
                                // the form.
                                m_Form.load();
                            }
                } else {
                    Log.i("GodotAds", "Not in EEA");
                    GodotLib.calldeferred(m_ScriptID, "_on_consent_done", new Object[]{});
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // On a failed update the script also receives no _on_consent_done; the error is
                // only logged.
                Log.i("GodotAds", "onFailedToUpdateConsentInfo: " + errorDescription);
            }
        });
    }

    public void init(final String p_app_id) {
        // SDK setup runs on the UI thread. m_AdSize is reset here, and get_banner_size writes
        // into it.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Initializes the SDK with the app id given by the script.
                MobileAds.initialize(m_Activity, p_app_id);
                m_AdSize = new Dictionary();
                m_AdSize.put("width",0);
                m_AdSize.put("height", 0);
            }
        });
    }

    public void set_max_ad_content_rating(String p_rating) {
        m_MaxAdContentRating = p_rating;
    }
    public void set_tag_for_child_directed_treatment(int p_value) {
        m_TagForChildDirectedTreatment = p_value;
    }
    public void set_debug_mode(boolean p_debug_mode) {
        m_IsDebugMode = p_debug_mode;
    }
    public void set_banner_id(String p_banner_id) {
        m_BannerID = p_banner_id;
    }
    public void set_interstitial_id(String p_interstitial_id) {
        m_InterstitialID = p_interstitial_id;
    }

    public void create_banner(final boolean is_on_top) {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast requires the activity to be the Godot activity; the banner is added
                // into its layout on top of the game view.
                FrameLayout layout = ((Godot)m_Activity).layout;
                FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    );

                // With MATCH_PARENT width and WRAP_CONTENT height, is_on_top only decides whether
                // the banner sits at the top or the bottom edge.
                if (is_on_top)
                    layoutParams.gravity = Gravity.TOP;
                else
                    layoutParams.gravity = Gravity.BOTTOM;

                // Removes and destroys the previous banner first, so calling create_banner again
                // replaces the banner instead of stacking a second view.
                if (m_AdView != null) {
                    layout.removeView(m_AdView);
                    m_AdView.destroy();
                }

                // m_BannerID is read when this runnable runs, so set_banner_id must be called
                // before create_banner.
                m_AdView = new AdView(m_Activity);
                m_AdView.setAdUnitId(m_BannerID);
                m_AdView.setBackgroundColor(Color.TRANSPARENT);
                // This is the same size constant that get_banner_size measures, so the size
                // reported to the script matches this view.
                m_AdView.setAdSize(AdSize.SMART_BANNER);

                // Set the AdListener.
                m_AdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i("GodotAds", "AdMob:Banner:OnAdLoaded");
                        GodotLib.calldeferred(m_ScriptID, "_on_banner_loaded", new Object[]{});
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Known AdRequest codes become names for the log, and any other code logs
                        // as "Code: n", for example "Code: 7". The script gets only
                        // _on_banner_load_failed, without the reason.
                        String errorReason = "";
                        switch(errorCode) {
                            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                errorReason = "ERROR_CODE_INTERNAL_ERROR";
                                break;
                            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                errorReason = "ERROR_CODE_INVALID_REQUEST";
                                break;
                            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                errorReason = "ERROR_CODE_NETWORK_ERROR";
                                break;
                            case AdRequest.ERROR_CODE_NO_FILL:
                                errorReason = "ERROR_CODE_NO_FILL";
                                break;
                            default:
                                errorReason = "Code: " + errorCode;
                                break;
                        }
                        Log.e("GodotAds", "AdMob:Banner:onAdFailedToLoad: " + errorReason);
                        GodotLib.calldeferred(m_ScriptID, "_on_banner_load_failed", new Object[]{});
                    }
                });

                // A new View starts out VISIBLE, so the banner shows as soon as it loads, without
                // any call to show_banner.
                layout.addView(m_AdView, layoutParams);
                m_AdView.loadAd(CreateAdRequest());
            }
        });
    }

    public void create_interstitial() {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the previous interstitial object and leaves the old one as it
                // is.
                m_InterstitialAd = new InterstitialAd(m_Activity);
                m_InterstitialAd.setAdUnitId(m_InterstitialID);

                // Set the AdListener.
                m_InterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i("GodotAds", "AdMob:Interstitial:OnAdLoaded");
                        GodotLib.calldeferred(m_ScriptID, "_on_interstitial_loaded", new Object[]{});
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("GodotAds", "AdMob:Interstitial:onAdFailedToLoad: " + Integer.toString(errorCode));
                        GodotLib.calldeferred(m_ScriptID, "_on_interstitial_not_loaded", new Object[]{});
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("GodotAds", "AdMob:Interstitial:onAdClosed");
                        GodotLib.calldeferred(m_ScriptID, "_on_interstitial_closed", new Object[]{});
                        // Loading again right after the ad closes means the next show_interstitial
                        // can find an ad ready. The new request reflects the current consent and
                        // settings.
                        m_InterstitialAd.loadAd(CreateAdRequest());
                    }
                });
                m_InterstitialAd.loadAd( CreateAdRequest() );
            }
        });
    }

    public void show_banner(final boolean show) {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread, after any create_banner runnable posted before it.
                if (m_AdView == null) {
                    Log.w("GodotAds", "Banner not created");
                    return;
                }

                if (show) {
                    // The visibility state is the check here: returning early avoids calling
                    // resume on a banner already shown, or pause on one already hidden. GONE also
                    // frees the banner's layout space.
                    if (m_AdView.getVisibility() == View.VISIBLE)
                        return;

                    m_AdView.setVisibility(View.VISIBLE);
                    m_AdView.resume();

                    Log.d("GodotAds", "Banner show");
                }
                else {
                    if (m_AdView.getVisibility() == View.GONE)
                        return;

                    m_AdView.setVisibility(View.GONE);
                    m_AdView.pause();

                    Log.d("GodotAds", "Banner hide");
                }
            }
        });
    }

    public void show_interstitial() {
        if (m_InterstitialAd == null)
            return;

        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show() is called only on a loaded ad. Otherwise the call just logs, and the
                // script gets no callback, so it must wait for _on_interstitial_loaded before
                // showing.
                if (m_InterstitialAd.isLoaded()) {
                    m_InterstitialAd.show();
                }
                else
                    Log.d("GodotAds", "AdMob:Interstitial:NotLoaded");
            }
        });
    }

    /**
     * Measures SMART_BANNER in pixels for the current activity, so the size is available before
     * any banner loads; the values depend on the screen and its orientation.
     */
    public Dictionary get_banner_size() {
        m_AdSize.put("width", AdSize.SMART_BANNER.getWidthInPixels(m_Activity));
        m_AdSize.put("height", AdSize.SMART_BANNER.getHeightInPixels(m_Activity));
        return m_AdSize;
    }

    @Override
    protected void onMainPause() {
        // Forwards the activity's pause to the banner; onMainResume and onMainDestroy forward
        // resume and destroy the same way, and the interstitial gets none of them.
        if (m_AdView != null)
            m_AdView.pause();
    }

    @Override
    protected void onMainResume() {
        if (m_AdView != null)
            m_AdView.resume();
    }

    @Override
    protected void onMainDestroy() {
        if (m_AdView != null)
            m_AdView.destroy();
    }

    /**
     * Builds a new request from the current fields each time, so every load uses the latest
     * consent flag and settings.
     */
    private AdRequest CreateAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        if (m_IsDebugMode) {
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            builder.addTestDevice(GetDeviceTestID());
        }

        // The extras bundle is added only when it has something in it. For example, a
        // non-personalized user with rating "G" gives the AdMob adapter {npa: "1",
        // max_ad_content_rating: "G"}.
        if ((m_IsNotPersonalized) || (m_MaxAdContentRating != null)) {
            Bundle extras = new Bundle();
            if (m_IsNotPersonalized)
                extras.putString("npa", "1");

            if (m_MaxAdContentRating != null)
                extras.putString("max_ad_content_rating", m_MaxAdContentRating);

            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        if (m_TagForChildDirectedTreatment != -1)
            builder.tagForChildDirectedTreatment(m_TagForChildDirectedTreatment == 1);

        return builder.build();
    }

    /**
     * Returns the MD5 digest of s as lowercase hex, two digits per byte, which is 32 characters
     * for the 16-byte digest. If MD5 is unavailable, it returns an empty string.
     */
    private static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather
                // than the sign-extended "ffffffff". The loop below pads values under 0x10, so
                // 0x0A becomes "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds this device's test id as the upper-cased MD5 hex of ANDROID_ID. request_consent and
     * CreateAdRequest both pass it to addTestDevice.
     */
    private static String GetDeviceTestID(){
        String android_id = Settings.Secure.getString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return md5(android_id).toUpperCase();
    }
}

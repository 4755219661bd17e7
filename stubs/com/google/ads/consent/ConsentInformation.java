// Stand-in for the consent SDK and its consent server, which can't be reached here. The request
// is in the EEA when the debug geography says so, else by the country of the device's locale,
// and unknown when it has none. The status is kept in the app's SharedPreferences.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsentInformation {
    private static final List<String> EEA_COUNTRIES = Arrays.asList(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE",
        "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE");
    private static final String STATUS_KEY = "consent_status";

    private static ConsentInformation instance = null;

    private final Context context;
    private final List<String> testDevices = new ArrayList<>();
    private DebugGeography debugGeography = null;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext)
            instance = new ConsentInformation(appContext);
        return instance;
    }

    /**
     * The ids are only collected. In the real SDK, the debug geography takes effect only on a
     * listed test device or an emulator; here isRequestLocationInEeaOrUnknown ignores this list.
     */
    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String publisherId : publisherIds) {
                    if (publisherId == null || !publisherId.matches("pub-[0-9]+")) {
                        listener.onFailedToUpdateConsentInfo("Invalid publisher id: " + publisherId);
                        return;
                    }
                }
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        if (debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA)
            return true;
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country.isEmpty() || EEA_COUNTRIES.contains(country);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences().getString(STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences().edit().putString(STATUS_KEY, consentStatus.name()).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }
}

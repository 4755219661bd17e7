// Stand-in for the mobile ads SDK, a service that is not rebuilt here: it serves no real ads.
// A load reports on the main looper: ERROR_CODE_INVALID_REQUEST without an ad unit id,
// ERROR_CODE_INTERNAL_ERROR before initialize, else loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    private static String appId = null;

    /**
     * Only records the id; the real SDK also initializes itself.
     */
    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    /** The app id given to initialize, or null before it. */
    public static String getAppId() {
        return appId;
    }

    static void load(final String adUnitId, final AdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else if (appId == null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                } else {
                    onLoaded.run();
                    listener.onAdLoaded();
                }
            }
        });
    }
}

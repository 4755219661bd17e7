// Stand-in for the mobile ads SDK's AdMob mediation adapter: only its class names the extras
// bundle of an ad request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

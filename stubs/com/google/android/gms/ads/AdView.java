// Stand-in for the mobile ads SDK's banner view: it measures to its ad size and, once loaded,
// draws a plain solid placeholder where the ad would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class AdView extends View {
    private static final int PLACEHOLDER_COLOR = 0xFF2E7D32;

    private String adUnitId = null;
    private AdSize adSize = null;
    private AdListener adListener = new AdListener() {};
    private AdRequest request = null;
    private boolean loaded = false;
    private boolean paused = false;
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The stub hands an unset ad unit id on to MobileAds.load, while the real AdView's loadAd
     * throws IllegalStateException when the ad size or ad unit id has not been set.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        MobileAds.load(adUnitId, adListener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                invalidate();
            }
        });
    }

    /** The request of the last loadAd, or null. */
    public AdRequest getRequest() {
        return request;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loaded)
            canvas.drawColor(PLACEHOLDER_COLOR);
    }
}

// Stand-in for the ad service's banner (stubs/): an empty view that never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
    }
}

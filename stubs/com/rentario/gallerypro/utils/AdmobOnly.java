/*
 * Stand-in for the app's ad helper: ad services are not rebuilt here. It keeps the members that
 * the activities call and shows no ad.
 */
package com.rentario.gallerypro.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdmobOnly {

    public AdmobOnly(Activity activity) {
    }

    public static void loadIntertitial() {
    }

    public static void LoadAMBanner(RelativeLayout adViewContainer) {
    }
}

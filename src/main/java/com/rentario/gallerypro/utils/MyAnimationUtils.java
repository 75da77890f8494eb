package com.rentario.gallerypro.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MyAnimationUtils {

    // Shows the view sliding up from its own bottom edge
    public static void SlideUp(View view, Context context) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slide(1f, 0f));
    }

    // Slides the view down out of sight and hides it
    public static void SlideDown(View view, Context context) {
        view.startAnimation(slide(0f, 1f));
        view.setVisibility(View.GONE);
    }

    private static TranslateAnimation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }
}

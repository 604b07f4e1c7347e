// Stand-in for Play Core's in-app review (not served): hands out the ReviewManager stand-in.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}

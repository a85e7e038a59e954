/*
 * Loads the app's regular font from the assets once and hands the same Typeface to every caller
 * through a lazily created singleton.
 */
package com.soltenix.mobilemonitor.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * This class provide typefaces to the whole application
 *
 */
public class TypefaceUtil {
    private static final String TYPEFACE_PATH = "fonts/";
    private static final String TYPEFACE_REGULAR = "Insight_screen_Regular-e.ttf";
    private static TypefaceUtil sInstance;

    private Typeface mTypefaceRegular;

    /**
     * The context is used only to reach its assets and is not stored; the font file is read from
     * fonts/ in the APK assets.
     */
    private TypefaceUtil(Context context) {
        AssetManager typefaceAssets = context.getAssets();

        mTypefaceRegular = Typeface.createFromAsset(typefaceAssets, TYPEFACE_PATH + TYPEFACE_REGULAR);
    }

    public static synchronized TypefaceUtil getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new TypefaceUtil(context);
        }
        return sInstance;
    }

    public Typeface getTypefaceRegular() {
        return mTypefaceRegular;
    }
}

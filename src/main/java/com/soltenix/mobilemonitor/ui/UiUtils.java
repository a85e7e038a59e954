/*
 * Provides static helpers for the UI layer. Two of them replace the action bar title with an
 * inflated custom layout in the app's regular font. One checks whether an asset path exists by
 * opening and reading it, and one classifies the device as tablet or smartphone from the physical
 * diagonal of its display. Failures during action bar setup are caught and fall back to the
 * standard title.
 */
package com.soltenix.mobilemonitor.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.service.DeviceType;

import java.io.IOException;
import java.io.InputStream;

/**
 * Common utilities used in the UI layer
 * 
 * 
 */
public class UiUtils {
    private static final String LOG_TAG = UiUtils.class.getName();

    // in Inch
    public static float TABLET_DISPLAY_THRESHOLD_SIZE = 7;


    public static void setActionBar(final AppCompatActivity activity) {
        try {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

            LayoutInflater inflator = activity.getLayoutInflater();
            View titleView = inflator.inflate(R.layout.actionbar_title_layout, null);

            TextView tv = (TextView) titleView.findViewById(R.id.actionbar_app_name);
            // Every custom title layout must contain actionbar_app_name, because the typeface is
            // applied to that view.
            tv.setTypeface(TypefaceUtil.getInstance(activity).getTypefaceRegular());

            activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            activity.getSupportActionBar().setCustomView(titleView);
            activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            activity.getSupportActionBar().setIcon(R.drawable.icon);

        } catch (Exception ex) {
            // Any exception during setup ends up here, and the standard title is shown instead of
            // the custom view.
            UiLog.e(LOG_TAG, "Unable to set custom actionbar layout. " + ex.getMessage());
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    public static void setActionBarWithoutIcon(final AppCompatActivity activity, String identify) {
        try {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

            LayoutInflater inflator = activity.getLayoutInflater();
            View titleView = null;
            // Each identifier picks a title layout, and "audio" and "requiredFromAudio" share one;
            // any other value leaves titleView null, so the next line throws and the catch
            // restores the standard title.
            switch (identify){
                case "required":
                    titleView = inflator.inflate(R.layout.actionbar_required_layout, null);
                    break;
                case "about":
                    titleView = inflator.inflate(R.layout.actionbar_about_layout, null);
                    break;
                case "audio":
                case "requiredFromAudio":
                    titleView = inflator.inflate(R.layout.actionbar_audio_layout, null);
                    break;
                case "privacy":
                    titleView = inflator.inflate(R.layout.actionbar_privacy_layout, null);
                    break;
                case "license":
                    titleView = inflator.inflate(R.layout.actionbar_license_layout, null);
                    break;
                case "help":
                    titleView = inflator.inflate(R.layout.actionbar_help_layout, null);
                    break;
                default:
                    break;
            }
            TextView tv = titleView.findViewById(R.id.actionbar_app_name);
            tv.setTypeface(TypefaceUtil.getInstance(activity).getTypefaceRegular());

            activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            activity.getSupportActionBar().setCustomView(titleView);
            // setDisplayOptions replaces the whole option set; the title flag is not in it, so the
            // title stays hidden while the custom view, up arrow and home area show.
            activity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM| ActionBar.DISPLAY_HOME_AS_UP |ActionBar.DISPLAY_SHOW_HOME);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            Drawable upArrow = activity.getDrawable(R.drawable.abc_ic_ab_back_material);
            // The back arrow is tinted with the default background color; SRC_ATOP keeps the
            // arrow's shape and replaces only its color.
            upArrow.setColorFilter(activity.getResources().getColor(R.color.activity_bg_default_color), PorterDuff.Mode.SRC_ATOP);
            activity.getSupportActionBar().setHomeAsUpIndicator(upArrow);

        } catch (Exception ex) {
            UiLog.e(LOG_TAG, "Unable to set custom actionbar layout. " + ex.getMessage());
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }



    /**
     * Checks if a localized asset is available in 'context' AssetManager.
     * 
     * @param uri
     *            URI to check.
     * @param context
     *            Context from the app.
     * @return true if asset is available else false.
     */
    public static boolean isLocalizedAssetAvailable(final String uri, final Context context) {
        AssetManager am = context.getAssets();
        InputStream is;
        try {
            is = am.open(uri);
            // Reading the available bytes shows the asset can be opened and read; the content
            // itself is discarded.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);

            is.close();
            return true;
        } catch (IOException e) {
            // A missing asset makes open throw, and the false result is what moves the callers'
            // locale fallbacks on to their next candidate.
            UiLog.d(LOG_TAG, "Unable to read localized asset. " + e.getMessage());
        }

        return false;
    }


    /**
     * Gets the device type of the device by checking the diagonal size of the display in inches.
     * @param display The display of the current device.
     * @return The device type.
     */
    public static DeviceType getDeviceType(Display display) {
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        float widthDpi = dm.xdpi;
        float heightDpi = dm.ydpi;
        // Pixels divided by the physical dots per inch on each axis give the screen's width and
        // height in inches.
        float widthInches = dm.widthPixels / widthDpi;
        float heightInches = dm.heightPixels / heightDpi;
        // Example: 1080 by 1920 pixels at 420 dpi gives about 2.57 by 4.57 inches and a diagonal
        // near 5.25, a smartphone; 1600 by 2560 at 320 dpi gives 5 by 8 inches and about 9.43, a
        // tablet.
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        if (diagonalInches >= TABLET_DISPLAY_THRESHOLD_SIZE) {
            // 7inch+ device -> tablet
            return DeviceType.TABLET;
        } else {
            // smaller device -> smartphone
            return DeviceType.SMARTPHONE;
        }
    }
}

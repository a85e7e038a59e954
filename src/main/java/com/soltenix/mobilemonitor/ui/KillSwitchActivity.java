/*
 * Shows a localized uninstallation page from the app's bundled assets in a WebView and keeps the
 * user on it by ignoring the back key. onCreate sets the custom action bar and layout, then picks
 * the page in a fixed order: a language-and-region folder, then a language-only folder, then the
 * default folder, checking each with UiUtils.isLocalizedAssetAvailable before loading it.
 */
package com.soltenix.mobilemonitor.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.soltenix.mobilemonitor.R;

import java.util.Locale;

/**
 * This activity shows the uninstallation screen and keeps the user on it.
 *
 */
public class KillSwitchActivity extends AppCompatActivity {
    public static final String LOG_TAG                          = KillSwitchActivity.class.getName();
    public static final String ASSET_KILLSWITCH_START_HTML      = "UninstallationScreen.html";
    /**
     * Resolves to help/default/UninstallationScreen.html, the last fallback when no localized copy
     * is found.
     */
    private static final String WEBVIEW_DEFAULT_URI              = UiCommonValues.ASSET_DIR_HELP + UiCommonValues.SLASH + UiCommonValues.ASSET_DIR_INSTALLATION_DEFAULT + UiCommonValues.SLASH + ASSET_KILLSWITCH_START_HTML;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setActionBar(this);
        setContentView(R.layout.killswitch_layout);
        initializeContentWebViewInterface();
    }

    /**
     * Because super is not called, the back key neither finishes this activity nor returns to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        // Keep user here
    }


    private void initializeContentWebViewInterface() {
        final WebView wv = findViewById(R.id.killSwitchWebView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Every link followed from the page loads in this same WebView rather than being
                // handed to another app.
                view.loadUrl(url);
                // loaded here, so the WebView does not load it a second time
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
            }

        });


        // turn a locale like "de_DE" into the asset folder form "de-rDE"
        StringBuilder country_codes = new StringBuilder(Locale.getDefault().toString());
        // Index 2 is the separator after a two-letter language code, so only that one character is
        // swapped.
        country_codes.replace(2,3, "-r");

        String webViewUri_compact = UiCommonValues.ASSET_DIR_HELP + UiCommonValues.SLASH + Locale.getDefault().getLanguage() + UiCommonValues.SLASH + ASSET_KILLSWITCH_START_HTML;
        String webViewUri = UiCommonValues.ASSET_DIR_HELP + UiCommonValues.SLASH + country_codes + UiCommonValues.SLASH + ASSET_KILLSWITCH_START_HTML;
        if (UiUtils.isLocalizedAssetAvailable(webViewUri, getApplicationContext())) {
            wv.loadUrl(UiCommonValues.ASSET_ROOT + webViewUri);
        } else if (UiUtils.isLocalizedAssetAvailable(webViewUri_compact, getApplicationContext())) {
            wv.loadUrl(UiCommonValues.ASSET_ROOT + webViewUri_compact);
        } else {
            wv.loadUrl(UiCommonValues.ASSET_ROOT + WEBVIEW_DEFAULT_URI);
        }
    }
}

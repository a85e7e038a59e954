/*
 * Displays the privacy policy as an HTML asset in a WebView under a custom action bar whose up
 * arrow closes the screen. The page is chosen by locale: a language-and-region folder first, then
 * a language-only folder, then policy/default. Each candidate is checked for existence before it
 * is loaded, and the path that was loaded is kept in a static field.
 */
package com.soltenix.mobilemonitor.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonValues;

import java.util.Locale;

/**
 * This activity shows the currently used privacy agreement.
 *
 */
public final class PrivacyPolicyActivity extends BaseActivity {
    private static final String LOG_TAG = PrivacyPolicyActivity.class.getName();

    // ######### WebView related ################
    private static final String ASSET_PRIVACYPOLICY_START_HTML  = "PrivacyPolicy.html";
    private static final String ASSET_DIR_PRIVACYPOLICY         = "policy";
    private static final String ASSET_DIR_PRIVACYPOLICY_DEFAULT = "default";
    /**
     * Resolves to policy/default/PrivacyPolicy.html.
     */
    private static final String WEBVIEW_DEFAULT_URI             = ASSET_DIR_PRIVACYPOLICY + UiCommonValues.SLASH + ASSET_DIR_PRIVACYPOLICY_DEFAULT + UiCommonValues.SLASH + ASSET_PRIVACYPOLICY_START_HTML;
    /**
     * Holds the asset path last loaded; being static, it is shared by every instance of this
     * activity.
     */
    private static String WEBVIEW_URI;

    private Context context;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "privacy" key selects the privacy title layout and turns on the home-as-up arrow
        // that onOptionsItemSelected handles.
        UiUtils.setActionBarWithoutIcon(this, "privacy");
        setContentView(R.layout.privacypolicy_layout);

        // The application context is used for the asset lookups in
        // initializeContentWebViewInterface, so it must be set before that call.
        this.context = this.getApplicationContext();

        // handle UI elements
        setColorsAndBackground();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.getId();
            }
        };
        initializeContentWebViewInterface();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int menuId = item.getItemId();

        switch (menuId) {
            // The action bar's up arrow arrives as android.R.id.home and simply finishes this
            // screen; every other item goes to the base class.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void initializeContentWebViewInterface() {
        final WebView wv = (WebView) findViewById(R.id.privacyPolicyContentWebView);
        wv.setVisibility(View.VISIBLE);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Followed links stay in this WebView instead of opening another app.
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
        // Swaps the character at index 2, the separator after a two-letter language code.
        country_codes.replace(2,3, "-r");

        String webViewUri_compact = ASSET_DIR_PRIVACYPOLICY + UiCommonValues.SLASH + Locale.getDefault().getLanguage() + UiCommonValues.SLASH + ASSET_PRIVACYPOLICY_START_HTML;
        String webViewUri = ASSET_DIR_PRIVACYPOLICY + UiCommonValues.SLASH + country_codes + UiCommonValues.SLASH + ASSET_PRIVACYPOLICY_START_HTML;

        if (UiUtils.isLocalizedAssetAvailable(webViewUri, context)) {
            WEBVIEW_URI = webViewUri;
            wv.loadUrl(UiCommonValues.ASSET_ROOT + WEBVIEW_URI);
        } else if (UiUtils.isLocalizedAssetAvailable(webViewUri_compact, context)) {
            WEBVIEW_URI = webViewUri_compact;
            wv.loadUrl(UiCommonValues.ASSET_ROOT + WEBVIEW_URI);
        } else {
            WEBVIEW_URI = WEBVIEW_DEFAULT_URI;
            wv.loadUrl(UiCommonValues.ASSET_ROOT + WEBVIEW_URI);
        }

    }


    private void setColorsAndBackground() {
        setBackgroundImage();

        TextView tvPrivacyPolicyLabel = (TextView) findViewById(R.id.textViewPrivacyPolicyHeadline);
    }

 }

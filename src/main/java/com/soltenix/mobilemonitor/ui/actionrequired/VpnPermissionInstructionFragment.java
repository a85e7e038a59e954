/*
 * Shows a help page explaining the VPN permission request and, when the continue button is tapped,
 * launches the permission intent that the host activity received in its extras. On view creation
 * the layout is inflated, the button is wired to this fragment's onClick, and the web view loads
 * the most specific localized HTML asset it can find. It tries the full locale folder first, then
 * the language-only folder, then the default folder.
 */
package com.soltenix.mobilemonitor.ui.actionrequired;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.ui.UiCommonValues;
import com.soltenix.mobilemonitor.ui.UiUtils;

import java.util.Locale;

/**
 * Explanation Screen Fragment class
 *
 */

public class VpnPermissionInstructionFragment extends Fragment implements View.OnClickListener {

    /**
     * File name shared by both localized candidate paths; the default path below ends with the
     * same name.
     */
    public static final String ASSET_VPN_PERMISSION_INSTRUCTION_START_HTML = "VPNPermissionInstruction.html";
    private static final String WEBVIEW_DEFAULT_URI = "help/default/VPNPermissionInstruction.html";

    private Button mButton;

    /**
     * Loads every requested URL inside the web view itself.
     */
    private class ExplanationWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            view.loadUrl(url);
            // loaded here, so the WebView does not load it a second time
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_explanation_screen, container, false);

        // The continue button is the only view registered with this listener, so onClick needs no
        // check of which view was tapped.
        mButton = view.findViewById(R.id.continueButton);
        mButton.setOnClickListener(this);

        initializeContentWebViewInterface(view);

        return view;
    }


    @Override
    public void onClick(View view) {

        // The intent is expected under the extra key vpnPermissionIntent; if the activity was
        // started without any extras, a tap does nothing.
        final Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            Intent vpnPermissionIntent = (Intent) extras.get("vpnPermissionIntent");

            // Request code 0 identifies this request when its result is delivered back to the
            // fragment.
            startActivityForResult(vpnPermissionIntent, 0);


        }
    }


    /**
     * In case the device language does not match the selected language,
     * we need to find the available asset which matches the Users best
     * most match.
     */
    private void initializeContentWebViewInterface(View view) {

        final WebView explanationWebView = (WebView) view.findViewById(R.id.explanatioWebView);
        // Fully transparent background, so the layout behind the web view shows through the page.
        explanationWebView.setBackgroundColor(0x00000000);
        explanationWebView.setWebViewClient(new ExplanationWebViewClient());


        // Turns the default locale into the Android resource folder style by replacing the
        // character at index 2. For example de_DE becomes de-rDE, and a bare language such as de
        // becomes de-r.
        final StringBuilder currentLocale = new StringBuilder(Locale.getDefault().toString());
        currentLocale.replace(2, 3, "-r");

        String language = Locale.getDefault().getLanguage();  // Returns a lower-case, two-letter ISO-639 code for this locale.

        final String debugFileWithLanguage = "help/" + language + "/" + ASSET_VPN_PERMISSION_INSTRUCTION_START_HTML;
        final String debugFileWithLocale = "help/" + currentLocale + "/" + ASSET_VPN_PERMISSION_INSTRUCTION_START_HTML;

        // Most specific candidate first: for a German device, help/de-rDE, then help/de, then the
        // default folder. Each candidate is checked through UiUtils before it is loaded.
        if (UiUtils.isLocalizedAssetAvailable(debugFileWithLocale, getActivity().getApplicationContext())) {

            explanationWebView.loadUrl(UiCommonValues.ASSET_ROOT + debugFileWithLocale);
        } else {

            if (UiUtils.isLocalizedAssetAvailable(debugFileWithLanguage, getActivity().getApplicationContext())) {

                explanationWebView.loadUrl(UiCommonValues.ASSET_ROOT + debugFileWithLanguage);

            } else {

                explanationWebView.loadUrl(UiCommonValues.ASSET_ROOT + WEBVIEW_DEFAULT_URI);

            }
        }

    }
}

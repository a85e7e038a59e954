package com.soltenix.mobilemonitor.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.ui.actionrequired.ActionRequiredFeatureActivity;

/**
 * Base activity that shows localized instructions in a web view together with an action button.
 */
public abstract class InstructionsActivity extends ActionRequiredFeatureActivity {

    /** A reference to the context. May be used by subclasses. */
    Context context;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All instruction screens share the "required" action bar title.
        UiUtils.setActionBarWithoutIcon(this, "required");

        // The subclass layout must contain instructionContentWebView, btnInstructionsActivity and
        // textViewInstructionHeadline, which are used below without null checks.
        setContentView(contentViewLayout());
        // Must be set before initializeContentWebViewInterface, whose asset lookups use it.
        context = getApplicationContext();

        setColorsAndBackground();

        // Hand clicks on the button in the layout over to the subclass.
        final Button button = (Button) findViewById(R.id.btnInstructionsActivity);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (v.getId() == R.id.btnInstructionsActivity) {
                    buttonPressedEvent();
                }
            }
        });

        // Runs last, after the context, layout and styling are in place.
        initializeContentWebViewInterface();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen directly rather than going through back handling.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the localized instructions into the web view.
     */
    private void initializeContentWebViewInterface() {
        // get the WebView
        final WebView wv = (WebView) findViewById(R.id.instructionContentWebView);

        // set visibility and layout parameters of html help layout
        wv.setVisibility(View.VISIBLE);

        // set background and parameters of WebView
        wv.setBackgroundColor(Color.TRANSPARENT);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                view.loadUrl(url);
                // loaded here, so the WebView does not load it a second time
                return true;
            }
        });

        // Prefer the region specific page, then the language specific one, then the default.
        if (UiUtils.isLocalizedAssetAvailable(webViewUriWithRegion(), context)) {
            // Each URI getter is called again for loading, so it must return the same path both
            // times.
            wv.loadUrl(UiCommonValues.ASSET_ROOT + webViewUriWithRegion());
        } else if (UiUtils.isLocalizedAssetAvailable(webViewUriWithLanguageLocale(), context)) {
            wv.loadUrl(UiCommonValues.ASSET_ROOT + webViewUriWithLanguageLocale());
        } else {
            // The default page is loaded without checking that it exists.
            wv.loadUrl(UiCommonValues.ASSET_ROOT + webViewDefaultUri());
        }
    }

    /** Loads and sets user interface background image and font styles. */
    private void setColorsAndBackground() {
        setBackgroundImage();
        final TextView textViewInstructionHeadline = (TextView) findViewById(R.id.textViewInstructionHeadline);
        // Set the bundled headline
        textViewInstructionHeadline.setText(headlineText());

        final Button button = (Button) findViewById(R.id.btnInstructionsActivity);
        // A buttonText of 0 hides the button; INVISIBLE keeps its space in the layout, and it
        // still gets the typeface below.
        if (buttonText() == 0) {
            button.setVisibility(View.INVISIBLE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(buttonText());
        }

        // set the correct Typeface
        final Typeface roboto = TypefaceUtil.getInstance(this).getTypefaceRegular();
        textViewInstructionHeadline.setTypeface(roboto);
        button.setTypeface(roboto);
    }

    /** The text resource of the action button, or 0 to hide the button. */
    protected abstract int buttonText();

    /** A short description what happens now. */
    protected abstract int headlineText();

    /**
     * The URI pointing to an HTML file on the APK. Will be used as fallback.
     * @return e.g. help/default/InstallationInstructions.html
     */
    protected abstract String webViewDefaultUri();

    /**
     * The URI pointing to an HTML file on the APK. This file will differ not only by its language
     * but also by its region.
     * @return e.g.  help/en-rUS/InstallationInstructions.html
     */
    protected abstract String webViewUriWithRegion();

    /**
     * @return the URI pointing to an HTML file on the APK for the user's language
     */
    protected abstract String webViewUriWithLanguageLocale();

    /** The action that will happen if the form completion button is pressed. */
    protected abstract void buttonPressedEvent();

    /** The layout resource used as content view. */
    protected abstract int contentViewLayout();
}

package com.soltenix.mobilemonitor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltenix.mobilemonitor.R;
import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.service.TrackingInfo;
import com.soltenix.mobilemonitor.ui.householdmembers.HouseholdMembersActivity;

import java.util.Locale;

/**
 * Shows the help pages, the about view and the third party library licences.
 */
public final class HelpActivity extends BaseActivity {
    /** LOG_TAG use for log output. */
    public static final String LOG_TAG = "com.soltenix.mobilemonitor.ui.HelpActivity";

    /** Line separator used between the licence texts. */
    private static final String CRLF = "\r\n";

    /** Instance of android context. */
    private Context context;

    /** Shared preference collection of application. */
    private static final String SHARED_PREFERENCES = "SHARED_PREFERENCES";
    /** Key values to get different states stored. */
    private final String STATE_ABOUT_VIEW = "STATE_ABOUT_VIEW";
    private final String STATE_ABOUT_3RD_PARTY_LIB_VIEW = "STATE_ABOUT_3RD_PARTY_LIB_VIEW";
    private final String STATE_WEBVIEW_ACTIVE_URI = "STATE_WEBVIEW_ACTIVE_URI";

    /** Storage for saved states . */
    private boolean contentAboutViewVisible = false;
    private boolean contentAbout3rdPartyLibViewVisible = false;

    /** Stored url to be loaded into web view - in different contexts too. */
    private static final String WEBVIEW_DEFAULT_URI = "help/default/HelpInstructions.html";
    private static String WEBVIEW_START_URI = null;
    private static String WEBVIEW_ACTIVE_URI = null;

    /** Visual and functional representation state definitions. */
    private int visualstate = 0;

    /**
     * Only layout, styling and the button listener are set up here; which view is shown is decided
     * in onResume from the saved flags.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtils.setActionBarWithoutIcon(this, "help");
        setContentView(R.layout.help_layout);
        setColorsAndBackground();
        context = getApplicationContext();

        // set button in layout on the right side and initialize listener
        final Button button = (Button) findViewById(R.id.btnHelpRight);
        // The right button leads from the help pages to the about view.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (v.getId() == R.id.btnHelpRight) {
                    // change visual state to 1
                    initializeContentAboutViewInterface();
                    visualstate = 1;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flags must be restored before initializeUserInterface, which picks the view from
        // them. Missing keys default to false, so a first visit shows the help view.
        final SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        setAboutViewState(prefs.getBoolean(STATE_ABOUT_VIEW, false));
        setAbout3rdPartyLibViewState(prefs.getBoolean(STATE_ABOUT_3RD_PARTY_LIB_VIEW, false));
        setWebViewActiveUri(prefs.getString(STATE_WEBVIEW_ACTIVE_URI, WEBVIEW_DEFAULT_URI));
        initializeUserInterface();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow behaves like the back key, stepping back one view before leaving.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saves the view flags so the same view comes back on the next resume; apply() updates
        // memory at once and writes to disk in the background.
        final SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(STATE_ABOUT_VIEW, getAboutViewState());
        editor.putBoolean(STATE_ABOUT_3RD_PARTY_LIB_VIEW, getAbout3rdPartyLibViewState());
        editor.putString(STATE_WEBVIEW_ACTIVE_URI, getWebViewActiveUri());
        editor.apply();
    }

    /**
     * Back steps up one level: licence view to about view, about view to help, a followed help
     * link to the help start page. Only on the start page does back leave the activity. The start
     * URI gets the asset prefix because onPageFinished stores full URLs.
     */
    @Override
    public void onBackPressed() {
        // set superClass.onBackPressed if condition is fulfilled on both conditions - needed if
        // someone clicks "onBack" several times due to long info text to scroll down
        if (!getAboutViewState() && !getAbout3rdPartyLibViewState() &&
                WEBVIEW_ACTIVE_URI.equals(UiCommonValues.ASSET_ROOT+WEBVIEW_START_URI)) {
            super.onBackPressed();
        } else if (!getAboutViewState() && !getWebViewActiveUri().equals(UiCommonValues.ASSET_ROOT+WEBVIEW_START_URI)){
            WEBVIEW_ACTIVE_URI = WEBVIEW_DEFAULT_URI;
            initializeContentHelpWebViewInterface();
        } else if (getAboutViewState()) {
            initializeContentHelpWebViewInterface();
            visualstate = 1;
        } else if (getAbout3rdPartyLibViewState()) {
            initializeContentAboutViewInterface();
            visualstate = 0;
        }
    }

    /**
     * Display user interface and set listener for the content of the help interface.
     */
    private void initializeUserInterface() {
        // The init methods never set both flags, so one view is shown; if both were set, none of
        // these branches would run.
        if (getAboutViewState() && !getAbout3rdPartyLibViewState()) {
            initializeContentAboutViewInterface();
        } else if (!getAboutViewState() && getAbout3rdPartyLibViewState()) {
            initializeContentAboutView3rdPartyLibInterface();
        } else if (!getAboutViewState() && !getAbout3rdPartyLibViewState()) {
            initializeContentHelpWebViewInterface();
        }
    }

    /**
     * Shows the help web view, hides the about and licence views and reloads the best matching
     * localized start page.
     */
    private void initializeContentHelpWebViewInterface() {
        // set visual state to 0
        visualstate = 0;

        UiUtils.setActionBarWithoutIcon(this, "help");

        // set state of ContentAboutViewInterface and ContentAboutView3rdPartyLibInterface to false
        setAboutViewState(false);
        setAbout3rdPartyLibViewState(false);

        // set visibility and layout parameters of help content web view layout
        WebView wv = (WebView) findViewById(R.id.helpContentWebView);
        wv.setVisibility(View.VISIBLE);

        // set visibility of help content user interface to invisible - not layout and not view
        // parameters to easier switch to specific interface
        final LinearLayout linearLayoutUserContent = (LinearLayout) findViewById(R.id.helpContentUserLayout);
        linearLayoutUserContent.setVisibility(View.INVISIBLE);

        // set visibility of help content about interface to invisible - not layout and not view
        // parameters to easier switch to specific interface
        final ScrollView scrollViewAboutContent = (ScrollView) findViewById(R.id.helpAboutLicenceScrollView);
        scrollViewAboutContent.setVisibility(View.INVISIBLE);

        // set visibility of the button on the right side
        final Button button = (Button) findViewById(R.id.btnHelpRight);
        button.setVisibility(View.VISIBLE);

        // set bundled headline
        final TextView textViewHeadline = (TextView) findViewById(R.id.textViewHelpHeadline);
        textViewHeadline.setText(R.string.helpTitle);

        // set background and parameters of WebView and call detecting variable
        wv.setBackgroundColor(Color.TRANSPARENT);
        // Clicked links stay inside this WebView instead of being handed to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                view.loadUrl(url);
                // loaded here, so the WebView does not load it a second time
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                // Records every loaded page so onBackPressed can tell the start page from a
                // followed link.
                setWebViewActiveUri(url);
                if (getWebViewActiveUri().equals(UiCommonValues.ASSET_ROOT+WEBVIEW_START_URI)) {
                }
                super.onPageFinished(view, url);
            }
        });

        // get region and language of user and detect if a specific language page is available
        final StringBuilder localeRegionBuilder = new StringBuilder(Locale.getDefault().toString());
        // Turns the locale string into a resource style folder name, e.g. "en_US" becomes
        // "en-rUS". This relies on a two letter language code; a bare "en" gives "en-r".
        localeRegionBuilder.replace(2, 3, "-r");
        final String filenameHelpLanguage = "help/" + Locale.getDefault().getLanguage() + "/HelpInstructions.html";
        final String filenameHelpRegion = "help/" + localeRegionBuilder + "/HelpInstructions.html";

        // Lookup order is region page, then language page, then the default page, which is loaded
        // without a check.
        if (UiUtils.isLocalizedAssetAvailable(filenameHelpRegion, context)) {
            WEBVIEW_START_URI = filenameHelpRegion;
            wv.loadUrl(UiCommonValues.ASSET_ROOT + WEBVIEW_START_URI);
        } else if (UiUtils.isLocalizedAssetAvailable(filenameHelpLanguage, context)) {
            WEBVIEW_START_URI = filenameHelpLanguage;
            wv.loadUrl(UiCommonValues.ASSET_ROOT + WEBVIEW_START_URI);
        } else {
            WEBVIEW_START_URI = WEBVIEW_DEFAULT_URI;
            wv.loadUrl(UiCommonValues.ASSET_ROOT + WEBVIEW_START_URI);
        }
        // set the static variable to edit internal navigation
        WEBVIEW_ACTIVE_URI = UiCommonValues.ASSET_ROOT + WEBVIEW_START_URI;
    }

    /**
     * Loads and displays the about view with user, household and device info and its listeners.
     */
    private void initializeContentAboutViewInterface() {
        // set visual state to 1
        visualstate = 1;

        // set state of ContentAboutViewInterface and ContentAboutView3rdPartyLibInterface
        setAboutViewState(true);
        setAbout3rdPartyLibViewState(false);

        // set visibility of help content user layout interface to visible
        final LinearLayout linearLayoutUserContent = (LinearLayout) findViewById(R.id.helpContentUserLayout);
        linearLayoutUserContent.setVisibility(View.VISIBLE);

        // set visibility of help content web view layout - not layout and not view
        // parameters to easier switch to specific interface
        final WebView wvHelp = (WebView) findViewById(R.id.helpContentWebView);
        wvHelp.setVisibility(View.INVISIBLE);

        // set visibility of help content about interface - not layout and not view
        // parameters to easier switch to specific interface
        final ScrollView scrollViewAboutContent = (ScrollView) findViewById(R.id.helpAboutLicenceScrollView);
        scrollViewAboutContent.setVisibility(View.INVISIBLE);

        // set visibility and layout parameters of button in layout bundle - not layout and
        // not view parameters to easier switch to specific interface
        final Button button = (Button) findViewById(R.id.btnHelpRight);
        button.setVisibility(View.INVISIBLE);

        // find info text objects in layout
        final TextView textViewHelpUserId = (TextView) findViewById(R.id.textViewHelpUserId);
        final TextView textViewHelpHouseholdId = (TextView) findViewById(R.id.textViewHelpHouseholdId);
        final TextView textViewHelpVersion = (TextView) findViewById(R.id.textViewHelpVersion);
        final TextView textViewHelpHeadline = (TextView) findViewById(R.id.textViewHelpHeadline);
        final TextView textViewHelpDeviceId = (TextView) findViewById(R.id.textViewHelpDeviceId);
        final TextView textViewHelpLicenceLink = (TextView) findViewById(R.id.textViewLicenceAgreementLink);
        final TextView textViewHelpHouseHoldMemberLink = (TextView) findViewById(R.id.textViewHouseholdMemberLink);

        // Service info is only read once bound; before that, or when it returns null, the text
        // views keep what they already show.
        if(mBound) {
            TrackingInfo info = mTrackingService.getTrackingInfo();
            if(info != null) {
                textViewHelpUserId.setText(info.getUserId());
                textViewHelpHouseholdId.setText(info.getHouseHoldId());
                textViewHelpDeviceId.setText(info.getDeviceId());
                textViewHelpVersion.setText(info.getAppVersion());
            }
        }

        // The action bar title follows the view: "help", "about" or "license".
        UiUtils.setActionBarWithoutIcon(this, "about");

        textViewHelpLicenceLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // change visual state to 2
                initializeContentAboutView3rdPartyLibInterface();
            }
        });
        textViewHelpHouseHoldMemberLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Household members open as a separate activity, so back returns to this about
                // view.
                final Intent intent = new Intent(getApplicationContext(), HouseholdMembersActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads and displays the licence texts of the third party libraries.
     */
    private void initializeContentAboutView3rdPartyLibInterface() {
        // set visual state to 2
        visualstate = 2;

        // set state of ContentAboutViewInterface and ContentAboutView3rdPartyLibInterface
        setAboutViewState(false);
        setAbout3rdPartyLibViewState(true);

        // set visibility of help content user layout interface to invisible
        final LinearLayout linearLayoutUserContent = (LinearLayout) findViewById(R.id.helpContentUserLayout);
        linearLayoutUserContent.setVisibility(View.INVISIBLE);

        // set visibility of help content about interface to visible
        final ScrollView scrollViewAboutContent = (ScrollView) findViewById(R.id.helpAboutLicenceScrollView);
        scrollViewAboutContent.setVisibility(View.VISIBLE);

        final TextView textViewHelpHeadline = (TextView) findViewById(R.id.textViewHelpHeadline);
        final TextView textView3rdPartyLibs = (TextView) findViewById(R.id.textView3rdPartyLibs);

        // Licence texts are joined in fixed order with three CRLF, i.e. two blank lines, between
        // each.
        final StringBuffer copyRightText = new StringBuffer().append(getString(R.string.copyright_gson)).append(CRLF).append(CRLF).append(CRLF)
                .append(getString(R.string.copyright_iHarderBase64)).append(CRLF).append(CRLF).append(CRLF).append(getString(R.string.copyright_androidViewpageIndicator)).append(CRLF).append(CRLF).append(CRLF)
                .append(getString(R.string.copyright_libphonenumber)).append(CRLF).append(CRLF).append(CRLF).append(getString(R.string.copyright_later)).append(CRLF).append(CRLF).append(CRLF)
                .append(getString(R.string.copyright_dagger)).append(CRLF).append(CRLF).append(CRLF).append(getString(R.string.copyright_BadVPN)).append(CRLF).append(CRLF).append(CRLF)
                .append(getString(R.string.copyright_JAVA_SOCKS_Server)).append(CRLF).append(CRLF).append(CRLF).append(getString(R.string.copyright_GNU_LGPL)).append(CRLF).append(CRLF).append(CRLF)
                .append(getString(R.string.copyright_GNU_GPL));

        UiUtils.setActionBarWithoutIcon(this, "license");

        textView3rdPartyLibs.setText(copyRightText);
        textView3rdPartyLibs.setVisibility(View.VISIBLE);
    }

    /**
     * Loads and sets user interface background image and font styles.
     */
    private void setColorsAndBackground() {
        // Needs the content view in place; onCreate calls this only after setContentView.
        setBackgroundImage();
        final TextView textViewHelpHeadline = (TextView) findViewById(R.id.textViewHelpHeadline);
        final Button button = (Button) findViewById(R.id.btnHelpRight);
        final TextView textViewHelpUserId = (TextView) findViewById(R.id.textViewHelpUserId);
        final TextView textViewHelpUserIdDescription = (TextView) findViewById(R.id.textViewHelpUserIdDesc);
        final TextView textViewHelpHouseholdId = (TextView) findViewById(R.id.textViewHelpHouseholdId);
        final TextView textViewHelpHouseholdIdDescription = (TextView) findViewById(R.id.textViewHelpHouseholdIdDesc);
        final TextView textViewHelpVersion = (TextView) findViewById(R.id.textViewHelpVersion);
        final TextView textViewHelpVersionDescription = (TextView) findViewById(R.id.textViewHelpVersionDesc);
        final TextView textViewHelpDeviceId = (TextView) findViewById(R.id.textViewHelpDeviceId);
        final TextView textViewHelpDeviceIdDescription = (TextView) findViewById(R.id.textViewHelpDeviceIdDesc);
        final TextView textViewHelpDisclaimer = (TextView) findViewById(R.id.textViewHelpDisclaimer);
        final TextView textView3rdPartyLibs = (TextView) findViewById(R.id.textView3rdPartyLibs);
        final TextView textViewHelpLicenceLink = (TextView) findViewById(R.id.textViewLicenceAgreementLink);
        final TextView textViewHelpHouseHoldMemberLink = (TextView) findViewById(R.id.textViewHouseholdMemberLink);

        // set the correct Typeface
        final Typeface roboto = TypefaceUtil.getInstance(this).getTypefaceRegular();

        // Views are styled only when the inflated layout contains them.
        if (textViewHelpHeadline != null && button != null) {
            textViewHelpHeadline.setTypeface(roboto);
            button.setTypeface(roboto);
        }
        if (textViewHelpUserId != null && textViewHelpHouseholdId != null &&
                textViewHelpVersion != null && textViewHelpDeviceId != null) {
            textViewHelpUserId.setTypeface(roboto);
            textViewHelpHouseholdId.setTypeface(roboto);
            textViewHelpDeviceId.setTypeface(roboto);
            textViewHelpVersion.setTypeface(roboto);
            textViewHelpDisclaimer.setTypeface(roboto);
            textView3rdPartyLibs.setTypeface(roboto);
        }
        if (textViewHelpUserIdDescription != null && textViewHelpHouseholdIdDescription != null
                && textViewHelpVersionDescription != null &&
                textViewHelpDeviceIdDescription != null) {
            textViewHelpUserIdDescription.setTypeface(roboto);
            textViewHelpHouseholdIdDescription.setTypeface(roboto);
            textViewHelpVersionDescription.setTypeface(roboto);
            textViewHelpDeviceIdDescription.setTypeface(roboto);
        }
        if (textViewHelpDisclaimer != null && textView3rdPartyLibs != null) {
            textViewHelpDisclaimer.setTypeface(roboto);
            textView3rdPartyLibs.setTypeface(roboto);
        }
        if (textViewHelpLicenceLink != null) {
            textViewHelpLicenceLink.setTypeface(roboto);
        }
        if (textViewHelpHouseHoldMemberLink != null) {
            textViewHelpHouseHoldMemberLink.setTypeface(roboto);
        }
    }

    /**
     * Gets the actual state of variable contentAboutViewVisible.
     *
     * @return actual value of contentAboutViewVisible
     */
    private boolean getAboutViewState() {
        return contentAboutViewVisible;
    }

    /**
     * Defines the actual state of variable contentAboutViewVisible.
     *
     * @param value actual value of contentAboutViewVisible
     */
    private void setAboutViewState(final boolean value) {
        contentAboutViewVisible = value;
    }

    /**
     * Gets the actual state of variable contentAbout3rdPartyLibViewVisible.
     *
     * @return actual value of contentAbout3rdPartyLibViewVisible
     */
    private boolean getAbout3rdPartyLibViewState() {
        return contentAbout3rdPartyLibViewVisible;
    }

    /**
     * Defines the actual state of variable contentAbout3rdPartyLibViewVisible.
     *
     * @param value actual value of contentAbout3rdPartyLibViewVisible
     */
    private void setAbout3rdPartyLibViewState(final boolean value) {
        contentAbout3rdPartyLibViewVisible = value;
    }

    /**
     * Define the actual value of WebViewActivityUri
     * @param uri the uri currently shown in the help web view
     */
    private void setWebViewActiveUri(final String uri) {
        this.WEBVIEW_ACTIVE_URI = uri;
    }

    /**
     * @return uri of current Uri status of ContentHelpWebViewInterface.
     */
    private String getWebViewActiveUri() {
        return WEBVIEW_ACTIVE_URI;
    }
}

/*
 * Evaluates a schedule expression by loading a bundled HTML page in a WebView built on the main
 * thread, passing the command type and expression as query parameters. The page calls back into
 * this object, which is exposed to JavaScript as "Android", through onExpressionParsed or
 * onExpressionParseError. Either callback forwards the result to the listener, removes this parser
 * from the factory's set of pending parsers and posts the WebView's destruction to the main
 * thread. Instances come from ScheduleParserFactory, which registers each one before parse() is
 * called.
 */
package com.soltenix.mobilemonitor.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * This class is used to verify and parse schedule expressions in a WebView and reports the
 * result to a listener.
 */
public class ScheduleParser {
    private static final String LOG_TAG = ScheduleParser.class.getName();
    private final Context mContext;
    private final String mExpression;
    private final String mType;
    private final IScheduleParserListener mListener;
    /**
     * Assigned inside the Runnable posted to the main thread, so it stays null until that Runnable
     * runs or if construction throws.
     */
    private WebView webView;
    private ScheduleParserFactory mParserFactory;

    WebView getWebView() {
        return webView;
    }

    ScheduleParser(Context context, final String expression, final String type, final IScheduleParserListener listener, ScheduleParserFactory parserFactory) {
        mContext = context;
        mExpression = expression;
        mType = type;
        mListener = listener;
        mParserFactory = parserFactory;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void parse() {
        // A WebView must be created and driven on the UI thread, so all setup is posted to the
        // main looper whatever thread parse() is called from.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // On failure the error goes through the same callback as a page error, so the
                    // listener is told and the parser is released. destroyWebView then finds
                    // webView null.
                    webView = new WebView(mContext);
                } catch (Exception ex) {
                    // WebView creation failed: report it to the listener
                    onExpressionParseError("WebView error. This is an Android bug that cannot be fixed in the app. For more information see" +
                            "https://tracker.example/browse/SEMCT-2421");
                    return;
                }
                webView.getSettings().setJavaScriptEnabled(true);
                // Page console output is routed to the debug log, and returning true marks each
                // message as handled.
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage cm) {
                        LeoLog.d(LOG_TAG, cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                        return true;
                    }
                });
                // The name "Android" is the object the page script calls, so the two must match.
                webView.addJavascriptInterface(ScheduleParser.this, "Android");
                // For example, type "cron" and expression "0 5 * * *" give
                // index.html?command="cron"&expression="0 5 * * *", with the values inserted as
                // given inside double quotes.
                String url = "file:///android_asset/scheduleparser/index.html?command=\"" + mType + "\"&expression=\"" + mExpression + "\"";
                LeoLog.d(LOG_TAG, String.format("load URL=%s", url));
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Listener interface to get information when the parsing has finished
     */
    public interface IScheduleParserListener {
        void onExpressionParsed(long timestamp);
        void onExpressionParseError(final String msg);
    }

    /**
     * Calls from page JavaScript arrive on a WebView background thread rather than the main
     * thread, which is why the WebView is destroyed through a posted Runnable.
     */
    @JavascriptInterface
    public void onExpressionParsed(long timestamp) {
        mListener.onExpressionParsed(timestamp);
        mParserFactory.releaseParser(this);
        destroyWebView();
    }

    @JavascriptInterface
    public void onExpressionParseError(String errormsg) {
        mListener.onExpressionParseError(errormsg);
        mParserFactory.releaseParser(this);
        destroyWebView();
    }

    /**
     * The page has reported, so its WebView goes, on the main thread where it was created.
     */
    private void destroyWebView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The check covers the case where WebView construction threw and no view was ever
                // assigned.
                if (webView != null) {
                    webView.destroy();
                }
            }
        });
    }
}

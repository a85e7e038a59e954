package com.soltenix.mobilemonitor.common;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Set;

import javax.script.ScriptEngine;

/**
 * The WebView's part for the schedule parser, which Robolectric's WebView does not do: runs the
 * script of the page each open parser loaded, with its query and its "Android" interface.
 */
public final class SchedulePages {

    private SchedulePages() {
    }

    /**
     * @return how many pages were run
     */
    public static int runOpenPages(final ScheduleParserFactory factory) throws Exception {
        Field parsersField = ScheduleParserFactory.class.getDeclaredField("mHashSet");
        parsersField.setAccessible(true);
        int run = 0;
        for (ScheduleParser parser : new ArrayList<>((Set<ScheduleParser>) parsersField.get(factory))) {
            WebView webView = parser.getWebView();
            if (webView == null) {
                continue;
            }
            String url = shadowOf(webView).getLastLoadedUrl();
            String html = new String(Files.readAllBytes(Paths.get("src/main/assets/scheduleparser/index.html")), "UTF-8");
            String script = html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>"));
            ScriptEngine engine = new NashornScriptEngineFactory().getScriptEngine();
            engine.put("Android", shadowOf(webView).getJavascriptInterface("Android"));
            engine.eval("var window = { location: { search: '"
                    + new URI(url.replace(" ", "%20").replace("\"", "%22")).getRawQuery().replace("'", "\\'")
                    + "' } }; window.location.search = '?' + window.location.search;");
            engine.eval(script);
            run++;
        }
        return run;
    }
}

package unnamed;

import android.util.Log;
import android.util.Xml;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.cyvinex.mwsdk.AppContext;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Downloads the panelist's configuration from the S3 bucket (key config/&lt;panelist&gt;.xml, one
 * element per setting, e.g. &lt;FingerprintLength&gt;60&lt;/FingerprintLength&gt;) and stores its
 * values in the SDK's settings.
 */
public class ConfigXmlParser {

    private static final ConfigXmlParser instance = new ConfigXmlParser();
    private static final List<String> INT_SETTINGS = Arrays.asList("FingerprintLength", "FingerprintInterval",
            "ScanInterval", "PollingPeriod", "MaxNoTransferDuration", "StopMeasuringBatThreshold");
    private static final List<String> BOOLEAN_SETTINGS = Arrays.asList("ScanEnabled", "UseWiFi", "UseGSM", "UseAdId",
            "ForceTransferOverGSM", "UseRoaming", "TransferOnlyWhenCharging");
    private static final List<String> STRING_SETTINGS = Arrays.asList("version", "structure_version",
            "StartMeasuringDateTime", "StopMeasuringDateTime", "Hotline", "Faq");

    private ConfigXmlParser() {
    }

    public static ConfigXmlParser getInstance() {
        return instance;
    }

    public void startDownload() {
        final File file = new File(AppContext.getContext().getCacheDir(), "mwsdk_config.xml");
        AppHelper.getInstance().getTransferUtility().download(SdkUtils.getS3Bucket(),
                "config/" + SdkUtils.getCurrentUser() + ".xml", file, new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (state == TransferState.COMPLETED) {
                            parse(file);
                        } else if (state == TransferState.FAILED) {
                            report(false, "Configuration download failed");
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        report(false, "Configuration download failed: " + AppHelper.getInstance().getErrorMessage(ex));
                    }
                });
    }

    void parse(final File file) {
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            GlobalSettings settings = GlobalSettings.getInstance();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (INT_SETTINGS.contains(name)) {
                    settings.saveIntUnlessExists(name, Integer.parseInt(parser.nextText().trim()), true);
                } else if (BOOLEAN_SETTINGS.contains(name)) {
                    settings.saveBooleanUnlessExists(name, Boolean.parseBoolean(parser.nextText().trim()), true);
                } else if (STRING_SETTINGS.contains(name)) {
                    settings.saveStringUnlessExists(name, parser.nextText().trim(), true);
                }
            }
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            settings.saveStringUnlessExists("LastConfigDownloadDateTime", utc.format(new Date()), true);
            SdkUtils.refreshConfig();
            report(true, "Configuration downloaded");
        } catch (Exception e) {
            if (SdkUtils.debugEnabled) Log.e("MWSDK::ConfigXmlParser", "Cannot read configuration", e);
            report(false, "Configuration invalid: " + AppHelper.getInstance().getErrorMessage(e));
        }
    }

    private static void report(final boolean success, final String message) {
        if (MWSdkMonitor.callBack != null) {
            if (success) {
                MWSdkMonitor.callBack.onSuccess(message);
            } else {
                MWSdkMonitor.callBack.onFailure(message);
            }
        }
    }
}

package unnamed;

import android.util.Log;

import com.cyvinex.mwsdk.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes the SDK's events, one "UTC time;message" line each, into the day's event file under
 * filesDir/portable_u/, from where they are uploaded with the fingerprints.
 */
public class EventWriter {

    private static final EventWriter instance = new EventWriter();

    private EventWriter() {
    }

    public static EventWriter getInstance() {
        return instance;
    }

    public synchronized void writeLogEvent(final String message) {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date now = new Date();
        File directory = new File(AppContext.getContext().getFilesDir(), "portable_u");
        directory.mkdirs();
        File file = new File(directory, SdkUtils.getCurrentUser() + "_" + SdkUtils.getUniqueId() + "_events_"
                + time.format(now).substring(0, 10) + ".txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time.format(now) + ";" + message + "\n");
        } catch (IOException e) {
            if (SdkUtils.debugEnabled) Log.e("MWSDK::EventWriter", "Cannot write event", e);
        }
    }
}

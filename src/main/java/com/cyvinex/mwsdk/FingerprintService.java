package com.cyvinex.mwsdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.FingerprintServiceProvider;
import unnamed.MWSdkMonitor;
import unnamed.SdkUtils;

/**
 * Every FingerprintInterval seconds (continuously when it is 0) records FingerprintLength seconds
 * from the microphone, while the time lies between the configured start and stop of the
 * measurement, and writes their fingerprint into filesDir/portable_u/, from where the
 * FileTransferManager uploads it.
 */
public class FingerprintService extends Service {

    static final int SAMPLE_RATE = 8000;
    /**
     * Samples per fingerprint frame: 100 ms.
     */
    static final int FRAME = SAMPLE_RATE / 10;

    public static void start(final Context context) {
        int interval = SdkUtils.getFingerprintInterval() > 0 ? SdkUtils.getFingerprintInterval() : SdkUtils.getFingerprintLength();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), interval * 1000L, alarm(context));
    }

    public static void stop(final Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm(context));
    }

    private static PendingIntent alarm(final Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, FingerprintServiceProvider.class), 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!SdkUtils.isBeforeStartMeasuring() && !SdkUtils.isAfterStopMeasuring() && !MWSdkMonitor.isBelowBatThreshold) {
                        writeFingerprint(getFilesDir(), record(SdkUtils.getFingerprintLength()));
                    }
                } catch (Exception e) {
                    if (SdkUtils.debugEnabled) Log.e("MWSDK::Fingerprint", "Fingerprint failed", e);
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    private static short[] record(final int seconds) {
        short[] samples = new short[SAMPLE_RATE * seconds];
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME * 2));
        try {
            recorder.startRecording();
            int read = 0;
            while (read < samples.length) {
                int n = recorder.read(samples, read, Math.min(FRAME, samples.length - read));
                if (n <= 0) {
                    break;
                }
                read += n;
            }
            recorder.stop();
        } finally {
            recorder.release();
        }
        return samples;
    }

    /**
     * One bit per 100 ms frame: set when the frame is louder than the one before.
     */
    static String fingerprint(final short[] samples) {
        StringBuilder hex = new StringBuilder();
        int nibble = 0;
        int bits = 0;
        double previous = -1;
        for (int start = 0; start + FRAME <= samples.length; start += FRAME) {
            double energy = 0;
            for (int i = start; i < start + FRAME; i++) {
                energy += samples[i] * (double) samples[i];
            }
            if (previous >= 0) {
                nibble = nibble << 1 | (energy > previous ? 1 : 0);
                if (++bits == 4) {
                    hex.append(Integer.toHexString(nibble));
                    nibble = 0;
                    bits = 0;
                }
            }
            previous = energy;
        }
        if (bits > 0) {
            // the last bits fill their hex digit from the left
            hex.append(Integer.toHexString(nibble << (4 - bits)));
        }
        return hex.toString();
    }

    private static void writeFingerprint(final File filesDir, final short[] samples) throws IOException {
        long now = System.currentTimeMillis();
        File directory = new File(filesDir, "portable_u");
        directory.mkdirs();
        File file = new File(directory, SdkUtils.getCurrentUser() + "_" + SdkUtils.getUniqueId() + "_" + now + ".fp");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((now + ";" + samples.length / SAMPLE_RATE + ";" + SAMPLE_RATE + ";" + fingerprint(samples) + "\n").getBytes("UTF-8"));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

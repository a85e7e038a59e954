package com.soltenix.mobilemonitor.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a file as a whole or not at all. Before a write the current file is renamed to
 * "&lt;name&gt;.bak"; the backup is deleted once the write has finished and put back when it
 * fails. A backup left behind by an interrupted write is what a reader then gets.
 */
public class AtomicFile {

    private static final String LOG_TAG = AtomicFile.class.getName();
    private final File baseName;
    private final File backupName;

    public AtomicFile(final File baseName, final Context context) {
        this.baseName = baseName;
        this.backupName = new File(baseName.getPath() + ".bak");
    }

    public FileOutputStream startWrite() throws IOException {
        if (baseName.exists()) {
            if (!backupName.exists()) {
                if (!baseName.renameTo(backupName)) {
                    LeoLog.w(LOG_TAG, "Couldn't rename file " + baseName + " to backup file " + backupName);
                }
            } else {
                baseName.delete();
            }
        }
        return new FileOutputStream(baseName);
    }

    public void finishWrite(final FileOutputStream stream) {
        if (stream != null) {
            try {
                stream.getFD().sync();
                stream.close();
                backupName.delete();
            } catch (IOException e) {
                LeoLog.w(LOG_TAG, "finishWrite: Got exception: " + CommonUtils.getErrorMessage(e));
            }
        }
    }

    public void failWrite(final FileOutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LeoLog.w(LOG_TAG, "failWrite: Got exception: " + CommonUtils.getErrorMessage(e));
            }
        }
        baseName.delete();
        if (backupName.exists() && !backupName.renameTo(baseName)) {
            LeoLog.w(LOG_TAG, "failWrite: Couldn't restore " + baseName + " from backup");
        }
    }

    /**
     * @throws FileNotFoundException when neither the file nor its backup exists
     */
    public byte[] readFully() throws IOException {
        if (backupName.exists()) {
            baseName.delete();
            backupName.renameTo(baseName);
        }
        FileInputStream stream = new FileInputStream(baseName);
        try {
            byte[] data = new byte[(int) baseName.length()];
            int pos = 0;
            int read;
            while (pos < data.length && (read = stream.read(data, pos, data.length - pos)) > 0) {
                pos += read;
            }
            return data;
        } finally {
            stream.close();
        }
    }
}

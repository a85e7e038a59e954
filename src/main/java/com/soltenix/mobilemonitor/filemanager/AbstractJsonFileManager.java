/*
 * Gives subclasses typed persistence of one object per JSON file in the app's base directory,
 * using Gson on both the read and the write side. Each subclass names its default file, and the
 * one-argument read and write use it. Failures never propagate from read: it returns null instead,
 * so callers must supply their own fallback object.
 */
package com.soltenix.mobilemonitor.filemanager;

import android.content.Context;

import com.google.gson.Gson;
import com.soltenix.mobilemonitor.common.CommonUtils;
import com.soltenix.mobilemonitor.common.IOUtils;
import com.soltenix.mobilemonitor.common.LeoLog;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class AbstractJsonFileManager {

    private static final String LOG_TAG = AbstractJsonFileManager.class.getName();
    private final Context context;

    public AbstractJsonFileManager(Context context) {
        this.context = context;
    }

    protected <T> T read(Class<T> classOfT) {
        return read(classOfT, getDefaultFilename());
    }

    /**
     * Returns null when the file is absent or when reading or parsing throws anything. Only
     * failures other than a missing file are logged, because a missing file is the normal
     * first-run case.
     */
    protected <T> T read(Class<T> classOfT, String filename) {
        Gson gson = new Gson();

        T parsedObj = null;
        try {
            parsedObj = gson.fromJson(IOUtils.readFileFromBaseDir(context, filename, false), classOfT);
        } catch (Exception e) {
            if (!(e instanceof FileNotFoundException)) {
                LeoLog.d(LOG_TAG, "Unable to read file. " + "'" + filename + "'. " + CommonUtils.getErrorMessage(e));
            }
        }
        return parsedObj;
    }

    protected <T> void write(T srcObj) {
        write(srcObj, getDefaultFilename());
    }

    protected <T> void write(T srcObj, String filename) {

        Gson gson = new Gson();
        String json = "";
        try {
            // Serializes with the runtime class rather than T, so the fields of the actual
            // subclass are written. Only IOException from the write is caught and logged.
            json = gson.toJson(srcObj, srcObj.getClass());
            IOUtils.writeFileToBaseDir(context, filename, json.getBytes(), false);
        } catch (IOException e) {
            LeoLog.e(LOG_TAG, "Unable to write file '" + filename + "'. " + CommonUtils.getErrorMessage(e));
        }
    }

    /**
     * The one-argument read and write depend on this value.
     */
    protected abstract String getDefaultFilename();
}

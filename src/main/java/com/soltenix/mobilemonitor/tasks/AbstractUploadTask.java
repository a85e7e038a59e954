package com.soltenix.mobilemonitor.tasks;

import android.content.Context;

import com.soltenix.mobilemonitor.common.CommonValues;
import com.soltenix.mobilemonitor.common.HttpUtils;
import com.soltenix.mobilemonitor.common.IOUtils;
import com.soltenix.mobilemonitor.common.LeoLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Provides general purpose methods to be used by upload tasks.
 *
 *
 */
public abstract class AbstractUploadTask extends AbstractServiceTaskImpl
{
    /**
     * Constructor.
     *
     * @param context the application context.
     */
    protected AbstractUploadTask(final Context context)
    {
        super(context);
    }

    /**
     * Compresses the given log file in storage space.
     * Internal: The filedata is compressed in memory.
     *
     * @param filename the filename of the file which should be compressed.
     * @return the compressed filename which can be used to upload the file.
     *
     * @throws IOException
     */
    protected final String compressLogFile(final String filename) throws IOException
    {
        String logfile = filename;
        String compressedLogfile = null;

        // Read logfile
        byte[] buffer = new byte[(int)context.getFileStreamPath(logfile).length()];
        FileInputStream fis = context.openFileInput(logfile);

        try
        {
            fis.read(buffer);
        }
        finally
        {
            fis.close();
        }

        // Decrypt logfile
        IOUtils.decryptBuffer(buffer);

        // Compress logfile
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteOutputStream);
        gzipOutputStream.write(buffer);
        gzipOutputStream.flush();
        gzipOutputStream.close();

        // Overwrite buffer with the compressed one
        buffer = byteOutputStream.toByteArray();

        // Encrypt compressed logfile
        IOUtils.encryptBuffer(buffer, 0);

        // Write compressed logfile buffer content to logfile
        String compressedLogfileName;

        // The name is derived from the prefix: "leolog7" becomes "7.gz", "debuglog7" becomes
        // "debuglog7.gz", and any other name becomes "default_debug_logfile" with no ".gz".
        if(logfile.startsWith(CommonValues.LOG_PREFIX))
        {
            compressedLogfileName = logfile.substring(CommonValues.LOG_PREFIX.length()) + ".gz";
        }
        else if(logfile.startsWith(CommonValues.DEBUG_LOG_PREFIX))
        {
            compressedLogfileName = logfile + ".gz";
        }
        else
        {
            compressedLogfileName = "default_debug_logfile";
        }

        FileOutputStream fileOutputStream = context.openFileOutput(compressedLogfileName, Context.MODE_PRIVATE);
        try
        {
            fileOutputStream.write(buffer);
            fileOutputStream.flush();
        }
        finally
        {
            fileOutputStream.close();
        }

        compressedLogfile = compressedLogfileName;

        // Remove not compressed logfile
        File f = context.getFileStreamPath(logfile);

        // A failed delete is only logged, and the compressed name is still returned.
        if (!f.delete())
        {
            LeoLog.e(LOG_TAG, "Can't delete '" + f.getAbsolutePath() + "'");
        }

        return compressedLogfile;
    }

    /**
     * Uploads the given file to the given url, deletes it on success and returns the upload result.
     *
     * @param filename the filename to upload
     */
    protected final HttpUtils.HttpResponse uploadFile(final String filename, final String url) throws Exception
    {
        File logFile = context.getFileStreamPath(filename);
        HttpUtils.HttpResponse httpResponse = HttpUtils.upload(url, context, filename);

        // The file is deleted only on an OK result. On any other result it is kept and the
        // response is returned as is.
        if (httpResponse.getResult() == ConnectionTask.ConnectionResult.OK)
        {
            if (!logFile.delete())
            {
                // A failed delete is logged at debug level and does not change the returned
                // response.
                LeoLog.d(LOG_TAG, "Delete log file '" + logFile.getAbsolutePath() + "' failed.");

            }
        }

        return httpResponse;

    }
}

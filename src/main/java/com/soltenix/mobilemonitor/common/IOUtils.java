package com.soltenix.mobilemonitor.common;

import android.content.Context;

import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.ServiceEvent;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static class to provide convenience functions for I/O operations
 */
public final class IOUtils {
    private static final String LOG_TAG = IOUtils.class.getName();

    /**
     * A private constructor (to make this class only accessible statically)
     * @category Constructors
     * @category Private
     */
    private IOUtils() {}

    /** XOR key table with 256 entries; placeholder values. */
    private static final short[] XORTABLE = new short[256];
    
    /**
     * Function for encrypting data from a buffer at a specific position
     * @category IOUtils
     * @param buffer The buffer to encrypt
     * @param pos The position in the buffer to begin encryption 
     */
    public static void encryptBuffer(final byte[] buffer, int pos) {
        // pos is the table offset for buffer[0], e.g. pos 3 XORs byte 0 with entry 3. pos must not
        // be negative, because a negative remainder gives an out-of-bounds index.
        for (int i = 0; i < buffer.length; i++, pos++)
            buffer[i] ^= (byte)XORTABLE[pos % 256];
    }

    /**
     * Function for decrypting data from a buffer
     * @category IOUtils
     * @param buffer The buffer containing the data
     */
    public static void decryptBuffer(final byte[] buffer) {
        // Always starts at table entry 0, so it only reverses encryptBuffer called with pos 0. XOR
        // with the same entry restores each byte.
        for (int i = 0; i < buffer.length; i++)
            buffer[i] = (byte)(buffer[i] ^ XORTABLE[i % 256]);
    }

    /**
     * Function to write data into a basedir of context
     * @category IOUtils
     * @param context A context for writing the file
     * @param filename The name of the file to write
     * @param data The data which should be written to the file
     * @param xorEncrypt Parameter to decide whether the data should be encrypted before writing
     */
    public static void writeFileToBaseDir(final Context context, final String filename, final byte[] data, final boolean xorEncrypt) throws IOException {
        writeAtomicFile(context.getFileStreamPath(filename), data, context, xorEncrypt);
    }

    public static void writeAtomicFile(final File file, byte[] bytes, final Context context, final boolean xorEncrypt) throws IOException {
        // This encrypts the caller's array in place, so the caller's bytes stay changed after the
        // method returns, even if the write fails.
        if (xorEncrypt)
            encryptBuffer(bytes, 0);
        file.getParentFile().mkdirs();
        final AtomicFile atomicFile = new AtomicFile(file, context);
        FileOutputStream stream = null;
        try {
            stream = atomicFile.startWrite();
            stream.write(bytes);
            atomicFile.finishWrite(stream);
        } catch (IOException e) {
            // On failure the error is logged and queued as a service event, then failWrite runs
            // and the same exception is rethrown.
            String msg = String.format("Error while writing file '%s' with atomic file algorithm. %s",
                    file.getAbsolutePath(), CommonUtils.getErrorMessage(e));
            LeoLog.e(LOG_TAG, msg);
            EventManagerImpl.getInstance(context)
                    .add(new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, msg, CommonUtils.getCurrentUser().getId()));
            atomicFile.failWrite(stream);
            throw e;
        }
    }

    /**
     * Function to read data from a file into a basedir of context
     * @category IOUtils
     * @param context A context for reading the file
     * @param filename The name of the file to read
     * @param xorDecrypt Parameter to decide whether the data should be xored before return
     * @return A string with the content of the file
     * @category IOUtils
     */
    public static String readFileFromBaseDir(final Context context, final String filename, final boolean xorDecrypt) throws IOException {
       return readFile(context, context.getFileStreamPath(filename), xorDecrypt);
    }

    public static String readFileFromPath(final Context context, final String path, final boolean xorDecrypt) throws IOException {
        return readFile(context, new File(path), xorDecrypt);
    }

    private static String readFile(final Context context, final File file, final boolean xorDecrypt) throws IOException {
        final AtomicFile atomicFile = new AtomicFile(file, context);
        final byte[] bytes = atomicFile.readFully();
        // This matches writeAtomicFile, which encrypts with pos 0.
        if (xorDecrypt)
            decryptBuffer(bytes);
        // The bytes are decoded with the platform default charset.
        return new String(bytes);
    }

    /**
     * null is allowed, and a failure to close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    public static void deleteFile(final Context context, final String filename) {
        // Null or empty names are skipped, and the result of deleteFile is not checked.
        if (filename != null && filename.length() > 0) {
            context.deleteFile(filename);
        }
    }

    /**
     * Retrieves the first file in base directory wich matches a file mask.
     *
     * @param logfileWildcard The logfile mask.
     * @return The first filename wich matches the wildcard or empty string.
     */
    public static String getFirstFileLike(final String logfileWildcard, final Context context) {

        for (final String filename : context.fileList()) {
            // This is a plain prefix match, not wildcard syntax, and "first" follows the order
            // fileList returns. The method gives "" rather than null when nothing matches.
            if (filename.startsWith(logfileWildcard)) {
                return filename;
            }
        }

        return "";
    }

    /**
     * Checks whether the fileList of the local basedir contains a specific filename.
     *
     * @param fileName The filename which is checked
     * @param context The context for the file operation
     * @return True if file was found.
     */
    public static boolean fileExistsInLocalBaseDir(final Context context, String fileName) {
        for (final String name : context.fileList()) {
            // The name match ignores case, and fileName must not be null.
            if (fileName.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}

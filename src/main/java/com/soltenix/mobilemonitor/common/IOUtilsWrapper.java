/*
 * Holds an injected Context so that IIOUtilsWrapper callers can write base-directory files without
 * passing one each time.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;

import java.io.IOException;

import javax.inject.Inject;

public class IOUtilsWrapper implements IIOUtilsWrapper {

    private Context mContext;
    @Inject
    public IOUtilsWrapper(Context context) {
        mContext = context;
    }

    @Override
    public void writeFileToBaseDir(String filename, byte[] data, boolean xorEncrypt) throws IOException {
        // When xorEncrypt is true, IOUtils XORs the caller's data array in place before writing
        // it.
        IOUtils.writeFileToBaseDir(mContext, filename, data, xorEncrypt);
    }
}

/*
 * Declares writing bytes to a named base-directory file, with optional XOR encryption.
 */
package com.soltenix.mobilemonitor.common;

import java.io.IOException;

public interface IIOUtilsWrapper {

    void writeFileToBaseDir(String name, byte[] data, boolean xorEncrypt) throws IOException;

}

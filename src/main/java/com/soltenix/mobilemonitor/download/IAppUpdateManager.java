/*
 * Contract for checking, downloading, locating and deleting app update packages by download ID.
 */
package com.soltenix.mobilemonitor.download;

import android.net.Uri;

public interface IAppUpdateManager {

    void downloadUpdate();

    void deleteDownloadedFileByID(final long id);

    String checkForUpdate();

    Uri getUriForDownloadID(long id);
}

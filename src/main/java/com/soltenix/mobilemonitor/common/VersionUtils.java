package com.soltenix.mobilemonitor.common;

import java.util.Arrays;
import java.util.List;

public class VersionUtils {
    private String currentVersion;
    /**
     * Digits and dots ending in a digit, e.g. "1.2.3" passes while "1.2.3-beta" and "1.2." fail.
     */
    private static final String VERSION_REGEX = "^[[\\d]+\\.{1}]+[\\d]$";
    private static VersionUtils instance;

    private VersionUtils(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public synchronized static VersionUtils getInstance() {
        if (instance == null) {
            // Reads SOFTWARE_VERSION once on first use; later changes to the setting are not seen.
            instance = new VersionUtils(Configuration.getSetting(CommonValues.SOFTWARE_VERSION));
        }
        return instance;
    }

    public static VersionUtils getInstanceForTest(String version) {
        // Replaces the shared instance, so later getInstance calls also return this one.
        instance = new VersionUtils(version);
        return instance;
    }

    /**
     * Compares given versions.
     * E.g. If versionFound > currentVersion, return 1.
     * If versionFound < currentVersion, return -1.
     * If versionFound == currentVersion, return 0
     *
     * @param versionFound - version found in server
     * @param currentVersion - current version of application
     * @return 1 if versionFound > currentVersion, -1 if versionFound < currentVersion, 0 if versionFound == currentVersion
     */
    private static int compareVersions(final String versionFound, final String currentVersion) {
        Double versionMajorFound;
        Double versionMajorCurrent;

        // Parts are compared numerically, so "1.10" is newer than "1.9".
        final String[] versionCurrentParts = versionFound.split("\\.");
        final String[] versionCompareParts = currentVersion.split("\\.");
        final List<String> versionCurrentList = Arrays.asList(versionCurrentParts);
        final List<String> versionCompareList = Arrays.asList(versionCompareParts);

        // Loops until both lists are exhausted; a missing part counts as zero, so "1.2" equals
        // "1.2.0" and "1.2.1" beats "1.2".
        for (int i = 0; ; i++) {
            versionMajorFound = null;
            versionMajorCurrent = null;
            try {
                versionMajorFound = Double.parseDouble(versionCurrentList.get(i));
            } catch (IndexOutOfBoundsException e) {
            } // ignore error
            try {
                versionMajorCurrent = Double.parseDouble(versionCompareList.get(i));
            } catch (IndexOutOfBoundsException e) {
            } // ignore error

            if (versionMajorFound != null && versionMajorCurrent != null) {
                if (versionMajorFound > versionMajorCurrent) {
                    return 1;
                } else if (versionMajorFound < versionMajorCurrent) {
                    return -1;
                }
            } else if (versionMajorFound != null) {
                // Only versionFound has parts left: a non-zero part makes it newer
                if (versionMajorFound > 0) {
                    return 1;
                }
            } else if (versionMajorCurrent != null) {
                // Only currentVersion has parts left: a non-zero part makes it newer
                if (versionMajorCurrent > 0) {
                    return -1;
                }
            } else {
                return 0;
            }
        }
    }

    public boolean isNewApplication(final String versionNumber) {
        // Both sides are normalised first, e.g. the prefix plus "1_2_3" becomes "1.2.3".
        return isVersionNewer(getVersionNumber(versionNumber), getVersionNumber(currentVersion));
    }

    private String getVersionNumber(final String versionAsString) {
        return versionAsString
                .replace(CommonValues.SOFTWARE_VERSION_PREFIX, "")
                .replace("_", ".")
                .replaceAll("\\s", "")
                .trim();
    }

    /**
     * Checks, if versionFound is newer than currentVersion
     *
     * @param versionFound - version in server
     * @param currentVersion - current version of app
     * @return true if versionFound is newer than currentVersion, otherwise false
     */
    public boolean isVersionNewer(final String versionFound, final String currentVersion) {
        Boolean newerVersion = Boolean.FALSE;

        // A version failing the format on either side gives false.
        final boolean versionFoundIsCorrectFormat = versionFound.matches(VERSION_REGEX);
        final boolean currentVersionIsCorrectFormat = currentVersion.matches(VERSION_REGEX);

        if (versionFoundIsCorrectFormat && currentVersionIsCorrectFormat) {
            // Only a strictly newer version counts; equal versions give false.
            if (compareVersions(versionFound, currentVersion) == 1) {
                newerVersion = Boolean.TRUE;
            }
        }

        return newerVersion;
    }
}

package com.soltenix.mobilemonitor.service.debug;

import com.soltenix.mobilemonitor.common.CommonUtils;

import java.util.Objects;

/**
 * Status information containing several timestamps of the last related events and the installed app version.
 */
public class Status
{
    /**
     * Creates new instance
     */
    public Status()
    {
    }

    /**
     * Creates new instance.
     *
     * @param lastConfigUpdate the timestamp of the last config update (must not be negative).
     * @param lastNonMarketAppUpdate the timestamp of the last non market update (must not be negative).
     * @param lastLogfileUpload the timestamp of the last logfile upload (must not be negative).
     * @param installedAppVersion the installed app version.
     */
    public Status(final long lastConfigUpdate,
                  final long lastNonMarketAppUpdate,
                  final long lastLogfileUpload,
                  final String installedAppVersion)
    {
        // Zero passes these checks, so 0 is accepted as a timestamp; only negative values are
        // rejected.
        CommonUtils.assertNotNegative(lastConfigUpdate, "Parameter 'lastConfigUpdate' must not be negative");
        CommonUtils.assertNotNegative(lastNonMarketAppUpdate, "Parameter 'lastNonMarketAppUpdate' must not be negative");
        CommonUtils.assertNotNegative(lastLogfileUpload, "Parameter 'lastLogfileUpload' must not be negative");
        // A null version is rejected here; equals and hashCode still allow for the null of the
        // no-argument constructor.
        CommonUtils.assertNotNull(installedAppVersion, "Parameter 'installedAppVersion' must not be null");

        this.lastConfigUpdate = lastConfigUpdate;
        this.lastNonMarketAppUpdate = lastNonMarketAppUpdate;
        this.lastLogfileUpload = lastLogfileUpload;
        this.installedAppVersion = installedAppVersion;
    }

    /**
     * @return the timestamp of the last config update.
     */
    public long getLastConfigUpdateTimestamp()
    {
        return lastConfigUpdate;
    }

    /**
     * @return the timestamp of the last non market app update.
     */
    public long getLastAppUpdateTimestamp()
    {
        // Returns the non-market update timestamp even though the method name drops "NonMarket".
        return lastNonMarketAppUpdate;
    }

    /**
     * @return the timestamp of the last logfile upload.
     */
    public long getLastLogfileUploadTimestamp()
    {
        return lastLogfileUpload;
    }

    /**
     * @return the installed app version.
     */
    public String getInstalledAppVersion()
    {
        return installedAppVersion;
    }

    @Override
    public String toString()
    {
        return "Status{" +
                "lastConfigUpdate=" + lastConfigUpdate +
                ", lastNonMarketAppUpdate=" + lastNonMarketAppUpdate +
                ", lastLogfileUpload=" + lastLogfileUpload +
                ", installedAppVersion='" + installedAppVersion + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // Compares exact classes, so an instance of a subclass is never equal to a plain Status.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        Status rhs = (Status) o;

        if (lastConfigUpdate != rhs.lastConfigUpdate)
        {
            return false;
        }
        if (lastNonMarketAppUpdate != rhs.lastNonMarketAppUpdate)
        {
            return false;
        }
        if (lastLogfileUpload != rhs.lastLogfileUpload)
        {
            return false;
        }
        // The version string is compared by content, not by identity; it is null after the
        // no-argument constructor.
        if (!Objects.equals(installedAppVersion, rhs.installedAppVersion))
        {

            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Folds each long into an int by XOR-ing its high and low 32 bits, e.g. 0x100000002 gives
        // 0x100000003, which truncates to 3.
        int result = (int) (lastConfigUpdate ^ (lastConfigUpdate >>> 32));
        result = 31 * result + (int) (lastNonMarketAppUpdate ^ (lastNonMarketAppUpdate >>> 32));
        result = 31 * result + (int) (lastLogfileUpload ^ (lastLogfileUpload >>> 32));
        // Fields are combined in the same order equals compares them, using the usual multiplier
        // of 31.
        result = 31 * result + Objects.hashCode(installedAppVersion);
        return result;
    }

    private long lastConfigUpdate;

    private long lastNonMarketAppUpdate;
    private long lastLogfileUpload;
    private String installedAppVersion;
}

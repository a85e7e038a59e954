/*
 * Immutable value object holding one cookie touchpoint setup: provider, active and privacy-policy
 * flags, target URI, cron expression, and reminder interval and count. Instances come from the
 * nested Builder. As a Parcelable, a config can travel as an Intent extra, which is how
 * CookieTouchpointManager receives it. equals and hashCode cover all seven fields, so two configs
 * with the same values compare equal.
 */
package com.soltenix.mobilemonitor.app.cookietouchpoint.config;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class CookieTouchpointConfig implements Parcelable {

    private final boolean touchpointActive;
    private final int repeatMaxCount;
    private final long repeatIntervalMillis;
    private final String cronExpression;
    private final String provider;
    private final boolean privacyPolicyAccepted;
    private final Uri uri;

    private CookieTouchpointConfig(String provider, boolean touchpointActive, boolean privacyPolicyAccepted, Uri uri, String cronExpression, long repeatIntervalMillis,
            int repeatMaxCount) {
        this.provider = provider;
        this.touchpointActive = touchpointActive;
        this.privacyPolicyAccepted = privacyPolicyAccepted;
        this.uri = uri;
        this.cronExpression = cronExpression;
        this.repeatIntervalMillis = repeatIntervalMillis;
        this.repeatMaxCount = repeatMaxCount;
    }

    /**
     * build() copies whatever was set without any checks, despite the Required names; a field
     * never set keeps its default of null, false or 0.
     */
    public static final class Builder {
        private String provider;
        private boolean touchpointActive;
        private boolean privacyPolicyAccepted;
        private Uri uri;
        private String cronExpression;
        private long repeatIntervalMillis;
        private int repeatMaxCount;

        public Builder setRequiredProvider(String aProvider) {
            this.provider = aProvider;
            return this;
        }

        public Builder setRequiredTouchpointActive(boolean touchpointActive) {
            this.touchpointActive = touchpointActive;
            return this;
        }

        public Builder setRequiredPrivacyPolicyAccepted(boolean privacyPolicyAccepted) {
            this.privacyPolicyAccepted = privacyPolicyAccepted;
            return this;
        }

        public Builder setRequiredUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setRequiredCronExpression(String cronExpression) {
            this.cronExpression = cronExpression;
            return this;
        }

        public Builder setRepeatIntervalMillis(long repeatIntervalMillis) {
            this.repeatIntervalMillis = repeatIntervalMillis;
            return this;
        }

        public Builder setRepeatMaxCount(int repeatMaxCount) {
            this.repeatMaxCount = repeatMaxCount;
            return this;
        }

        public CookieTouchpointConfig build() {
            return new CookieTouchpointConfig(provider, touchpointActive, privacyPolicyAccepted, uri, cronExpression, repeatIntervalMillis, repeatMaxCount);
        }

    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the exact order the Parcel constructor reads them back; changing
        // either order without the other corrupts every field that follows.
        dest.writeString(provider);
        // Booleans are stored as ints, 1 for true and 0 for false.
        dest.writeInt(touchpointActive ? 1 : 0);
        dest.writeInt(privacyPolicyAccepted ? 1 : 0);
        // writeParcelable also accepts a null Uri, which then reads back as null.
        dest.writeParcelable(uri, flags);
        dest.writeString(cronExpression);
        dest.writeLong(repeatIntervalMillis);
        dest.writeInt(repeatMaxCount);
    }

    private CookieTouchpointConfig(Parcel in) {
        provider = in.readString();
        // Any stored value other than 1 reads back as false.
        touchpointActive = (in.readInt() == 1) ? true : false;
        privacyPolicyAccepted = (in.readInt() == 1) ? true : false;
        // A null class loader makes Parcel use its default loader, which is enough for the
        // framework Uri class.
        uri = in.readParcelable(null);
        cronExpression = in.readString();
        repeatIntervalMillis = in.readLong();
        repeatMaxCount = in.readInt();
    }

    /**
     * Parcelable requires a public static CREATOR to rebuild instances, for example when the
     * config is read back out of an Intent extra.
     */
    public static final Parcelable.Creator<CookieTouchpointConfig> CREATOR = new Parcelable.Creator<CookieTouchpointConfig>() {
        public CookieTouchpointConfig createFromParcel(Parcel in) {
            return new CookieTouchpointConfig(in);
        }

        public CookieTouchpointConfig[] newArray(int size) {
            return new CookieTouchpointConfig[size];
        }
    };

    public String getProvider() {
        return provider;
    }

    public boolean isTouchpointActive() {
        return touchpointActive;
    }

    public boolean isPrivacyPolicyAccepted() {
        return privacyPolicyAccepted;
    }

    public Uri getUri() {
        return uri;
    }

    public String getCronExpression() {
        return cronExpression;
    }

    public long getRepeatIntervalMillis() {
        return repeatIntervalMillis;
    }

    public int getRepeatMaxCount() {
        return repeatMaxCount;
    }

    @Override
    public String toString() {
        return "CookieTouchpointConfig [provider=" + provider + ", touchpointActive=" + touchpointActive + ", privacyPolicyAccepted=" + privacyPolicyAccepted + ", uri=" + uri + ", cronExpression=" + cronExpression
                + ", repeatInterval=" + repeatIntervalMillis + ", repeatMaxCount=" + repeatMaxCount + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cronExpression == null) ? 0 : cronExpression.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (privacyPolicyAccepted ? 1231 : 1237);
        result = prime * result + ((provider == null) ? 0 : provider.hashCode());
        // Folds the 64-bit long into an int the same way Long.hashCode does, so the high 32 bits
        // also affect the hash.
        result = prime * result + (int) (repeatIntervalMillis ^ (repeatIntervalMillis >>> 32));
        result = prime * result + repeatMaxCount;
        result = prime * result + (touchpointActive ? 1231 : 1237);
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means a subclass instance never equals a base instance, which
        // keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        CookieTouchpointConfig other = (CookieTouchpointConfig) obj;
        if (cronExpression == null) {
            if (other.cronExpression != null)
                return false;
        } else if (!cronExpression.equals(other.cronExpression))
            return false;
        if (privacyPolicyAccepted != other.privacyPolicyAccepted)
            return false;
        if (provider == null) {
            if (other.provider != null)
                return false;
        } else if (!provider.equals(other.provider))
            return false;
        if (repeatIntervalMillis != other.repeatIntervalMillis)
            return false;
        if (repeatMaxCount != other.repeatMaxCount)
            return false;
        if (touchpointActive != other.touchpointActive)
            return false;
        if (uri == null) {
            if (other.uri != null)
                return false;
        } else if (!uri.equals(other.uri))
            return false;
        return true;
    }

}

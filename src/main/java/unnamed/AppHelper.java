/*
 * Shared singleton whose synchronized methods guard the AWS fields. The user pool is built once by
 * ensureUserPool. refreshLogins turns a session set with setUserSession into identity credentials
 * and records their expiry in sessionExpiration; it needs initTransferUtility to have built the
 * credentials provider first. reset clears the provider, the transfer utility and the session in
 * turn.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.cyvinex.mwsdk.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the SDK's AWS clients: the Cognito user pool the panelist signs in to, its session, the
 * Cognito identity credentials bought with the session, and the S3 TransferUtility. Pool, client,
 * identity pool and endpoints come from the SDK's settings (MediaWatchApp), with AWS's endpoints
 * as defaults.
 */
public class AppHelper {

    private static final AppHelper instance = new AppHelper();
    /**
     * Every client and default endpoint uses this region; REGION.getName() gives "eu-central-1".
     */
    private static final Regions REGION = Regions.EU_CENTRAL_1;

    /**
     * When the identity credentials expire, in ms.
     */
    public static long sessionExpiration = 0;

    private CognitoUserPool userPool;
    private CognitoUserSession userSession;
    private CognitoCachingCredentialsProvider credentialsProvider;
    private TransferUtility transferUtility;

    private AppHelper() {
    }

    public static AppHelper getInstance() {
        return instance;
    }

    private static String setting(final String key, final String defaultValue) {
        // Each setting falls back to the given default when the key is absent from the
        // MediaWatchApp preferences.
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("MediaWatchApp", Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    private static String userPoolId() {
        // The default is "eu-central-1_userpool"; refreshLogins builds its logins key from the
        // same id.
        return setting("CognitoUserPoolId", REGION.getName() + "_userpool");
    }

    public synchronized void ensureUserPool(final Context context) {
        // The pool is built once; later calls keep it even if the settings have changed.
        if (userPool == null) {
            // Built with anonymous credentials, the fixed region and an endpoint that the
            // CognitoEndpoint setting can override.
            AmazonCognitoIdentityProviderClient client = new AmazonCognitoIdentityProviderClient(
                    new AnonymousAWSCredentials(), new ClientConfiguration());
            client.setRegion(Region.getRegion(REGION));
            client.setEndpoint(setting("CognitoEndpoint", "https://cognito-idp." + REGION.getName() + ".amazonaws.com"));
            // The client id defaults to "mediawatchapp", and the null argument is the client
            // secret.
            userPool = new CognitoUserPool(context, userPoolId(), setting("CognitoClientId", "mediawatchapp"), null, client);
        }
    }

    public synchronized CognitoUserPool getUserPool() {
        return userPool;
    }

    public synchronized void setUserSession(final CognitoUserSession session) {
        userSession = session;
    }

    /**
     * Keeps the S3 bucket of the panelist's profile.
     */
    public void saveUserProfile(final CognitoUserDetails details) {
        // When the profile has no such attribute, nothing is saved.
        String bucket = details.getAttributes().getAttributes().get("custom:s3bucket");
        if (bucket != null) {
            GlobalSettings.getInstance().saveStringUnlessExists("s3bucket", bucket, true);
            // Besides the global setting, the bucket is also handed to SdkUtils.
            SdkUtils.setS3Bucket(bucket);
        }
    }

    public String getErrorMessage(final Exception exception) {
        // Falls back to the class name: a NullPointerException with no message gives
        // "NullPointerException".
        return exception.getMessage() != null ? exception.getMessage() : exception.getClass().getSimpleName();
    }

    /**
     * Builds a new provider and TransferUtility on each call, replacing any earlier ones; the
     * provider is kept in its field for refreshLogins.
     */
    public synchronized void initTransferUtility(final Context context) {
        AmazonCognitoIdentityClient identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        identityClient.setRegion(Region.getRegion(REGION));
        identityClient.setEndpoint(setting("CognitoIdentityEndpoint", "https://cognito-identity." + REGION.getName() + ".amazonaws.com"));
        // The identity pool id defaults to "eu-central-1:identitypool"; this provider supplies the
        // S3 client's credentials.
        credentialsProvider = new CognitoCachingCredentialsProvider(context, null,
                setting("CognitoIdentityPoolId", REGION.getName() + ":identitypool"), null, null, identityClient, null);

        AmazonS3Client s3 = new AmazonS3Client(credentialsProvider, Region.getRegion(REGION));
        s3.setEndpoint(setting("S3Endpoint", "https://s3." + REGION.getName() + ".amazonaws.com"));
        // Path-style access puts the bucket name in the URL path instead of the host name.
        s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        transferUtility = TransferUtility.builder().s3Client(s3).context(context).build();
    }

    /**
     * Buys identity credentials with the session's id token.
     */
    public synchronized void refreshLogins(final Context context) {
        // Needs setUserSession and initTransferUtility to have run first, since userSession and
        // credentialsProvider are used here without null checks.
        Map<String, String> logins = new HashMap<>();
        // With the default id the key is
        // "cognito-idp.eu-central-1.amazonaws.com/eu-central-1_userpool", mapped to the session's
        // id token.
        logins.put("cognito-idp." + REGION.getName() + ".amazonaws.com/" + userPoolId(), userSession.getIdToken().getJWTToken());
        credentialsProvider.setLogins(logins);
        credentialsProvider.refresh();
        // Stored as epoch milliseconds, taken from the expiry date of the refreshed credentials.
        sessionExpiration = credentialsProvider.getSessionCredentialsExpiration().getTime();
    }

    public synchronized TransferUtility getTransferUtility() {
        return transferUtility;
    }

    public synchronized void clearCredentialsProvider() {
        if (credentialsProvider != null) {
            // clear() also drops what the provider has cached before the field is emptied and
            // sessionExpiration goes back to 0.
            credentialsProvider.clear();
        }
        credentialsProvider = null;
        sessionExpiration = 0;
    }

    public synchronized void clearTransferUtility() {
        transferUtility = null;
    }

    /**
     * Drops the session the sign-in cached. The pool stays, so its current user can still sign
     * out, and the next download signs in on it again.
     */
    public synchronized void clearUserPool() {
        userSession = null;
    }

    public synchronized void reset() {
        // Clears the provider first, then the transfer utility, then the session.
        clearCredentialsProvider();
        clearTransferUtility();
        clearUserPool();
    }
}

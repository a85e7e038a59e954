package com.soltenix.mobilemonitor.services;

/**
 * The panel backend's answer to the sign-in of an app user: the credentials and the S3 bucket of
 * the panelist for the audio SDK.
 */
public class RegisterResponse {
    private String username;
    private String password;
    private String bucket;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getBucket() {
        return bucket;
    }
}

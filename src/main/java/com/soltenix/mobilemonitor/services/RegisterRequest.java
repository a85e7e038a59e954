/*
 * Holds a panelist id and an API key given to the constructor and exposed only through getters,
 * with no setters.
 */
package com.soltenix.mobilemonitor.services;

public class RegisterRequest {
    private String panelistId;
    private String api_key;

    public RegisterRequest(final String panelistId,final String api_key){

        this.panelistId= panelistId;
        this.api_key = api_key;
    }

    public String getPanelistId() {
        return panelistId;
    }


    public String getApi_key() {
        return api_key;
    }
}

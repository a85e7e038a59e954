/*
 * Retrofit API for registering an app user and posting a federated auth token; the endpoint paths
 * are relative to BASE_URL.
 */
package com.soltenix.mobilemonitor.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SignInService {


    public static final String BASE_URL= "https://panel-backend.example/api/";



    @Headers({
            "Content-Type: application/json"
    })
    @POST("mediawatchapp/registerAppUser")
    Call<RegisterResponse> getUserCredentials( @Query("panelistId") String panelistId ,@Header( "Authorization" ) String anti_forgery_token, @Query("panel") String panel);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("system/fedauthtoken")
    Call<ResponseBody> postFedAuthToken(@Body String fedauthToken);




}

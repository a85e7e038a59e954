package com.soltenix.mobilemonitor.networking;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.soltenix.mobilemonitor.common.Configuration;
import com.soltenix.mobilemonitor.networking.interfaces.HouseholdMemberService;
import com.soltenix.mobilemonitor.services.SignInService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the clients of the panel backend, at the URL of the setting PANELBACKENDURL (by default
 * SignInService.BASE_URL), whose answers arrive on the main thread.
 */
public class RetrofitManager {

    private final Context context;
    private Retrofit retrofit;

    /**
     * Only keeps the context: an activity may create its manager before it is attached.
     */
    public RetrofitManager(final Context context) {
        this.context = context;
    }

    private synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Configuration.getSetting("PANELBACKENDURL", SignInService.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(ContextCompat.getMainExecutor(context))
                    .build();
        }
        return retrofit;
    }

    public HouseholdMemberService householdMemberService() {
        return retrofit().create(HouseholdMemberService.class);
    }

    public SignInService signInService() {
        return retrofit().create(SignInService.class);
    }
}

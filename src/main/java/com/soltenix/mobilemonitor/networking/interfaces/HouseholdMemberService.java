package com.soltenix.mobilemonitor.networking.interfaces;

import com.soltenix.mobilemonitor.networking.models.HouseholdMemberResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HouseholdMemberService {

    /**
     * The members of the household the device belongs to; an unknown device gets 404.
     */
    @GET("household/members")
    Call<HouseholdMemberResponse> getHouseholdMembers(@Query("deviceId") String deviceId);
}

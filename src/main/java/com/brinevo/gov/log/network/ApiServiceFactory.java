/*
 * Builds the Retrofit service for the config endpoint, which POSTs a raw request body to
 * statistics/config and parses the reply into a ConfigResponse through Gson.
 */
package com.brinevo.gov.log.network;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ConfigResponse;

/**
 * The config server: it sends the log SDK's sending rules.
 */
public final class ApiServiceFactory {
    public interface ConfigApiService {
        @POST("statistics/config")
        Call<ConfigResponse> statisticsConfig(@Body RequestBody body);
    }

    /**
     * Headers with a null value are dropped, and configServerUrl must end in "/" for Retrofit to
     * accept it as a base URL.
     */
    public static ConfigApiService createService(String userId, String deviceId, String districtCode,
                                                 String configServerUrl) {
        return LogApiClient.retrofit(configServerUrl, "userId", userId, "deviceId", deviceId,
                "districtCode", districtCode).create(ConfigApiService.class);
    }
}

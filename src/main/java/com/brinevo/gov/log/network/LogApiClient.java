/*
 * Builds Retrofit services for the log server. getService asks retrofit() for a client that adds
 * appKey, districtCode and appType headers. Its service POSTs the log list to statistics/batch as
 * a JSON array through Gson and takes the reply as a String through the scalars converter.
 */
package com.brinevo.gov.log.network;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The log server: stored logs go there in batches.
 */
public final class LogApiClient {
    /**
     * Shared base client: newBuilder gives each Retrofit client the same connection pool and
     * dispatcher, plus its own header interceptor.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface LogApiService {
        @POST("statistics/batch")
        Call<String> statisticsBatch(@Body List<Map<String, Object>> logs);
    }

    public static LogApiService getService(String baseUrl, String appKey, String districtCode, String appType) {
        return retrofit(baseUrl, "appKey", appKey, "districtCode", districtCode, "appType", appType)
                .create(LogApiService.class);
    }

    /**
     * A Retrofit on baseUrl whose requests carry the given headers, as name, value pairs; a header
     * whose value is null is left out.
     */
    static Retrofit retrofit(String baseUrl, String... headers) {
        OkHttpClient client = CLIENT.newBuilder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            // headers must come as name, value pairs. With an odd count, headers[i + 1] runs past
            // the end of the array and throws.
            for (int i = 0; i < headers.length; i += 2) {
                if (headers[i + 1] != null) {
                    // header() replaces any header of the same name already on the request.
                    request.header(headers[i], headers[i + 1]);
                }
            }
            return chain.proceed(request.build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

/*
 * Builds one Retrofit instance per RestClient and keeps the ApiService made from it. Replies are
 * parsed by Gson, and calls return RxJava Observables.
 */
package com.pelmevio.iveneration.services;

import com.pelmevio.iveneration.utilis.GlobalFunction;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit client for the server's API, at GlobalFunction.globalAPIURL. */
public class RestClient {

    private final ApiService apiService;

    public RestClient() {
        // Retrofit rejects a base URL that does not end in a slash, so GlobalFunction.globalAPIURL
        // must end with one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalFunction.globalAPIURL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}

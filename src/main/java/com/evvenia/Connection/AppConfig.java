/*
 * Builds Retrofit instances for the backend. getRetrofit targets BASE_URL through an OkHttp client
 * whose DNS resolver pins the backend host to a fixed address, while getFallbackRetrofit targets
 * FALLBACK_BASE_URL using normal resolution. Both use lenient Gson, the same timeouts, and logging
 * that is enabled only when isDebug reports a debug build. Nothing is cached: each call builds a
 * new Gson, client and Retrofit.
 */
package com.evvenia.Connection;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppConfig {

    /**
     * Both URLs end in a slash, which Retrofit requires. The fallback URL lacks the api/ segment,
     * so relative paths resolve one level higher.
     */
    public static String BASE_URL = "https://backend-host.example/panel/api/";
    public static String FALLBACK_BASE_URL = "https://backend-host.example/panel/";

    /**
     * Reads the DEBUG field of the generated BuildConfig by reflection. Any failure returns false,
     * which leaves logging off.
     */
    private static boolean isDebug() {
        try {
            Class<?> buildConfig = Class.forName("com.evvenia.BuildConfig");
            java.lang.reflect.Field field = buildConfig.getField("DEBUG");
            return field.getBoolean(null);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static Retrofit getRetrofit() {

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request line and the response status and size, not headers or
        // bodies.
        interceptor.setLevel(isDebug() ? HttpLoggingInterceptor.Level.BASIC : HttpLoggingInterceptor.Level.NONE);

        // Resolves the backend host to a fixed address; other hosts use the system resolver
        Dns customDns = new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                // Exact, case-sensitive match on the host name. Any other host goes to the system
                // resolver.
                if (hostname.equals("backend-host.example")) {
                    return Collections.singletonList(InetAddress.getByName("203.0.113.30"));
                }
                return Dns.SYSTEM.lookup(hostname);
            }
        };

        // Connect timeout is 15 seconds; read and write timeouts are 30 seconds each.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .dns(customDns)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

    }

    /**
     * Identical to getRetrofit except that it has no custom Dns and uses the fallback base URL.
     */
    public static Retrofit getFallbackRetrofit() {
        Gson gson = new GsonBuilder().setLenient().create();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(isDebug() ? HttpLoggingInterceptor.Level.BASIC : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(FALLBACK_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}

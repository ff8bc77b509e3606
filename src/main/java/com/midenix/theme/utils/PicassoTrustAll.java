/*
 * Lazily builds one process-wide Picasso. Its downloader opens each connection as usual, and for
 * HTTPS connections swaps in a socket factory from a TLS context with an accept-everything trust
 * manager, plus a host name verifier that returns true. getInstance is synchronized, so concurrent
 * first calls build just one instance. The application context is passed, so the static field
 * keeps no activity.
 */
package com.midenix.theme.utils;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * One Picasso whose downloader accepts any HTTPS certificate and host name, for feed images
 * served from hosts with self-signed or mismatched certificates.
 */
public class PicassoTrustAll {
    private static Picasso sInstance;

    public static synchronized Picasso getInstance(Context context) {
        // Only the first call's context is used; later calls get the same instance whatever
        // context they pass.
        if (sInstance == null) {
            sInstance = new Picasso.Builder(context.getApplicationContext())
                    .downloader(new UrlConnectionDownloader(context.getApplicationContext()) {
                        @Override
                        protected HttpURLConnection openConnection(Uri uri) throws IOException {
                            HttpURLConnection connection = super.openConnection(uri);
                            // Plain HTTP connections are returned untouched.
                            if (connection instanceof HttpsURLConnection) {
                                trustAll((HttpsURLConnection) connection);
                            }
                            return connection;
                        }
                    }).build();
        }
        return sInstance;
    }

    /**
     * Runs on each HTTPS connection before it connects, and builds a fresh TLS context for every
     * one.
     */
    private static void trustAll(HttpsURLConnection connection) throws IOException {
        TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // It returns an empty list of accepted issuers, and the two check methods return
                // without throwing, so any certificate chain passes.
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, null);
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            throw new IOException(e);
        }
        connection.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });
    }
}

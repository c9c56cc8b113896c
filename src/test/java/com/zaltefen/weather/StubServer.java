/*
 * Shared by the app tests. It keeps one StubApiServer for the JVM, started lazily and reused, and
 * each start call re-points the app at it.
 */
package com.zaltefen.weather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zaltefen.datasdk.http.RetrofitManager;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import apistub.StubApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub API server once and points the app at it, on a Wi-Fi network as a device
 * reports one; runs the main looper until a condition holds while requests finish on their own
 * threads.
 */
public final class StubServer {
    /**
     * Static, so the server and the requests it records survive across tests. Tests that read its
     * lists count the existing entries first.
     */
    private static StubApiServer server;

    public static StubApiServer start() {
        try {
            if (server == null) {
                server = StubApiServer.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Runs on every call, not only the first, because tests may change api.baseUrl. The
        // RetrofitManager.reset at the end rebuilds the client with the restored URL.
        System.setProperty("api.baseUrl", server.baseUrl());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each NetworkInfo gets a type name matching its type, WIFI for Wi-Fi and MOBILE for any
        // other, before Wi-Fi is made the active network.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        RetrofitManager.reset();
        return server;
    }

    public static void waitUntil(BooleanSupplier done) {
        // Polls every 20 ms for up to 10 s of wall-clock time. The looper is idled before each
        // check so posted callbacks run first.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checks once more after the deadline and fails with this message if the condition is
        // still false.
        assertTrue("condition not reached in 10 s", done.getAsBoolean());
    }
}

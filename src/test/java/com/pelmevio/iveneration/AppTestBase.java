package com.pelmevio.iveneration;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import standin.server.StandInServer;

/**
 * Base of the app's tests: the stand-in server runs in this process, and the app is pointed at it
 * through the iveneration.server property before GlobalFunction loads. Each test starts from the
 * server's seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer(0).start();
            System.setProperty("iveneration.server", server.baseUrl());
        }
        server.store().reset();
        // ButterKnife ignores clicks until a posted runnable re-enables them; a test that ended
        // before that ran would leave them off for the tests after it.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Lets replies to requests the test didn't wait for land in this test, not in the next one. */
    @After
    public void releaseLibraries() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Fresco.shutDown();
        Logger.clearLogAdapters();
    }

    /** Puts an offering of the catalogue on an altar, bought a minute ago. */
    protected static void offer(String place, String placeId, String oblationId) {
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(server.store().nextId("altarPurchase")));
        p.addProperty("place", place);
        p.addProperty("placeId", placeId);
        p.addProperty("oblationId", oblationId);
        p.addProperty("userId", "1");
        p.addProperty("username", "Tester");
        p.addProperty("time", System.currentTimeMillis() - 60000);
        server.store().list("altarPurchases").add(p);
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The file the stand-in server answers at the URL (an error when it has none). */
    protected static byte[] served(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}

package com.vellalia.tiu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import com.squareup.picasso.PicassoProvider;
import com.vellalia.tiu.model.ConfigUtil;
import com.vellalia.tiu.model.ViUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the backend stand-in, a fresh login state, and driving a screen. */
public final class Screens {
    private static BackendServer server;

    private Screens() {
    }

    /** The backend stand-in, started once; every request of the app goes to it (tiu.server, http proxy). */
    public static BackendServer backend() {
        if (server == null) {
            try {
                server = BackendServer.start(0, Paths.get("stubs/server/data.json"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("tiu.server", server.address());
            // pictures the code names by address (banner, video header) are fetched through the stand-in too
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", server.address().replaceAll(".*:", ""));
        }
        return server;
    }

    /** A server of the test's own, answering every request after the delay with this status and body; requests go to it. */
    public static HttpServer answering(long delayMillis, int status, String body) throws IOException {
        HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.setExecutor(Executors.newCachedThreadPool());
        answering.createContext("/", exchange -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
        System.setProperty("tiu.server", "http://127.0.0.1:" + answering.getAddress().getPort());
        return answering;
    }

    /** Stops that server; requests go to the backend stand-in again. */
    public static void stop(HttpServer answering) {
        answering.stop(0);
        System.setProperty("tiu.server", backend().address());
    }

    /** Forgets the login singletons of an earlier test, makes sure requests reach the stand-in, starts Picasso. */
    public static void reset() {
        backend();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.vellalia.tiu.com.squareup.picasso");
        for (Class<?> c : new Class<?>[] {ConfigUtil.class, ViUtil.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** A test's own call: the local login state of a user with membership vi. */
    public static void loginAs(String username, String vi) {
        ConfigUtil config = ConfigUtil.getConfigUtil(RuntimeEnvironment.getApplication());
        config.setid("1");
        config.setusername(username);
        config.setLogined(true);
        ViUtil.getConfigUtil(RuntimeEnvironment.getApplication()).setvi(vi);
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Opens a calculator, types the values into the inputs in order and presses 计算. Where the screen loads its
     * details, waits until that request has ended (details wired, or a toast), so that no answer reaches a later test.
     */
    public static Activity calculate(Class<? extends Activity> screen, int[] inputs, String... values) {
        Activity calculator = open(screen);
        for (int i = 0; i < inputs.length; i++) {
            type(calculator, inputs[i], values[i]);
        }
        int toasts = ShadowToast.shownToastCount();
        click(calculator, R.id.button1);
        View details = calculator.findViewById(R.id.btn3);
        if (details != null) {
            await(() -> details.hasOnClickListeners() || ShadowToast.shownToastCount() > toasts);
        }
        return calculator;
    }

    /** The views show these texts, in order. */
    public static void shows(Activity screen, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], text(screen, ids[i]));
        }
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the screen an intent names, with that intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog shown last (the app's dialogs are AppCompat ones). */
    public static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The screen that activity started last, or null. */
    public static Intent next(Activity screen) {
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive there). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

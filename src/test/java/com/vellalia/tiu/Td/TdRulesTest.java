/*
 * Each test drives real screens under Robolectric through the Screens helper: reset, then usually
 * loginAs, then open a screen, type into inputs by id and click buttons. Outcomes are read back as
 * the last toast text (Screens.toast) or the intent the screen started (Screens.next), plus
 * isFinishing for screens that must close themselves. typeAll fills every input of a screen
 * without knowing its ids, so one loop can check many screens with the same rule. Tests that need
 * a server start one with Screens.answering and stop it in a finally block, so each server is gone
 * before the next one starts.
 */
package com.vellalia.tiu.Td;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import com.vellalia.tiu.GifActivity;
import com.vellalia.tiu.LoginActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.Screens;
import com.vellalia.tiu.WbActivity;
import com.vellalia.tiu.api.ApiConfig;
import com.vellalia.tiu.model.CacheaUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/** The rules every Td screen keeps: input, login and emulator gates, and details from the cache first. */
@RunWith(RobolectricTestRunner.class)
public class TdRulesTest {

    @Test
    public void emptyFieldAsksForNumbers() {
        Screens.reset();
        Screens.loginAs("u", "10");
        PqActivity a = Screens.open(PqActivity.class);
        // Only a1 gets a value and the other inputs stay empty, which is what should bring up the
        // refusal toast.
        Screens.type(a, R.id.a1, "20");
        Screens.click(a, R.id.button1);
        assertEquals("必须输入数字", Screens.toast());
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        Screens.reset();
        // No loginAs call here, so the screen opens with no user and is expected to start
        // LoginActivity and finish itself.
        PjActivity a = Screens.open(PjActivity.class);
        assertEquals(LoginActivity.class.getName(), Screens.next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emulatorClosesTheScreen() {
        Screens.reset();
        Screens.loginAs("u", "10");
        // The fingerprint starts with "generic", which the EmulatorDetectUtil in this document
        // counts as an emulator; Robolectric restores Build values after each test, so later tests
        // see a normal device.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        PsActivity a = Screens.open(PsActivity.class);
        assertEquals("虚拟器无法使用！", Screens.toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailsComeFromTheCacheBeforeTheNetwork() {
        Screens.reset();
        Screens.loginAs("u", "10");
        // The cache is filled under ApiConfig.Dpu before the screen opens and no server is started
        // in this test, so the extras checked below show that the details came from the cache.
        CacheaUtils.putString(RuntimeEnvironment.getApplication(), ApiConfig.Dpu,
                "{\"code\":200,\"message\":\"ok\",\"data\":{\"lj\":\"cached-lj\",\"gif\":\"cached-gif\"}}");
        PuActivity a = Screens.open(PuActivity.class);
        Screens.type(a, R.id.a1, "100");
        Screens.type(a, R.id.a2, "10");
        Screens.type(a, R.id.a3, "60");
        // The three inputs must be calculated first; btn3 and text are pressed only afterwards,
        // and they open the web and gif screens.
        Screens.click(a, R.id.button1);
        Screens.click(a, R.id.btn3);
        Intent web = Screens.next(a);
        assertEquals(WbActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("cached-lj", web.getStringExtra("lj"));
        Screens.click(a, R.id.text);
        Intent gif = Screens.next(a);
        assertEquals(GifActivity.class.getName(), gif.getComponent().getClassName());
        assertEquals("cached-gif", gif.getStringExtra("gif"));
    }

    /** Types the value into every input of the screen. */
    private static void typeAll(View view, String value) {
        // Depth first: an EditText gets the text, a group passes the value to each child, and any
        // other view is left alone; starting from the decor view reaches every input on the
        // screen.
        if (view instanceof EditText) {
            ((EditText) view).setText(value);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                typeAll(((ViewGroup) view).getChildAt(i), value);
            }
        }
    }

    @Test
    public void aLoneDotAsksForNumbers() {
        Screens.reset();
        Screens.loginAs("u", "10");
        // The first OaActivity and OmActivity are spelled out because they live in the parent
        // package; the bare OaActivity later in the list is the Td one.
        List<Class<? extends Activity>> screens = Arrays.asList(com.vellalia.tiu.OaActivity.class,
                com.vellalia.tiu.OmActivity.class, OaActivity.class, OcaActivity.class, OdActivity.class,
                OdaActivity.class, OeActivity.class, OhActivity.class, OiActivity.class, OjActivity.class,
                OkActivity.class, DbdActivity.class, DbdaActivity.class, DcpActivity.class, DdbActivity.class,
                PcActivity.class, PdActivity.class, PgActivity.class, PhActivity.class, PiaActivity.class,
                PmActivity.class, PoActivity.class, PpActivity.class, PvActivity.class, PwActivity.class,
                PaActivity.class);
        for (Class<? extends Activity> screen : screens) {
            Activity a = Screens.open(screen);
            // Every field gets ".", so no field is empty and any refusal comes from the dot alone.
            typeAll(a.getWindow().getDecorView(), ".");
            Screens.click(a, R.id.button1);
            // The screen's class name is the failure message, so a failing run names the screen
            // that broke the rule.
            assertEquals(screen.getName(), "必须输入数字", Screens.toast());
        }
    }

    @Test
    public void detailsArrivingAfterTheScreenClosedAreDropped() {
        Screens.reset();
        Screens.loginAs("u", "10");
        for (Class<? extends Activity> screen : Arrays.asList(com.vellalia.tiu.OaActivity.class,
                OcaActivity.class, OdActivity.class, OdaActivity.class, PhActivity.class, PiaActivity.class,
                PaActivity.class)) {
            // The controller is built directly rather than through Screens.open so the test keeps
            // hold of it and can destroy the activity itself.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            typeAll(controller.get().getWindow().getDecorView(), "30");
            Screens.click(controller.get(), R.id.button1);
            // The screen is destroyed right after the tap, while the load started by the click may
            // still be running.
            controller.pause().stop().destroy();
            // The wait gives a late answer 500 ms of wall-clock time to reach the destroyed
            // screen; the test has no assertion and fails only if something throws.
            long end = System.currentTimeMillis() + 500;
            Screens.await(() -> System.currentTimeMillis() > end);
        }
    }

    @Test
    public void anUnreadableAnswerCountsAsAFailedLoad() throws Exception {
        Screens.reset();
        Screens.loginAs("u", "10");
        int[] inputs = {R.id.a1, R.id.a2, R.id.a3, R.id.a4};
        // A 200 status with an empty body is a successful HTTP answer that carries nothing
        // readable.
        HttpServer empty = Screens.answering(0, 200, "");
        try {
            Screens.calculate(PcActivity.class, inputs, "40", "40", "20", "20");
            assertEquals("无网络", Screens.toast());
        } finally {
            // The server is stopped even when the assertion fails, so it cannot get in the way of
            // the next one.
            Screens.stop(empty);
        }
        // An HTML page is also a 200 answer but not the expected data, and PdActivity must treat
        // it as no network too.
        HttpServer page = Screens.answering(0, 200, "<html>502</html>");
        try {
            Screens.calculate(PdActivity.class, inputs, "40", "40", "20", "20");
            assertEquals("无网络", Screens.toast());
        } finally {
            Screens.stop(page);
        }
    }
}

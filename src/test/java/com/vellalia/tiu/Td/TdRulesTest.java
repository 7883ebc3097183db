package com.vellalia.tiu.Td;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vellalia.tiu.GifActivity;
import com.vellalia.tiu.LoginActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.Screens;
import com.vellalia.tiu.WbActivity;
import com.vellalia.tiu.api.ApiConfig;
import com.vellalia.tiu.model.CacheaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The rules every Td screen keeps: input, login and emulator gates, and details from the cache first. */
@RunWith(RobolectricTestRunner.class)
public class TdRulesTest {

    @Test
    public void emptyFieldAsksForNumbers() {
        Screens.reset();
        Screens.loginAs("u", "10");
        PqActivity a = Screens.open(PqActivity.class);
        Screens.type(a, R.id.a1, "20");
        Screens.click(a, R.id.button1);
        assertEquals("必须输入数字", Screens.toast());
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        Screens.reset();
        PjActivity a = Screens.open(PjActivity.class);
        assertEquals(LoginActivity.class.getName(), Screens.next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emulatorClosesTheScreen() {
        Screens.reset();
        Screens.loginAs("u", "10");
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        PsActivity a = Screens.open(PsActivity.class);
        assertEquals("虚拟器无法使用！", Screens.toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailsComeFromTheCacheBeforeTheNetwork() {
        Screens.reset();
        Screens.loginAs("u", "10");
        CacheaUtils.putString(RuntimeEnvironment.getApplication(), ApiConfig.Dpu,
                "{\"code\":200,\"message\":\"ok\",\"data\":{\"lj\":\"cached-lj\",\"gif\":\"cached-gif\"}}");
        PuActivity a = Screens.open(PuActivity.class);
        Screens.type(a, R.id.a1, "100");
        Screens.type(a, R.id.a2, "10");
        Screens.type(a, R.id.a3, "60");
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
}

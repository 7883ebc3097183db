/*
 * Drives the account screens end to end under Robolectric. Each test starts from Screens.reset,
 * creates a fresh user through the login screen's register and login buttons, and checks what the
 * screens write to ConfigUtil and ViUtil. The settings tests walk the rows of SzActivity to set an
 * email, check for updates and delete the account. The purchase test shows that the membership
 * level changes on the device only after the server changes it and the user logs in again. Replies
 * arrive asynchronously, so results are waited for with Screens.await.
 */
package com.vellalia.tiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.vellalia.tiu.model.ConfigUtil;
import com.vellalia.tiu.model.ViUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register and log in, the settings screens, and the purchase, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Incremented for every new name, so two names made in one run always differ; the nanoTime
     * suffix makes a clash with users left from earlier runs unlikely.
     */
    private static int count;

    @Before
    public void setUp() {
        Screens.reset();
    }

    private static String newName() {
        return "user" + (++count) + "_" + System.nanoTime();
    }

    private static String answer(Activity screen, int button) {
        // Clearing old toasts first lets the wait below stop only on the toast this click
        // produces.
        ShadowToast.reset();
        Screens.click(screen, button);
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static LoginActivity login(String user, String password) {
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.type(login, R.id.user, user);
        Screens.type(login, R.id.password, password);
        return login;
    }

    private static ConfigUtil config() {
        return ConfigUtil.getConfigUtil(RuntimeEnvironment.getApplication());
    }

    private static String vi() {
        return ViUtil.getConfigUtil(RuntimeEnvironment.getApplication()).getvi();
    }

    /** Registers a new user and logs in with it, as a user would. */
    private static String member() {
        String name = newName();
        // Each step opens a fresh login screen and types both fields again, because answer only
        // clicks the button.
        assertEquals("注册成功，请登录", answer(login(name, "pw1"), R.id.register));
        assertEquals("登录成功", answer(login(name, "pw1"), R.id.login));
        return name;
    }

    @Test
    public void registerThenLogInFillsTheLocalAccount() {
        String name = member();
        assertEquals(name, config().getusername());
        // The id comes from the server at login, so the test checks only that it is not empty.
        assertFalse(config().getid().isEmpty());
        assertTrue(config().getLogined());
        // A new account starts with no email and membership level "1".
        assertEquals("", config().getEmail());
        assertEquals("1", vi());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordsAndTakenNames() {
        // An empty password is refused on the device, so the toast is there at once without
        // waiting.
        Screens.click(login("someone", ""), R.id.login);
        assertEquals("用户名和密码不能为空", Screens.toast());
        String name = member();
        LoginActivity wrong = login(name, "other");
        assertEquals("用户名或密码错误", answer(wrong, R.id.login));
        // A failed login keeps the screen open for another try.
        assertFalse(wrong.isFinishing());
        assertEquals("用户名已存在", answer(login(name, "pw2"), R.id.register));
    }

    @Test
    public void settingsSendALoggedOutUserToLogIn() {
        SzActivity settings = Screens.open(SzActivity.class);
        // With no user logged in, settings shows a dialog whose positive button opens login and
        // closes settings.
        Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(".LoginActivity", Screens.next(settings).getComponent().getShortClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsSetTheEmailCheckForUpdatesAndDeleteTheAccount() {
        String name = member();
        SzActivity settings = Screens.open(SzActivity.class);
        ListView rows = settings.findViewById(R.id.listView1);

        // Row positions in the settings list: 1 sets the email, 3 checks for updates and 2 deletes
        // the account.
        rows.performItemClick(null, 1, 1);
        YeActivity email = Screens.follow(Screens.next(settings));
        // The first tap with an empty field is refused locally, before any request is made.
        Screens.click(email, R.id.button1);
        assertEquals("邮箱不能为空", Screens.toast());
        Screens.type(email, R.id.email, "a@b.cn");
        assertEquals("邮箱设置成功", answer(email, R.id.button1));
        assertEquals("a@b.cn", config().getEmail());

        rows.performItemClick(null, 3, 3);
        GxActivity update = Screens.follow(Screens.next(settings));
        // The info text gains its second line only once the update reply has arrived.
        Screens.await(() -> Screens.text(update, R.id.info).contains("\n"));
        assertEquals("当前版本：1.0\n发现新版本：2.3.1", Screens.text(update, R.id.info));

        rows.performItemClick(null, 2, 2);
        DeleActivity delete = Screens.follow(Screens.next(settings));
        Screens.click(delete, R.id.button1);
        // Deleting asks for confirmation, and the screen finishes only after the reply, so the
        // test waits on isFinishing.
        Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(delete::isFinishing);
        // Deletion clears the id, username and level on the device, and the old password no longer
        // logs in.
        assertEquals("", config().getid());
        assertEquals("", config().getusername());
        assertEquals("", vi());
        assertEquals("用户名或密码错误", answer(login(name, "pw1"), R.id.login));
    }

    @Test
    public void purchaseAnswersUnpaidAndMembershipComesOnlyFromTheServer() {
        String name = member();
        CzaActivity purchase = Screens.open(CzaActivity.class);
        Screens.click(purchase, R.id.button1);
        // The purchase reply reports unpaid, and the local level stays "1".
        Screens.await(() -> Screens.text(purchase, R.id.info).equals("未支付"));
        assertEquals("1", vi());
        // Raising the level on the server alone leaves the device unchanged; only the next login
        // copies "10" into ViUtil.
        Screens.backend().setVi(name, "10");
        assertEquals("登录成功", answer(login(name, "pw1"), R.id.login));
        assertEquals("10", vi());
    }
}

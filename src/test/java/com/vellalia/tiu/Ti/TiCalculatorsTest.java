/*
 * Each tool screen is opened, filled with inputs chosen to give round or well-known trigonometric
 * values, and calculated. The results are then compared with the text of the result views. setUp
 * resets and logs in before every test, and calc does the open, type and press sequence from flat
 * id and value pairs. The expected strings show how values are displayed: rounded to two decimals
 * with trailing zeros dropped, so 5.196 shows as 5.2 and an exact 5 shows as 5. Two further tests
 * check the refusals: empty input gives a toast and leaves the results blank, and a cleared login
 * is sent to LoginActivity.
 */
package com.vellalia.tiu.Ti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.vellalia.tiu.LoginActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.Screens;
import com.vellalia.tiu.model.ConfigUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tools-tab calculators: hand-computed inputs give the shown values; empty input and no login are refused. */
@RunWith(RobolectricTestRunner.class)
public class TiCalculatorsTest {

    @Before
    public void setUp() {
        // This runs before each test, so every screen opens logged in unless a test undoes it, as
        // the logged-out test does.
        Screens.reset();
        Screens.loginAs("u", "10");
    }

    /** Opens the screen, types id/value pairs and presses 计算. */
    private static Activity calc(Class<? extends Activity> screen, Object... idsAndValues) {
        Activity a = Screens.open(screen);
        // The pairs are read two at a time, each id cast to Integer and each value to String; an
        // odd count throws ArrayIndexOutOfBoundsException and swapped types throw
        // ClassCastException.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            Screens.type(a, (Integer) idsAndValues[i], (String) idsAndValues[i + 1]);
        }
        // 计算 is pressed only after every value is typed, so the calculation sees all inputs.
        Screens.click(a, R.id.button1);
        return a;
    }

    @Test
    public void jxShowsTheWholeTable() {
        // c = √(9 + 16) = 5; b = atan(3/4) = 36.87°; x = 2·30·tan(18.43°) = 60·(1/3) = 20; x/2 = 10
        Activity a = calc(JxActivity.class, R.id.a, "3", R.id.d, "4", R.id.e, "30");
        // c works out to exactly 5, and it is shown without decimals as "5cm".
        assertEquals("斜坡c:5cm", Screens.text(a, R.id.c));
        assertEquals("角度为：36.87度", Screens.text(a, R.id.b));
        assertEquals("下料:20cm", Screens.text(a, R.id.x));
        assertEquals("下料一半:10cm", Screens.text(a, R.id.x2));
    }

    @Test
    public void abSolvesSlopeAndRun() {
        // c = 3 / sin 30° = 6; d = 3 / tan 30° = 3·1.7321 = 5.196
        Activity a = calc(AbActivity.class, R.id.a, "3", R.id.b, "30");
        assertEquals("斜坡c:6cm", Screens.text(a, R.id.c));
        // 5.196 rounds to 5.20 and shows as 5.2 because the trailing zero is dropped.
        assertEquals("水平d：5.2cm", Screens.text(a, R.id.d));
    }

    @Test
    public void adSolvesSlopeAndAngle() {
        // c = √(25 + 144) = 13; b = atan(5/12) = 22.62°
        Activity a = calc(AdActivity.class, R.id.a, "5", R.id.d, "12");
        assertEquals("斜坡c:13cm", Screens.text(a, R.id.c));
        assertEquals("角度为：22.62度", Screens.text(a, R.id.b));
    }

    @Test
    public void bdSolvesRiseAndSlope() {
        // a = 4·tan 60° = 4·1.7321 = 6.928; c = 4 / cos 60° = 8
        Activity a = calc(BdActivity.class, R.id.b, "60", R.id.d, "4");
        // 6.928 rounds to 6.93, and the cosine gives exactly 8.
        assertEquals("高a：6.93cm", Screens.text(a, R.id.a));
        assertEquals("斜坡c:8cm", Screens.text(a, R.id.c));
    }

    @Test
    public void qbdSolvesTheFlatTriangle() {
        // c = √(64 + 225) = 17; b = atan(8/15) = 28.07°
        Activity a = calc(QbdActivity.class, R.id.a, "8", R.id.d, "15");
        assertEquals("斜边c:17cm", Screens.text(a, R.id.c));
        assertEquals("水平角度为：28.07度", Screens.text(a, R.id.b));
    }

    @Test
    public void xCutsAnyAngle() {
        // x = 2·10·tan 30° = 20·0.57735 = 11.547; x/2 = 5.774
        Activity a = calc(XActivity.class, R.id.e, "10", R.id.b, "60");
        // The cut uses the tangent of half the entered angle: 60 gives tan 30°.
        assertEquals("下料:11.55cm", Screens.text(a, R.id.x));
        assertEquals("下料一半:5.77cm", Screens.text(a, R.id.x2));
    }

    @Test
    public void dcStaggersEachLayer() {
        // tan 30° = 0.57735: x = 2·10·0.57735 = 11.55; layer i is staggered (i-1)·10·0.57735 = 0, 5.77, 11.55
        Activity a = calc(DcActivity.class, R.id.a, "10", R.id.b, "60", R.id.n, "3", R.id.e, "10");
        assertEquals("下料:11.55cm", Screens.text(a, R.id.x));
        // The layers are joined by newlines and numbered from 1, so the first layer's stagger is
        // (1−1)·10·tan 30° = 0.
        assertEquals("第1层:错开0cm 下料11.55cm\n第2层:错开5.77cm 下料11.55cm\n第3层:错开11.55cm 下料11.55cm",
                Screens.text(a, R.id.t1));
    }

    @Test
    public void dccStaggersEachTrayByGapPlusWidth() {
        // pitch 5 + 10 = 15: second tray staggered 15·0.57735 = 8.66; x = 20·0.57735 = 11.55
        Activity a = calc(DccActivity.class, R.id.d, "5", R.id.b, "60", R.id.n, "2", R.id.e, "10");
        // This screen labels rows (排) rather than layers, and each row's stagger uses the gap d
        // plus the width e as its pitch.
        assertEquals("第1排:错开0cm 下料11.55cm\n第2排:错开8.66cm 下料11.55cm", Screens.text(a, R.id.t1));
    }

    @Test
    public void agsSolvesTheBendAndItsPoint() {
        // c = 10 / sin 30° = 20; d = 10 / tan 30° = 17.32; bend point 50 − 17.32 = 32.68;
        // x = 2·10·tan 15° = 20·0.26795 = 5.36; x/2 = 2.68
        Activity a = calc(AgsActivity.class, R.id.a, "10", R.id.b, "30", R.id.e, "10", R.id.zc, "50");
        assertEquals("斜坡c:20cm", Screens.text(a, R.id.c));
        assertEquals("水平d：17.32cm", Screens.text(a, R.id.d));
        assertEquals("折弯点：32.68cm", Screens.text(a, R.id.t1));
        assertEquals("下料:5.36cm", Screens.text(a, R.id.x));
        assertEquals("下料一半:2.68cm", Screens.text(a, R.id.x2));
    }

    @Test
    public void agSplitsNinetyDegrees() {
        // three bends of 90/3 = 30°: x = 2·10·tan 15° = 5.36; x/2 = 2.68
        Activity a = calc(AgActivity.class, R.id.e, "10", R.id.n, "3");
        // 90/3 is exactly 30, so the angle shows with no decimals.
        assertEquals("每个弯头角度为：30度", Screens.text(a, R.id.b));
        assertEquals("下料:5.36cm", Screens.text(a, R.id.x));
        assertEquals("下料一半:2.68cm", Screens.text(a, R.id.x2));
    }

    @Test
    public void bgzBendsByTheSupplementOfTheIncludedAngle() {
        // b = 180 − 120 = 60; x = 2·10·tan 30° = 11.55
        Activity a = calc(BgzActivity.class, R.id.j, "120", R.id.e, "10");
        // The entered 120 is the included angle; the bend is its supplement, 60.
        assertEquals("折弯角度为：60度", Screens.text(a, R.id.b));
        assertEquals("下料:11.55cm", Screens.text(a, R.id.x));
    }

    @Test
    public void bgzzCutsBothCornerBends() {
        // c = 5; b1 = atan(3/4) = 36.87°, tan(b1/2) = (1 − 0.8)/0.6 = 1/3, x1 = 60/3 = 20;
        // b2 = 53.13°, tan(b2/2) = (1 − 0.6)/0.8 = 0.5, x2 = 30
        Activity a = calc(BgzzActivity.class, R.id.a, "3", R.id.d, "4", R.id.e, "30");
        assertEquals("斜边c:5cm", Screens.text(a, R.id.c));
        assertEquals("弯头1角度为：36.87度", Screens.text(a, R.id.b));
        assertEquals("弯头1下料:20cm", Screens.text(a, R.id.x));
        // The second bend's angle and cut are shown in t1 and t2, not in the b and x views used by
        // other screens.
        assertEquals("弯头2角度为：53.13度", Screens.text(a, R.id.t1));
        assertEquals("弯头2下料:30cm", Screens.text(a, R.id.t2));
    }

    @Test
    public void ryFindsTheAngleFromRiseAndSlope() {
        // b = asin(3/5) = 36.87°; d = √(25 − 9) = 4; x = 60·(1/3) = 20
        Activity a = calc(RyActivity.class, R.id.a, "3", R.id.c, "5", R.id.e, "30");
        assertEquals("角度为：36.87度", Screens.text(a, R.id.b));
        assertEquals("水平d：4cm", Screens.text(a, R.id.d));
        assertEquals("下料:20cm", Screens.text(a, R.id.x));
        // a rise longer than the slope has no angle
        a = calc(RyActivity.class, R.id.a, "6", R.id.c, "5", R.id.e, "30");
        assertEquals("输入错误！斜坡c必须大于高a", Screens.toast());
        // The angle view stays blank, which shows that nothing was written after the refusal.
        assertEquals("", Screens.text(a, R.id.b));
    }

    @Test
    public void ryjFindsTheAngleFromRunAndSlope() {
        // b = acos(8/10) = 36.87°; a = √(100 − 64) = 6; x = 2·15·(1/3) = 10; x/2 = 5
        Activity a = calc(RyjActivity.class, R.id.d, "8", R.id.c, "10", R.id.e, "15");
        assertEquals("角度为：36.87度", Screens.text(a, R.id.b));
        assertEquals("高a：6cm", Screens.text(a, R.id.a));
        assertEquals("下料:10cm", Screens.text(a, R.id.x));
        assertEquals("下料一半:5cm", Screens.text(a, R.id.x2));
        // A run longer than the slope makes acos undefined, so the rise view must stay blank.
        a = calc(RyjActivity.class, R.id.d, "12", R.id.c, "10", R.id.e, "15");
        assertEquals("输入错误！斜坡c必须大于水平d", Screens.toast());
        assertEquals("", Screens.text(a, R.id.a));
    }

    @Test
    public void emptyInputIsRefused() {
        // The thickness e is left empty, so the screen must refuse before computing c.
        Activity a = calc(JxActivity.class, R.id.a, "3", R.id.d, "4");
        assertEquals("必须输入数字", Screens.toast());
        assertEquals("", Screens.text(a, R.id.c));
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        // This overwrites the id that setUp's loginAs stored, and the assertions below expect the
        // screen to treat this as no login.
        ConfigUtil.getConfigUtil(RuntimeEnvironment.getApplication()).setid("");
        Activity a = Screens.open(XActivity.class);
        Intent next = Screens.next(a);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("未登录账号！", Screens.toast());
        assertTrue(a.isFinishing());
    }
}

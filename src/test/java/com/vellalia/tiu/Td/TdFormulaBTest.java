/*
 * Each test starts logged in, drives one Td calculator (or OmActivity) through Screens.calculate
 * with one input set, and compares shown texts with values worked out by hand in the comment
 * above. Most screens show the same lines in a first block of c, b, x… views and again in t views;
 * twice expands one list of texts to cover both blocks. The pl test also checks the toast shown
 * for a rejected input, and the om test takes both sides of one comparison. Screens whose two
 * blocks differ in wording are checked with Screens.shows and every text written out.
 */
package com.vellalia.tiu.Td;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vellalia.tiu.OmActivity;
import com.vellalia.tiu.R;
import com.vellalia.tiu.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Td tee, elbow, corner, cap and cover screens (and OmActivity): one hand-computed input set each. */
@RunWith(RobolectricTestRunner.class)
public class TdFormulaBTest {
    /**
     * Input id lists by number of fields; the values are typed in this order.
     */
    private static final int[] A2 = {R.id.a1, R.id.a2};
    private static final int[] A3 = {R.id.a1, R.id.a2, R.id.a3};
    private static final int[] A4 = {R.id.a1, R.id.a2, R.id.a3, R.id.a4};
    /**
     * Result id lists: first-block views, then the t views that repeat them.
     */
    private static final int[] CB = {R.id.c, R.id.b, R.id.t1, R.id.t2};
    private static final int[] CBX = {R.id.c, R.id.b, R.id.x, R.id.t1, R.id.t2, R.id.t3};
    private static final int[] CBXX = {R.id.c, R.id.b, R.id.x, R.id.x2, R.id.t1, R.id.t2, R.id.t3, R.id.t4};
    /**
     * The longest layout: six first-block views, then t1 to t6.
     */
    private static final int[] SIX = {R.id.c, R.id.b, R.id.x, R.id.x2, R.id.x3, R.id.x4,
            R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6};

    @Before
    public void setUp() {
        // Reset first, so that loginAs writes into fresh singletons rather than those of an
        // earlier test.
        Screens.reset();
        Screens.loginAs("u", "10");
    }

    /** The same lines in the c/b/x.. block and again in t1.. */
    private static void twice(Activity a, int[] ids, String... texts) {
        // Builds one expected text per id for Screens.shows.
        String[] both = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Texts wrap by index: with 5 texts and 10 ids, ids 6 to 10 get texts 1 to 5 again, so
            // the second block must repeat the lines in the same order.
            both[i] = texts[i % texts.length];
        }
        Screens.shows(a, ids, both);
    }

    @Test
    public void piVNotchForAnyAngle() {
        // b = 60: X = 2·10·tan30° = 11.547, half 5.774; C = 10 / cos30° = 11.547
        twice(Screens.calculate(PiActivity.class, A3, "30", "10", "60"),
                new int[] {R.id.c, R.id.b, R.id.x, R.id.x2, R.id.x3, R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5},
                "主桥架A = 30cm", "主桥架B = 10cm", "下料X = 11.55cm", "下料一半 = 5.77cm", "斜边C = 11.55cm");
    }

    @Test
    public void pkDownwardElbow() {
        // C = 1.414·12 = 16.968; fill X = 2·12
        twice(Screens.calculate(PkActivity.class, A2, "30", "12"), SIX, "主桥架A = 30cm", "主桥架B = 12cm",
                "主桥架C = 16.97cm", "次桥架C = 16.97cm", "补料X = 24cm", "次桥架B = 12cm");
    }

    @Test
    public void plDownTeeAndTooWideBranch() {
        // B = (50 − 20) / 2 = 15; C = 1.414·15 = 21.21
        twice(Screens.calculate(PlActivity.class, A3, "50", "20", "10"), CBX, "下料A = 10cm", "下料B = 15cm", "下料C = 21.21cm");
        // A fresh screen whose main width 20 is below the branch width 50 is expected to refuse
        // the input.
        Screens.calculate(PlActivity.class, A3, "20", "50", "10");
        // showedToast looks through all toasts shown in this test, not only the latest.
        assertTrue(ShadowToast.showedToast("主桥架宽必须大于或者等于次桥架宽"));
    }

    @Test
    public void pjCapPlate() {
        twice(Screens.calculate(PjActivity.class, A2, "30.5", "10"), CB, "下料A = 30.5cm", "下料B = 10cm");
    }

    @Test
    public void pqHorizontalCornerMitresTheBottom() {
        // C = 1.414·20
        twice(Screens.calculate(PqActivity.class, A2, "20", "10"), CBX, "下料A = 20cm", "下料B = 10cm", "斜边C = 28.28cm");
    }

    @Test
    public void prDownSlopeCornerMitresTheSides() {
        // C = 1.414·15
        twice(Screens.calculate(PrActivity.class, A2, "20", "15"), CBX, "下料A = 20cm", "下料B = 15cm", "斜边C = 21.21cm");
    }

    @Test
    public void psUpVerticalElbow() {
        // X = 2·12, a=b = 12, C = 1.414·12 = 16.968
        twice(Screens.calculate(PsActivity.class, A2, "30", "12"), CBXX, "下料A = 30cm", "下料X值= 24cm", "a=b = 12cm", "C值 = 16.97cm");
    }

    @Test
    public void puCoverShorterUpLongerDown() {
        // x = 2·10·tan30° = 11.547; 100 − x = 88.453; 100 + x = 111.547
        twice(Screens.calculate(PuActivity.class, A3, "100", "10", "60"), CBX,
                "下料x = 11.55cm", "上弯盖板 = 88.45cm", "下弯盖板 = 111.55cm");
    }

    @Test
    public void ojAndOkTwoFortyFives() {
        // 下料 = 50·0.828 = 41.4, half 20.7; c = 30·1.414 = 42.42; 起坡 = 100 − 30
        for (Class<? extends Activity> screen : new Class[] {OjActivity.class, OkActivity.class}) {
            // Both screens share input ids, layout and expected output, so one loop checks both
            // with the same numbers.
            Screens.shows(Screens.calculate(screen, new int[] {R.id.e, R.id.ab, R.id.zc}, "50", "30", "100"), CBXX,
                    "斜坡c:42.42cm", "折弯点：70cm", "下料:41.4cm", "下料一半:20.7cm",
                    "起坡:70cm", "斜坡c:42.42cm", "下料总长:41.4cm", "下料一半:20.7cm");
        }
    }

    @Test
    public void pcVerticalTee() {
        // B = 50 − 50/2/2.5 = 40; C = 1.414·40 = 56.56; A = a4 printed raw
        twice(Screens.calculate(PcActivity.class, A4, "50", "1", "1", "20"), CBX, "下料A = 20.0cm", "下料B = 40cm", "下料C =  56.56cm");
    }

    @Test
    public void pdFunnel() {
        // B = 30 / 2 = 15; C = 1.414·15 = 21.21; A = a3 printed raw
        twice(Screens.calculate(PdActivity.class, A4, "1", "40", "12.5", "30"), CBX, "下料A = 12.5cm", "下料B = 15cm", "下料C =  21.21cm");
    }

    @Test
    public void pgEdgeHeightReducer() {
        // A = 50 − 20 = 30; B = 1.414·30 = 42.42
        twice(Screens.calculate(PgActivity.class, A2, "50", "20"), CB, "下料A = 30cm", "下料B = 42.42cm");
    }

    @Test
    public void phReducer() {
        // A = (40 − 20) / 2 = 10; B = 50 − 30 = 20; C = 1.414·10
        twice(Screens.calculate(PhActivity.class, A4, "50", "30", "40", "20"), CBX, "下料A = 10cm", "下料B = 20cm", "下料C =  14.14cm");
    }

    @Test
    public void piaRightUpElbow() {
        // C = F = 1.414·10; A = a4 and B = a3 printed raw
        Screens.shows(Screens.calculate(PiaActivity.class, A4, "1", "1", "10", "30"), SIX, "主桥架A = 30.0cm", "主桥架B = 10.0cm",
                "主桥架C =  14.14cm", "次桥架C =  14.14cm", "盖板F =  14.14cm", "次桥架B =  10.0cm",
                "主桥架A = 30.0cm", "主桥架B =10.0cm", "主桥架C =  14.14cm", "次桥架C =  14.14cm",
                "盖板F =  14.14cm", "次桥架B =  10.0cm");
    }

    @Test
    public void pmFunnelElbow() {
        // C = 1.414·10 = 14.14; 次2A = 1.414·20 = 28.28
        Screens.shows(Screens.calculate(PmActivity.class, new int[] {R.id.a1, R.id.a2, R.id.a3, R.id.a4, R.id.a5, R.id.a6},
                "1", "1", "10", "30", "20", "1"),
                new int[] {R.id.c, R.id.b, R.id.x, R.id.x2, R.id.x3, R.id.x5, R.id.x6, R.id.t2, R.id.t8, R.id.t9},
                "主桥架A = 30.0cm", "主桥架B = 10.0cm", "主桥架C =  14.14cm", "次1桥架C =  14.14cm",
                "次1桥架B =  10.0cm", "次2桥架A = 28.28cm", "次2桥架B = 20.0cm", "主桥架B =10.0cm",
                "次2桥架B =20.0cm", "桥架盖板F =  14.14cm");
    }

    @Test
    public void poFunnelKeepsSecondaryCAndShowsB() {
        // 2·10 ≤ 30 passes; C = F = 1.414·10; 次桥架B goes to x4, x2 keeps 次桥架C
        Screens.shows(Screens.calculate(PoActivity.class, A4, "1", "30", "10", "40"), SIX, "主桥架A = 40.0cm", "主桥架B = 10.0cm",
                "主桥架C =  14.14cm", "次桥架C =  14.14cm", "盖板F =  14.14cm", "次桥架B =  10.0cm",
                "主桥架A = 40.0cm", "主桥架B =10.0cm", "主桥架C =  14.14cm", "次桥架C =  14.14cm",
                "盖板F =  14.14cm", "次桥架B =  10.0cm");
    }

    @Test
    public void ppShowsBothCuts() {
        twice(Screens.calculate(PpActivity.class, A2, "30", "20"), CB, "下料A = 30.0cm", "下料B = 20.0cm");
    }

    @Test
    public void pvCoverPlate() {
        // x = 120 − 30, C shown as typed (raw doubles)
        twice(Screens.calculate(PvActivity.class, A3, "120", "30", "45.5"), CB, "下料x = 90.0cm", "斜坡C = 45.5cm");
    }

    @Test
    public void pwTee() {
        // A = 1.414·20 = 28.28; B = (40 − 20)/2 = 10.0 raw; C = √(28.28² + 10² − 20²) = √499.7584 = 22.355; X = 50 + 2·20
        twice(Screens.calculate(PwActivity.class, A4, "40", "1", "50", "20"), CBXX, "下料X = 90cm", "A = 28.28cm", "B =  10.0cm", "C =  22.36cm");
    }

    @Test
    public void omBothBranchesFillT2() {
        // 1.414·50/2 = 35.35 > 50/2 + 10: X = 2·10 = 20, A=B = 10, C = 14.14
        Screens.shows(Screens.calculate(OmActivity.class, A2, "10", "50"), new int[] {R.id.c, R.id.b, R.id.x, R.id.t2, R.id.t3, R.id.t4},
                "下料X值= 20cm", "A=B =  10cm", "C值 =  14.14cm", "下料X值= 20cm", "a=b = 10cm", "C值= 14.14cm");
        // 1.414·15 = 21.21 ≤ 15 + 10: X = 25, a=b = 15, C = 21.21
        Screens.shows(Screens.calculate(OmActivity.class, A2, "10", "30"), new int[] {R.id.c, R.id.b, R.id.x, R.id.t2, R.id.t3, R.id.t4},
                "下料X值= 25cm", "a=b =  15cm", "C值 =  21.21cm", "下料X值= 25cm", "a=b = 15cm", "C值= 21.21cm");
    }
}

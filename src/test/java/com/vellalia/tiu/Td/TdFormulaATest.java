/*
 * Each test starts logged in, opens one Td calculator through Screens.calculate, types one input
 * set into its fields in order, presses the compute button and compares the shown texts with
 * values worked out by hand in the comment above it. The expected strings carry labels, colons
 * (full- or half-width), spaces and units exactly as the screens print them, so any change of
 * label or rounding fails these tests. Computed results appear rounded to two decimals with
 * trailing zeros dropped (50, 5.36, 36.6), while values passed through from an input print as
 * doubles (20.0, 60.0).
 */
package com.vellalia.tiu.Td;

import android.app.Activity;

import com.vellalia.tiu.R;
import com.vellalia.tiu.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Td slope, bend and reducer screens: one hand-computed input set each, shown values checked in both blocks. */
@RunWith(RobolectricTestRunner.class)
public class TdFormulaATest {
    /**
     * Eight result views in the order the expected texts follow: c, b, x, x2 of the first block,
     * then t1 to t4 of the second.
     */
    private static final int[] C8 = {R.id.c, R.id.b, R.id.x, R.id.x2, R.id.t1, R.id.t2, R.id.t3, R.id.t4};
    /**
     * The first three views of the first block, then t1 to t3; used by showsTwice and by the dcp
     * test.
     */
    private static final int[] ABC = {R.id.c, R.id.b, R.id.x, R.id.t1, R.id.t2, R.id.t3};

    @Before
    public void setUp() {
        // Reset comes first so that loginAs writes into fresh ConfigUtil and ViUtil singletons
        // rather than ones left by an earlier test.
        Screens.reset();
        // Every test here uses the same user name and membership value.
        Screens.loginAs("u", "10");
    }

    /** A, B, C lines and the same three again in t1..t3. */
    private static void showsTwice(Activity a, String ra, String rb, String rc) {
        // The three texts are repeated so that c pairs with t1, b with t2 and x with t3.
        Screens.shows(a, ABC, ra, rb, rc, ra, rb, rc);
    }

    @Test
    public void oaSlopeFromRiseAndRun() {
        // c = √(30² + 40²) = 50; b = atan(0.75) = 36.87°; x = 2·15·tan(18.43°) = 30/3 = 10; 起坡 = 100 − 40
        Activity a = Screens.calculate(OaActivity.class, new int[] {R.id.a, R.id.d, R.id.e, R.id.zc}, "30", "40", "15", "100");
        // The half cut is 下料 divided by two, 10 / 2 = 5, and 起坡 is 100 − 40 = 60.
        Screens.shows(a, C8, "斜坡c:50cm", "角度为：36.87度", "下料:10cm", "下料一半:5cm",
                "起坡:60cm", "斜坡c:50cm", "下料总长:10cm", "下料一半:5cm");
    }

    @Test
    public void oaaRiseFromRunAndAngle() {
        // a = 40·tan30° = 23.094; c = 40 / cos30° = 46.188; x = 2·20·tan15° = 10.718, half 5.359; 起坡 = 100 − 40
        Activity a = Screens.calculate(OaaActivity.class, new int[] {R.id.d, R.id.b, R.id.e, R.id.zc}, "40", "30", "20", "100");
        // Here the angle is an input, so view a (the rise) takes the place of b in the first
        // block.
        Screens.shows(a, new int[] {R.id.c, R.id.a, R.id.x, R.id.x2, R.id.t1, R.id.t2, R.id.t3, R.id.t4},
                "斜坡c:46.19cm", "爬高a:23.09cm", "下料:10.72cm", "下料一半:5.36cm",
                "起坡:60cm", "斜坡c:46.19cm", "下料总长:10.72cm", "下料一半:5.36cm");
    }

    @Test
    public void dbdRunFromRiseAndAngle() {
        // c = 30 / sin30° = 60; b = √(3600 − 900) = 51.962; x = 40·tan15° = 10.718; 起坡 = 100 − 51.962 = 48.038
        Activity a = Screens.calculate(DbdActivity.class, new int[] {R.id.a, R.id.d, R.id.e, R.id.zc}, "30", "30", "20", "100");
        // 起坡 uses the computed run: 100 − 51.962 = 48.038, shown as 48.04.
        Screens.shows(a, C8, "斜坡c:60cm", "水平b：51.96cm", "下料:10.72cm", "下料一半:5.36cm",
                "起坡:48.04cm", "斜坡c:60cm", "下料总长:10.72cm", "下料一半:5.36cm");
    }

    @Test
    public void dbdaRunFromRiseAndAngle() {
        // c = 40 / sin45° = 56.569; b = √(3200 − 1600) = 40; x = 60·tan22.5° = 24.853, half 12.426; 起坡 = 60
        Activity a = Screens.calculate(DbdaActivity.class, new int[] {R.id.a, R.id.d, R.id.e, R.id.zc}, "40", "45", "30", "100");
        Screens.shows(a, C8, "斜坡c:56.57cm", "水平b：40cm", "下料:24.85cm", "下料一半:12.43cm",
                "起坡:60cm", "斜坡c:56.57cm", "下料总长:24.85cm", "下料一半:12.43cm");
    }

    @Test
    public void ddbElbowDiagonal() {
        // e = 1.414·15 = 21.21; the raw inputs print as doubles
        Activity a = Screens.calculate(DdbActivity.class, new int[] {R.id.a, R.id.d, R.id.e}, "20", "15", "7.5");
        // The first block echoes the typed a and d as doubles (20.0, 15.0) and only e is computed;
        // the second block lists the same values in another order, with 折弯点 equal to the typed
        // 7.5.
        Screens.shows(a, C8, "a = b = 20.0cm", "c = d = 15.0cm", "e = 21.21cm", "折弯点:7.5cm",
                "折弯点:7.5cm", "e = :21.21cm", "a = b = :20.0cm", "c = d :15.0cm");
    }

    @Test
    public void dcpElbowDiagonal() {
        // e = 1.414·10 = 14.14
        Activity a = Screens.calculate(DcpActivity.class, new int[] {R.id.a, R.id.e}, "20", "10");
        // Only six views are checked; 折弯点 and c = d both show the typed 10 as a double.
        Screens.shows(a, ABC, "a = b = 20.0cm", "c = d = 10.0cm", "e = 14.14cm", "折弯点:10.0cm", "e = :14.14cm", "a = b = :20.0cm");
    }

    @Test
    public void ocaOuter45Down() {
        // x = 0.828·25 = 20.7, half 10.35; c = 1.414·30 = 42.42; 折弯点 = 100 − 30
        Activity a = Screens.calculate(OcaActivity.class, new int[] {R.id.e, R.id.ab, R.id.zc}, "25", "30", "100");
        // The first block labels the bend point 折弯点 with a full-width colon, and the second block
        // labels the same 70 as 起坡.
        Screens.shows(a, C8, "斜坡c:42.42cm", "折弯点：70cm", "下料:20.7cm", "下料一半:10.35cm",
                "起坡:70cm", "斜坡c:42.42cm", "下料总长:20.7cm", "下料一半:10.35cm");
    }

    @Test
    public void odInner45Up() {
        // x = 0.828·50 = 41.4, half 20.7; c = 1.414·20 = 28.28; 折弯点 = 80 − 20
        Activity a = Screens.calculate(OdActivity.class, new int[] {R.id.e, R.id.ab, R.id.zc}, "50", "20", "80");
        // Unlike oca and oda, t1 here is labelled 折弯点 rather than 起坡.
        Screens.shows(a, C8, "斜坡c:28.28cm", "折弯点：60cm", "下料:41.4cm", "下料一半:20.7cm",
                "折弯点:60cm", "斜坡c:28.28cm", "下料总长:41.4cm", "下料一半:20.7cm");
    }

    @Test
    public void odaOuter45Up() {
        // x = 0.828·10 = 8.28, half 4.14; c = 1.414·40 = 56.56; 折弯点 = 90 − 40
        Activity a = Screens.calculate(OdaActivity.class, new int[] {R.id.e, R.id.ab, R.id.zc}, "10", "40", "90");
        Screens.shows(a, C8, "斜坡c:56.56cm", "折弯点：50cm", "下料:8.28cm", "下料一半:4.14cm",
                "起坡:50cm", "斜坡c:56.56cm", "下料总长:8.28cm", "下料一半:4.14cm");
    }

    @Test
    public void oeSBend() {
        // c = 1.414·20 = 28.28; L = 100 − 20 − 20 = 60; x = 0.828·30 = 24.84, half 12.42
        Activity a = Screens.calculate(OeActivity.class, new int[] {R.id.e, R.id.ab, R.id.zc}, "30", "20", "100");
        // The L label starts with a space and uses a full-width colon, and must match exactly.
        Screens.shows(a, C8, "斜坡c:28.28cm", " L ：60cm", "下料:24.84cm", "下料一半:12.42cm",
                "斜坡c:28.28cm", "中间L:60cm", "下料总长:24.84cm", "下料一半:12.42cm");
    }

    @Test
    public void ofBridgeBend() {
        // c = √(30² + 40²) = 50; b = atan(0.75) = 36.87°; x = 2·20·tan(18.43°) = 40/3 = 13.33; L = 200 − 2·40
        Activity a = Screens.calculate(OfActivity.class, new int[] {R.id.a, R.id.d, R.id.e, R.id.zc}, "30", "40", "20", "200");
        // The half cut is 13.333 / 2 = 6.667, shown as 6.67; L = 200 − 80 = 120.
        Screens.shows(a, C8, "斜坡c:50cm", "角度为：36.87度", "下料:13.33cm", "下料一半:6.67cm",
                "斜坡c:50cm", "中间L:120cm", "下料总长:13.33cm", "下料一半:6.67cm");
    }

    @Test
    public void ogBeamBend() {
        // c = √2·30 = 42.426; 总长 = 50 + 60; 展开长 = 50 + 2·42.426 = 134.85; x = 40·tan22.5° = 16.569, half 8.284
        Activity a = Screens.calculate(OgActivity.class, new int[] {R.id.e, R.id.ab, R.id.w}, "20", "30", "50");
        // 总长 is 50 + 60 = 110, and the 下料 uses twice the e input: 2·20·tan22.5°.
        Screens.shows(a, C8, "斜坡c:42.43cm", "总长:110cm", "下料:16.57cm", "下料一半:8.28cm",
                "展开长:134.85cm", "斜坡c:42.43cm", "下料总长:16.57cm", "下料一半:8.28cm");
    }

    @Test
    public void ohHorizontalBridgeBend() {
        // c = √(30² + 40²) = 50; 36.87°; x = 2·15·tan(18.43°) = 10; 起坡 = 100 − 40 and L print as doubles
        Activity a = Screens.calculate(OhActivity.class, new int[] {R.id.a1, R.id.a2, R.id.a3, R.id.a4, R.id.a5}, "30", "40", "15", "100", "80");
        // Inputs come through a1 to a5; the last one, 80, is shown unchanged as 中间L 80.0, and here
        // the computed 起坡 also prints as a double, 60.0.
        Screens.shows(a, C8, "斜坡C:50cm", "角度为:36.87度", "36.87度下料尺寸为:10cm", "下料尺寸一边为:5cm",
                "起坡:60.0cm", "斜坡c:50cm", "下料总长:10cm", "中间L值:80.0cm");
    }

    @Test
    public void oiHorizontal45Outer() {
        // x = 0.828·40 = 33.12, half 16.56; c = 1.414·25 = 35.35; 折弯点 = 75 − 25
        Activity a = Screens.calculate(OiActivity.class, new int[] {R.id.e, R.id.ab, R.id.zc}, "40", "25", "75");
        Screens.shows(a, C8, "斜坡c:35.35cm", "折弯点：50cm", "下料:33.12cm", "下料一半:16.56cm",
                "起坡:50cm", "斜坡c:35.35cm", "下料总长:33.12cm", "下料一半:16.56cm");
    }

    @Test
    public void olThree30Degree() {
        // c = 2·50 / (1 + √3) = 36.603; 折弯点 = 120 − 50; x = 40·tan15° = 10.718, half 5.359
        Activity a = Screens.calculate(OlActivity.class, new int[] {R.id.e, R.id.ab, R.id.zc}, "20", "50", "120");
        // 36.603 rounds to 36.60 and loses its trailing zero, giving 36.6.
        Screens.shows(a, C8, "斜坡c:36.6cm", "折弯点：70cm", "下料:10.72cm", "下料一半:5.36cm",
                "起坡:70cm", "斜坡c:36.6cm", "下料总长:10.72cm", "下料一半:5.36cm");
    }

    @Test
    public void onLargeFunnel() {
        // B = (60 − 20) / 2 = 20; C = √2·20 = 28.28; A = 边高 10
        showsTwice(Screens.calculate(OnActivity.class, new int[] {R.id.a1, R.id.a2, R.id.a3}, "60", "20", "10"),
                "下料A = 10cm", "下料B = 20cm", "下料C = 28.28cm");
    }

    @Test
    public void paReducing90() {
        // A = 40 − 30; B = √(40² + 30²) = 50; 角度 = atan(40/30) = 53.13°
        showsTwice(Screens.calculate(PaActivity.class, new int[] {R.id.a1, R.id.a2}, "40", "30"),
                "下料A = 10cm", "下料B = 50cm", "角度 = 53.13度");
    }

    @Test
    public void pbHorizontalTee() {
        // B = 30 / 2 = 15; C = √2·15 = 21.21; 开口 A = 30 + 2·15
        showsTwice(Screens.calculate(PbActivity.class, new int[] {R.id.a1, R.id.a2}, "60", "30"),
                "开口A = 60cm", "下料B = 15cm", "下料C = 21.21cm");
    }

    @Test
    public void peReducerOneSide() {
        // A = 60 − 30; B = √(30² + 40²) = 50; 角度 = atan(30/40) = 36.87°
        showsTwice(Screens.calculate(PeActivity.class, new int[] {R.id.a1, R.id.a2, R.id.a3}, "60", "30", "40"),
                "缩进A = 30cm", "斜边B = 50cm", "角度 = 36.87度");
    }

    @Test
    public void pfReducerTwoSides() {
        // A = (60 − 20) / 2 = 20; B = √(20² + 15²) = 25; 角度 = atan(20/15) = 53.13°
        showsTwice(Screens.calculate(PfActivity.class, new int[] {R.id.a1, R.id.a2, R.id.a3}, "60", "20", "15"),
                "缩进A = 20cm", "斜边B = 25cm", "角度 = 53.13度");
    }
}

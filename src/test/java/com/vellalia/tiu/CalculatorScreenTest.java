/*
 * Checks a calculator reached from the home grid by a member at level "10". Typed sides and
 * lengths produce the slope, angle, cut length and start shown on screen. The detail pictures then
 * load, and the gif and lesson buttons open their viewers at addresses on the backend. A second
 * test opens the book page and the banner video and compares their addresses with ApiConfig.
 */
package com.vellalia.tiu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.vellalia.tiu.Td.OaActivity;
import com.vellalia.tiu.api.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A calculator from its home tile, its details from the stand-in, and the viewers they open. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorScreenTest {

    @Before
    public void setUp() {
        Screens.reset();
        // Level "10" opens the home calculators; lower levels get the purchase dialog instead, as
        // HomeTest shows.
        Screens.loginAs("u", "10");
    }

    @Test
    public void homeTileCalculatesAndFillsItsDetails() {
        MainActivity main = Screens.open(MainActivity.class);
        Screens.await(() -> true);
        ((GridView) main.findViewById(R.id.gridView2)).performItemClick(null, 0, 0);
        OaActivity calculator = Screens.follow(Screens.next(main));
        Screens.type(calculator, R.id.a, "3");
        Screens.type(calculator, R.id.d, "4");
        Screens.type(calculator, R.id.e, "30");
        Screens.type(calculator, R.id.zc, "50");
        Screens.click(calculator, R.id.button1);
        // c = √(3² + 4²) = 5, angle = atan(3/4) = 36.87°, cut = 2·30·tan(18.435°) = 20, start = 50 − 4 = 46
        assertEquals("斜坡c:5cm", Screens.text(calculator, R.id.c));
        assertEquals("角度为：36.87度", Screens.text(calculator, R.id.b));
        assertEquals("下料总长:20cm", Screens.text(calculator, R.id.t3));
        assertEquals("起坡:46cm", Screens.text(calculator, R.id.t1));
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.btn3).getVisibility());
        View panelB = calculator.findViewById(R.id.rl16);
        View panelC = calculator.findViewById(R.id.rl17);
        // The two background images come from the details request, so they are waited for rather
        // than checked at once.
        Screens.await(() -> panelB.getBackground() != null && panelC.getBackground() != null);

        // Expected addresses are built from the backend's address rather than written out.
        String server = Screens.backend().address();
        Screens.click(calculator, R.id.text);
        Intent gif = Screens.next(calculator);
        assertEquals(server + "/gif/dao.gif", gif.getStringExtra("gif"));
        // Following the intent starts GifActivity, whose image must then finish loading.
        ImageView picture = Screens.<GifActivity>follow(gif).findViewById(R.id.img1);
        Screens.await(() -> picture.getDrawable() != null);
        Screens.click(calculator, R.id.btn3);
        WbActivity lesson = Screens.follow(Screens.next(calculator));
        // The lesson button opens a plain WbActivity at the lesson address from the details.
        assertEquals(server + "/jc/dao.html", shadowOf((WebView) lesson.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void bookAndBannerScreensOpenTheirAddresses() {
        ShuActivity book = Screens.open(ShuActivity.class);
        assertEquals(ApiConfig.Ms, shadowOf((WebView) book.findViewById(R.id.web)).getLastLoadedUrl());
        YsActivity banner = Screens.open(YsActivity.class);
        VideoView video = banner.findViewById(R.id.video);
        // The banner plays ApiConfig.Tu without any request, so the URI is set as soon as the
        // screen opens.
        assertEquals(ApiConfig.Tu, shadowOf(video).getVideoURIString());
    }
}

/*
 * Checks the start screen for a logged-in user: the four tabs show their fragments, the menu opens
 * settings and comments, and the home tiles open their screens. The calculator grids on the home
 * tab and the tools tab are gated by the level stored in ViUtil. The tests change that level
 * directly and check whether a tap opens a calculator or the purchase dialog. Each test starts
 * from Screens.reset with user "u" at level "1".
 */
package com.vellalia.tiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.vellalia.tiu.model.ViUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start, its tabs and menu, the home page and the gates of both calculator grids. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Opened fresh for every test in setUp.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Screens.reset();
        Screens.loginAs("u", "1");
        main = Screens.open(MainActivity.class);
    }

    /** The page that shows now. */
    private Fragment page() {
        // Running the main looper first lets pending fragment transactions from a tab click take
        // effect.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Pages are kept and hidden rather than replaced, so the page that shows is the
            // unhidden fragment in R.id.content.
            if (fragment.getId() == R.id.content && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** A view of the page that shows now (the pages are kept, so ids repeat across them). */
    private <T extends View> T view(int id) {
        // requireView throws if the page has no view yet, so a lookup made too early fails loudly.
        return page().requireView().findViewById(id);
    }

    private String tap(int grid, int position) {
        GridView view = view(grid);
        view.performItemClick(null, position, position);
        // Only the class name of the intent the start screen launched is compared.
        return Screens.next(main).getComponent().getShortClassName();
    }

    private void vi(String vi) {
        ViUtil.getConfigUtil(RuntimeEnvironment.getApplication()).setvi(vi);
    }

    /** The purchase dialog is showing; its positive button opens the purchase screen. */
    private void buy(GridView grid, int position) {
        // Tapping a gated tile shows a dialog instead of starting an activity.
        grid.performItemClick(null, position, position);
        AlertDialog dialog = Screens.dialog();
        assertTrue(dialog.isShowing());
        // Only the start of the dialog message is compared.
        assertTrue(Screens.message(dialog).startsWith("购买会员才可以继续使用"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(".CzaActivity", Screens.next(main).getComponent().getShortClassName());
    }

    @Test
    public void startShowsHomeSwitchesTabsAndOpensTheMenu() {
        assertTrue(page() instanceof TopaFragment);
        Screens.click(main, R.id.tab2);
        assertTrue(page() instanceof TopbFragment);
        Screens.click(main, R.id.tab3);
        assertTrue(page() instanceof TopcFragment);
        Screens.click(main, R.id.tab4);
        assertTrue(page() instanceof TopdFragment);
        Screens.click(main, R.id.tab1);
        assertTrue(page() instanceof TopaFragment);
        shadowOf(main).clickMenuItem(R.id.sz);
        assertEquals(".SzActivity", Screens.next(main).getComponent().getShortClassName());
        shadowOf(main).clickMenuItem(R.id.pjs);
        assertEquals(".PjsActivity", Screens.next(main).getComponent().getShortClassName());
    }

    @Test
    public void bannerAndFourTilesOpenForEveryone() {
        // Called only to let the home page settle before its views are looked up.
        page();
        view(R.id.banner).performClick();
        assertEquals(".YsActivity", Screens.next(main).getComponent().getShortClassName());
        assertEquals(".ShuActivity", tap(R.id.gridView1, 0));
        GridView grid = view(R.id.gridView1);
        // The second tile opens a web page, so its "lj" extra is checked instead of a class name.
        grid.performItemClick(null, 1, 1);
        assertEquals("http://www.tray-tools.example/index.php/Home/Xue/index", Screens.next(main).getStringExtra("lj"));
        assertEquals(".PybActivity", tap(R.id.gridView1, 2));
        assertEquals(".MdActivity", tap(R.id.gridView1, 3));
    }

    @Test
    public void homeCalculatorsOpenOnlyForVi10() {
        page();
        // Levels "1" and "11" both get the dialog for home calculators; only "10" opens them,
        // checked at tiles 0, 6, 18 and 44.
        buy(view(R.id.gridView2), 0);
        vi("11");
        buy(view(R.id.gridView2), 44);
        vi("10");
        assertEquals(".Td.OaActivity", tap(R.id.gridView2, 0));
        assertEquals(".Td.OkActivity", tap(R.id.gridView2, 6));
        assertEquals(".OmActivity", tap(R.id.gridView2, 18));
        assertEquals(".Td.PwActivity", tap(R.id.gridView2, 44));
    }

    @Test
    public void toolTilesOpenForTheirFiveCodes() {
        Screens.click(main, R.id.tab4);
        page();
        // On the tools tab at level "1", tile 0 asks for a purchase while tile 15 opens for
        // everyone.
        buy(view(R.id.gridView2), 0);
        assertEquals(".ShuActivity", tap(R.id.gridView2, 15));
        // Each of these five levels opens tile 0; the last leaves the level at "10" for the tile 7
        // check.
        for (String code : new String[] {"11", "2", "12", "31", "10"}) {
            vi(code);
            assertEquals(".Ti.JxActivity", tap(R.id.gridView2, 0));
        }
        assertEquals(".Ti.DcActivity", tap(R.id.gridView2, 7));
        // Level "21" is not among the five, so tile 14 still asks for a purchase.
        vi("21");
        buy(view(R.id.gridView2), 14);
    }
}

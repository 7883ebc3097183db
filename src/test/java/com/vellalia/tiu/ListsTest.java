/*
 * Exercises the list screens against the backend: the lessons tab with its notice, cache and
 * refresh; the videos tab and its player; late replies after the start screen is destroyed; the
 * works list and its picture viewer; the helper list's paging; and comments. Lists are read
 * through their adapters and waited for because they load asynchronously. Member gates are tested
 * by setting the ViUtil level directly. Helpers imitate a swipe-refresh by calling its listener
 * and a load-more by sending a drag to SmartRefreshLayout.
 */
package com.vellalia.tiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.vellalia.tiu.api.ApiConfig;
import com.vellalia.tiu.model.CacheUtils;
import com.vellalia.tiu.model.Pj;
import com.vellalia.tiu.model.Sd;
import com.vellalia.tiu.model.ViUtil;
import com.w4lle.library.NineGridlayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The lists the backend stand-in serves, their caches, refresh, paging and gates. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Key under which CacheUtils keeps the lessons list; the test reads it to see the cache
     * cleared and then refilled.
     */
    private static final String LESSONS = "https://www.lessons.example/ap/pd.php";

    @Before
    public void setUp() {
        Screens.reset();
        // Level "1" is the starting level; tests raise it where a gate must open.
        Screens.loginAs("u", "1");
    }

    private static void vi(String vi) {
        ViUtil.getConfigUtil(RuntimeEnvironment.getApplication()).setvi(vi);
    }

    /** Opens the start, shows one of its tabs and returns that page's view. */
    private static View tab(int button) {
        MainActivity main = Screens.open(MainActivity.class);
        Screens.click(main, button);
        Screens.await(() -> true);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The page that shows is the unhidden fragment in the content container.
            if (fragment.getId() == R.id.content && !fragment.isHidden()) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no page");
    }

    private static int count(AdapterView<?> list) {
        // Gives 0 while no adapter is set yet, so a wait on the count can start before the list is
        // filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Calls the swipe-to-refresh listener, as a pull down on the list does. */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field, which is read by reflection so
        // the refresh runs without a real gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** A drag from the lower to the upper part of the layout, once its list shows its last row. */
    private static void pullUp(SmartRefreshLayout layout, ListView list) {
        // Scrolling to the last row first makes the drag start at the end of the list.
        list.setSelection(list.getCount() - 1);
        // Letting 100 ms pass on the main looper makes the selection take effect before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long now = SystemClock.uptimeMillis();
        // The drag moves up from y 300 to y 100 in two steps of 100, then lifts, with the events
        // 10 ms apart.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    @Test
    public void lessonsShowTheNoticeLoadFromCacheRefreshAndOpenForMembers() throws Exception {
        View page = tab(R.id.tab2);
        TextView notice = page.findViewById(R.id.ts);
        GridView grid = page.findViewById(R.id.gridView2);
        // Two replies feed this page, so the wait covers both the six lessons and the notice.
        Screens.await(() -> count(grid) == 6 && notice.length() > 0);
        assertTrue(notice.getText().toString().startsWith("桥架弯头计算器"));
        assertEquals("桥架基础知识", ((Sd) grid.getAdapter().getItem(0)).getTitle());
        // Position 1 is gated: at level "1" it shows the purchase dialog, and at "11" it opens the
        // lesson.
        grid.performItemClick(null, 1, 1);
        assertTrue(Screens.dialog().isShowing());
        vi("11");
        grid.performItemClick(null, 1, 1);
        Intent lesson = Screens.next((MainActivity) page.getContext());
        assertEquals("2", lesson.getStringExtra("id"));
        assertEquals("水平弯头下料", lesson.getStringExtra("title"));
        // WbFdfActivity builds its page address from the id extra, so "2" gives Pda + "?id=2".
        WbFdfActivity web = Screens.follow(lesson);
        assertEquals("水平弯头下料", web.getTitle().toString());
        assertEquals(ApiConfig.Pda + "?id=2", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());

        // With the tiu.server property pointed at port 1 on the local host, a new page still shows
        // six lessons, which the test takes as coming from the cache; finally puts the old value
        // back.
        String server = System.getProperty("tiu.server");
        System.setProperty("tiu.server", "http://127.0.0.1:1");
        try {
            GridView cached = tab(R.id.tab2).findViewById(R.id.gridView2);
            assertEquals(6, count(cached));
        } finally {
            System.setProperty("tiu.server", server);
        }
        // A refresh empties the cached lessons at once and fills them again when the reply
        // arrives.
        pullDown(page.findViewById(R.id.refresh_layout));
        assertEquals("", CacheUtils.getString(RuntimeEnvironment.getApplication(), LESSONS));
        // The grid still answers taps while the refresh is in flight.
        grid.performItemClick(null, 1, 1);
        assertEquals("2", Screens.next((MainActivity) page.getContext()).getStringExtra("id"));
        Screens.await(() -> !CacheUtils.getString(RuntimeEnvironment.getApplication(), LESSONS).isEmpty());
    }

    @Test
    public void videosOpenTheCourseHeaderAndPlayForTheirCodes() throws Exception {
        View page = tab(R.id.tab3);
        MainActivity main = (MainActivity) page.getContext();
        ListView list = page.findViewById(R.id.listView1);
        Screens.await(() -> count(list) == 7);
        // The header row rel opens a plain WbActivity.
        page.findViewById(R.id.rel).performClick();
        assertEquals(".WbActivity", Screens.next(main).getComponent().getShortClassName());
        list.performItemClick(null, 1, 1);
        assertTrue(Screens.dialog().isShowing());
        vi("31");
        list.performItemClick(null, 1, 1);
        // A tap made after a refresh must still open the right video.
        pullDown(page.findViewById(R.id.refresh_layout));
        list.performItemClick(null, 1, 1);
        Intent video = Screens.next(main);
        assertEquals("90度水平弯头实操", video.getStringExtra("title"));
        VsaActivity player = Screens.follow(video);
        VideoView view = player.findViewById(R.id.video);
        // The player sets the URI only after its own request replies, so the test waits for the
        // URI.
        Screens.await(() -> shadowOf(view).getVideoURIString() != null);
        assertEquals(Screens.backend().address() + "/video/sp1.mp4", shadowOf(view).getVideoURIString());
    }

    @Test
    public void listsArrivingAfterTheStartClosedAreDropped() throws Exception {
        // The test has no assertion: it passes as long as replies that arrive after the destroy
        // cause no exception during the wait.
        HttpServer slow = Screens.answering(500, 500, "");
        try {
            ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
            Screens.click(start.get(), R.id.tab2);
            ShadowLooper.idleMainLooper();
            Screens.click(start.get(), R.id.tab3);
            ShadowLooper.idleMainLooper();
            // The start screen is destroyed while both tab requests are still waiting for their
            // replies.
            start.pause().stop().destroy();
            // The wait gives the slow replies time to reach the app before the server is stopped.
            long end = System.currentTimeMillis() + 1500;
            Screens.await(() -> System.currentTimeMillis() > end);
        } finally {
            // Stopped in finally, so the server is shut down however the test ends.
            Screens.stop(slow);
        }
    }

    @Test
    public void worksShowTheirPicturesAndAPictureOpensTheViewer() {
        PybActivity works = Screens.open(PybActivity.class);
        ListView list = works.findViewById(R.id.listView1);
        Screens.await(() -> count(list) == 3);
        // Row 1 is built by calling the adapter's getView, which does not depend on the list being
        // laid out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("车间多层桥架", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("小李安装", ((TextView) row.findViewById(R.id.username)).getText().toString());
        NineGridlayout grid = row.findViewById(R.id.iv_ngrid_layout);
        // Three pictures give three grid children; tapping the third passes index 2 and the whole
        // picture list to ViewPicActivity.
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(2).performClick();
        Intent picture = Screens.next(works);
        assertEquals(2, picture.getIntExtra("position", -1));
        assertTrue(picture.getStringArrayListExtra("pic").get(2).endsWith("/pyb/2c.jpg"));
        ViewPager pager = Screens.<ViewPicActivity>follow(picture).findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer opens on the picture that was tapped.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void helperPagesToItsEndAndGatesMembersRows() {
        MdActivity helper = Screens.open(MdActivity.class);
        ListView list = helper.findViewById(R.id.listView1);
        SmartRefreshLayout layout = helper.findViewById(R.id.srl_control);
        // The first load shows 20 rows, one pull-up adds 5, and a further pull only shows the
        // no-more-data toast and leaves 25 rows.
        Screens.await(() -> count(list) == 20);
        pullUp(layout, list);
        Screens.await(() -> count(list) == 25);
        // Reset so the wait below sees only a toast from the second pull.
        ShadowToast.reset();
        pullUp(layout, list);
        Screens.await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, count(list));

        // Row 0 is open to everyone; row 2 is for members only, so it is refused with a toast at
        // level "1" and opens at "26".
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl).performClick();
        assertTrue(Screens.next(helper).getStringExtra("lj").endsWith("/md/1.html"));
        View membersOnly = list.getAdapter().getView(2, null, list);
        membersOnly.findViewById(R.id.rl).performClick();
        assertEquals("这个答案只对会员开放", Screens.toast());
        vi("26");
        membersOnly.findViewById(R.id.rl).performClick();
        assertTrue(Screens.next(helper).getStringExtra("lj").endsWith("/md/3.html"));
        // The picture in a row opens PicassoSampleActivity with that row's image address.
        membersOnly.findViewById(R.id.img1).performClick();
        Intent picture = Screens.next(helper);
        assertEquals(".PicassoSampleActivity", picture.getComponent().getShortClassName());
        assertTrue(picture.getStringExtra("pic").endsWith("/img/md3.png"));
    }

    @Test
    public void commentsPostOncePerMemberAndOnlyForMembers() throws Exception {
        PjsActivity comments = Screens.open(PjsActivity.class);
        ListView list = comments.findViewById(R.id.listView1);
        // Four comments are served at first; after a member comments, a refresh shows five.
        Screens.await(() -> count(list) == 4);
        assertEquals("电工老王", ((Pj) list.getAdapter().getItem(1)).getUsername());
        Screens.type(comments, R.id.pj, "好用");
        Screens.click(comments, R.id.button1);
        // Level "1" may not comment; a fresh name logged in at level "10" may comment once.
        assertEquals("未开通会员，不能评论！", Screens.toast());
        Screens.loginAs("commenter" + System.nanoTime(), "10");
        // An empty comment is refused on the device.
        Screens.type(comments, R.id.pj, "");
        Screens.click(comments, R.id.button1);
        assertEquals("不能为空", Screens.toast());
        Screens.type(comments, R.id.pj, "好用");
        Screens.click(comments, R.id.button1);
        // Success shows a dialog whose positive button closes the screen.
        Screens.await(() -> showing("评价成功，跳转到上一页！"));
        Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(comments::isFinishing);

        PjsActivity again = Screens.open(PjsActivity.class);
        ListView cached = again.findViewById(R.id.listView1);
        // The reopened screen shows the four cached comments at once, before any reply.
        assertEquals(4, count(cached));
        pullDown(again.findViewById(R.id.refresh_layout));
        Screens.await(() -> count(cached) == 5);
        // The new comment is the second item of the refreshed list.
        assertEquals("好用", ((Pj) cached.getAdapter().getItem(1)).getPjs());
        Screens.type(again, R.id.pj, "再评一次");
        Screens.click(again, R.id.button1);
        // A second comment by the same member is refused with a dialog.
        Screens.await(() -> showing("您已经评价过！"));
    }

    /** Whether the last dialog shows the given message. */
    private static boolean showing(String message) {
        // The null check lets the wait poll before any dialog exists.
        AlertDialog dialog = Screens.dialog();
        return dialog != null && dialog.isShowing() && Screens.message(dialog).equals(message);
    }
}

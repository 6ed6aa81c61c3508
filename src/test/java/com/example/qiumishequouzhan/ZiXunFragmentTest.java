/*
 * Drives the news list that MainActivity shows, with data served from a generated file through the
 * base class's serve. It covers the opening load with its progress dialog, pull-down refresh,
 * load-more including a failed attempt, row taps, the top-news carousel with its three-second
 * timer, and the page statistics calls. Each test serves data before the activity starts, so the
 * requests made on creation find it. It then calls settle to let pending loads finish before
 * asserting.
 */
package com.example.qiumishequouzhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.qiumishequouzhan.MainView.MainActivity;
import com.example.qiumishequouzhan.customView.CustomListView;
import com.example.qiumishequouzhan.customView.CustomProgressDialog;
import com.example.qiumishequouzhan.customView.myViewPager;
import com.example.qiumishequouzhan.webviewpage.MainFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** The news list as MainActivity hosts it. */
public class ZiXunFragmentTest extends AppTest {
    private MainActivity activity;
    private CustomListView list;
    /**
     * Kept so that the same data can be served again after the backend is stopped.
     */
    private File dataFile;

    private void open(int ads, int topNews, int news) throws Exception {
        dataFile = data(ads, topNews, news, 0);
        serve(dataFile);
        activity = start();
        list = (CustomListView) activity.findViewById(R.id.ZiXunList);
    }

    /** The list's own header and the carousel stand before the rows, the load-more row after. */
    private int rows() {
        // With nothing loaded the count is 3, so this gives 0, which the pull-down test relies on.
        return list.getCount() - 3;
    }

    private Map<?, ?> row(int index) {
        // Adding 2 moves a row index past the header and the carousel to its list position; the
        // item there is the adapter's map for that row.
        return (Map<?, ?>) list.getItemAtPosition(index + 2);
    }

    private View rowView(int index) {
        // Builds a fresh view for the row instead of reading the one on screen, so it also works
        // for rows scrolled out of view.
        return list.getAdapter().getView(index + 2, null, list);
    }

    @Test
    public void openShowsProgressThenAnAdRowAndCleanedNewsRows() throws Exception {
        // With 2 ads, 1 top news and 12 news, the first page shows the first ad followed by 10
        // news, so rows() is 1 + 10 = 11.
        open(2, 1, 12);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CustomProgressDialog);
        assertTrue(progress.isShowing());
        // The dialog is checked before settle, while the first load is still pending; once settled
        // it must be dismissed.
        settle();

        assertFalse(progress.isShowing());
        assertEquals(1 + 10, rows());
        // Ad and news rows share one layout and differ only in which of AdLayout and ContentLayout
        // is visible.
        View ad = rowView(0);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.AdLayout).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ContentLayout).getVisibility());
        View news = rowView(1);
        assertEquals(View.VISIBLE, news.findViewById(R.id.ContentLayout).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.AdLayout).getVisibility());
        assertEquals("news1", text(news, R.id.Title));
        assertEquals("news 1text", text(news, R.id.Content));
    }

    @Test
    public void pullDownClearsTheListAndReloadsPageOne() throws Exception {
        open(2, 1, 12);
        settle();
        pullDown(list);
        // Right after the pull the rows are gone and position 0 shows the refreshing text, before
        // page one comes back.
        assertEquals(0, rows());
        assertEquals("正在刷新…", ((TextView) list.getAdapter().getView(0, null, list)).getText());
        settle();

        assertEquals(1 + 10, rows());
        assertEquals("ad0", row(0).get("Title"));
        // Once page one is back, the header indicator at position 0 has collapsed to zero height.
        assertEquals(0, indicatorHeight(list, 0));
    }

    @Test
    public void loadMoreAfterAFailedOneAppendsTheNextPageWithItsAd() throws Exception {
        open(2, 1, 12);
        settle();
        // With the backend stopped the load-more request fails. The footer indicator grows while
        // the request is pending, and both indicators are back to zero height after it fails,
        // leaving the 11 rows as they were.
        backend.stop();
        scrollToEnd(list);
        assertTrue(indicatorHeight(list, list.getCount() - 1) > 0);
        settle();
        assertEquals(1 + 10, rows());
        assertEquals(0, indicatorHeight(list, 0));
        assertEquals(0, indicatorHeight(list, list.getCount() - 1));

        // Serving the file again lets the retry fetch page 2: the second ad plus news 11 and 12.
        // That gives 11 + 1 + 2 = 14 rows, with the ad at row 11 and news11 after it.
        serve(dataFile);
        scrollToEnd(list);
        settle();
        assertEquals(1 + 10 + 1 + 2, rows());
        assertEquals("ad1", row(11).get("Title"));
        assertEquals(false, row(11).get("Type"));
        assertEquals("news11", row(12).get("Title"));
    }

    @Test
    public void aTapWhileTheNextPageLoadsKeepsTheListInStepWithItsRows() throws Exception {
        open(2, 1, 12);
        settle();
        scrollToEnd(list);
        executor.runAll(); // page 2 fetched, not yet shown
        // The tap falls between the fetch of page 2 and its display; after settle all 14 rows must
        // still be listed.
        tapFirstRowInView(list);
        settle();
        assertEquals(1 + 10 + 1 + 2, rows());
    }

    @Test
    public void tappingARowOpensItsPageInMainFragment() throws Exception {
        open(2, 1, 12);
        settle();
        // Position 2 + 1 is row 1, the first news. It opens MainFragment with fragment extra 1 and
        // a SelectNews URL whose UserID and Code are empty.
        list.performItemClick(null, 2 + 1, 0);
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFragment.class.getName(), news.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/SelectNews.aspx?NewsID=1&UserID=&Code=",
                news.getStringExtra("com.MarsKingser.EXTRA_VIEW_URL"));
        assertEquals(1, news.getIntExtra("com.MarsKingser.EXTRA_FRAGMENT", -1));

        // Position 2 is row 0, the ad, which opens with fragment extra 0 and the ad's own URL.
        list.performItemClick(null, 2, 0);
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/ad0", ad.getStringExtra("com.MarsKingser.EXTRA_VIEW_URL"));
        assertEquals(0, ad.getIntExtra("com.MarsKingser.EXTRA_FRAGMENT", -1));
    }

    @Test
    public void carouselShowsEachTopNewsWithDotAndTitleAndTurnsEveryThreeSeconds() throws Exception {
        // Three top news give three carousel pages and three dots.
        open(1, 3, 1);
        settle();
        myViewPager pager = (myViewPager) activity.findViewById(R.id.index_product_images_container);
        View top = (View) pager.getParent();
        LinearLayout dots = (LinearLayout) top.findViewById(R.id.point_layout);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals("top1", text(top, R.id.Title));
        // Only the dot of the current page uses the pressed drawable, and the title follows the
        // page.
        assertEquals(Arrays.asList(true, false, false), pressed(dots));

        pager.setCurrentItem(1);
        assertEquals("top2", text(top, R.id.Title));
        assertEquals(Arrays.asList(false, true, false), pressed(dots));

        // Each 3000 ms of idle main-looper time moves the pager one page: from 1 to 2, then from 2
        // back round to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("top3", text(top, R.id.Title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());

        // The view of page 0 opens the first top news, whose NewsID is 101.
        pager.findViewFromObject(0).performClick();
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/SelectNews.aspx?NewsID=101&UserID=&Code=",
                it.getStringExtra("com.MarsKingser.EXTRA_VIEW_URL"));
    }

    @Test
    public void leavingStopsTheCarouselAndTheLoadsStillUnderWay() throws Exception {
        // Served without open, so the activity and list fields stay unused here.
        serve(data(1, 3, 1, 0));
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        myViewPager pager = (myViewPager) shown.get().findViewById(R.id.index_product_images_container);
        shown.pause().stop().destroy();
        // After destroy, 3000 ms pass without the pager moving, which shows the carousel timer has
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());

        ActivityController<MainActivity> loading = Robolectric.buildActivity(MainActivity.class).setup();
        pager = (myViewPager) loading.get().findViewById(R.id.index_product_images_container);
        // This activity is destroyed before settle, so its loads finish only afterwards; the
        // adapter staying null shows their results are not applied to the destroyed screen.
        loading.pause().stop().destroy();
        settle();
        assertNull(pager.getAdapter());
    }

    private static List<Boolean> pressed(LinearLayout dots) {
        List<Boolean> pressed = new ArrayList<Boolean>();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Reads each dot's background resource id through the Robolectric drawable shadow;
            // true marks round_point_press.
            pressed.add(shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId()
                    == R.drawable.round_point_press);
        }
        return pressed;
    }

    @Test
    @Config(shadows = PageCounter.class)
    public void resumeAndPauseCountTheMainScreenPage() throws Exception {
        // The list is static and shared by every test, so it is cleared first.
        PageCounter.calls.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        // setup ends in resume, which must record the page start, and pause records the page end,
        // both under the name MainScreen.
        assertEquals(Arrays.asList("start MainScreen", "end MainScreen"), PageCounter.calls);
    }

    /** Records the page statistics calls. */
    @Implements(MobclickAgent.class)
    public static class PageCounter {
        /**
         * Under the test's Config these methods replace MobclickAgent's, so the calls are recorded
         * here instead of reaching the statistics library.
         */
        static final List<String> calls = new ArrayList<String>();

        @Implementation
        protected static void onPageStart(String page) {
            calls.add("start " + page);
        }

        @Implementation
        protected static void onPageEnd(String page) {
            calls.add("end " + page);
        }
    }
}

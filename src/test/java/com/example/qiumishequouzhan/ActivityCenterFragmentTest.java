package com.example.qiumishequouzhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.qiumishequouzhan.MainView.MainActivity;
import com.example.qiumishequouzhan.MainView.WebViewActivity;
import com.example.qiumishequouzhan.customView.CustomListView;

import java.util.Map;

import org.junit.Test;

/** The activity centre as MainActivity hosts it. */
public class ActivityCenterFragmentTest extends AppTest {
    private MainActivity activity;
    private CustomListView list;

    private void open(int activities) throws Exception {
        serve(data(0, 0, 0, activities));
        activity = start();
        list = (CustomListView) activity.findViewById(R.id.ActivityCenterList);
    }

    /** The list's own header stands before the rows, the load-more row after. */
    private int rows() {
        return list.getCount() - 2;
    }

    private View rowView(int index) {
        return list.getAdapter().getView(index + 1, null, list);
    }

    @Test
    public void pageOneShowsTwoActivitiesARowAndHidesTheRightHalfOfAnOddLastRow() throws Exception {
        open(3);
        assertEquals(10, rows()); // placeholders, laid out before page 1 arrives
        settle();

        assertEquals(2, rows());
        View first = rowView(0);
        assertEquals("act1", text(first, R.id.Title1));
        assertEquals("act2", text(first, R.id.Title2));
        assertEquals(View.VISIBLE, first.findViewById(R.id.Activity2_layout).getVisibility());
        Map<?, ?> data = (Map<?, ?>) list.getItemAtPosition(1);
        assertEquals("截止时间  12-01 11:30", data.get("Time1"));
        assertEquals("截止时间  12-02 12:30", data.get("Time2"));
        View last = rowView(1);
        assertEquals("act3", text(last, R.id.Title1));
        assertEquals(View.INVISIBLE, last.findViewById(R.id.Activity2_layout).getVisibility());
    }

    @Test
    public void loadMoreAppendsPagesUntilPageCountAndPullDownReloadsPageOne() throws Exception {
        open(12);
        settle();
        assertEquals(5, rows());
        scrollToEnd(list);
        settle();
        assertEquals(6, rows());
        assertEquals("act11", text(rowView(5), R.id.Title1));
        scrollToEnd(list);
        settle();
        assertEquals(6, rows()); // page 3 is past PageCount 2
        assertEquals(0, indicatorHeight(list, list.getCount() - 1));

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(list);
        settle();
        assertEquals(5, rows());
        assertEquals("act1", text(rowView(0), R.id.Title1));
        assertEquals(0, indicatorHeight(list, 0));
    }

    @Test
    public void aTapWhileAPageLoadsAndAnEmptyPageOneKeepTheListInStepWithItsRows() throws Exception {
        open(12);
        settle();
        scrollToEnd(list);
        executor.runAll(); // page 2 fetched, not yet shown
        tapFirstRowInView(list);
        settle();
        assertEquals(6, rows());

        backend.stop();
        serve(data(0, 0, 0, 0));
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(list);
        settle();
        assertEquals(0, rows());
        assertNull(list.findViewById(R.id.Title1)); // no activity row left in view
    }

    @Test
    public void tappingAnImageOpensThatSidesActivity() throws Exception {
        open(2);
        settle();
        View row = rowView(0);

        row.findViewById(R.id.activity_img1).performClick();
        Intent left = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), left.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/Url/Do/Activity/1", left.getStringExtra("URL"));
        assertEquals("t1", left.getStringExtra("ActivityType"));
        assertEquals("1", left.getStringExtra("ActivityId"));

        row.findViewById(R.id.activity_img2).performClick();
        Intent right = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/Url/Do/Activity/2", right.getStringExtra("URL"));
        assertEquals("t2", right.getStringExtra("ActivityType"));
        assertEquals("2", right.getStringExtra("ActivityId"));
    }
}

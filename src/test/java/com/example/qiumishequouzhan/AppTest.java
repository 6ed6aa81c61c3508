package com.example.qiumishequouzhan;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStandIn;

import com.example.qiumishequouzhan.MainView.MainActivity;
import com.example.qiumishequouzhan.customView.CustomListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against the backend stand-in, with background tasks run when
 * settle() is called.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final File SAMPLE = new File("stubs/backend/sample/data.json");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected PausedExecutorService executor;
    protected BackendStandIn backend;

    @Before
    public void pauseBackgroundTasks() {
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
        executor.shutdownNow();
    }

    /** Starts the backend stand-in at the port that the app's addresses name. */
    protected void serve(File dataFile) throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.MainIP)).getPort();
        backend = new BackendStandIn(dataFile).start(port);
    }

    /**
     * Data of the test's own: ads "ad0".., top news "top1".. (NewsID 101..), news "news1"..
     * (NewsID 1..) and activities "act1".. (Id 1..), with the sample's pictures.
     */
    protected File data(int ads, int topNews, int news, int activities) throws Exception {
        JSONObject data = new JSONObject();
        JSONArray list = new JSONArray();
        for (int i = 0; i < ads; i++) {
            list.put(new JSONObject().put("Title", "ad" + i).put("Id", "" + i).put("Path", "pic/ad.png")
                    .put("Url", "http://127.0.0.1:18080/ad" + i));
        }
        data.put("ads", list);
        data.put("topNews", newsItems("top", 100, topNews));
        data.put("news", newsItems("news", 0, news));
        list = new JSONArray();
        for (int i = 1; i <= activities; i++) {
            list.put(new JSONObject().put("ActionType", "t" + i).put("Id", "" + i).put("Title", "act" + i)
                    .put("EndTime", "2026-12-0" + (i % 10) + " 1" + (i % 10) + ":30:00")
                    .put("Small_Image", "pic/activity.png"));
        }
        data.put("activities", list);
        File folder = tmp.newFolder();
        new File(folder, "pic").mkdir();
        for (File pic : new File(SAMPLE.getParentFile(), "pic").listFiles()) {
            Files.copy(pic.toPath(), new File(folder, "pic/" + pic.getName()).toPath());
        }
        File file = new File(folder, "data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static JSONArray newsItems(String title, int firstId, int count) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= count; i++) {
            list.put(new JSONObject().put("Title", title + i).put("NewsID", "" + (firstId + i))
                    .put("PictruePath", i % 2 == 0 ? "pic/top2.png" : "pic/top1.png")
                    .put("NewsContent", "<p>" + title + " <b>" + i + "</b>&nbsp;text</p>"));
        }
        return list;
    }

    protected MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Pulls the list down from its top and lets go. */
    protected static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
    }

    /** Scrolls to the last row, where the list comes to rest. */
    protected static void scrollToEnd(CustomListView list) {
        list.setSelection(list.getCount() - 2); // the last row; the load-more row can't be selected
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the first row in view at its left edge, beside its pictures. */
    protected static void tapFirstRowInView(ListView list) {
        View row = list.getChildAt(0);
        float y = (Math.max(row.getTop(), 0) + row.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, y, 0));
    }

    /** The height of the header or footer row at position: 0 while it is closed. */
    protected static int indicatorHeight(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).getLayoutParams().height;
    }

    /** Runs the background tasks and what they post to the main thread, until none is left. */
    protected void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (executor.runAll() == 0) {
                return;
            }
        }
    }
}

package com.example.qiumishequouzhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.example.qiumishequouzhan.adapter.ZiXunListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Row pictures through the news list's adapter. */
public class AsyncImageLoaderTest extends AppTest {
    private static final String NEWS_PIC = "http://127.0.0.1:18080/pic/news.png"; // 80 x 60
    private static final String TOP_PIC = "http://127.0.0.1:18080/pic/top1.png"; // 320 x 175

    private final Context context = RuntimeEnvironment.getApplication();
    private final ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

    private void addNewsRow(String picture) {
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("Type", true);
        row.put("Title", "title");
        row.put("NewsContent", "text");
        row.put("mImageUrl", picture);
        rows.add(row);
    }

    private static ImageView picture(View row) {
        return (ImageView) row.findViewById(R.id.Img);
    }

    private static int pictureWidth(View row) {
        return ((BitmapDrawable) picture(row).getDrawable()).getBitmap().getWidth();
    }

    private static boolean showsPlaceholder(View row) {
        return shadowOf(picture(row).getDrawable()).getCreatedFromResId() == R.drawable.menulogo;
    }

    @Test
    public void rowShowsThePlaceholderThenThePictureAndLoadsItAgainFromTheCaches() throws Exception {
        serve(data(0, 0, 0, 0));
        addNewsRow(NEWS_PIC);
        ZiXunListAdapter adapter = new ZiXunListAdapter(context, rows);
        View row = adapter.getView(0, null, null);
        assertEquals(true, showsPlaceholder(row));
        settle();
        assertEquals(80, pictureWidth(row));

        backend.stop();
        backend = null;
        View again = adapter.getView(0, null, null);
        assertEquals(80, pictureWidth(again)); // from memory, at once

        View fromFile = new ZiXunListAdapter(context, rows).getView(0, null, null);
        assertEquals(true, showsPlaceholder(fromFile));
        settle();
        assertEquals(80, pictureWidth(fromFile));
    }

    @Test
    public void aPictureThatArrivesAfterTheRowWasReboundIsNotShown() throws Exception {
        serve(data(0, 0, 0, 0));
        addNewsRow(NEWS_PIC);
        addNewsRow(TOP_PIC);
        ZiXunListAdapter adapter = new ZiXunListAdapter(context, rows);
        adapter.getView(1, null, null);
        settle(); // TOP_PIC is now in memory

        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        assertEquals(320, pictureWidth(row));
        settle(); // NEWS_PIC arrives for a row that now shows TOP_PIC
        assertEquals(320, pictureWidth(row));
    }
}

package com.example.qiumishequouzhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.qiumishequouzhan.MainView.MainActivity;
import com.example.qiumishequouzhan.MainView.NormalWebViewClient;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start, against the sample data in stubs/ (the README's start command). */
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsMainPageAndBothListsFromTheBackend() throws Exception {
        serve(SAMPLE);
        MainActivity activity = start();
        settle();

        WebView webView = MainActivity.GetWebView();
        assertSame(activity.findViewById(R.id.MainWebView), webView);
        assertEquals(activity.getString(R.string.MainView), shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof NormalWebViewClient);

        ListView news = (ListView) activity.findViewById(R.id.ZiXunList);
        // own header, carousel, ad row, then the news
        assertEquals("广告一", ((Map<?, ?>) news.getItemAtPosition(2)).get("Title"));
        assertEquals("新闻1", ((Map<?, ?>) news.getItemAtPosition(3)).get("Title"));
        ListView activities = (ListView) activity.findViewById(R.id.ActivityCenterList);
        assertEquals("活动1", ((Map<?, ?>) activities.getItemAtPosition(1)).get("Title1"));
    }

    @Test
    public void aRecreatedActivityHoldsOneNewsListAndOneActivityCentre() throws Exception {
        serve(SAMPLE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        controller.recreate();
        settle();

        MainActivity activity = controller.get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ZiXunContainer)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ActivityCenterContainer)).getChildCount());
        ListView news = (ListView) activity.findViewById(R.id.ZiXunList);
        assertEquals("广告一", ((Map<?, ?>) news.getItemAtPosition(2)).get("Title"));
    }
}

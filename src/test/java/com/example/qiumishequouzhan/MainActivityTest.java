package com.example.qiumishequouzhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.example.qiumishequouzhan.MainView.MainActivity;
import com.example.qiumishequouzhan.MainView.NormalWebViewClient;

import java.util.Map;

import org.junit.Test;

/** Job 1: the start, against the sample data in stubs/ (the README's start command). */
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
}

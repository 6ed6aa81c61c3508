/*
 * Checks the web screens under Robolectric. MainFragment and WebViewActivity each load the URL
 * passed in their intent extra into the WebView that is the first child of the content view.
 * MainActivity's WebView client loads tapped links in the same view and shows a progress dialog
 * from page start to page finish. That dialog is held in the static
 * NormalWebViewClient.progressBar, so the last test checks that a recreated activity puts a new
 * dialog there.
 */
package com.example.qiumishequouzhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.qiumishequouzhan.MainView.MainActivity;
import com.example.qiumishequouzhan.MainView.NormalWebViewClient;
import com.example.qiumishequouzhan.MainView.WebViewActivity;
import com.example.qiumishequouzhan.webviewpage.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The web pages. */
public class WebPagesTest extends AppTest {
    private static final String PAGE = "http://127.0.0.1:18080/SelectNews.aspx?NewsID=1";

    /**
     * setup runs the activity through create, start and resume with PAGE in the given extra, then
     * reads the last URL the shadow WebView was asked to load; the cast assumes the WebView is the
     * first child of android.R.id.content.
     */
    private static String shownUrl(Class<? extends Activity> type, String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(extra, PAGE);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void mainFragmentAndWebViewActivityShowTheUrlTheyAreGiven() {
        // The two screens read the URL from different extras: MainFragment from
        // "com.MarsKingser.EXTRA_VIEW_URL", WebViewActivity from "URL".
        assertEquals(PAGE, shownUrl(MainFragment.class, "com.MarsKingser.EXTRA_VIEW_URL"));
        assertEquals(PAGE, shownUrl(WebViewActivity.class, "URL"));
    }

    @Test
    public void mainWebViewLoadsLinksInPlaceWithProgressWhileAPageLoads() {
        start();
        WebView webView = MainActivity.GetWebView();
        NormalWebViewClient client = (NormalWebViewClient) shadowOf(webView).getWebViewClient();
        // A true result means the client handled the URL itself, and the next assertion shows it
        // did so by loading it into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, PAGE));
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        client.onPageStarted(webView, PAGE, null);
        // The dialog opened by onPageStarted must be the object in the static field, because that
        // field is what onPageFinished dismisses.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress == NormalWebViewClient.progressBar && progress.isShowing());
        client.onPageFinished(webView, PAGE);
        assertFalse(progress.isShowing());
    }

    @Test
    public void aRecreatedMainActivityShowsItsOwnProgressDialog() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = MainActivity.GetWebView();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, PAGE, null);
        // progressBar is static and outlives the activity, so the first one is kept to compare
        // against after recreate.
        Dialog stale = NormalWebViewClient.progressBar;
        controller.recreate();

        // GetWebView is read again because recreate builds a new activity with its own WebView.
        webView = MainActivity.GetWebView();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, PAGE, null);
        assertNotSame(stale, NormalWebViewClient.progressBar);
        assertTrue(NormalWebViewClient.progressBar.isShowing());
    }
}

package com.example.qiumishequouzhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.example.qiumishequouzhan.MainView.MainActivity;
import com.example.qiumishequouzhan.webviewpage.MainFragment;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A push notification opened, sent as the push service sends it. */
public class TalkReceiverTest extends AppTest {
    private static final String NEWS_123 =
            "http://127.0.0.1:18080/SelectNews.aspx?NewsID=123&UserId=u7&Code=token7";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeUser() {
        app.getSharedPreferences("LocalData", Context.MODE_PRIVATE).edit()
                .putString("UserID", "u7").putString("UserToken", "token7").commit();
    }

    private void inFront(String packageName, String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, className);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private void notificationOpened(String extras) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "Title");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "Alert");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertNewsPageStarted() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainFragment.class.getName(), started.getComponent().getClassName());
        assertEquals(NEWS_123, started.getStringExtra("com.MarsKingser.EXTRA_VIEW_URL"));
        assertEquals(1, started.getIntExtra("com.MarsKingser.EXTRA_FRAGMENT", -1));
    }

    @Test
    public void withAnotherAppInFrontTheNewsPageOpens() {
        inFront("org.example.other", "org.example.other.Main");
        notificationOpened("{\"usercontent\":\"news#123\"}");
        assertNewsPageStarted();
    }

    @Test
    public void withMainActivityInFrontItAsksFirst() {
        start();
        inFront(app.getPackageName(), MainActivity.class.getName());
        notificationOpened("{\"usercontent\":\"news#123\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("忽略", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNewsPageStarted();
    }

    @Test
    public void withoutAHashNothingOpensAndWithoutUsercontentMainActivityOpens() {
        inFront("org.example.other", "org.example.other.Main");
        notificationOpened("{\"usercontent\":\"news123\"}");
        assertNull(shadowOf(app).getNextStartedActivity());

        notificationOpened("{}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}

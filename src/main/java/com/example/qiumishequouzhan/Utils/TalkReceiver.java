/*
 * Handles JPush broadcasts by dispatching on the intent action, and only a tapped notification
 * leads to navigation. The notification's extras JSON carries a "usercontent" string, and the part
 * after '#' becomes the news ID in a page URL built with the locally stored user ID and token. If
 * the main activity is in front, a dialog asks before the page opens; otherwise the page opens
 * directly. A JSON error opens the main activity instead.
 */
package com.example.qiumishequouzhan.Utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.example.qiumishequouzhan.ExampleApplication;
import com.example.qiumishequouzhan.LocalDataObj;
import com.example.qiumishequouzhan.MainView.MainActivity;
import com.example.qiumishequouzhan.R;
import com.example.qiumishequouzhan.webviewpage.MainFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkReceiver extends BroadcastReceiver {

    private static final String TAG = "TalkReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());

        // Registration ID broadcasts are accepted but nothing is done with them.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(">>>>>>>>>", "收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "收到了通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(">>>>>>>>>", "用户点击打开了通知");
            final String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
            final String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
            Log.d("extras", str);

            JSONObject obj = JsonUtils.Str2Json(str);
            try {
                // getString throws JSONException when "usercontent" is absent, which sends control
                // to the catch block that starts the main activity.
                String usercontent = obj.getString("usercontent");

                // Without a '#', the tap opens nothing from this receiver.
                if (usercontent.contains("#")) {
                    // Everything after the first '#' is kept, so "news#123" yields "123" and
                    // "a#1#2" yields "1#2".
                    String NewsID = usercontent.substring(usercontent.indexOf('#') + 1, usercontent.length());
                    final String webpath = ExampleApplication.GetInstance().getString(R.string.news)
                            + "?NewsID=" + NewsID + "&UserId=" + LocalDataObj.GetUserLocalData("UserID")
                            + "&Code=" + LocalDataObj.GetUserLocalData("UserToken");

                    // getRunningTasks(1) returns at most the most recent task, and its top
                    // activity's short class name (relative to the package) is compared below.
                    ActivityManager am = (ActivityManager) ExampleApplication.GetInstance().getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.RunningTaskInfo cinfo = am.getRunningTasks(1).get(0);
                    String clsName = cinfo.topActivity.getShortClassName();

                    // Main screen in front: ask before opening the news page
                    if(clsName.equals(".MainView.MainActivity")){
                        // The dialog is built on the web view's context, an activity context,
                        // because the receiver's context has no window to show a dialog in.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.GetWebView().getContext());
                        builder.setTitle(title);
                        // A null listener means the negative button only dismisses the dialog.
                        builder.setNegativeButton("忽略",null);
                        builder.setMessage(msg);
                        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(context, MainFragment.class);
                                i.putExtra("com.MarsKingser.EXTRA_VIEW_URL", webpath);
                                i.putExtra("com.MarsKingser.EXTRA_FRAGMENT",1);
                                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                                // from a context that is not an activity.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                            }
                        });
                        builder.show();
                    }else{
                        // With any other activity on top, the news page opens without asking.
                        Intent i = new Intent(context, MainFragment.class);
                        i.putExtra("com.MarsKingser.EXTRA_VIEW_URL", webpath);
                        i.putExtra("com.MarsKingser.EXTRA_FRAGMENT",1);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }

                }
            } catch (JSONException e) {
                // A malformed or incomplete extras payload still brings the user into the app, at
                // the main screen.
                Intent i = new Intent(context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        } else {
            // Any other action is only logged.
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

}

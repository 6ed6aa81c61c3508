package com.example.qiumishequouzhan.MainView;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.qiumishequouzhan.customView.CustomProgressDialog;

public class NormalWebViewClient extends WebViewClient
{
 /**
  * Static, so dialogs use the context of the most recently constructed client.
  */
 private static  Context context;
 public AlertDialog alertDialog;
 public NormalWebViewClient(MainActivity context,boolean adv_online)
 {
  this.context = context;
  // A dialog left showing by an earlier client belongs to that client's (gone) window.
  progressBar = null;
  if(!adv_online)
  {
   startProgressDialog();
  }
 }
 @Override
 public boolean shouldOverrideUrlLoading(WebView view, String url)
 {
  // Every link loads in this same WebView.
  view.loadUrl(url);
  return true;
 }
 public void onPageStarted(WebView view, String url,Bitmap favicon)
 {
  startProgressDialog();
 }
 public void onPageFinished(WebView view, String url) {    
	 	 stopProgressDialog();
	}
	  
	/**
	 * One dialog shared by all instances; stop or a new client clears it so the next start builds a
	 * fresh one.
	 */
	public static CustomProgressDialog progressBar ;
	public static void startProgressDialog(){
		if (progressBar == null){
			progressBar = CustomProgressDialog.createDialog(context);
			progressBar.setMessage("请稍后……");
		}
		progressBar.show();
	}
	
	public static void stopProgressDialog(){
		if (progressBar != null){
			progressBar.dismiss();
			progressBar = null;
		}
	}
}

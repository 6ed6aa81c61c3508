/*
 * Fills a list where each row shows up to two activities side by side, each an image plus a title,
 * read from one map whose keys end in 1 for the left side and 2 for the right. getView inflates or
 * reuses a row through ViewHolder and asks one AsyncImageLoader, built in the constructor over
 * ImageCacheManager's memory and file caches, for both images. A tap on either image opens
 * WebViewActivity with that side's URL, type and id.
 */
package com.example.qiumishequouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.qiumishequouzhan.MainView.WebViewActivity;
import com.example.qiumishequouzhan.R;
import com.example.qiumishequouzhan.image.AsyncImageLoader;
import com.example.qiumishequouzhan.image.ImageCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityCenterAdapter extends BaseAdapter {
	private Context context;
	private AsyncImageLoader imageLoader;
	/**
	 * Replaced by the caller's list in the constructor, which is kept as is rather than copied.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater mLayoutInflater;

	public ActivityCenterAdapter(Context c,
			ArrayList<HashMap<String, Object>> d) {
		context = c;
		data = d;
		ImageCacheManager cacheMgr = new ImageCacheManager(c);
		imageLoader = new AsyncImageLoader(c, cacheMgr.getMemoryCache(),
				cacheMgr.getPlacardFileCache());
		mLayoutInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no row is being recycled, so one is inflated and its views
		// looked up once and kept in the tag; recycled rows reuse that holder.
		if (convertView == null) {

			// 获得视图
			convertView = mLayoutInflater.inflate(
					R.layout.activity_center_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.Activity_layout2 = (LinearLayout) convertView
					.findViewById(R.id.Activity2_layout);
			viewHolder.activity_img1 = (ImageView) convertView
					.findViewById(R.id.activity_img1);
			viewHolder.activity_img2 = (ImageView) convertView
					.findViewById(R.id.activity_img2);
			viewHolder.Title1 = (TextView) convertView.findViewById(R.id.Title1);
			viewHolder.Title2 = (TextView) convertView.findViewById(R.id.Title2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 获取数据
		final Map<String, Object> itemData = (Map<String, Object>) getItem(position);
		// Each key read here and in the listeners must be present and non-null, or toString
		// throws; the right-side URL is read even when Title2 is empty.
		String ImgUrl1 = itemData.get("ImgUrl1").toString();// 获得图片url
		String ImgUrl2 = itemData.get("ImgUrl2").toString();// 获得图片url
		String Title1 = itemData.get("Title1").toString();// 获得标题
		String Title2 = itemData.get("Title2").toString();// 获得标题
		viewHolder.Title1.setText(Title1);
		
		/*
		 *左边图片 
		 */
		// 加载图片
		Bitmap bmp1 = imageLoader
				.loadBitmap(viewHolder.activity_img1, ImgUrl1, true);
		// Setting the placeholder on null also replaces any bitmap left in a recycled row's view.
		if (bmp1 == null) {
			viewHolder.activity_img1.setImageResource(R.drawable.menulogo);
		} else {
			viewHolder.activity_img1.setImageBitmap(bmp1);
		}
		
		/*
		 *右边图片跟标题
		 */
		if (!Title2.equals("")) {
			// An empty second title marks a row with a single activity.
			viewHolder.Activity_layout2.setVisibility(View.VISIBLE);
			viewHolder.Title2.setText(Title2);
			Bitmap bmp2 = imageLoader.loadBitmap(viewHolder.activity_img2,
					ImgUrl2, true);
			if (bmp2 == null) {
				viewHolder.activity_img2.setImageResource(R.drawable.menulogo);
			} else {
				viewHolder.activity_img2.setImageBitmap(bmp2);
			}
		}else{
			// INVISIBLE rather than GONE keeps the right slot's space in the layout; its old title
			// and image stay set but hidden.
			viewHolder.Activity_layout2.setVisibility(View.INVISIBLE);
		}
		// One Intent serves both listeners; each click rewrites all three extras before starting,
		// so the side clicked last decides what is sent.
		final Intent intent = new Intent(context, WebViewActivity.class);
		// 设置监听器
		viewHolder.activity_img1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent.putExtra("URL", itemData.get("info_url1").toString());
				intent.putExtra("ActivityType", itemData.get("ActivityType1").toString());
				intent.putExtra("ActivityId", itemData.get("Id1").toString());
				context.startActivity(intent);

			}
		});
		// 设置监听器
		viewHolder.activity_img2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent.putExtra("URL", itemData.get("info_url2").toString());
				intent.putExtra("ActivityType", itemData.get("ActivityType2").toString());
				intent.putExtra("ActivityId", itemData.get("Id2").toString());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Stored in each row's tag so a recycled row skips findViewById.
	 */
	class ViewHolder {
		public LinearLayout Activity_layout2;
		public ImageView activity_img1;
		public ImageView activity_img2;
		public TextView Title1;
		public TextView Title2;
	}

}

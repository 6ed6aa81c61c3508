/*
 * Fills a list whose rows are either a news item with image, title and text, or a single advert
 * image, chosen per item by the Boolean under "Type". getView reuses rows through ViewHolder,
 * which holds the views of both kinds, so one row view can show either by toggling which layout is
 * visible. Images come from one AsyncImageLoader over ImageCacheManager's memory and file caches.
 * For adverts the image view is sized to the returned bitmap, or to a 70 dp high, full-width
 * placeholder when no bitmap is returned.
 */
package com.example.qiumishequouzhan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.qiumishequouzhan.R;
import com.example.qiumishequouzhan.image.AsyncImageLoader;
import com.example.qiumishequouzhan.image.ImageCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZiXunListAdapter extends BaseAdapter {
	
	private Context context;
	private AsyncImageLoader imageLoader;
	private double displayWidth;
	private ArrayList<HashMap<String, Object>> data= new ArrayList<HashMap<String, Object>>();
	private LayoutInflater mInflate;
	
	public ZiXunListAdapter(Context c, ArrayList<HashMap<String, Object>> d) {
		context = c;
		data = d;
		ImageCacheManager cacheMgr = new ImageCacheManager(c);
		imageLoader = new AsyncImageLoader(c,cacheMgr
				.getMemoryCache(), cacheMgr
				.getPlacardFileCache());

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		mInflate = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder =null;
		if(convertView==null){
			convertView = mInflate.inflate(R.layout.zixun_list_item, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.Img=(ImageView)convertView.findViewById(R.id.Img);
			viewHolder.Title=(TextView)convertView.findViewById(R.id.Title);
			viewHolder.Content=(TextView)convertView.findViewById(R.id.Content);
			viewHolder.AdLayout=(LinearLayout)convertView.findViewById(R.id.AdLayout);
			viewHolder.ContentLayout=(LinearLayout)convertView.findViewById(R.id.ContentLayout);
			viewHolder.AdImg=(ImageView)convertView.findViewById(R.id.AdImg);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();			
		}
		// The unboxing cast below throws if "Type" is missing or null, so every item must carry
		// it.
		final Map<String, Object> itemData = (Map<String, Object>) getItem(position);
		// Type 为 true 时显示资讯内容，否则显示广告图片
		if ((Boolean) itemData.get("Type")) {
			viewHolder.ContentLayout.setVisibility(View.VISIBLE);
			// GONE drops the hidden layout from measuring, so each row takes only the height of
			// the kind it shows.
			viewHolder.AdLayout.setVisibility(View.GONE);
			String ImgUrl = itemData.get("mImageUrl").toString();
			String Title = itemData.get("Title").toString();
			String Content = itemData.get("NewsContent").toString();
			Bitmap bitmap = imageLoader.loadBitmap(viewHolder.Img, ImgUrl, true);
			// The placeholder also replaces any bitmap left over from a recycled row.
			if (bitmap == null) {
				viewHolder.Img.setImageResource(R.drawable.menulogo);
			} else {
				viewHolder.Img.setImageBitmap(bitmap);
			}
			viewHolder.Title.setText(Title);
			viewHolder.Content.setText(Content);
		}else{
			
			viewHolder.ContentLayout.setVisibility(View.GONE);
			viewHolder.AdLayout.setVisibility(View.VISIBLE);
			String ImgUrl = itemData.get("mImageUrl").toString();
			Bitmap bitmap = imageLoader.loadBitmap(viewHolder.AdImg, ImgUrl, true);
			
			// The params already on the view are edited in place and reapplied; both branches set
			// width and height, so no size from a recycled row carries over.
			ViewGroup.LayoutParams para = viewHolder.AdImg.getLayoutParams();
			
			if (bitmap == null) {
				para.height=dip2px(context, 70);
				para.width=ViewGroup.LayoutParams.FILL_PARENT;
				viewHolder.AdImg.setLayoutParams(para);
				viewHolder.AdImg.setImageResource(R.drawable.no_image);
			} else {
				
				// The bitmap's pixel size is used as is, with no scaling to the screen.
				para.height=bitmap.getHeight();
				para.width=bitmap.getWidth();
				viewHolder.AdImg.setLayoutParams(para);
				viewHolder.AdImg.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}
	/**
	 * Converts dp to pixels, rounding to nearest for positive input: at density 1.5, 70 dp gives
	 * 105 + 0.5, truncated to 105; at density 2.0 it gives 140.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
		/**
		 * Kept in each row's tag; holds the views of both row kinds.
		 */
		class ViewHolder{
			public ImageView Img;
			public TextView Title;
			public TextView Content;
			public ImageView AdImg;
			public LinearLayout AdLayout;
			public LinearLayout ContentLayout;
		}
}

/*
 * Shows a news list whose first header row is an auto-advancing image carousel, all filled from
 * web-service calls. onViewCreated creates a main-looper Handler, shows a progress dialog, wires
 * the list and pager adapter in initView, then starts three background tasks: ads, page 1 of news,
 * and carousel items. The carousel task fills TopData, mImageUrls and TopWebUrls in step; on
 * success initViewPager builds dots and image views, sets the adapter and starts a message loop
 * that moves one page every PHOTO_CHANGE_TIME ms. Each news page gets an optional rotating ad row
 * first and is appended to data on the UI thread. Pull-to-refresh reloads page 1 and load-more
 * requests PageIndex.
 */
package com.example.qiumishequouzhan.MainView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.qiumishequouzhan.ExampleApplication;
import com.example.qiumishequouzhan.LocalDataObj;
import com.example.qiumishequouzhan.R;
import com.example.qiumishequouzhan.Utils.FileUtils;
import com.example.qiumishequouzhan.Utils.Html2Text;
import com.example.qiumishequouzhan.Utils.HttpUtils;
import com.example.qiumishequouzhan.Utils.JsonUtils;
import com.example.qiumishequouzhan.adapter.ZiXunListAdapter;
import com.example.qiumishequouzhan.customView.CustomListView;
import com.example.qiumishequouzhan.customView.CustomProgressDialog;
import com.example.qiumishequouzhan.customView.myViewPager;
import com.example.qiumishequouzhan.image.AsyncImageLoader;
import com.example.qiumishequouzhan.image.ImageCacheManager;
import com.example.qiumishequouzhan.webviewpage.MainFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunFragment extends Fragment {
	/**
	 * Message code matched in handleMessage; the same code is removed in onDestroyView to stop the
	 * loop.
	 */
	private static final int MSG_CHANGE_PHOTO = 1;
    /**
     * Delay in milliseconds, used for the first advance after initViewPager and for each re-posted
     * message.
     */
    private static final int PHOTO_CHANGE_TIME = 3000;// 3秒钟换一张图片
    
    private PagerAdapter pagerAdapter;
    /**
     * One ImageView per carousel URL, built in initViewPager; getCount reads its length, so the
     * pager adapter is only attached after this array exists.
     */
    private ImageView[] mImageViews;
	private List<String> mImageUrls = new ArrayList<String>(); // 轮播图url集合
	private ImageView[] mIndicators; // 指示器集合
	/**
	 * Header inflated from zixun_top that holds the pager, the dot row and the title text.
	 */
	private View TopView;
	private TextView TitleText;
	private LinearLayout mIndicator = null; // 指示器
	private myViewPager viewPager; // 轮播图
	private LinearLayout point_layout;
	private CustomListView listView;
	private ZiXunListAdapter adapter;
	private Handler mHandler = null;

	private AsyncImageLoader imageLoader; // 异步加载类
	/**
	 * Raw list whose elements are the WebUrl strings; the click handler calls toString on them.
	 */
	private List TopWebUrls = new ArrayList(); // 轮播新闻Url集合

	/**
	 * Backing list of ZiXunListAdapter; it is changed only on the UI thread, in loadData and in
	 * getDataMethod's onPostExecute.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>(); // typelist数据
	private ArrayList<HashMap<String, Object>> TopData = new ArrayList<HashMap<String, Object>>(); // 轮播数据
	/**
	 * Filled on GetAdvertisementData's worker thread and read on getDataMethod's worker thread to
	 * pick each page's ad row.
	 */
	private ArrayList<HashMap<String, Object>> AdvertisementData = new ArrayList<HashMap<String, Object>>(); // 广告数据
	private CustomProgressDialog progressBar;
	/**
	 * Next page for load-more; it starts at 1 and is set to page + 1 only after a successful
	 * fetch.
	 */
	private int PageIndex = 1;
	/**
	 * Last carousel position; -1 lets the handler's index + 1 wrap back to page 0.
	 */
	private int index = -1;
	// 服务器操作标识量
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 第一次引入Fragment
		View view = inflater.inflate(R.layout.zixun_fragment, container, false);

		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Bound to the main looper so handleMessage runs on the UI thread, where the pager may be
		// changed.
		mHandler = new Handler( getActivity().getMainLooper() ){
	            @Override
	            public void handleMessage(Message msg) {
	                super.handleMessage(msg);
	                switch (msg.what) {
	                    case MSG_CHANGE_PHOTO:
	                    	//发送消息,每三秒发送一次
	                    	index = viewPager.getCurrentItem();
                            // Wraps from the last page to the first: with 4 URLs, item 3 sets
                            // index to -1, so the next item is 0; item 1 gives 2.
                            if(index == mImageUrls.size()-1){
                                //页面跳转
                                index = -1;
                            }
	                        // With no URLs the method returns before re-posting, which ends the
	                        // loop.
	                        if(mImageUrls.size()==0)return;
	                        viewPager.setCurrentItem(index+1);
	                        // Each message schedules the next one, so a single send in
	                        // initViewPager keeps the carousel moving.
	                        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
	                        break;
	                }
	            }

	    };

		// The dialog is dismissed only in getDataMethod's onPostExecute, so it stays up until the
		// first news page returns.
		startProgressDialog();

		// 数据初始化
		initView();
		// initView has to run before these tasks, because their onPostExecute methods use adapter,
		// listView and pagerAdapter.
		GetAdvertisementData();
		getDataMethod(1);
		getTopDataMethod(); // 得到轮播图数据

	}

	private void initView() {

		// The loader gets both a memory cache and a file cache from ImageCacheManager.
		ImageCacheManager cacheMgr = new ImageCacheManager(getActivity());
		imageLoader = new AsyncImageLoader(getActivity(),
				cacheMgr.getMemoryCache(), cacheMgr.getPlacardFileCache());

		TopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.zixun_top, null);
		viewPager = (myViewPager) TopView
				.findViewById(R.id.index_product_images_container); // 轮播图放置的viewpager

		point_layout = (LinearLayout) TopView.findViewById(R.id.point_layout);
		TitleText = (TextView) TopView.findViewById(R.id.Title);

		// Looked up through the activity rather than this fragment's view, so ZiXunList must be in
		// the activity's hierarchy by now.
		listView = (CustomListView) getActivity().findViewById(R.id.ZiXunList);
		// Added before setAdapter, which older ListView versions require for header views.
		listView.addHeaderView(TopView); // 将轮播Viewpager作为第一个headview加入listview中

		adapter = new ZiXunListAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		

		// 上悬轮播图的适配器
		pagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				// Safe to call only after initViewPager has built mImageViews.
				return mImageViews.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object obj) {
				return view == obj;
			}

			// Removes the view that instantiateItem registered for this position with
			// setObjectForPosition.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(viewPager
						.findViewFromObject(position));
			}

			@Override
			public Object instantiateItem(View container, final int position) {
				// When the loader gives back no bitmap, the no_image placeholder is shown instead.
				Bitmap bitmap = imageLoader.loadBitmap(mImageViews[position],
						mImageUrls.get(position), true);
				if (bitmap != null) {
					mImageViews[position].setImageBitmap(bitmap);
				} else {
					mImageViews[position]
							.setImageResource(R.drawable.no_image);
				}

				((ViewPager) container).addView(mImageViews[position], 0);
				// Records which view belongs to the position so destroyItem can find it again.
				viewPager.setObjectForPosition(mImageViews[position], position);

				// The listener is set each time the page is instantiated; it opens MainFragment
				// with the carousel item's URL.
				mImageViews[position].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent it = new Intent(getActivity(),
								MainFragment.class);
						// TopWebUrls and mImageUrls are filled in the same loop, so a
						// carousel position indexes both.
						it.putExtra("com.MarsKingser.EXTRA_VIEW_URL", TopWebUrls.get(position).toString());
						// Same flag value as news rows in the list.
						it.putExtra("com.MarsKingser.EXTRA_FRAGMENT", 1);
						startActivity(it);

					}
				});

				return mImageViews[position];
			}
		};
		// Pull-to-refresh calls loadData(0); load-more below calls loadData(1).
		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(0);

			}
		});
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The list position is shifted by 2 to index into data, because rows sit ahead of
				// the data, one of them the TopView header added in initView. Type true (news)
				// opens with EXTRA_FRAGMENT 1, Type false (ad row) with 0.
				if((Boolean)data.get(position-2).get("Type")){
					Intent it = new Intent(getActivity(),
							MainFragment.class);
					it.putExtra("com.MarsKingser.EXTRA_VIEW_URL", data.get(position-2).get("WebUrl").toString());
					it.putExtra("com.MarsKingser.EXTRA_FRAGMENT", 1);
					startActivity(it);
				}else{
					Intent it = new Intent(getActivity(),
							MainFragment.class);
					it.putExtra("com.MarsKingser.EXTRA_VIEW_URL", data.get(position-2).get("WebUrl").toString());
					it.putExtra("com.MarsKingser.EXTRA_FRAGMENT", 0);
					startActivity(it);
				}
			}

		});

	}


	/**
	 * 初始化 ViewPager
	 */
	private void initViewPager() {

		// 初始化指示器
		mIndicators = new ImageView[mImageUrls.size()];

		// 从后台获取的图片地址只有一张图片的时候，不显示指示器
		if (mImageUrls.size() <= 1) {
			if (mIndicator != null) {
				mIndicator.setVisibility(View.GONE);
			}
			// With zero or one URL the dot row is hidden.
			point_layout.setVisibility(View.GONE);
		}

		for (int i = 0; i < mIndicators.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			// Sizes and margins are in pixels: each dot is 10 by 10 with no weight.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10, 0.0F);
			// Every dot gets 10 left and right margin except the last, which gets 20 on the right;
			// with 3 dots the row ends 10 pixels wider.
			if (i != mIndicators.length - 1) {
				params.leftMargin = 10;
				params.topMargin = 15;
				params.rightMargin = 10;
			} else {
				params.leftMargin = 10;
				params.topMargin = 15;
				params.rightMargin = 20;
			}
			
			
			imageView.setLayoutParams(params);
			mIndicators[i] = imageView;
			// The first dot starts in the pressed state to match page 0.
			if (i == 0) {
				// TopData and mImageUrls grow together in getTopDataMethod, so dot i matches title
				// i.
				TitleText.setText(TopData.get(i).get("Title").toString());
				mIndicators[i]
						.setBackgroundResource(R.drawable.round_point_press);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.round_point);
			}
			point_layout.addView(imageView); 
		}
		mImageViews = new ImageView[mImageUrls.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The pager's own LayoutParams object is reused, so the 350dp height and match-parent
			// width are set on the pager too and shared by every image view.
			ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			params.height = dip2px(getActivity(), 350);
			params.width = ViewGroup.LayoutParams.MATCH_PARENT; // 或者具体数值
			imageView.setLayoutParams(params);
			mImageViews[i] = imageView;
		}
			viewPager.setCurrentItem(0);
			if (!TopData.isEmpty()) {
				TitleText.setText(TopData.get(0).get("Title").toString());
			}
			// 开始播放图片
			mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);

		// Set only after mImageViews is built, since getCount reads it.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener()); // 监听ViewPager页数变化
		// Returning true consumes the touch, which blocks swiping when there are zero or one
		// images.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 没有或只有一张图片时拦截滑动
				if (mImageUrls.size() == 0 || mImageUrls.size()==1){
                    return true;
                }
				return false;
			}
		});
	
	}

	/**
	 * Converts dp to pixels, rounding by adding 0.5 before truncating: 350dp at density 1.5 gives
	 * 525.5, truncated to 525.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			// Keeps dots, title and index in step with manual swipes as well as handler moves.
			setImageBackground(position); // 设置底部小点选中状态
			index = position;
		}

	}

	/**
	 * 设置指示器选中状态及标题
	 * 
	 * @param selectItemsIndex
	 */
	private void setImageBackground(int selectItemsIndex) {
		// Marks exactly one dot as pressed and resets all the others, while setting the title from
		// the matching TopData entry.
		for (int i = 0; i < mIndicators.length; i++) {
			if (i == selectItemsIndex) {
				// Needs TopData to hold at least as many entries as there are indicators.
				TitleText.setText(TopData.get(i).get("Title").toString());
				mIndicators[i]
						.setBackgroundResource(R.drawable.round_point_press);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.round_point);
			}
		}
	}

	/**
	 * Posts the user token and id to GetShowTopNewsList and reads the items from the d.Data array
	 * of the response.
	 */
	private void getTopDataMethod() { // 轮播数据

		// doInBackground only appends to TopData, mImageUrls and TopWebUrls; the views are
		// built in onPostExecute on the UI thread.
		AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Integer... params) {
				try {
					String url = ExampleApplication.GetInstance().getString(R.string.serverurl)
							+ "/GetShowTopNewsList";
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("Code", LocalDataObj
							.GetUserLocalData("UserToken"));
					jsonObject.put("UserId",
							LocalDataObj.GetUserLocalData("UserID"));
					byte[] data = HttpUtils.GetWebServiceJsonContent(url,
							jsonObject.toString());

					String Result = FileUtils.Bytes2String(data);

					// A missing key throws JSONException and gives FAILURE; items appended before
					// the throw stay in the three lists.
					JSONArray jsonArray = JsonUtils.Str2Json(Result)
							.getJSONObject("d").getJSONArray("Data");
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, Object> itemData = new HashMap<String, Object>();
						JSONObject datatmp = jsonArray.getJSONObject(i);
						String Title = datatmp.getString("Title");
						// Image URL is BaseIP plus PictruePath; the web URL carries NewsID, UserID
						// and Code as query parameters.
						String ImgUrl = ExampleApplication.GetInstance().getString(R.string.BaseIP)
								+ datatmp.getString("PictruePath");
						String WebUrl = ExampleApplication.GetInstance().getString(R.string.MainIP)
								+ "SelectNews.aspx?NewsID="
								+ datatmp.getString("NewsID") + "&UserID="
								+ LocalDataObj.GetUserLocalData("UserID") 
								+ "&Code="
								+ LocalDataObj.GetUserLocalData("UserToken");
						String NewsContent = Html2Text.Html2Text(datatmp
								.getString("NewsContent"));

						itemData.put("Title", Title);
						itemData.put("mImageUrl", ImgUrl);
						itemData.put("WebUrl", WebUrl);
						itemData.put("NewsContent", NewsContent);
						TopData.add(itemData);
						TopWebUrls.add(WebUrl);
						mImageUrls.add(ImgUrl);
					}

				} catch (JSONException e) {
					return FAILURE;
				}
				return SUCCESS;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(Integer result) {
				// Nothing to show once the fragment's view is gone.
				if (getView() == null) return;
				if (result == SUCCESS) {

					// The pager is built only on SUCCESS; on FAILURE the header keeps no pager
					// adapter.
					initViewPager();
					pagerAdapter.notifyDataSetChanged();

				}

			}
		};
		task.execute(0);

	}

	/**
	 * Requests one page of 10 news items; the resulting rows are handed to the list only in
	 * onPostExecute.
	 */
	private void getDataMethod(final int page) {

		AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {
			// The page's rows, put into data on the UI thread in onPostExecute, since the list reads
			// data while this runs.
			private ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
			@Override
			protected Integer doInBackground(Integer... params) {
				try {
					String url = ExampleApplication.GetInstance().getString(R.string.serverurl)
							+ "/GetNormalNewsList";
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("PageIndex", page);
					jsonObject.put("PageSize", 10);
					jsonObject.put("Code", LocalDataObj
							.GetUserLocalData("UserToken"));
					jsonObject.put("UserId",
							LocalDataObj.GetUserLocalData("UserID"));
					byte[] data = HttpUtils.GetWebServiceJsonContent(url,
							jsonObject.toString());

					String Result = FileUtils.Bytes2String(data);

					JSONObject Json = JsonUtils.Str2Json(Result);
					Json = Json.getJSONObject("d");
					JSONObject jsonObject1 = Json.getJSONObject("Data");
					JSONArray jsonArray = jsonObject1.getJSONArray("PageData");
					// One ad row goes first in each page, rotating by (page - 1) % size: with 3
					// ads, pages 1, 4 and 7 use ad 0 and page 5 uses ad 1.
					if (AdvertisementData.size() != 0) {
						boolean Type = false;
						HashMap<String, Object> itemData = new HashMap<String, Object>();
						itemData.put("Type", Type);
						itemData.put("Title",
								AdvertisementData.get(
										(page - 1) % AdvertisementData.size())
										.get("Title"));
						itemData.put("mImageUrl",
								AdvertisementData.get(
										(page - 1) % AdvertisementData.size())
										.get("mImageUrl"));
						itemData.put("WebUrl",
								AdvertisementData.get(
										(page - 1) % AdvertisementData.size())
										.get("WebUrl"));
						// Ad rows get empty preview text, and their Type false makes the item
						// click pass flag 0.
						itemData.put("NewsContent", "");
						rows.add(itemData);
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, Object> itemData = new HashMap<String, Object>();
						JSONObject datatmp = jsonArray.getJSONObject(i);
						// Type true marks a news row for the item click handler.
						boolean Type = true;
						String Title = datatmp.getString("Title");
						String ImgUrl = ExampleApplication.GetInstance().getString(R.string.BaseIP)
								+ datatmp.getString("PictruePath");
						String WebUrl = ExampleApplication.GetInstance().getString(R.string.MainIP)
								+ "SelectNews.aspx?NewsID="
								+ datatmp.getString("NewsID") 
								+ "&UserID="
								+ LocalDataObj.GetUserLocalData("UserID")
								+ "&Code="
								+ LocalDataObj.GetUserLocalData("UserToken");
						// Unlike the carousel text, list previews also have &nbsp; removed.
						String NewsContent = Html2Text.Html2Text(datatmp
								.getString("NewsContent")).replace("&nbsp;",
								""); 

						itemData.put("Type", Type);
						itemData.put("Title", Title);
						itemData.put("mImageUrl", ImgUrl);
						itemData.put("WebUrl", WebUrl);
						itemData.put("NewsContent", NewsContent);

						rows.add(itemData);
					}

				} catch (JSONException e) {
					return FAILURE;
				}
				return SUCCESS;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(Integer result) {
				// Nothing to show once the fragment's view is gone.
				if (getView() == null) return;
				// Dismisses the first-load dialog whatever the result.
				stopProgressDialog();
				if (result == SUCCESS) {

					// PageIndex is left unchanged on failure, so the next load-more asks for the
					// same page again.
					PageIndex = page + 1;

				} else if (result == FAILURE) {

				}
				// Rows are appended whatever the result, so on FAILURE any rows parsed before the
				// exception still show.
				data.addAll(rows);
				adapter.notifyDataSetChanged();
				// Both completion calls are made whichever gesture started the load, ending either
				// spinner.
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();

			}
		};
		task.execute(0);

	}

	/**
	 * Fetches ads with a null request body; each ad's Url is used as given, unlike news URLs,
	 * which are built from parts.
	 */
	private void GetAdvertisementData() { // 得到广告数据

		AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Integer... params) {
				try {
					byte[] data = HttpUtils.GetWebServiceJsonContent(
							ExampleApplication.GetInstance().getString(R.string.serverurl) + "/Get_Curr_AdList",
							null);

					String Result = FileUtils.Bytes2String(data);

					JSONArray jsonArray = JsonUtils.Str2Json(Result)
							.getJSONObject("d").getJSONArray("Data");
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, Object> itemData = new HashMap<String, Object>();
						JSONObject datatmp = jsonArray.getJSONObject(i);
						String Title = datatmp.getString("Title");
						String Id = datatmp.getString("Id");
						String ImgUrl = ExampleApplication.GetInstance().getString(R.string.BaseIP)
								+ datatmp.getString("Path");
						String WebUrl = datatmp.getString("Url");

						itemData.put("Title", Title);
						itemData.put("mImageUrl", ImgUrl);
						itemData.put("WebUrl", WebUrl);
						itemData.put("Id", Id);

						AdvertisementData.add(itemData);

					}

				} catch (JSONException e) {
					return FAILURE;
				}
				return SUCCESS;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(Integer result) {
				// The result is not acted on; ads only affect pages requested after
				// AdvertisementData is filled.
				if (result == SUCCESS) {

				} else if (result == FAILURE) {

				}

			}
		};
		task.execute(0);

	}

	/**
	 * Type 0 clears the list and notifies the adapter before fetching page 1; type 1 fetches
	 * PageIndex; other values do nothing.
	 */
	public void loadData(final int type) {
		switch (type) {
		case 0:

			data.clear();
			adapter.notifyDataSetChanged();
			getDataMethod(1);
			break;
		case 1:
			getDataMethod(PageIndex);
			break;
		}

	}

	/**
	 * startProgressDialog
	 */
	public void startProgressDialog() {
		// The dialog is created lazily, and stopProgressDialog sets it to null, so a later start
		// builds a new one.
		if (progressBar == null) {
			progressBar = CustomProgressDialog.createDialog(getActivity());
			progressBar.setMessage("请稍后……");
		}
		progressBar.show();
	}

	/**
	 * stopProgressDialog
	 */
	public void stopProgressDialog() {
		if (progressBar != null) {
			progressBar.dismiss();
			progressBar = null;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the self-reposting carousel message with the pager it drives.
		mHandler.removeMessages(MSG_CHANGE_PHOTO);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause under the same name, keeping the calls
		// paired.
		MobclickAgent.onPageStart("MainScreen"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}

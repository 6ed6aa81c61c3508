/*
 * Shows a pull-to-refresh list of activities fetched page by page from a JSON web service, with
 * two activities in each list row. initView fills the list with placeholder rows, binds an adapter
 * to the shared data list and wires refresh and load-more gestures to loadData. getDataMethod
 * sends the request on a background task and parses the reply into rows. Its onPostExecute then
 * merges those rows into data on the UI thread and advances PageIndex. Finally it ends the list's
 * refresh and load-more indicators.
 */
package com.example.qiumishequouzhan.MainView;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.qiumishequouzhan.ExampleApplication;
import com.example.qiumishequouzhan.R;
import com.example.qiumishequouzhan.Utils.FileUtils;
import com.example.qiumishequouzhan.Utils.HttpUtils;
import com.example.qiumishequouzhan.adapter.ActivityCenterAdapter;
import com.example.qiumishequouzhan.customView.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCenterFragment  extends Fragment {

	private CustomListView listView;
	private ActivityCenterAdapter adapter;
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Base address for the service endpoint, the detail links and the image paths; it is read from
	 * app resources when the fragment is constructed.
	 */
	private String url = ExampleApplication.GetInstance().getString(R.string.activity_url);
	/**
	 * Next page for load-more: it starts at 1 and becomes page+1 only after a successful fetch, so
	 * a failed fetch leaves the same page to be asked for again.
	 */
	private int PageIndex = 1;
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate( R.layout.activity_center_fragment,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.initView();
		// The first fetch asks for page 1, whose clear flag removes the placeholders.
		this.getDataMethod(1);
	}

	private void initView(){
		// Ten placeholder rows with empty titles and pictures fill the list until page 1 arrives
		// and clears them.
		for(int i=0;i<10;i++) {
				HashMap<String, Object> itemData = new HashMap<String, Object>();
     			itemData.put("Title1", "");
			itemData.put("Title2", "");
			itemData.put("ImgUrl1", "");
			itemData.put("ImgUrl2", "");
			data.add(itemData);
		}
		listView = (CustomListView) getActivity().findViewById(R.id.ActivityCenterList);
		adapter = new ActivityCenterAdapter(getActivity(), data);
		// The adapter works on this same data list, so later changes to data show once
		// notifyDataSetChanged is called.
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				loadData(0);
			}
		});
		listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			public void onLoadMore() {
				loadData(1);
			}
		});

	}

	/**
	 * Type 0 (refresh) reloads page 1 and replaces the list; type 1 (load more) appends PageIndex;
	 * any other value does nothing.
	 */
	public void loadData(int type){
		switch (type){
			case 0:
				getDataMethod(1);
				break;
			case 1:
				getDataMethod(PageIndex);
				break;
		}
	}

	private void  getDataMethod(final int page){
		// The task's Integer arguments are ignored; the page comes from the captured parameter.
		AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {
			// The page's rows, and whether it replaces the list, are gathered here and put into data
			// on the UI thread in onPostExecute, since the list reads data while this runs.
			private ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
			private boolean clear;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Integer ...arg0) {
				try {
					JSONObject jsonObject = new JSONObject();
					JSONArray jsonArray = new JSONArray();
					// The request body names Get_Activity_List and sends Params [1, 10, page],
					// with the page as the third element.
					jsonArray.put(1);
					jsonArray.put(10);
					jsonArray.put(page);
					jsonObject.put("Params", jsonArray);
					jsonObject.put("Name", "Get_Activity_List");
					byte[] data = HttpUtils.GetWebServiceJsonContent((url+"Json/DataSrv.Web/") ,jsonObject.toString());
					System.out.println("<<<<<<<<<<<<"+url+"Json/DataSrv.Web/"+"<<<<<"+jsonObject.toString());
					String Result = FileUtils.Bytes2String(data);
					// The reply's Result object carries the Data array of activities and the
					// PageCount.
					JSONObject jsonObject1 = new JSONObject(Result);
					JSONObject Data = jsonObject1.getJSONObject("Result");
					JSONArray jsonArrayIng =Data.optJSONArray("Data");
					System.out.println("<<<<<<<"+Result);
					// Page 1 replaces the list. The clear is decided before the PageCount check, so an
					// out-of-range first page still leaves it empty.
					if (page == 1){clear = true;}
					int PageCount = Data.getInt("PageCount");
					// Past the last page no rows are added and PageIndex stays put, so every later
					// load-more asks for the same page again.
					if (page>PageCount) {
						return FAILURE;
					}
					if(jsonArrayIng != null)
					{
						// Two activities per list row
						for(int i=0;i<jsonArrayIng.length();i=i+2) {
							HashMap<String, Object> itemData = new HashMap<String, Object>();
							JSONObject jsonInfo1 = null;
							JSONObject jsonInfo2 = null;
							jsonInfo1 = jsonArrayIng.optJSONObject(i);
							// optJSONObject gives null past the end, so 5 activities make rows
							// (0,1), (2,3) and (4, empty).
							jsonInfo2 = jsonArrayIng.optJSONObject(i+1);
							itemData.put("ActivityType1",jsonInfo1.getString("ActionType"));
							itemData.put("Id1",jsonInfo1.getString("Id"));
							itemData.put("Title1", jsonInfo1.getString("Title"));
							String Time1 = jsonInfo1.getString("EndTime");
							// Keeps characters 5 through 15; for text shaped like yyyy-MM-dd
							// HH:mm:ss that is MM-dd HH:mm, and text shorter than 16 characters
							// makes substring throw.
							Time1 = Time1.substring(5, 16);
							itemData.put("Time1", "截止时间  "+Time1);
							itemData.put("info_url1", url + "Url/Do/Activity/" + jsonInfo1.getString("Id"));
							itemData.put("ImgUrl1", url + jsonInfo1.getString("Small_Image"));
							if(jsonInfo2 != null) {
								itemData.put("ActivityType2",jsonInfo2.getString("ActionType"));
								itemData.put("Title2", jsonInfo2.getString("Title"));
								itemData.put("Id2",jsonInfo2.getString("Id"));
								String Time2 = jsonInfo2.getString("EndTime");
								Time2 = Time2.substring(5, 16);
								itemData.put("Time2", "截止时间  "+Time2);
								itemData.put("info_url2", url + "Url/Do/Activity/" + jsonInfo2.getString("Id"));
								itemData.put("ImgUrl2", url + jsonInfo2.getString("Small_Image"));
							}else{
								// Empty strings fill the missing half so every row carries the
								// same keys.
								itemData.put("ActivityType2","");
								itemData.put("Title2","");
								itemData.put("Id2","");
								itemData.put("Time2", "");
								itemData.put("info_url2","");
								itemData.put("ImgUrl2","");
							}rows.add(itemData);
						}
					}
				} catch (JSONException e) {
					// Rows parsed before the error are still appended in onPostExecute, but
					// PageIndex does not advance.
					return FAILURE;
				}
				return  SUCCESS;
			}
			@Override
			protected void onPostExecute(Integer result){
				if (clear) {data.clear();}
				data.addAll(rows);
				adapter.notifyDataSetChanged();
				switch (result) {
					case SUCCESS:
						// After a refresh this sets PageIndex to 2, so load-more continues from
						// the second page.
						PageIndex =page+1;
						break;
					case FAILURE:
						break;
				}
				// Both indicators are ended whichever gesture started the load, so neither is left
				// spinning.
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
			};
		};
		task.execute(0);
	}
}

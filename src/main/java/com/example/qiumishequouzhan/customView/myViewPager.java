package com.example.qiumishequouzhan.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that remembers the view it was given for each position.
 */
public class myViewPager extends ViewPager {
	private final HashMap<Integer, View> objects = new HashMap<Integer, View>();

	public myViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObjectForPosition(View object, int position) {
		objects.put(position, object);
	}

	public View findViewFromObject(int position) {
		return objects.get(position);
	}
}

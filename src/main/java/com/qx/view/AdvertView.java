/*
 * A ViewPager showing a series of guide pages, each a fresh copy of one layout with one of the
 * given drawables as its background. Only the five-argument constructor builds the pages and sets
 * the adapter, and the other constructors do neither. On the last page only, the button with btnId
 * is shown, and tapping it calls the OnTransformController.
 */
package com.qx.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 启动广告页面
 * 
 * **/
public class AdvertView extends ViewPager {
	private Context context;
	List<View> views;
	/**
	 * Pages are the prebuilt views themselves, so isViewFromObject compares by identity, and
	 * destroyItem removes the same view that instantiateItem added.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			// Keeps the default answer, which treats every page as unchanged.
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			TextView btn = (TextView) view.findViewById(btnId);
			// Each page layout must contain a TextView with btnId. With three drawables, the
			// button is visible at position 2 and gone at 0 and 1.
			btn.setVisibility(position == views.size() - 1 ? View.VISIBLE : View.GONE);
			if (position == views.size() - 1) {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onTransformController != null) {
							onTransformController.onTransformController();
						}
					}
				});
			}
			return view;
		}
	};
	private int layouId;
	private int btnId;
	private List<Integer> drawables;
	private OnTransformController onTransformController;

	public AdvertView(Context context) {
		super(context);
	}

	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvertView(Context context, Class clazz) {
		super(context);
		this.clazz = clazz;
	}

	public AdvertView(Context context, AttributeSet attrs, Class clazz) {
		super(context, attrs);
		this.clazz = clazz;
	}

	private Class clazz;

	/***
	 * @param context
	 * @param layouId
	 *            引导页面父Layout
	 * @param btnId
	 *            最后一个引导页面Btnid
	 * @param drawables
	 *            引导页面资源背景图片
	 * **/

	public AdvertView(Context context, int layouId, int btnId, List<Integer> drawables,OnTransformController onTransformController) {
		super(context);
		this.onTransformController = onTransformController;
		this.drawables = drawables;
		this.context = context;
		this.layouId = layouId;
		this.btnId = btnId;
		// initView needs context, layouId and drawables already assigned, so it runs last.
		initView();
	}

	private void initView() {
		// A layout id of zero or less is rejected before any inflation, and drawables must also
		// pass CommonUtil.isRequestList.
		if (layouId <= 0) {
			throw new IllegalArgumentException("empty view layoutid,please add View id");
		}
		if (!CommonUtil.isRequestList(drawables)) {
			throw new IllegalArgumentException("cureent drawable list empty");
		}
		views = new ArrayList<View>();
		View itemView = null;
		int j = drawables.size();
		for (int i = 0; i < j; i++) {
			// Every page inflates its own copy of the layout, so pages differ only by background.
			itemView = View.inflate(context, layouId, null);
			itemView.setBackgroundResource(drawables.get(i));
			views.add(itemView);
		}
		setAdapter(pagerAdapter);
	}

	public interface OnTransformController {
		void onTransformController();
	}
}

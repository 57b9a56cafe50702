/*
 * Shows a list of VenueType items as pages of a grid: setUriList splits the list into chunks of
 * itemNums and builds one RecyclerView page per chunk with columnNum columns, and startRoll
 * attaches a PagerAdapter that hands out those prebuilt pages. Configuration must come first,
 * through the eight-argument constructor or setRollViewPege, because page building reads context,
 * itemNums and columnNum. A tap on a grid cell is passed to OnPagerClickCallback with the tapped
 * item, and page changes update an optional title and indicator dots.
 */
package com.qx.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.RecyclerSpace;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.welrerel.phone.R;
import com.welrerel.phone.model.VenueType;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格类型的轮播
 */
public class RollGirdViewPager<T> extends ViewPager {
	private String TAG = "RollGirdViewPager";
	/**
	 * One inflated page per chunk, filled by setViews; the pager adapter serves these same
	 * instances instead of creating views.
	 */
	List<View> viewPagerList;
	private List<VenueType> types;
	private PagerAdapter adapter;
	private Context context;
	/**
	 * 小圆点集合
	 */
	private ArrayList<View> dots;
	private TextView title;
	private ArrayList<String> titles;
	// 焦点小圆点
	private int dot_focus_resId;
	// 普通小圆点
	private int dot_normal_resId;
	//每页显示的网格数量
	private int itemNums;
	//网格的列数
	private int columnNum;
	//网格的行数
	private int rowNum;
	private OnPagerClickCallback onPagerClickCallback;

	public RollGirdViewPager(Context context) {
		super(context);
	}

	public RollGirdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RollGirdViewPager(Context context, ArrayList<View> dots, int dot_focus_resId, int dot_normal_resId, int itemNums, int columnNum, int rowNum, OnPagerClickCallback onPagerClickCallback) {
		super(context);
		setRollViewPege(context,dots,dot_focus_resId,dot_normal_resId,itemNums,columnNum,rowNum,onPagerClickCallback);
	}

	public void setRollViewPege(Context context, ArrayList<View> dots, int dot_focus_resId, int dot_normal_resId, int itemNums, int columnNum, int rowNum, OnPagerClickCallback onPagerClickCallback){
		this.context = context;
		this.dots = dots;
		this.dot_focus_resId = dot_focus_resId;
		this.dot_normal_resId = dot_normal_resId;
		this.itemNums = itemNums;
		this.columnNum = columnNum;
		this.rowNum = rowNum;
		this.onPagerClickCallback = onPagerClickCallback;

	}

	// 设置每页所用的数据
	public void setUriList(List<VenueType> types) {
		this.types = types;
		setViews();
	}

	// 设置各个页显示的内容
	private void setViews() {
		// Rounds up so a partial last page still gets a page: 10 items at 8 per page gives
		// ceil(1.25) = 2 pages, and an empty list gives 0 pages.
		int totalPage =  (int) Math.ceil(types.size() * 1.0 / itemNums);
		viewPagerList = new ArrayList<>();
		for (int i = 0; i < totalPage; i++) {
			View view = View.inflate(context,R.layout.base_recycler,null);
			RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler);
			viewPagerList.add(view);
			// Slices the chunk for page i; with 10 items and 8 per page, page 0 takes indices 0 to
			// 7, and page 1, since 10 is not greater than 16, takes the remaining indices 8 and 9.
			List list = types.size() > (i+1)*itemNums ? types.subList(itemNums * i,itemNums*(i+1)) : types.subList(itemNums * i,  types.size());
			GridLayoutManager girdLayoutManager = new GridLayoutManager(QXApplication.getContext(), columnNum,
					GridLayoutManager.VERTICAL,false);
			RecyclerSpace space = new RecyclerSpace(CommonUtil.dip2px(QXApplication.getContext(),5.0F));
			space.setColor(R.color.no_color);
			recycler.addItemDecoration(space);
			recycler.setLayoutManager(girdLayoutManager);
			// This local adapter shadows the pager adapter field, so the click listener below
			// reads from this page's slice.
			CommonAdapter adapter = new CommonAdapter<VenueType>(QXApplication.getContext(), R.layout.fragment_venue_item_type,list) {
				@Override
				protected void convert(ViewHolder holder, VenueType venuetype, int position) {
					holder.setText(R.id.item_type,venuetype.title);
					holder.setImageVenueType(R.id.item_img,venuetype.fixImgUrl);
				}
			};
			adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
					if(onPagerClickCallback != null) {
						// The position is relative to this page's slice, so it indexes this page
						// adapter's data, not the full types list.
						VenueType model = (VenueType) adapter.getData().get(position);
						onPagerClickCallback.onPagerClick(model);
					}
				}

				@Override
				public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
					return false;
				}
			});
			recycler.setAdapter(adapter);

		}
	}

	/**
	 * 动态更新数据
	 */
	public void notifyDataChange() {
		// Needs startRoll to have set the field; the pager's count reads viewPagerList, so after
		// setUriList rebuilds the pages this lets the pager pick up the new page count.
		adapter.notifyDataSetChanged();
	}

	public ArrayList<View> getDots() {
		return dots;
	}

	/**
	 * 设置小圆点
	 *
	 * @param dots
	 */
	public void setDots(ArrayList<View> dots) {
		this.dots = dots;
	}

	/**
	 * 设置标题
	 *
	 * @param title
	 * @param titles
	 */
	public void setTitle(TextView title, ArrayList<String> titles) {
		this.title = title;
		this.titles = titles;
		// Shows the first title at once, since onPageSelected only fires on later page changes.
		if (title != null && titles != null && titles.size() > 0) {
			title.setText(titles.get(0));
		}
	}

	/**
	 * 绑定翻页监听和适配器
	 */
	public void startRoll() {

		// 设置适配器
		setOnPageChangeListener(new MyOnPageChangeListener());
		// Pages must already be built by setUriList, or the count stays 0.
		adapter = new ViewPagerAdapter();
		setAdapter(adapter);
	}

	/**
	 * Pager滚动监听类
	 */
	class MyOnPageChangeListener implements OnPageChangeListener {
		int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {// 页面状态改变的时候调用
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {// 页面在滚动过程中的时候调用，重复调用

		}

		@Override
		public void onPageSelected(int position) {// 页面跳转完后调用

			if (title != null) {
				title.setText(titles.get(position));
			}
			if (dots != null && dots.size() > 0) {
				// Highlights the new page's dot, then resets the previous one; going from page 0
				// to 1 gives dot 1 the focus drawable and dot 0 the normal one. The dots are cast
				// to TextView and need an entry for every page.
				CommonUtil.setTextViewDrawableDirection((TextView)dots.get(position),4,dot_focus_resId);
				CommonUtil.setTextViewDrawableDirection((TextView)dots.get(oldPosition),4,dot_normal_resId);
			}
			oldPosition = position;
		}

	}

	/**
	 * 监听每页内点击事件
	 * */
	public interface OnPagerClickCallback {
		void onPagerClick(VenueType model);
	}

	/**
	 * 自定义适配器
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {// 返回ViewPager中要显示的view的数量
			return viewPagerList != null ? viewPagerList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// destroyItem only detaches a page, so the same view from the list can be added back
			// when the user returns to it.
			View view = viewPagerList.get(position);

			((ViewPager) container).addView(view);
			return view;

		}
	}
}

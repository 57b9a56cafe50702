/*
 * Feeds a price grid to a table view: header cells come from titleData, and each content row comes
 * from one inner list of dataList. Column 0 of a row shows a time label, and every later column
 * shows a price cell styled by its status. Tapping an unreserved cell (status 0) selects it as
 * status 2, and tapping a selected cell returns it to 0. Selections build up in tempFields, which
 * all cell listeners share for the adapter's lifetime. The whole list goes to the callback after
 * each change. A selection is refused at four held cells, or when CommonUtil.isRequestList accepts
 * the list and two held cells have a price of zero or less.
 */
package com.qx.vhtable;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.qx.utils.PromptManager;
import com.qx.vhtable.vhtableview.VHBaseAdapter;
import com.welrerel.phone.R;
import com.welrerel.phone.model.FieldPlace;
import com.welrerel.phone.model.FieldPrice;

import java.util.ArrayList;
import java.util.List;

public class VHTableAdapter implements VHBaseAdapter {

	private ArrayList<FieldPlace> titleData;
	private Context context;
	/**
	 * One inner list per row, and each must hold at least getContentColumn() entries, because
	 * cells are looked up as dataList.get(row).get(column).
	 */
	private ArrayList<ArrayList<FieldPrice>> dataList;

	public VHTableAdapter(Context context, ArrayList<FieldPlace> titleData, ArrayList<ArrayList<FieldPrice>> dataList, OnVHTabletemOnClickUpdate onVHTabletemOnClickUpdate) {
		this.context = context;
		this.titleData = titleData;
		this.dataList = dataList;
		this.onVHTabletemOnClickUpdate = onVHTabletemOnClickUpdate;
		// The capacity of 4 matches the selection limit checked in the click listener.
		tempFields = new ArrayList<FieldPrice>(4);
	}

	@Override
	public int getContentRows() {
		return dataList.size();
	}

	@Override
	public int getContentColumn() {
		return titleData.size();
	}

	private OnVHTabletemOnClickUpdate onVHTabletemOnClickUpdate;

	/**
	 * Receives the adapter's own tempFields after each select or deselect, so later taps change
	 * the list the receiver was given.
	 */
	public interface OnVHTabletemOnClickUpdate {
		void OnClickReserves(List<FieldPrice> fields);
	}

	@Override
	public View getTitleView(int columnPosition, ViewGroup parent) {
		TextView tv_item = new TextView(context);
		// The first header column uses dip-based padding, while the other columns get a raw
		// padding of 5 pixels.
		if (columnPosition == 0) {
			tv_item.setPadding(CommonUtil.dip2px(QXApplication.getContext(), 20), CommonUtil.dip2px(QXApplication.getContext(), 15), CommonUtil.dip2px(QXApplication.getContext(), 20), CommonUtil.dip2px(QXApplication.getContext(), 15));
		} else {
			tv_item.setPadding(0, 5, 0, 5);
		}
		tv_item.setMinWidth(CommonUtil.dip2px(QXApplication.getContext(), 50));
		tv_item.setText(titleData.get(columnPosition).title);
		tv_item.setGravity(Gravity.CENTER);
		tv_item.setTextColor(context.getResources().getColor(R.color.text_main_1));
		tv_item.setTextSize(CommonUtil.dip2sp(QXApplication.getContext(), 12));
		return tv_item;
	}

	private List<FieldPrice> tempFields;

	@Override
	public View getTableCellView(final int contentRow, final int contentColum, View view, ViewGroup parent) {
		// A passed-in view is reused as it is, so each property below must be set again for every
		// cell to clear what the previous cell left.
		if (view == null) {
			view = new TextView(context);
		}
		
		final FieldPrice fieldPrice = dataList.get(contentRow).get(contentColum);

		// Column 0 is the row label showing the time and takes no taps, because the listener below
		// ignores column 0.
		if (contentColum == 0) {
			view.setBackgroundResource(R.color.no_color);
			((TextView) view).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			view.setPadding(0, CommonUtil.dip2px(context, 15), 0, 0);
			((TextView) view).setText(fieldPrice.times);
			((TextView) view).setTextSize(CommonUtil.dip2sp(QXApplication.getContext(), 11));
			((TextView) view).setTextColor(context.getResources().getColor(R.color.text_main_1));
		} else {
			int backColorRes = R.drawable.blue_vh_frame;
			int textColor = R.color.text_main_1;
			// Reserved cells (status 1) keep this empty text and show only the grey frame. Any
			// other unknown status keeps the blue frame and empty text, and its text colour stays
			// whatever the reused view had.
			String priceStr = "";
			int status = fieldPrice.status;
			if (0 == status) {// UnReserve
				backColorRes = R.drawable.blue_vh_frame;
				textColor = R.color.text_main_1;
				priceStr = new StringBuffer("¥").append(fieldPrice.price).toString();
				((TextView) view).setTextColor(context.getResources().getColor(textColor));
			} else if (1 == status) {// Reserved
				backColorRes = R.drawable.ash_vh_frame;
				textColor = R.color.cover_17;
				((TextView) view).setTextColor(context.getResources().getColor(textColor));
			} else if (2 == status) {
				backColorRes = R.drawable.field_vh_frame;
				textColor = R.color.text_main_5;
				priceStr = new StringBuffer("¥").append(fieldPrice.price).toString();
				((TextView) view).setTextColor(context.getResources().getColor(textColor));
			}
			view.setBackgroundResource(backColorRes);
			((TextView) view).setGravity(Gravity.CENTER);
			view.setPadding(0, 5, 0, 5);
			((TextView) view).setText(priceStr);
			((TextView) view).setTextSize(CommonUtil.dip2sp(QXApplication.getContext(), 11));

		}
		// Setting the listener on every bind replaces the one left by the cell that used this view
		// before, and it captures this cell's fieldPrice and position.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("-----contentRow---->" + contentRow + ",contentColum" + contentColum);

				if (contentColum != 0) {
					if (fieldPrice.status == 0) {
						// A fifth selection is refused with a hint and changes nothing.
						if (tempFields.size() >= 4) {
							PromptManager.showToast(R.string.current_file_number_hint);
						} else {
							// Counts the held cells priced zero or below, and at two any new
							// selection is refused, whatever the tapped cell's price. Example: two
							// free cells and one paid cell held gives freeCount 2, so the tap
							// returns.
							if (CommonUtil.isRequestList(tempFields)) {
								int freeCount = 0;
								int j = tempFields.size();
								for (int i = 0; i < j; i++) {
									FieldPrice itemFieldPrice = tempFields.get(i);
									if (itemFieldPrice.price <= 0.0f) {
										freeCount++;
									}
								}
								if (freeCount >= 2) {
									PromptManager.showToast(R.string.current_free_number_hint);
									return;
								}
							}
							// The view is restyled directly, and status 2 is written into the
							// shared FieldPrice, so the cell still draws as selected when it is
							// bound again.
							tempFields.add(fieldPrice);
							((TextView) v).setTextColor(context.getResources().getColor(R.color.text_main_5));
							v.setBackgroundResource(R.drawable.field_vh_frame);
							fieldPrice.status = 2;
							if (onVHTabletemOnClickUpdate != null) {
								onVHTabletemOnClickUpdate.OnClickReserves(tempFields);
							}
						}
					} else if (fieldPrice.status == 2) {
						((TextView) v).setTextColor(context.getResources().getColor(R.color.text_main_1));
						v.setBackgroundResource(R.drawable.blue_vh_frame);
						// A cell that arrived with status 2 from the data was never added to
						// tempFields, so remove does nothing for it, but its status still becomes
						// 0.
						fieldPrice.status = 0;
						tempFields.remove(fieldPrice);
						if (onVHTabletemOnClickUpdate != null) {
							onVHTabletemOnClickUpdate.OnClickReserves(tempFields);
						}
					}
				}

			}

		});
		return view;
	}

	@Override
	public void OnClickContentRowItem(int row, View convertView) {

	}

	@Override
	public Object getItem(int contentRow) {
		// Returns the whole row list rather than a single cell.
		return dataList.get(contentRow);
	}

}

/*
 * Contract between a table view and its data: the row and column counts bound the positions given
 * to the view builders, and a non-null convertView may be reused as the returned cell.
 */
package com.qx.vhtable.vhtableview;

import android.view.View;
import android.view.ViewGroup;

public interface VHBaseAdapter {

	public int getContentRows();

	public int getContentColumn();

	public View getTitleView(int columnPosition, ViewGroup parent);

	public View getTableCellView(int contentRow, int contentColum, View convertView, ViewGroup parent);

	public void OnClickContentRowItem(int row, View convertView);

	public Object getItem(int contentRow);
}

/*
 * Lets the user look up a place by keyword and passes the chosen place either back to the caller
 * as an activity result or on to PeripheryActivity. initSucessView reads the launch bundle into
 * type, fitnessMap and fitMapRequest. initData then hooks the text field to the Baidu suggestion
 * search and to the keyboard search key. onGetSuggestionResult fills the vertical list with the
 * suggestions that carry a point. When fitMapRequest is 801, a four-column grid of themes from
 * AppHttpRequest shows in place of that list.
 */
package com.welrerel.phone.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.welrerel.phone.R;
import com.welrerel.phone.adapter.FitnessMapAdapter;
import com.welrerel.phone.adapter.FitnessMapAdapter.OnFitnessMapTitle;
import com.welrerel.phone.model.City;
import com.welrerel.phone.model.FitnessMap;
import com.welrerel.phone.model.Theme;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.AppHttpRequest.OnFitmapRequestResult;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_find_address)
public class FindAddressActivity extends BaseActivity implements OnGetSuggestionResultListener {
	@ViewInject(R.id.fine_end)
	TextView fine_end;
	@ViewInject(R.id.recycler)
	RecyclerView recycler;
	@ViewInject(R.id.back)
	TextView back;
	@ViewInject(R.id.hot_find_recycler)
	RecyclerView hot_find_recycler;
	@ViewInject(R.id.find_edit)
	AutoCompleteTextView find_edit;

	/**
	 * Value of type for which the search key hands the typed text back as a result instead of
	 * opening PeripheryActivity.
	 */
	public static final int ONE = 1;

	PoiSearch mPoiSearch = null;
	SuggestionSearch mSuggestionSearch = null;

	/**
	 * type comes from "bundle_key" and defaults to 0; 1057 routes picks to PeripheryActivity.
	 * fitnessMap and fitMapRequest are read only when type is 1057, so otherwise they stay null
	 * and 0.
	 */
	int type;
	FitnessMap fitnessMap;
	int fitMapRequest;

	@Event({ R.id.back })
	private void viewOnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// This activity is the listener, so every reply arrives in onGetSuggestionResult; the
		// search is released in onDestroy.
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		final ArrayAdapter<String> sugAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);

		find_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the field sends no request and leaves the last list on screen. Any
				// non-empty text hides the theme grid and shows the suggestion list.
				if (s.length() > 0) {
					recycler.setVisibility(View.VISIBLE);
					hot_find_recycler.setVisibility(View.GONE);
					/** 拿到当前城市所以可以获取影射地址 */
					City city = JSONTool.requestJSONClazz(SharePrefUtil.getString("city_code", null), City.class);
					String title = city != null ? city.city_name : "";
					mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(s.toString()).city(title));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		find_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search action is always consumed, even when nothing is sent. Other actions
				// return false so the default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String key = getEditToString(find_edit);

					if (type == ONE) {
						// A key that fails isRequestStr keeps the screen open and sends nothing
						// (for type 1057 too). The typed text goes back as a SuggestionInfo
						// without a point, under "info" as the callers read it.
						if (isRequestStr(key)) {
							Intent intent = new Intent();
							SuggestionInfo typed = new SuggestionInfo();
							typed.key = key;
							intent.putExtra("info", typed);
							setResult(RESULT_OK, intent);
							closeKeyboard();
							finish();
						}
					} else if (type == 1057 && isRequestStr(key)) {
						Bundle bundle = new Bundle();
						bundle.putString("key", key);
						bundle.putParcelable("info_two", fitnessMap);
						closeKeyboard();
						// This screen finishes before PeripheryActivity starts, so pressing back
						// there does not return here.
						finish();
						TransformController.transformControllerIntPut(QXApplication.getContext(), PeripheryActivity.class, bundle);
					}
					return true;
				}
				return false;
			}
		});

		// fitMapRequest is set only for type 1057, and initData sees 801 only if initSucessView
		// has already read the bundle.
		if (fitMapRequest == 801) {
			AppHttpRequest.fitMapRequest(FindAddressActivity.this, new OnFitmapRequestResult() {
				@Override
				public void onFitmapResult(List<Theme> list) {
					if (isRequestList(list)) {
						GridLayoutManager girdLayoutManager = new GridLayoutManager(QXApplication.getContext(), 4, GridLayoutManager.VERTICAL, false);
						hot_find_recycler.setLayoutManager(girdLayoutManager);

						// Inside this branch fitMapRequest is always 801, so the grid always
						// replaces the list. A late reply therefore hides suggestions the user has
						// already typed for.
						recycler.setVisibility(fitMapRequest == 801 ? View.GONE : View.VISIBLE);
						hot_find_recycler.setVisibility(fitMapRequest == 801 ? View.VISIBLE : View.GONE);

						FitnessMapAdapter adapter = new FitnessMapAdapter(QXApplication.getContext(), list, new OnFitnessMapTitle() {
							@Override
							public void onClick(String title) {
								// Tapping a theme acts like searching its title under type 1057.
								Bundle bundle = new Bundle();
								bundle.putString("key", title);
								bundle.putParcelable("info_two", fitnessMap);
								closeKeyboard();
								finish();
								TransformController.transformControllerIntPut(QXApplication.getContext(), PeripheryActivity.class, bundle);
							}
						});
						hot_find_recycler.setAdapter(adapter);
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void initViewHandler() {
		// The layout manager is set once; each suggestion reply installs a new adapter.
		LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
		layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycler.setLayoutManager(layoutVerManager);
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null reply or a null suggestion list leaves the current list unchanged.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		List<SuggestionInfo> datas = res.getAllSuggestions();
		if (isRequestList(datas)) {
			// Entries without a point are collected first and then removed together, so the list
			// is not changed while it is being looped over. For example, 5 suggestions with 2
			// lacking pt show 3 rows. If every entry lacks pt, an empty adapter clears the list.
			List<SuggestionInfo> delete = new ArrayList<SuggestionInfo>();
			int length = datas.size();
			SuggestionInfo info = null;
			for (int i = 0; i < length; i++) {
				info = datas.get(i);
				if (info.pt == null) {
					delete.add(info);
				}
			}
			datas.removeAll(delete);

			final CommonAdapter<SuggestionInfo> adapter = new CommonAdapter<SuggestionInfo>(QXApplication.getContext(), R.layout.activity_find_address_item, datas) {
				@Override
				protected void convert(ViewHolder holder, SuggestionInfo info, int position) {
					holder.setText(R.id.item_title, info.key);
				}
			};

			adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
					// The position indexes the filtered list, so only entries with a point can be
					// picked.
					SuggestionInfo obj = (SuggestionInfo) adapter.getData().get(position);
					// Any type other than 1057, including 0 when no bundle was passed, returns the
					// pick to the caller as RESULT_OK under "info".
					if (type == 1057) {
						Bundle bundle = new Bundle();
						bundle.putParcelable("info", obj);
						bundle.putParcelable("info_two", fitnessMap);
						closeKeyboard();
						finish();
						TransformController.transformControllerIntPut(QXApplication.getContext(), PeripheryActivity.class, bundle);
					} else {
						Intent intent = new Intent();
						intent.putExtra("info", obj);
						setResult(RESULT_OK, intent);
						closeKeyboard();
						finish();
					}
				}

				@Override
				public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
					return false;
				}
			});

			recycler.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initSucessView(Bundle savedInstanceState) {
		Intent dataIntent = getIntent();
		if (dataIntent != null) {
			// With no "intent_key" bundle, type stays 0: suggestion picks go back as a result, and
			// the search key sends nothing.
			Bundle intentBundle = dataIntent.getBundleExtra("intent_key");
			if (intentBundle != null) {
				type = intentBundle.getInt("bundle_key", 0);
				if (type == 1057) {
					fitnessMap = intentBundle.getParcelable("fitness_map");
					fitMapRequest = intentBundle.getInt("fit_map_request");
				}
			}
		}
		closeKeyboard();
	}

}

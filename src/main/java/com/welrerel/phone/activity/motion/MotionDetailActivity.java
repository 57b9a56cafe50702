/*
 * Shows one community's detail screen. A header holds the title, follower count, follow toggle,
 * notice and a strip of follower avatars, and below it two tabs switch a list between invites and
 * dynamic posts loaded from the server. initData builds the tabs, which selects the first tab and
 * requests its list, then requests the header; the header model gates registration, publishing and
 * item navigation. getDataList sets the shared baseView state and passes results to setData, which
 * rebuilds the adapter on the first non-empty batch or whenever isForce is set, and appends
 * otherwise. Tab switches, sort changes, deletions, pull-to-refresh and onRestart all set isForce
 * and reload page 1.
 */
package com.welrerel.phone.activity.motion;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.RecyclerViewItemDecoration;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.qx.utils.glide.GlideBaseUtils;
import com.qx.view.BaseViewStateLayout;
import com.qx.view.FocusedTextView;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.LoginActivity;
import com.welrerel.phone.model.Club;
import com.welrerel.phone.model.Motion;
import com.welrerel.phone.model.MotionHead;
import com.welrerel.phone.model.Theme;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.model.motion.CycleImg;
import com.welrerel.phone.model.motion.Invite;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.AppTool;
import com.welrerel.phone.utils.BottomSheetTool;
import com.welrerel.phone.utils.PopuImg;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_motion_detail)
public class MotionDetailActivity extends BaseActivity {

	@ViewInject(R.id.title)
	TextView title;

	@ViewInject(R.id.head_img)
	ImageView head_img;

	@ViewInject(R.id.follow_number)
	TextView follow_number;

	@ViewInject(R.id.follow_state)
	TextView follow_state;

	@ViewInject(R.id.notice)
	FocusedTextView notice;

	@ViewInject(R.id.img_recycler)
	RecyclerView img_recycler;

	@ViewInject(R.id.type_recycler)
	RecyclerView type_recycler;

	@ViewInject(R.id.distance)
	TextView distance;

	@ViewInject(R.id.time)
	TextView time;

	@ViewInject(R.id.sort)
	TextView sort;

	@ViewInject(R.id.view_one)
	View view_one;

	@ViewInject(R.id.springview)
	SpringView springview;

	@ViewInject(R.id.dynamic_linear)
	LinearLayout dynamic_linear;

	@ViewInject(R.id.bottom_linear)
	LinearLayout bottom_linear;

	@ViewInject(R.id.linear)
	LinearLayout linear;

	/**
	 * page_no is the last page requested and totalpage the count the server last reported;
	 * onLoadmore compares them to decide whether another page exists.
	 */
	int page_no, totalpage;

	/**
	 * State container that swaps between progress, error, empty and success views; its success
	 * view holds the list recycler.
	 */
	BaseViewStateLayout baseView;

	// 列表
	RecyclerView recycler;
	// 适配器
	CommonAdapter adapter;
	PopupWindow popupWindow;
	/**
	 * Backing list handed to the list adapter; load-more pages are appended to it in setData.
	 */
	List<Invite> models;
	/**
	 * Header data from getTitleData; stays null until that request succeeds, and every click path
	 * that reads it returns early while it is null.
	 */
	MotionHead model;
	Type selectType;
	/**
	 * Community id taken from the Motion passed to this screen; it stays 0 if no Motion was
	 * passed.
	 */
	int id;

	String TIME_UP = "1";
	String TIME_DOWN = "2";

	/**
	 * Current time sort code sent as "orders" on the invite list; it starts descending and
	 * updateInviteType flips it.
	 */
	String orders = TIME_DOWN;

	// 是否是强制刷新数据-一般用于删除修改后的数据更新
	boolean isForce = false;

	@Override
	public void initSucessView(Bundle savedInstanceState) {
		// The model handed over by the starting screen is only used when it is a Motion.
		Object obj = getTransModels();
		if (obj instanceof Motion) {
			Motion model = (Motion) obj;
			id = model.id;
		}
		// obtionView builds the success view once, and this is where recycler gets assigned;
		// setData needs recycler to exist before it can attach an adapter.
		baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_invite, R.mipmap.empty_data) {
			@Override
			public View obtionView() {
				View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler, null);
				recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
				LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(),
						LinearLayoutManager.VERTICAL, false);
				// 设置列表周边itme框
				recycler.addItemDecoration(new RecyclerViewItemDecoration(0, getResources().getColor(R.color.cover_2),
						CommonUtil.dip2px(QXApplication.getContext(), 5), 0, 0));
				recycler.setLayoutManager(manager);
				return sucessView;
			}

			@Override
			public Object obtionData() {
				return null;
			}
		};
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linear.addView(baseView, layoutParams);
		x.view().inject(linear);
		// Pull-to-refresh always forces a full rebuild from page 1, while load-more appends the
		// next page.
		springview.setListener(new SpringView.OnFreshListener() {
			@Override
			public void onRefresh() {
				MotionDetailActivity.this.isForce = true;
				getDataList(false);
			}

			@Override
			public void onLoadmore() {
				// Load-more needs an existing non-empty list and a page beyond the current one,
				// e.g. page_no 1 and totalpage 3 loads page 2; otherwise the spinner is stopped
				// here because no request will stop it.
				if (isRequestList(models) && page_no < totalpage) {
					getDataList(true);
				} else {
					PromptManager.showToast(R.string.more_no_datas);
					springview.onFinishFreshAndLoad();
				}
			}
		});
	};

	/**
	 * 获取邀请以及动态信息列表
	 */
	private void getDataList(boolean isPull) {
		// A refresh restarts at page 1 and load-more moves to the next page. page_no advances
		// before the request and is rolled back if a load-more request fails on the network.
		if (isPull)
			page_no++;
		else
			page_no = 1;
		mapKeys.put("pageNo", String.valueOf(page_no));
		// The page size of 1000 means one page normally holds the whole list, so load-more rarely
		// finds totalpage above 1.
		mapKeys.put("pageSize", "1000");
		mapKeys.put("community_id", String.valueOf(id));
		// The sort order only applies to invites; the dynamic list request leaves orders out.
		if (isInvite() && isRequestStr(orders))
			mapKeys.put("orders", orders);

		// The selected tab chooses the endpoint: getMotorInviteList for invites, getMotorTrendList
		// for dynamics.
		AppHttpRequest.showLoadPost(this,
				"https://api.example/front"
						+ (isInvite() ? "/community/getMotorInviteList" : "/community/getMotorTrendList"),
				mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {

					@Override
					public void onAppHttpState(boolean isState, String result) {
						// The refresh and load spinner is stopped first, whatever the outcome, so
						// no branch below leaves it running.
						springview.onFinishFreshAndLoad();
						if (isState) {
							if (!JSONTool.isStatus(result)) {
								baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
								baseView.stateView();
								return;
							}
							List<Invite> temps = JSONTool.jsonDefaluTranClazzs(result, "list", Invite.class);
							// An empty result shows the empty view on a refresh or a forced
							// reload. An empty load-more page without force falls through to
							// setData, which appends nothing and keeps the current list.
							if ((!isRequestList(temps) && !isPull) || (isForce && !isRequestList(temps))) {
								baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
								baseView.stateView();
								return;
							}
							// totalPage is read from the data object of the response and limits
							// later load-more calls.
							totalpage = JSONTool.requestJSONfindNameCount(result, "data", "totalPage");
							baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
							baseView.stateView();
							setData(isPull, temps);
						} else {
							if (isPull)
								page_no--;
							baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
							baseView.stateView();
						}
					}
				});
	}

	/**
	 * 初始化列表数据
	 */
	@SuppressWarnings("unchecked")
	private void setData(boolean isPull, List<Invite> temps) {
		// The adapter is rebuilt on the first non-empty batch or on any forced reload, so a tab
		// switch can change the item layout. isForce is cleared here so later load-more pages
		// append instead of rebuilding.
		if ((adapter == null && isRequestList(temps)) || isForce) {
			isForce = false;
			models = temps;
			// Invites and dynamics use different item layouts, and convert below binds each with
			// its own branch.
			int layoutRes = isInvite() ? R.layout.activity_invite_item : R.layout.activity_dynamic_item;
			adapter = new CommonAdapter<Invite>(QXApplication.getContext(), layoutRes, models) {

				@Override
				protected void convert(ViewHolder holder, Invite invite, int position) {
					if (isInvite()) {
						// ownePub 1 marks the current user's own invite: it shows delete instead
						// of the register button.
						int ownePub = invite.ownePub;
						holder.setText(R.id.item_name, invite.pubUserName);
						holder.setText(R.id.item_title, invite.title);
						holder.setText(R.id.member, invite.personType + "(" + invite.personNum + "人)");
						holder.setText(R.id.money, invite.costType);
						holder.setText(R.id.address, invite.address);
						holder.setText(R.id.time, invite.inviteDate);
						holder.setText(R.id.item_distance, invite.distance);
						holder.setText(R.id.time_end, invite.signEndDate);
						holder.setText(R.id.describe, invite.inviteDesc);
						holder.setText(R.id.item_regis, String.valueOf(invite.signCount));
						holder.setText(R.id.item_discuss, String.valueOf(invite.commCount));
						holder.setImageHeadCircle(R.id.img, invite.fixImgUrl);
						// The registration button is shown only for invites the user did not
						// publish, and its label follows isSign (0 means not signed up).
						holder.setVisible(R.id.item_regis_btn, ownePub == 0);
						holder.setVisible(R.id.item_delete, 1 == ownePub);
						holder.setText(R.id.item_regis_btn, invite.isSign == 0 ? R.string.enroll : R.string.quit_regis);
						holder.setOnClickListener(R.id.item_regis_btn, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 是否允许报名，未关注不允许
								if (MotionDetailActivity.this.model == null)
									return;
								if (MotionDetailActivity.this.model.isInvite == 0) {
									PromptManager.showToast(R.string.cycle_hint_invite);
									return;
								}
								// 是否停止
								if (invite.isEnd == 1) {
									PromptManager.showToast(R.string.stop_hint_invite);
									return;
								}
								if (SharePrefUtil.isAppUserLogin()) {
									int isSign = invite.isSign;
									mapKeys.put("invite_id", String.valueOf(invite.id));
									// type "1" signs up and "2" cancels, chosen from the current
									// isSign.
									mapKeys.put("type", isSign == 0 ? "1" : "2");
									// Cancelling first asks for confirmation in bottom sheet 6;
									// signing up is sent at once.
									if (isSign == 1) {
										BottomSheetTool.showBottomSheet(MotionDetailActivity.this, title, 6,
												new BottomSheetTool.OnShowBottomState() {

													@Override
													public void onShowState(boolean isState) {
														if (isState)
															AppHttpRequest.showLoadPost(MotionDetailActivity.this,
																	"https://api.example/front/community/operateSignInvite",
																	mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {

																@Override
																public void onAppHttpState(boolean isState,
																		String result) {
																	if (isState) {
																		if (JSONTool.isStatus(result)) {
																			// On success the invite and the clicked button are
																			// updated in place, without reloading the list.
																			invite.isSign = 0;
																			((TextView) v).setText(R.string.enroll);
																			PromptManager
																					.showToast(R.string.canne_sign_sucess);
																		} else {
																			PromptManager
																					.showToast(JSONTool.errorHint(result));
																		}
																	}
																}
															});
													}
												});
									} else {
										AppHttpRequest.showLoadPost(MotionDetailActivity.this,
												"https://api.example/front/community/operateSignInvite", mapKeys, false, "",
												new AppHttpRequest.OnAppHttpListener() {

													@Override
													public void onAppHttpState(boolean isState, String result) {
														if (isState) {
															if (JSONTool.isStatus(result)) {
																invite.isSign = 1;
																((TextView) v).setText(R.string.quit_regis);
																PromptManager.showToast(R.string.sucess_regis);
															} else {
																PromptManager.showToast(JSONTool.errorHint(result));
															}
														}
													}
												});
									}
								} else {
									TransformController.transformController(QXApplication.getContext(),
											LoginActivity.class);
								}
							}
						});

						holder.setOnClickListener(R.id.item_discuss, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The discussion button opens the invite detail with inviteType 1
								// and the community's follow flag copied onto the invite.
								invite.inviteType = 1;
								invite.isInvite = MotionDetailActivity.this.model.isInvite;
								TransformController.transformControllerModel(QXApplication.getContext(),
										InviteDetialsActivity.class, invite);
							}
						});

						holder.setOnClickListener(R.id.item_delete, new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// An invite with sign-ups cannot be deleted; only one with
								// signCount 0 reaches the confirmation sheet.
								if (Integer.valueOf(invite.signCount) > 0) {
									PromptManager.showToast(R.string.invite_delete_release_hint);
								} else {
									BottomSheetTool.showBottomSheet(MotionDetailActivity.this, title, 45,
											new BottomSheetTool.OnShowBottomState() {
												@Override
												public void onShowState(boolean isState) {
													if (isState) {
														mapKeys.put("invite_id", String.valueOf(invite.id));
														AppHttpRequest.showLoadPost(MotionDetailActivity.this,
																"https://api.example/front/communityPersonal/cancelCommInvite",
																mapKeys, true, QXApplication.getContext()
																		.getString(R.string.begin_quit_invite),
																new AppHttpRequest.OnAppHttpListener() {

																	@Override
																	public void onAppHttpState(boolean isState,
																			String result) {
																		if (isState) {
																			if (JSONTool.isStatus(result)) {
																				// After a deletion the list is rebuilt from page 1
																				// so the removed invite disappears.
																				MotionDetailActivity.this.isForce = true;
																				getDataList(false);
																			} else {
																				PromptManager.showToast(setAttributeText(
																						JSONTool.errorHint(result)));
																			}
																		}
																	}
																});
													}
												}
											});
								}
							}
						});
					} else {
						List<CycleImg> imgs = invite.trendAtlasList;
						if (isRequestList(imgs)) {
							// Dynamic images are laid out 3 per row; tapping one opens a popup of
							// all the post's images at that position, kept in popupWindow so the
							// back key can close it.
							holder.setRecycleDynamic(R.id.dynamic_recycle, 3, imgs, R.layout.activity_dynamic_img_item,
									new ViewHolder.OnRecycItemImgOnClick() {
										@Override
										public void OnRecycItemPosition(Object obj, int position) {
											List<CycleImg> tempImgs = (List<CycleImg>) obj;
											popupWindow = PopuImg.setPopuImgs(MotionDetailActivity.this, title, tempImgs,
													position);
										}
									});
						}
						boolean isPraise;
						holder.setText(R.id.item_name, invite.pubUserName);
						holder.setVisible(R.id.describe, isRequestStr(invite.content));
						holder.setText(R.id.describe, invite.content);
						holder.setText(R.id.user_name, invite.dateDiff);
						holder.setText(R.id.item_regis, String.valueOf(invite.praiseCount));
						holder.setText(R.id.item_discuss, String.valueOf(invite.commCount));
						holder.setVisible(R.id.item_delete, invite.ownePub == 1);
						holder.setImageHeadCircle(R.id.img, invite.fixImgUrl);
						// isPraise is true while the user has not yet praised (invite.isPraise 0),
						// which selects the plain icon and colour.
						isPraise = invite.isPraise == 0 ? true : false;
						holder.setTextDrawableLeft(R.id.item_regis,
								isPraise ? R.mipmap.activity_cycle_fabulous_item
										: R.mipmap.activity_cycle_fabulous_select_item);
						holder.setTextColorRes(R.id.item_regis, isPraise ? R.color.text_main_1 : R.color.text_main_10);
						holder.setOnClickListener(R.id.item_regis, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Praise is one-way here: a logged-out user goes to login, an
								// already praised post only shows a toast, and otherwise one
								// praise request is sent.
								if (!SharePrefUtil.isAppUserLogin()) {
									TransformController.transformController(QXApplication.getContext(),
											LoginActivity.class);
								} else if (invite.isPraise == 1) {
									PromptManager.showToast(R.string.point_praise);
								} else {
									AppHttpRequest.appPraise(MotionDetailActivity.this, invite.id + "", "2",
											new AppHttpRequest.OnAppHttpListener() {

												@Override
												public void onAppHttpState(boolean isState, String result) {
													if (isState) {
														if (JSONTool.isStatus(result)) {
															// On success the count, flag, icon and colour of
															// this row are updated directly through the holder,
															// without a list reload.
															invite.praiseCount += 1;
															invite.isPraise = 1;
															holder.setText(R.id.item_regis,
																	String.valueOf(invite.praiseCount));
															holder.setTextDrawableLeft(R.id.item_regis,
																	R.mipmap.activity_cycle_fabulous_select_item);
															holder.setTextColorRes(R.id.item_regis, R.color.text_main_10);
														} else {
															PromptManager.showToast(JSONTool.errorHint(result));
														}
													}
												}
											});
								}
							}
						});

						// 删除动态
						holder.setOnClickListener(R.id.item_delete, new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// Deleting a dynamic asks for confirmation in bottom sheet 37,
								// then reloads page 1 with force on success.
								BottomSheetTool.showBottomSheet(MotionDetailActivity.this, title, 37,
										new BottomSheetTool.OnShowBottomState() {
											@Override
											public void onShowState(boolean isState) {
												if (isState) {
													AppHttpRequest.motionDeleteDynamic(MotionDetailActivity.this, invite.id,
															new AppHttpRequest.OnAppHttpListener() {

																@Override
																public void onAppHttpState(boolean isState,
																		String result) {
																	if (isState) {
																		if (JSONTool.isStatus(result)) {
																			MotionDetailActivity.this.isForce = true;
																			getDataList(false);
																			PromptManager
																					.showToast(R.string.show_delete_dynamic_sucess);
																		} else {
																			PromptManager.showToast(JSONTool.errorHint(result));
																		}
																	}
																}
															});
												}
											}
										});
							}
						});
					}
				}

			};
			adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
					// Item clicks are ignored until the header is loaded, because the follow flag
					// is copied onto the invite before it is opened.
					if (MotionDetailActivity.this.model == null)
						return;
					Invite invite = (Invite) adapter.getData().get(position);
					invite.isInvite = MotionDetailActivity.this.model.isInvite;
					if (isInvite())
						TransformController.transformControllerModel(QXApplication.getContext(),
								InviteDetialsActivity.class, invite);
					else
						TransformController.transformControllerModel(QXApplication.getContext(),
								DynamicDetailsActivity.class, invite);
				}

				@Override
				public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
					return false;
				}
			});
			recycler.setAdapter(adapter);
			// A newly set adapter is notified at once; the notify at the end of setData covers
			// every other case.
			recycler.getAdapter().notifyDataSetChanged();
		}
		// A just-rebuilt list has models == temps, so this skips appending a batch to itself; only
		// a separate load-more batch is appended.
		if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
			models.addAll(temps);
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * 头数据
	 */
	public void getTitleData() {
		// Sent with mapKeys, which by then already holds community_id, because initData calls
		// setTypeData first and that reaches getDataList.
		AppHttpRequest.showLoadGet(this, "https://api.example/front/community/getMotorcycleDetails", mapKeys, false, "",
				new AppHttpRequest.OnAppHttpListener() {

					@Override
					public void onAppHttpState(boolean isState, String result) {
						if (isState) {
							if (JSONTool.isStatus(result)) {
								// The header is parsed from the whole response (no sub-key), and
								// it is the only place model gets set.
								model = JSONTool.jsonDefaluTranClazz(result, null, MotionHead.class);
								setHeadData(model);
							}
						}
					}
				});
	}

	private void setHeadData(MotionHead model) {
		title.setText(setAttributeText(model.title));
		CommonUtil.textFormatResId(follow_number, R.string.follow_person_num_r, String.valueOf(model.attendCount));
		// model.isInvite 0 shows the not-followed text; any other value shows followed.
		follow_state.setText(model.isInvite == 0 ? QXApplication.getContext().getString(R.string.not_concern)
				: QXApplication.getContext().getString(R.string.already_concern));
		notice.setText(setAttributeText(model.noticeTitles));
		GlideBaseUtils.glideCircleHead(model.fixImgUrl, head_img);
		setImgRecycle(model.attendUserList);
	}

	private void setImgRecycle(List<Club> models) {
		// The avatar strip is filled only when the header has followers; otherwise img_recycler is
		// left untouched.
		if (isRequestList(models)) {
			LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
			layoutVerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			img_recycler.setLayoutManager(layoutVerManager);
			CommonAdapter<Club> adapter = new CommonAdapter<Club>(QXApplication.getContext(),
					R.layout.activity_motion_detail_img_item, models) {
				@Override
				protected void convert(ViewHolder holder, Club model, int position) {
					holder.setImageHeadCircle(R.id.item_img, model.fixImgUrl);
				}
			};
			img_recycler.setAdapter(adapter);
		}
	}

	private void setTypeData() {
		// Text sizes for the selected and unselected tab titles; the selected tab is also
		// underlined with item_divide.
		final int selectDimens = 16;
		final int normalDimens = 13;
		// Two fixed tabs, type 1 and type 2, are built from a literal JSON array rather than
		// fetched.
		final List<Type> types = JSONTool.jsonTransformClazzs(
				"[{\"class_id\":1,\"type\":1,\"class_name\":\"邀请\"},{\"class_id\":2,\"type\":2,\"class_name\":\"动态\"}]",
				Type.class);
		if (isRequestList(types)) {
			// The first tab is selected at start, and its list is requested right away.
			selectType = types.get(0);
			selectType.isSelect = true;
			getDataList(false);
			// The span count equals the number of tabs, so both tabs share one row.
			GridLayoutManager manager = new GridLayoutManager(QXApplication.getContext(), types.size(),
					LinearLayoutManager.VERTICAL, false);
			type_recycler.setLayoutManager(manager);
			final CommonAdapter adapter = new CommonAdapter<Type>(QXApplication.getContext(),
					R.layout.activity_motion_type_item, types) {
				@Override
				protected void convert(ViewHolder holder, Type model, int position) {
					holder.setText(R.id.item_title, model.class_name);
					boolean isSelect = model.isSelect;
					holder.setTextColorRes(R.id.item_title, isSelect ? R.color.text_main_6 : R.color.text_main_4);
					holder.setTextSizeDPDimen(R.id.item_title, isSelect ? selectDimens : normalDimens);
					holder.setVisible(R.id.item_divide, isSelect);
				}
			};
			adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
					Type temp = types.get(position);
					// Tapping the tab that is already selected does nothing; otherwise the
					// selection moves, a progress view shows, the sort bar is shown only for
					// invites and dynamic_linear only for dynamics, and page 1 is reloaded with
					// force.
					if (selectType != temp) {
						temp.isSelect = true;
						selectType.isSelect = false;
						selectType = temp;
						adapter.notifyDataSetChanged();
						baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_PROGRESS);
						baseView.stateView();
						boolean isInvite = isInvite();
						bottom_linear.setVisibility(isInvite ? View.VISIBLE : View.GONE);
						view_one.setVisibility(isInvite ? View.VISIBLE : View.GONE);
						time.setVisibility(isInvite ? View.VISIBLE : View.GONE);
						sort.setVisibility(isInvite ? View.VISIBLE : View.GONE);
						dynamic_linear.setVisibility(isInvite ? View.GONE : View.VISIBLE);
						isForce = true;
						getDataList(false);
					}
				}

				@Override
				public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
					return false;
				}
			});
			type_recycler.setAdapter(adapter);
		}

	}

	@Event(value = { R.id.back, R.id.distance, R.id.time, R.id.release_invite, R.id.my_invite, R.id.my_regis,
			R.id.follow_state, R.id.my_dynamic, R.id.release_dynamic })
	private void viewOnClick(View v) {
		int viewId = v.getId();
		// back, time and distance work without login; the follow, publish and "my" actions open
		// the login screen for a logged-out user.
		if (!SharePrefUtil.isAppUserLogin() && (viewId == R.id.follow_state || viewId == R.id.release_invite
				|| viewId == R.id.my_invite || viewId == R.id.my_regis || viewId == R.id.release_dynamic
				|| viewId == R.id.my_dynamic)) {
			TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.time:
			updateInviteType(v);
			break;
		case R.id.distance:
			updateInviteType(v);
			break;
		// 是否关注
		case R.id.follow_state:
			if (model == null)
				return;
			// The current follow flag picks the request: type 1 follows when it is 0, type 2
			// unfollows otherwise, and the flag is flipped only after the server succeeds.
			final int isInvite = model.isInvite;
			mapKeys.put("community_id", String.valueOf(id));
			mapKeys.put("type", String.valueOf(isInvite == 0 ? 1 : 2));
			AppHttpRequest.showLoadPost(this, "https://api.example/front/community/operateMotoratTend", mapKeys, false,
					"", new AppHttpRequest.OnAppHttpListener() {

						@Override
						public void onAppHttpState(boolean isState, String result) {
							if (isState) {
								if (JSONTool.isStatus(result)) {
									model.isInvite = (isInvite == 0 ? 1 : 0);
									follow_state.setText(
											model.isInvite == 0 ? R.string.not_concern : R.string.already_concern);
									PromptManager.showToast(isInvite == 0 ? R.string.sucess_motor : R.string.quit_motor);
								} else {
									PromptManager.showToast(JSONTool.errorHint(result));
								}
							}
						}
					});
			break;
		// 发布邀请
		case R.id.release_invite:
			if (model == null)
				return;
			// Publishing an invite or a dynamic is blocked until the user follows the community.
			if (model.isInvite == 0) {
				PromptManager.showToast(R.string.cycle_hint_invite);
				return;
			}
			TransformController.transformControllerModel(this, ReleaseInviteActivity.class, model);
			break;

		// 发布动态
		case R.id.release_dynamic:
			if (model == null)
				return;
			if (model.isInvite == 0) {
				PromptManager.showToast(R.string.cycle_hint_invite);
				return;
			}
			TransformController.transformControllerModel(QXApplication.getContext(), ReleaseDynamicActivity.class,
					model);
			break;
		// 查看我的邀请
		case R.id.my_invite:
			// My invites and my sign-ups open the same screen and differ only in the third Theme
			// argument, 1 or 2; my dynamics passes the follow flag there.
			if (model != null)
				TransformController.transformControllerModel(QXApplication.getContext(), MyInviteActivity.class,
						new Theme(model.id,
								QXApplication.getContext().getResources().getString(R.string.release_invite), 1));
			break;
		// 查看我的动态
		case R.id.my_dynamic:
			if (model != null)
				TransformController.transformControllerModel(QXApplication.getContext(), MyDynamicActivity.class,
						new Theme(model.id,
								QXApplication.getContext().getResources().getString(R.string.release_invite), model.isInvite));
			break;
		// 查看我的报名
		case R.id.my_regis:
			if (model != null)
				TransformController.transformControllerModel(QXApplication.getContext(), MyInviteActivity.class,
						new Theme(model.id,
								QXApplication.getContext().getResources().getString(R.string.my_release_invite), 2));
			break;

		}
	}

	/**
	 * 更新邀请排序类型
	 * 
	 * @param v
	 *            操作时间/距离的TextView
	 */
	private void updateInviteType(View v) {
		// 是否是时间类型
		boolean isTime = v == time;
		// 本次选择的类型
		String tempOrders = null;

		// Only the time view toggles the sort: for the distance view tempOrders stays null and
		// nothing changes. Example: orders "2" becomes "1", the time icon turns up, and page 1
		// reloads with force.
		if (isTime) {
			tempOrders = TIME_UP.equals(orders) ? TIME_DOWN : TIME_UP;
		}
		if (tempOrders != null && !tempOrders.equals(orders)) {
			orders = tempOrders;
			time.setTextColor(getResources().getColor(isTime ? R.color.text_main_6 : R.color.text_main_1));
			CommonUtil.setTextViewDrawableDirection(time, 6, TIME_UP.equals(orders) ? R.mipmap.activity_sort_up : R.mipmap.activity_sort_down);
			isForce = true;
			getDataList(false);
		}
	}

	@Override
	public void initViewHandler() {

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTypeData();
		getTitleData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen always reloads page 1 with force, so changes made on other
		// screens show up.
		isForce = true;
		getDataList(false);
	}

	private boolean isInvite() {
		// The invite tab is the one whose type AppTool.getAppType reports as "1"; every branch
		// that picks endpoints, layouts and sort bar visibility goes through this check.
		return "1".equals(AppTool.getAppType(selectType));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes an open image popup first and only leaves the screen when no popup
		// is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

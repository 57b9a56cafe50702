/*
 * Shows one venue's detail page: a banner of images, the venue's facts, its bookable projects with
 * their dates, its facilities and services, and the first page of comments. initSucessView works
 * out the venue id from whatever model was passed in and adds a state layout for the comments;
 * initData fetches the detail, and setData fills every view from it. Choosing a project in the
 * horizontal list updates the hours, description, date strip and facility list from that project's
 * position. The collection toggle, share, phone and more-info buttons act on the loaded detail or
 * on the stored id.
 */
package com.welrerel.phone.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.qx.utils.banner.VenueRollImageHolderView;
import com.qx.view.BaseViewStateLayout;
import com.qx.view.ConvenientBanner;
import com.qx.view.RatingBar;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Discuss;
import com.welrerel.phone.model.FitnessMap;
import com.welrerel.phone.model.KVTheme;
import com.welrerel.phone.model.MyCollection;
import com.welrerel.phone.model.Notice;
import com.welrerel.phone.model.Roll;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.Venue;
import com.welrerel.phone.model.VenueDetail;
import com.welrerel.phone.model.VenueItemDate;
import com.welrerel.phone.model.VenueProject;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.ShareOtherUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p/>
 * Description：场地详情
 * <p/>
 */
@ContentView(R.layout.activity_venue_detail)
public class VenueDetailActivity extends BaseActivity {

    /**
     * Whether the current user has collected this venue. It is taken from the detail response and
     * flipped after each successful add or remove, and it picks the collection icon.
     */
    boolean isCollection;
    /**
     * Venue id used by every request on this page. It stays 0 when the passed-in model matches
     * none of the types checked in initSucessView.
     */
    int id;


    @ViewInject(R.id.banner)
    ConvenientBanner banner;

    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.venue_type)
    TextView venue_type;

    @ViewInject(R.id.rating_bar)
    RatingBar rating_bar;

    @ViewInject(R.id.traffic)
    TextView traffic;

    @ViewInject(R.id.address)
    TextView address;

    @ViewInject(R.id.business_hours)
    TextView business_hours;

    @ViewInject(R.id.reserve_num)
    TextView reserve_num;

    @ViewInject(R.id.item_discount)
    TextView item_discount;

    @ViewInject(R.id.phone)
    TextView phone;

    @ViewInject(R.id.collection)
    TextView collection;

    @ViewInject(R.id.item_date_recycler)
    RecyclerView item_date_recycler;

    @ViewInject(R.id.servcer_recycler)
    RecyclerView servcer_recycler;

    @ViewInject(R.id.roll_ll)
    LinearLayout roll_ll;

    ArrayList<View> dotList;

    @ViewInject(R.id.motion_type_recycle)
    RecyclerView motion_type_recycle;

    @ViewInject(R.id.facilities_recycler)
    RecyclerView facilities_recycler;

    @ViewInject(R.id.item_type_linear)
    LinearLayout item_type_linear;

    @ViewInject(R.id.item_project_detail)
    TextView item_project_detail;

    @ViewInject(R.id.notice_img)
    ImageView notice_img;

    @ViewInject(R.id.discuss_linear)
    LinearLayout discuss_linear;

    @ViewInject(R.id.discuss_count)
    TextView discuss_count;

    /**
     * Detail from the last successful request. It is null until then, so the click handlers check
     * it before use.
     */
    VenueDetail model;

    /**
     * The project now highlighted in the project list. setData sets it to the first project, and
     * the project and date click handlers rely on it being set.
     */
    VenueProject selectProject;

    List<List<KVTheme>> faciss;

    /**
     * Backing list for the facilities adapter. updateMotionType clears and refills this same list
     * object and then notifies adapterEquipment.
     */
    List<KVTheme> facis;

    /**
     * Facilities adapter. It stays null unless the detail has both facility groups and projects,
     * and updateMotionType does nothing while it is null.
     */
    CommonAdapter adapterEquipment;

    RecyclerView discuss_recycler;

    /**
     * State layout for the comments area. It shows the comment list, an empty view or an error
     * view, depending on the state set after getDiscuss returns.
     */
    BaseViewStateLayout baseView;

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Several screens open this page with different models, and each one keeps the venue id in
        // a different field. A Notice keeps it as a string, so Integer.valueOf throws
        // NumberFormatException if the string is not numeric.
        Object obj = this.getTransModels();
        if (obj instanceof Venue) {
            Venue model = (Venue) obj;
            id = model.id;
        } else if (obj instanceof TransMsg) {
            TransMsg model = (TransMsg) obj;
            id = model.id;
        } else if (obj instanceof Notice) {
            Notice model = (Notice) obj;
            id = Integer.valueOf(model.rel_object_id);
        } else if (obj instanceof MyCollection) {
            MyCollection model = (MyCollection) obj;
            id = model.objectId;
        } else if (obj instanceof FitnessMap) {
            FitnessMap model = (FitnessMap) obj;
            id = model.objectId;
        }

        // The empty state uses the empty-discussion text and image. obtionView builds the vertical
        // recycler that setDiscusssData later fills.
        baseView = new BaseViewStateLayout((QXApplication.getContext()), R.string.empty_discuss_two, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler, null);
                discuss_recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                discuss_recycler.setLayoutManager(manager);
                return sucessView;
            }

            @Override
            public Object obtionData() {
                // Loading is asynchronous, so null is returned here. The real state is set from
                // the request callback in getDiscuss.
                getDiscuss();
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        discuss_linear.addView(baseView, layoutParams);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // mapKeys is inherited from BaseActivity. The venue id is its only key set here.
        mapKeys.put("venue_id", String.valueOf(id));
        AppHttpRequest.showLoadGet(this, "https://api.example/front/venue/detail", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // When the transport fails or the status check rejects the result, model stays as
                // it was and the views stay unfilled.
                if (isState && (JSONTool.isStatus(result))) {
                    model = JSONTool.jsonDefaluTranClazz(result, null, VenueDetail.class);
                    setData();
                }
            }
        });
    }

    private void setData() {
        if (model != null) {
            title.setText(setAttributeText(model.title));
            venue_type.setText(setAttributeText(model.venueType));
            // The star value is halved before display, so 8 shows as 4. Zero or negative values
            // show as 0.
            rating_bar.setStar(model.stars > 0 ? model.stars / 2 : 0);
            traffic.setText(setAttributeText(model.trafficMode));
            CommonUtil.textFormatResId(address,R.string.address_r,setAttributeText(model.address));
            reserve_num.setText(MessageFormat.format(getString(R.string.reserve_person_num), setAttributeText(model.orderCountStr)));
            // Colour and label default to free. chargeType 1 switches to the paid label and hides
            // the discount view. chargeType 2 switches to the discount label. Any other value
            // keeps the free label.
            int res = R.color.cover_1;
            int ids = R.string.free;
            int chargeType = model.chargeType;
            if (chargeType == 1) {
                res = R.color.cover_11;
                ids = R.string.pay;
                item_discount.setVisibility(View.GONE);
            } else if (chargeType == 2) {
                res = R.color.cover_12;
                ids = R.string.discount;
            }
            item_discount.setText(ids);
            item_discount.setBackgroundResource(res);
            // The cast below works only because notice_img_anim is loaded into the view just
            // before it. The animation runs only when isNotice is 1.
            if (1 == model.isNotice) {
                notice_img.setImageResource(R.drawable.notice_img_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) notice_img.getDrawable();
                animationDrawable.start();
            }
            // INVISIBLE, not GONE, so the icon's space stays in the layout when there is no
            // notice.
            notice_img.setVisibility((1 == model.isNotice) ? View.VISIBLE : View.INVISIBLE);
            isCollection = (1 == model.isCollection);
            setCollection();
            setRollData(model.imgList);
            List<VenueProject> venueProjects = model.itemNameList;
            if (isRequestList(venueProjects)) {
                item_type_linear.setVisibility(View.VISIBLE);
                motion_type_recycle.setVisibility(View.VISIBLE);
                // The first project starts out selected. Its flag drives the highlight in the
                // project list, and selectProject is what later clicks compare against.
                selectProject = venueProjects.get(0);
                selectProject.isSelect = true;
                setVenueProjectData(0, venueProjects);
            } else {
                item_type_linear.setVisibility(View.GONE);
                motion_type_recycle.setVisibility(View.GONE);
            }
            List<List<KVTheme>> faciss = model.venueFacilList;
            // Facility groups are indexed by project position, so group 0 fills the list for the
            // first project. setVenueProjectData above ran while adapterEquipment was still null,
            // so its updateMotionType call skipped the facilities. This block loads them instead.
            if (isRequestList(faciss) && isRequestList(model.itemNameList)) {
                if (!isRequestList(facis)) {
                    facis = new ArrayList<>();
                }
                facis.addAll(faciss.get(0));
                adapterEquipment = setEquipmentServiceData(facilities_recycler, facis);
            }
            // Services use the same key/value row layout. Their adapter is not kept because the
            // services list never changes after this.
            setEquipmentServiceData(servcer_recycler, model.venueServiceList);
        }
    }

    private void setCollection() {
        // The value 4 is passed to CommonUtil as the drawable direction, and isCollection chooses
        // between the selected and normal icons.
        CommonUtil.setTextViewDrawableDirection(collection, 4, isCollection ? R.mipmap.app_circle_collection_select : R.mipmap.app_circle_collection);
    }

    private void getDiscuss() {
        Map<String, String> mapKey = new HashMap<>();
        // Only page 1 with a page size of 2 is fetched. The page shows a short preview of
        // comments, and discuss_count shows the full total.
        mapKey.put("pageNo", "1");
        mapKey.put("pageSize", "2");
        mapKey.put("srv_type", "0");
        mapKey.put("object_id", String.valueOf(id));
        AppHttpRequest.showLoadPost(this, "https://api.example/front/comment/pageList", mapKey, false, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // When the request itself fails, the discussion area shows the error state.
                if (isState) {
                    setDiscusssData(result);
                } else {
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    private void setDiscusssData(String result) {
        // A response that arrives but fails the status check is shown the same way as a transport
        // failure, as the error state.
        if (!JSONTool.isStatus(result)) {
            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
            baseView.stateView();
        } else {
            List<Discuss> models = JSONTool.jsonDefaluTranClazzs(result, "list", Discuss.class);
            // totalCount comes from data.totalCount, not from the size of the list. With pageSize
            // 2, the list holds at most two items while the count can be larger.
            int totalCount = JSONTool.requestJSONfindNameCount(result, "data", "totalCount");
            if (!isRequestList(models)) {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                baseView.stateView();
            } else {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                baseView.stateView();
                discuss_count.setVisibility(View.VISIBLE);
                String totalCountStr = String.valueOf(totalCount);
                String formatStr = MessageFormat.format(QXApplication.getContext().getString(R.string.find_venue_all_discuss_r), totalCountStr);
                SpannableString styledText = new SpannableString(formatStr);
                // Splits the text so the last (digits + 2) characters get the second style and the
                // rest get the first. For example, a total of 15 gives countSize 4. If the
                // formatted text is 12 characters long, end is 8: characters 0–8 take style one
                // and 8–12 take style two.
                int countSize = totalCountStr.length() + 2;
                int length = formatStr.length();
                int end = length - countSize;
                styledText.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.match_detail_discuss_total_one), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.match_detail_discuss_total_two), end, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                discuss_count.setText(styledText);
                CommonAdapter<Discuss> adapter = new CommonAdapter<Discuss>(QXApplication.getContext(), R.layout.activity_discuss_item, models) {
                    @Override
                    protected void convert(ViewHolder holder, Discuss model, int position) {
                        holder.setText(R.id.item_name,model.comment_name);
                        holder.setText(R.id.user_name, model.comment_time_str);
                        holder.setTextHTML(R.id.item_content, model.content);
                        holder.setImageHeadCircle(R.id.item_img, model.fixPhotoUrl);
                    }
                };
                discuss_recycler.setAdapter(adapter);
            }
        }
    }


    /**
     * The date strip also calls this method directly with the phone view, and that call goes down
     * the phone branch because the switch uses the view's id.
     */
    @Event({R.id.back, R.id.collection, R.id.shard, R.id.phone, R.id.find_info})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shard:
                if (model != null) {
                    // The share link is built from the loaded model's id, not from the id field.
                    ShareOtherUtils.shareTool(VenueDetailActivity.this, "https://www.h5site.example/h5/venue/detail.html?venueId=" + model.id, model.title, model.address, model.fixImgUrl).open();
                }
                break;
            case R.id.collection:
                // The current isCollection tells the request whether to add or remove. The flag
                // flips only after the server confirms. A failed transport leaves the state
                // unchanged and shows nothing.
                AppHttpRequest.appAddCollection(VenueDetailActivity.this, isCollection, id,
                        "0", getEditToString(title), new AppHttpRequest.OnAppHttpListener() {
                            @Override
                            public void onAppHttpState(boolean isState, String result) {
                                if (isState) {
                                    if (JSONTool.isStatus(result)) {
                                        isCollection = !isCollection;
                                        PromptManager.showToast(isCollection ? R.string.show_add_collection_sucess : R.string.show_quit_collection_sucess);
                                        setCollection();
                                    } else {
                                        PromptManager.showToast(JSONTool.errorHint(result));
                                    }
                                }
                            }
                        });
                break;
            case R.id.find_info:
                if (model != null) {
                    String more = model.more;
                    // When more is empty, a toast is shown and the page stops here without opening
                    // the HTML page.
                    if (!isRequestStr(more)) {
                        PromptManager.showToast(R.string.empty_more_info);
                        return;
                    }
                    TransformController.transformControllerModel(QXApplication.getContext(), AppHtmlActivity.class, new TransMsg(more, setAttributeText(model.title)));
                }
                break;
            case R.id.phone:
                if (model != null) {
                    String phoneNumber = model.phone;
                    if (isRequestStr(phoneNumber)) {
                        // The number is passed as the dialog content and again as the last
                        // argument. The dialog only opens when the detail has a non-empty number,
                        // and otherwise a toast says the phone is unavailable.
                        CommonUtil.showAlertDialog(VenueDetailActivity.this, phoneNumber, getString(R.string.sure_phone), phoneNumber);
                    } else {
                        PromptManager.showToast(R.string.stop_phone);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning starts here and stops in onPause, so the banner only moves while the
        // activity is in the foreground.
        banner.startTurning(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    /**
     * Builds a vertical key/value list over the given list. It returns the adapter so the
     * facilities list can be refreshed later when the project changes.
     */
    private CommonAdapter setEquipmentServiceData(RecyclerView recyclerView, List<KVTheme> models) {
        LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
        layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutVerManager);
        CommonAdapter<KVTheme> adapter = new CommonAdapter<KVTheme>(QXApplication.getContext(), R.layout.activity_venue_equipment_item, models) {
            @Override
            protected void convert(ViewHolder holder, KVTheme model, int position) {
                holder.setText(R.id.key, model.key);
                holder.setText(R.id.value, model.value);
            }
        };
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * index is where the project sits in models. It picks the detail shown now and the facility
     * group loaded for that project.
     */
    private void setVenueProjectData(final int index, final List<VenueProject> models) {
        final VenueProject venueProject = models.get(index);
        setVenueProjectDetailData(index, venueProject);
        LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
        motion_type_recycle.setLayoutManager(manager);
        final CommonAdapter adapter = new CommonAdapter<VenueProject>(QXApplication.getContext(), R.layout.app_type_item_one, models) {
            @Override
            protected void convert(ViewHolder holder, VenueProject model, int position) {
                holder.setText(R.id.item_title, model.title);
                boolean isSelect = model.isSelect;
                holder.setTextColorRes(R.id.item_title, isSelect ? R.color.text_main_6 : R.color.text_main_7);
                holder.setVisible(R.id.item_divide, isSelect);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                VenueProject temp = models.get(position);
                // Projects are compared by reference. Clicking the project that is already
                // selected does nothing. Otherwise the two isSelect flags are swapped and a full
                // refresh redraws the text colours and the divider for both items.
                if (selectProject != temp) {
                    temp.isSelect = true;
                    selectProject.isSelect = false;
                    selectProject = temp;
                    adapter.notifyDataSetChanged();
                    // position in this list is also used as the index into venueFacilList when
                    // updateMotionType runs.
                    setVenueProjectDetailData(position, selectProject);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        motion_type_recycle.setAdapter(adapter);

    }

    private void setVenueProjectDetailData(int index, VenueProject model) {
        if (model != null) {
            business_hours.setText(setAttributeText(model.offHours));
            item_project_detail.setText(setAttributeText(model.itemDesc));
            updateMotionType(index);
            // subMode 0 hides the date strip. Any other value shows the project's dates, which are
            // hidden too when dateList fails isRequestList.
            boolean isPhone = model.subMode == 0;
            if (isPhone) {
                item_date_recycler.setVisibility(View.GONE);
            } else {
                List<VenueItemDate> venueItemDates = model.dateList;
                setVenueItemData(venueItemDates);
            }
        }
    }

    private void updateMotionType(int position) {
        List<List<KVTheme>> faciss = model.venueFacilList;
        // Keeps the previous facilities when no group exists for this position. For example, with
        // three projects and two groups, choosing the third project leaves the second group shown.
        if (isRequestList(faciss) && faciss.size() > position && adapterEquipment != null) {
            List<KVTheme> temps = faciss.get(position);
            if (facis == null) {
                facis = new ArrayList<>();
            }
            // facis is cleared and refilled in place rather than replaced, so adapterEquipment,
            // which was built over it, sees the new rows.
            facis.clear();
            facis.addAll(temps);
            adapterEquipment.notifyDataSetChanged();
        }
    }

    private void setVenueItemData(final List<VenueItemDate> models) {
        if (!isRequestList(models)) {
            item_date_recycler.setVisibility(View.GONE);
        } else {
            item_date_recycler.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
            item_date_recycler.setLayoutManager(manager);
            final CommonAdapter adapter = new CommonAdapter<VenueItemDate>(QXApplication.getContext(), R.layout.activity_venue_date_item, models) {
                @Override
                protected void convert(ViewHolder holder, VenueItemDate model, int position) {
                    holder.setText(R.id.item_title, model.week);
                    holder.setText(R.id.item_time, model.date);
                    holder.setText(R.id.item_hint, R.string.reserve);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Users who are not logged in go to the login screen and nothing else happens.
                    if (!SharePrefUtil.isAppUserLogin()) {
                        TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
                    } else {
                        // A project with subMode 0 is booked by phone, so the phone dialog is
                        // shown.
                        if (selectProject.subMode == 0) {
                            viewOnClick(phone);
                        } else {
                            // The chosen date item is filled in place with the selected project's
                            // id and title, the venue id and the venue title before it is passed
                            // to VenueFieldActivity. model here is the activity's VenueDetail
                            // field, not a list item.
                            VenueItemDate venueDate = (VenueItemDate) adapter.getData().get(position);
                            venueDate.id = selectProject.id;
                            venueDate.venue_id = id;
                            venueDate.title = model.title;
                            venueDate.project = selectProject.title;
                            TransformController.transformControllerModel(QXApplication.getContext(), VenueFieldActivity.class, venueDate);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            item_date_recycler.setAdapter(adapter);
        }
    }


    /**
     * Nothing changes when there are no images. Otherwise one URL per Roll, in order, becomes one
     * banner page.
     */
    private void setRollData(List<Roll> models) {
        if (isRequestList(models)) {
            List<String> urls = new ArrayList<>();
            for (int i = 0, j = models.size(); i < j; i++) {
                Roll roll = models.get(i);
                urls.add(roll.fixImgUrl);
            }
            banner.setPages(new CBViewHolderCreator<VenueRollImageHolderView>() {
                @Override
                public VenueRollImageHolderView createHolder() {
                    return new VenueRollImageHolderView();
                }
            }, urls).setPageIndicator(new int[]{R.mipmap.roll_focus, R.mipmap.roll_normal}).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }
            });
            banner.notifyDataSetChanged();
        }
    }
}

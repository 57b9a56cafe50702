/*
 * Lets the user post a text with up to nine pictures to the community passed in as a MotionHead.
 * The grid is driven by imgs, a list of image paths that ends with an empty entry for the add tile
 * whenever fewer than nine are chosen. imgsMedia and mapEntity keep the picker's MediaEntity
 * objects, so a later pick starts from the current selection and a delete can drop the matching
 * entity. A picker result rebuilds all three lists, and the delete button edits them. The release
 * button strips the add entry before sending imgs as the upload file list, and puts it back if the
 * post fails.
 */
package com.welrerel.phone.activity.motion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.RecyclerSpace;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.welrerel.phone.R;
import com.welrerel.phone.model.MotionHead;
import com.welrerel.phone.utils.AppHttpRequest;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_release_dynamic)
public class ReleaseDynamicActivity extends BaseActivity implements TextWatcher {
    /**
     * Paths shown in the grid and uploaded on release. An empty string marks the add tile; every
     * code path that inserts it appends it, so it stays last.
     */
    List<String> imgs;
    /**
     * Set from getTransModels. Its id is sent as community_id and its title fills the header, so
     * both of those uses need it non-null.
     */
    MotionHead model;
    CommonAdapter adapter;
    /**
     * Maps each displayed path to the picker entity it came from. The path is the compressed path,
     * or the local path when there is none. The map is created on the first non-empty pick.
     */
    Map<String, MediaEntity> mapEntity;
    @ViewInject(R.id.release_title_type)
    TextView release_title_type;
    @ViewInject(R.id.content)
    EditText content;
    /**
     * MessageFormat pattern: {0} takes the community title after a literal #. The single quotes
     * are MessageFormat quoting, so they are dropped and the colour attribute comes out unquoted.
     */
    String hint = "发布到<font color='#00a3ea'>#{0}</font>";
    /**
     * Entities from the last pick, handed back to the picker as its pre-selected list. Each result
     * replaces the whole list.
     */
    List<MediaEntity> imgsMedia;
    @ViewInject(R.id.content_num)
    TextView content_num;
    @ViewInject(R.id.recycler)
    RecyclerView recycler;
    /**
     * Cap on pictures, matching maxPickNumber(9). When nine are picked, the add entry is left out.
     */
    int SELCET_NUMBER = 9;
    /**
     * True while the text box holds text that passes isRequestStr and differs from the
     * release_dynamic_experience string. It is recomputed on every text change.
     */
    boolean isRelease;
    /**
     * httpCount guards against double submission; 0 means no post is in progress.
     */
    int REQUEST_CODE = 1131, httpCount;

    /**
     * Both lists are created here, so they exist before initSucessView adds the first entry.
     */
    public ReleaseDynamicActivity() {
        imgsMedia = new ArrayList<>();
        imgs = new ArrayList<>();
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj = getTransModels();
        if (obj instanceof MotionHead) {
            model = (MotionHead) obj;
        }
        // The grid starts with only the add tile.
        imgs.add("");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Three columns, scrolling vertically.
        GridLayoutManager girdLayoutManager = new GridLayoutManager(QXApplication.getContext(), 3, GridLayoutManager.VERTICAL, false);
        RecyclerSpace space = new RecyclerSpace(10, -1);
        recycler.addItemDecoration(space);
        recycler.setLayoutManager(girdLayoutManager);
        adapter = new CommonAdapter<String>(QXApplication.getContext(), R.layout.activity_dynamic_img_item, imgs) {
            @Override
            protected void convert(ViewHolder holder, final String imgPath, final int position) {
                if (isRequestStr(imgPath)) {
                    holder.setImageLocal(R.id.item_img, imgPath);
                    holder.setVisible(R.id.item_delete, true);
                } else {
                    holder.setImageResource(R.id.item_img, R.mipmap.upload_img_icon);
                    holder.setVisible(R.id.item_delete, false);
                }
                holder.setOnClickListener(R.id.item_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the one captured when the row was bound. The
                        // notifyDataSetChanged below rebinds every row, so later clicks see
                        // current positions.
                        imgs.remove(position);
                        // Removing one of nine pictures leaves no add entry, so one is appended.
                        // The grid then shows eight pictures plus the tile.
                        if (!imgs.contains("")) {
                            imgs.add("");
                        }
                        // The entity is looked up by the removed path and also taken out of
                        // imgsMedia, so the next picker launch no longer pre-selects it.
                        if (mapEntity != null && !mapEntity.isEmpty()) {
                            MediaEntity itemEntity = mapEntity.get(imgPath);
                            if (itemEntity != null) {
                                mapEntity.remove(imgPath);
                                imgsMedia.remove(itemEntity);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        };
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the add tile opens the picker; tapping a picture does nothing.
                String imgPath = (String) adapter.getData().get(position);
                if (!isRequestStr(imgPath)) {
                    ReleaseDynamicActivity.this.addPath();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recycler.setAdapter(adapter);
    }

    @Event({R.id.back, R.id.release})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.release:
                if (onClickTime(v)) {
                    // Text or a picture is required. One picture gives [path, ""], size 2, which
                    // passes. No picture gives [""], size 1, so empty text is then refused with a
                    // toast.
                    if (isRelease || imgs.size() > 1) {
                        // The add entry is removed first because imgs itself is passed as the
                        // upload file list.
                        if (imgs.contains("")) {
                            imgs.remove("");
                            adapter.notifyDataSetChanged();
                        }
                        // httpCount goes to 1 before the request and back to 0 when it finishes.
                        // A successful post also closes the screen.
                        if (httpCount > 0) {
                            PromptManager.showToast(R.string.http_release_dynamic);
                        } else {
                            httpCount++;
                            String contentStr = getEditToString(content);
                            // mapKeys is the inherited parameter map; model must be set for
                            // model.id.
                            mapKeys.put("community_id", String.valueOf(model.id));
                            mapKeys.put("content", contentStr);
                            // Posts community_id and content, together with every path left in
                            // imgs as files.
                            AppHttpRequest.showLoadPostOrFilesDynamic(this, "https://api.example/front/community/pubMotorTrend", mapKeys, imgs, true, QXApplication.getContext().getResources().getString(R.string.begin_sumbit_dynamic), new AppHttpRequest.OnAppHttpListener() {
                                @Override
                                public void onAppHttpState(boolean isState, String result) {
                                    httpCount = 0;
                                    if (isState) {
                                        if (JSONTool.isStatus(result)) {
                                            finish();
                                            PromptManager.showToast(R.string.release_dynamic_sucess);
                                        } else {
                                            PromptManager.showToast(JSONTool.errorHint(result));
                                        }
                                    } else {
                                        PromptManager.showToast(R.string.service_error);
                                    }
                                    // After a transport failure or a rejected result, the add
                                    // entry returns if fewer than nine pictures remain. The imgs
                                    // null check covers a reply that arrives after onDestroy has
                                    // nulled the list.
                                    if ((!isState || !JSONTool.isStatus(result)) && imgs != null && imgs.size() < SELCET_NUMBER && !imgs.contains("")) {
                                        imgs.add("");
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } else {
                        PromptManager.showToast(R.string.plerase_edit_discuss);
                    }
                }
                break;
        }
    }

    /**
     * Opens the picker with the current selection pre-ticked. The outcome comes back to
     * onActivityResult under REQUEST_CODE.
     */
    private void addPath() {
        Phoenix.with()
                .theme(PhoenixOption.THEME_DEFAULT)// 主题
                .fileType(MimeType.ofImage())//显示的文件类型图片、视频、图片和视频
                .maxPickNumber(9) // 最大选择数量
                .minPickNumber(0) // 最小选择数量
                .spanCount(4) // 每行显示个数
                .enablePreview(true) // 是否开启预览
                .enableCamera(true) // 是否开启拍照
                .enableAnimation(true) // 选择界面图片点击效果
                .enableCompress(true) // 是否开启压缩
                .compressPictureFilterSize(1024) //压缩图片文件大小KB
                .compressVideoFilterSize(2018) //压缩视频文件大小KB
                .thumbnailHeight(720) // 选择界面图片高度
                .thumbnailWidth(453)// 选择界面图片宽度
                .enableClickSound(false)// 是否开启点击声音
                .pickedMediaList(imgsMedia)// 已选图片数据
                .videoFilterTime(300)//显示多少秒以内的视频
                .mediaFilterSize(10 * 1000)//显示多少kb以内的图片或视频
                .start(this, 1, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the grid as it was.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picker returns the whole selection, not only additions, so imgs and mapEntity
            // are rebuilt from scratch.
            imgsMedia = Phoenix.result(data);
            imgs.clear();
            if (mapEntity != null && !mapEntity.isEmpty()) {
                mapEntity.clear();
            }
            if (isRequestList(imgsMedia)) {
                int count = imgsMedia.size();
                if (mapEntity == null) {
                    mapEntity = new HashMap<>();
                }
                for (int i = 0; i < count; i++) {
                    MediaEntity item = imgsMedia.get(i);
                    // The compressed file is preferred, with the original used when compression
                    // left no path. This same string is the mapEntity key that the delete handler
                    // looks up.
                    String upcomPressPath = item.getCompressPath();
                    if (upcomPressPath == null || upcomPressPath.length() <= 0) {
                        upcomPressPath = item.getLocalPath();
                    }
                    imgs.add(upcomPressPath);
                    mapEntity.put(upcomPressPath, item);
                }
                // Example: four picks give four paths plus the add entry, while nine picks give
                // nine paths and no add entry.
                if (count < SELCET_NUMBER) {
                    imgs.add("");
                }
                adapter.notifyDataSetChanged();
            } else {
                // A result that fails isRequestList leaves only the add tile.
                imgs.add("");
                adapter.notifyDataSetChanged();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isEmpty() {
        boolean isEmpty = false;
        if (isRequestList(imgs)) {
            if (imgs.get(imgs.size() - 1).equals("")) {
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    @Override
    public void initViewHandler() {
        // Needs model; the title fills {0}, and the formatted markup goes to textViewHTTPText.
        String hintStr = MessageFormat.format(hint, model.title);
        textViewHTTPText(release_title_type, hintStr);
        content.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String contentStr = getEditToString(content);
        // Text equal to the release_dynamic_experience string counts as nothing typed. Example:
        // twelve characters format release_content_num with 12.
        if (isRequestStr(contentStr) && !(contentStr.equals(getString(R.string.release_dynamic_experience)))) {
            String hintStr = MessageFormat.format(getString(R.string.release_content_num), contentStr.length());
            content_num.setText(hintStr);
            isRelease = true;
        } else {
            isRelease = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imgs.clear();
        imgs = null;
        imgsMedia.clear();
        imgsMedia = null;
        // mapEntity exists only after a non-empty pick, hence the null check.
        if (mapEntity != null) {
            mapEntity.clear();
            mapEntity = null;
        }
    }
}

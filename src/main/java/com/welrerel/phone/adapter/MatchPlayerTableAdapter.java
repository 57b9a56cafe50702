/*
 * Renders a dynamic form in a RecyclerView, choosing one of twelve row delegates for each
 * DynamicTable by its pro_type, detail_type and is_exist_measure codes. Picker, single-choice and
 * multi-select rows write the user's choice back into the shared DynamicTable objects (prop_value,
 * and def_val for labels). After a change, each row calls BtnAdapter.onChangeText, which re-counts
 * required rows to enable or grey out the submit row. The same pass copies birth date and gender
 * out of a valid ID number into the birth_day and sex rows and reports each rewritten row's index
 * through OnTableBtnSucess, so the host can refresh it. Pressing submit runs TableCheckUtils over
 * the whole list and reports success through that same callback.
 */
package com.welrerel.phone.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ItemViewDelegate;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.qx.utils.SystemPrintl;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Theme;
import com.welrerel.phone.model.table.DynamicTable;
import com.welrerel.phone.utils.IdcardInfoExtractor;
import com.welrerel.phone.utils.IdcardValidator;
import com.welrerel.phone.utils.TableCheckUtils;

import java.util.List;
import java.util.Locale;

/**
 * Each delegate's isForViewType claims rows by code: 1401 submit button, 7 image, 8 empty, 6
 * date-time, 5 date, 4 multi-select, 3 and 9 single choice, 2 number (split by is_exist_measure 1
 * or 0), and pro_type 0 or 1 text rows split by detail_type.
 */
public class MatchPlayerTableAdapter extends MultiItemTypeAdapter<DynamicTable> {

    //是否可编辑
    boolean isEnabled = true;

    //多行文本默认行
    int EDIT_ROW = 5;

    /**
     * Callback to the host. onTableSucess comes with isSucess true and position 0 when submit
     * validation passes. It comes with isSucess false and a row index when the adapter itself has
     * rewritten that row's data.
     */
    public interface OnTableBtnSucess {
        void onTableSucess(boolean isSucess,int position,List<DynamicTable> tables);

        /**
         * Gets the tapped image row's position and model. The adapter changes nothing in the model
         * here.
         */
        void onImg(int position, DynamicTable model);
    }

    /**
     * Kept as a field so every other delegate can call btnAdapter.onChangeText after a change. It
     * is assigned before any delegate is registered, so their click and edit callbacks always find
     * it set.
     */
    BtnAdapter btnAdapter;

    //总适配器
    public MatchPlayerTableAdapter(Context context, List<DynamicTable> dataList,
                                   OnTableBtnSucess onTableBtnSucess) {

        super(context, dataList);

        // BtnAdapter keeps the very list object passed to this constructor, so edits any row makes
        // to its DynamicTable are seen by the next count and ID pass without copying.
        btnAdapter = new BtnAdapter(dataList, onTableBtnSucess);
        ImgAdapter imgAdapter = new ImgAdapter(onTableBtnSucess);

        // All delegates are inner classes, so they share isEnabled, EDIT_ROW, mContext and
        // btnAdapter from this one adapter instance.
        addItemViewDelegate(btnAdapter);
        addItemViewDelegate(imgAdapter);

        addItemViewDelegate(new OrdinaryTextAdapter());
        addItemViewDelegate(new CodeTextAdapter());
        addItemViewDelegate(new NumberTextAdapter());
        addItemViewDelegate(new NumberCompanyTextAdapter());
        addItemViewDelegate(new NumberNoCompanyTextAdapter());
        addItemViewDelegate(new RadioTextAdapter());
        addItemViewDelegate(new MultiSelectTextAdapter());
        addItemViewDelegate(new DateTextAdapter());
        addItemViewDelegate(new TimeTextAdapter());
        addItemViewDelegate(new EmptyAdapter());

    }

    /**
     * 控制按钮
     */
    public class BtnAdapter implements ItemViewDelegate<DynamicTable> {
        /**
         * Set from the submit row on each bind. While it is null, because the submit row has not
         * been bound, onChangeText skips the count and only syncs the ID-derived fields.
         */
        View view;
        OnTableBtnSucess onTableBtnSucess;
        List<DynamicTable> datas;

        public BtnAdapter(List<DynamicTable> dataList,
                          OnTableBtnSucess onTableBtnSucess) {

            this.onTableBtnSucess = onTableBtnSucess;
            this.datas = dataList;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_btn;
        }

        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            // Only rows with pro_type 1401 get the submit layout.
            return item.pro_type == 1401;
        }


        @Override
        public void convert(ViewHolder holder, DynamicTable model, int position) {

            view = holder.getView(R.id.item_sumbit);

            // Validation runs only on tap. A failing check reports nothing from here. A success is
            // sent with isSucess true and position 0, which tells it apart from field-refresh
            // callbacks, which pass false.
            holder.setOnClickListener(R.id.item_sumbit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableCheckUtils.tableCheckTool(datas, new TableCheckUtils.OnTableCheckState() {
                        @Override
                        public void onTableState(boolean isSucess) {
                            SystemPrintl.systemPrintl("我的验证通过的吗---->>>" + isSucess);
                            if (isSucess && onTableBtnSucess != null) {
                                onTableBtnSucess.onTableSucess(true,0, datas);
                            }
                        }
                    });
                }
            });

            // Evaluated right after binding, so the button's enabled state and colour match the
            // current data before the user edits anything.
            onChangeText();
        }

        /**
         * 控制按钮是否可用
         */
        public void onChangeText() {

            //按钮
            if (view != null) {

                // onChangeText walks the list once. Each required row raises requiredSize; a
                // filled one raises userRequiredSize and an empty one lowers it. On the last index
                // the two are compared. Example: three required rows with two filled give
                // requiredSize 3 and userRequiredSize 1+1-1 = 1, so the button stays disabled. It
                // is enabled only when every required row is filled.
                int requiredSize = 0;  //必填的数量
                int userRequiredSize = 0;//用户填写的数量

                // List positions reported back to the host when the sex or birth_day row is
                // rewritten.
                int sexTableIndex = 0;
                int birthdayTableIndex = 0;

                DynamicTable birthdayTable = null;
                DynamicTable idTypeTable = null;
                DynamicTable idCodeTable = null;
                DynamicTable sexTable = null;

                String propName;

                // The ID sync runs as a full pass before the count. By the time the loop below
                // reaches its own ID block, birth_day and sex already hold the derived values. Its
                // comparisons then find nothing to change when the extractor gives the same
                // results.
                idCodeType(datas, onTableBtnSucess);

                int j = datas.size();
                for (int i = 0; i < j; i++) {

                    DynamicTable table = datas.get(i);
                    propName = table.prop_name;

                    // Rows are matched by exact, case-sensitive prop_name. If a name appears
                    // twice, the later row replaces the earlier one for the remaining iterations.
                    if ("birth_day".equals(propName)) {

                        birthdayTable = table;
                        birthdayTableIndex = i;
                    } else if ("id_type".equals(propName)) {

                        idTypeTable = table;
                    } else if ("id_code".equals(propName)) {

                        idCodeTable = table;
                    } else if ("sex".equals(propName)) {

                        sexTable = table;

                        sexTableIndex = i;
                    }

                    //都存在
                    if (idTypeTable != null && idCodeTable != null) {

                        //如果证件类型是身份证，可以获取出生日期
                        String propValue = idCodeTable.prop_value;

                        // The ID check repeats on every iteration once both id_type and id_code
                        // have been seen, so a birth_day or sex row placed later in the list is
                        // picked up when the loop reaches it. For example, with the ID rows at 2
                        // and 3 and birth_day at 5, iterations 3 and 4 skip the birthday branch
                        // and iteration 5 fills it.
                        String option_value = idTypeTable.prop_value;

                        // Derivation needs the id_type value "0" and an id_code that passes
                        // IdcardValidator. Any other type, or a number that fails the check,
                        // leaves birth_day and sex untouched.
                        if ("0".equals(option_value) &&
                                IdcardValidator.isValidatedAllIdcard(propValue)) {

                            //如果身份证有新值赋予就行
                            IdcardInfoExtractor idcardInfoExtractor = new IdcardInfoExtractor(propValue);
                            int mYear = idcardInfoExtractor.getYear();
                            int mMonth = idcardInfoExtractor.getMonth();
                            int mDay = idcardInfoExtractor.getDay();

                            // A year of 0 skips the birth date. Otherwise the date is built as
                            // year-MM-dd with zero padding; year 1990, month 3, day 7 gives
                            // "1990-03-07".
                            if (mYear != 0) {

                                //配置新的值
                                String time = mYear + "-" + String.format(Locale.CHINA, "%02d", mMonth) + "-" + String.format(Locale.CHINA, "%02d", mDay);

                                if (birthdayTable != null) {

                                    String tempPropValue = birthdayTable.prop_value;

                                    // The row is written and the callback fired only when the text
                                    // differs. This keeps later iterations, and later calls of
                                    // onChangeText, from reporting the same value again.
                                    if (!time.equals(tempPropValue)) {
                                        birthdayTable.prop_value = time;

                                        if (onTableBtnSucess != null) {
                                            onTableBtnSucess.onTableSucess(false, birthdayTableIndex, datas);
                                        }
                                    }

                                }

                            }

                            //处理性别
                            if (sexTable != null) {

                                String sexStr = idcardInfoExtractor.getGender();

                                // An empty gender string from the extractor leaves the sex row
                                // alone.
                                if (CommonUtil.isRequestStr(sexStr)) {

                                    // def_val holds the displayed gender label, which
                                    // RadioTextAdapter shows, so the change is detected on the
                                    // label rather than on the code.
                                    String tempSex = sexTable.def_val;
                                    if (!sexStr.equals(tempSex)) {
                                        sexTable.def_val = sexStr;
                                        // prop_value becomes "0" when the label equals the app's
                                        // male string resource and "1" for any other non-empty
                                        // label.
                                        sexTable.prop_value = QXApplication.getContext().getResources().getString(R.string.umeng_socialize_male).equals(sexStr) ? "0" : "1";

                                        //通知界面可能会重新刷新界面
                                        if (onTableBtnSucess != null) {
                                            onTableBtnSucess.onTableSucess(false, sexTableIndex, datas);
                                        }

                                    }
                                }
                            }
                        }
                    }


                    //判断写的数量
                    if (table.is_required == 1) {
                        String propValue = table.prop_value;

                        //默认必填的数量++
                        ++requiredSize;

                        // A required row counts as filled only when isRequestStr accepts its value
                        // and the value is not "-1", so "-1" is treated as unfilled.
                        if (CommonUtil.isRequestStr(propValue) && !(propValue.equals("-1"))) {

                            SystemPrintl.systemPrintl("我的table---value--内容:" + propValue);
                            //用户输入的数量++
                            ++userRequiredSize;
                        } else {

                            userRequiredSize--;
                        }
                    }

                    // The decision is made inside the loop on its last index, so an empty list
                    // never changes the button's state.
                    if (i == j - 1) {

                        SystemPrintl.systemPrintl("必填项的数量是--->>" + requiredSize + ",用户已经填写的数量" + userRequiredSize);

                        boolean isAllEdit = false;
                        if (requiredSize == userRequiredSize) {
                            isAllEdit = true;
                        } else {
                            isAllEdit = false;
                        }

                        //是否全部填写了
                        view.setEnabled(isAllEdit);
                        view.setBackgroundResource(isAllEdit ? R.color.cover_6 : R.color.cover_9);
                    }

                }

            } else {


                // With no bound submit row the button cannot be updated, but the ID-derived fields
                // are still synced. Picker and edit callbacks therefore keep birth_day and sex
                // current either way.
                idCodeType(datas, onTableBtnSucess);

            }
        }
    }

    /**
     * 控制图片视图
     */
    public class ImgAdapter implements ItemViewDelegate<DynamicTable> {
        OnTableBtnSucess onTableBtnSucess;

        public ImgAdapter(OnTableBtnSucess onTableBtnSucess) {

            this.onTableBtnSucess = onTableBtnSucess;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_img;
        }

        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            // pro_type 7 rows show an image cell.
            return 7 == item.pro_type;
        }

        @Override
        public void convert(ViewHolder holder, final DynamicTable model, final int position) {

            holder.setText(R.id.item_key, model.prop_text);

            // Required rows (is_required == 1) get the must icon on the right of the label, and
            // others get the blank one. Every field delegate below repeats this.
            holder.setTextDrawableRight(R.id.item_key, model.is_required == 1 ? R.mipmap.activity_regis_must_icon : R.mipmap.activity_regis_must_null);

            //如果是存在图片
            String imgTempvalue = model.imgTempvalue;
            // imgTempvalue, when set, is shown from a local path in preference to prop_value,
            // which is loaded through setImageDynamic. With neither set, no image call is made.
            if (CommonUtil.isRequestStr(imgTempvalue)) {
                holder.setImageLocal(R.id.item_img, imgTempvalue);
            } else {
                //请求网络，加载图片
                String prop_value = model.prop_value;
                if (CommonUtil.isRequestStr(prop_value)) {
                    holder.setImageDynamic(R.id.item_img, prop_value);
                }
            }

            // The click handler is attached only while isEnabled is true. The picker-type rows use
            // the same gate, while text rows use setEditEnabled instead.
            if (isEnabled) {
                holder.setOnClickListener(R.id.item_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // onImg runs first and onChangeText right after it returns, so the button
                        // reflects whatever is stored in the model at that moment.
                        if (onTableBtnSucess != null) {
                            onTableBtnSucess.onImg(position, model);
                        }

                        SystemPrintl.systemPrintl("我在点击填写图片");
                        btnAdapter.onChangeText();
                    }
                });
            }
        }

    }

    /**
     * 空布局
     */
    public class EmptyAdapter implements ItemViewDelegate<DynamicTable> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_file;
        }

        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            // Rows with pro_type 8 get a layout with nothing bound to it.
            return 8 == item.pro_type;
        }

        @Override
        public void convert(ViewHolder holder, final DynamicTable model, int position) {

        }

    }

    /**
     * 日期时间类型
     */
    public class TimeTextAdapter implements ItemViewDelegate<DynamicTable> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_radio;
        }

        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            // pro_type 6 rows pick a date and a time together.
            return 6 == item.pro_type;
        }


        @Override
        public void convert(ViewHolder holder, final DynamicTable model, int position) {

            holder.setText(R.id.item_key, model.prop_text);
            holder.setLines(R.id.item_value, 1);
            holder.setTextDrawableRight(R.id.item_key, model.is_required == 1 ? R.mipmap.activity_regis_must_icon : R.mipmap.activity_regis_must_null);

            String propValue = model.prop_value;

            // The cell shows prop_value or stays blank. Unlike the date row, no hint is taken from
            // def_val.
            if (CommonUtil.isRequestStr(propValue)) {
                holder.setText(R.id.item_value, propValue);
            } else {
                holder.setText(R.id.item_value, "");
            }

            if (isEnabled) {
                holder.setOnClickListener(R.id.item_value, new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        long currentTimeMillis = System.currentTimeMillis();

                        // ninetyYears is 90 × 365 days in milliseconds, 2,838,240,000,000 ms,
                        // counting no leap days. The leading 90L keeps the product in long
                        // arithmetic, since it lies far beyond int range. The picker allows now ±
                        // that span and opens at the current time, not at the stored value.
                        final long ninetyYears = 90L * 365 * 1000 * 60 * 60 * 24L;
                        TimePickerDialog dialogAll = new TimePickerDialog.Builder()
                                .setType(Type.ALL)
                                .setCancelStringId("取消")
                                .setSureStringId("确定")
                                .setTitleStringId("选择时间")
                                .setMinMillseconds(currentTimeMillis - ninetyYears)
                                .setMaxMillseconds(currentTimeMillis + ninetyYears)
                                .setCurrentMillseconds(currentTimeMillis)
                                .setWheelItemTextNormalColor(QXApplication.getContext().getResources().getColor(R.color.timetimepicker_default_text_color))
                                .setWheelItemTextSelectorColor(QXApplication.getContext().getResources().getColor(R.color.text_main_6))
                                .setCallBack(new OnDateSetListener() {
                                    @Override
                                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                        // The picked time is formatted by getDateHintToString and
                                        // stored in both prop_value and def_val. It is then
                                        // written straight into the tapped cell, and the button is
                                        // re-evaluated.
                                        String allTimeStr = CommonUtil.getDateHintToString(millseconds);

                                        model.prop_value = allTimeStr;
                                        model.def_val = allTimeStr;
                                        ((TextView) view).setText(allTimeStr);
                                        btnAdapter.onChangeText();
                                    }
                                }).build();
                        // The dialog is shown on the host's support fragment manager, so mContext
                        // must be an AppCompatActivity or the cast throws ClassCastException.
                        dialogAll.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "all");
                    }
                });
            }


        }

    }

    /**
     * 日期类型
     */
    public class DateTextAdapter implements ItemViewDelegate<DynamicTable> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_radio;
        }

        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            // pro_type 5 rows pick a calendar date only.
            return 5 == item.pro_type;
        }


        @Override
        public void convert(ViewHolder holder, final DynamicTable model, int position) {

            holder.setText(R.id.item_key, model.prop_text);
            holder.setLines(R.id.item_value, 1);
            holder.setTextDrawableRight(R.id.item_key, model.is_required == 1 ? R.mipmap.activity_regis_must_icon : R.mipmap.activity_regis_must_null);

            String propValue = model.prop_value;

            if (CommonUtil.isRequestStr(propValue)) {
                holder.setText(R.id.item_value, propValue);
            } else {
                holder.setText(R.id.item_value, "");
                // When no value is stored, def_val is shown as the hint.
                holder.setHintText(R.id.item_value, model.def_val);
            }

            if (isEnabled) {
                holder.setOnClickListener(R.id.item_value, new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        String propName = model.prop_name;

                        long currentTimeMillis = System.currentTimeMillis();

                        final long ninetyYears = 90L * 365 * 1000 * 60 * 60 * 24L;
                        // The lower bound is always 90 years back. For birth_day the upper bound
                        // is the moment the picker opens, so no future birth date can be chosen;
                        // other date rows reach 90 years ahead.
                        long maxTimeMillis = 0;

                        //出生日期不能晚于今天
                        if ("birth_day".equals(propName)) {

                            maxTimeMillis = currentTimeMillis;
                        } else {

                            maxTimeMillis = currentTimeMillis + ninetyYears;
                        }

                        TimePickerDialog dialogYearMonthDay = new TimePickerDialog.Builder()
                                .setType(Type.YEAR_MONTH_DAY)
                                .setCancelStringId("取消")
                                .setSureStringId("确定")
                                .setTitleStringId("选择日期")
                                .setMinMillseconds(currentTimeMillis - ninetyYears)
                                .setMaxMillseconds(maxTimeMillis)
                                .setCurrentMillseconds(currentTimeMillis)
                                .setWheelItemTextNormalColor(QXApplication.getContext().getResources().getColor(R.color.timetimepicker_default_text_color))
                                .setWheelItemTextSelectorColor(QXApplication.getContext().getResources().getColor(R.color.text_main_6))
                                .setCallBack(new OnDateSetListener() {
                                    @Override
                                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                        String dateStr = CommonUtil.getDateToString(millseconds);

                                        // Only prop_value is updated here, and def_val keeps
                                        // serving as the hint text.
                                        model.prop_value = dateStr;

                                        ((TextView) view).setText(dateStr);
                                        btnAdapter.onChangeText();
                                    }
                                }).build();

                        dialogYearMonthDay.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "year_month_day");
                    }
                });
            }


        }

    }

    /**
     * 处理证件类型
     */
    private void idCodeType(final List<DynamicTable> datas, OnTableBtnSucess onTableBtnSucess) {

        // Fills birth_day and sex from a valid ID card number by the same rules as the block
        // inside onChangeText. It reports each rewritten row's index with isSucess false. It does
        // no counting and touches no views, so it can run whether or not the submit row is bound.
        int sexTableIndex = 0;
        int birthdayTableIndex = 0;

        DynamicTable birthdayTable = null;
        DynamicTable idTypeTable = null;
        DynamicTable idCodeTable = null;
        DynamicTable sexTable = null;

        String propName;

        int j = datas.size();
        for (int i = 0; i < j; i++) {

            DynamicTable table = datas.get(i);
            propName = table.prop_name;

            // As in onChangeText, a later duplicate prop_name replaces the earlier row for the
            // iterations that follow.
            if ("birth_day".equals(propName)) {

                birthdayTable = table;
                birthdayTableIndex = i;
            } else if ("id_type".equals(propName)) {

                idTypeTable = table;
            } else if ("id_code".equals(propName)) {

                idCodeTable = table;
            } else if ("sex".equals(propName)) {

                sexTable = table;

                sexTableIndex = i;
            }

            //都存在
            if (idTypeTable != null && idCodeTable != null) {

                //如果证件类型是身份证，可以获取出生日期
                String propValue = idCodeTable.prop_value;

                String option_value = idTypeTable.prop_value;

                // Evaluated again on every iteration after both ID rows are known, so a birth_day
                // or sex row further down is still reached.
                if ("0".equals(option_value) && IdcardValidator.isValidatedAllIdcard(propValue)) {

                    //如果身份证有新值赋予就行
                    IdcardInfoExtractor idcardInfoExtractor = new IdcardInfoExtractor(propValue);
                    int mYear = idcardInfoExtractor.getYear();
                    int mMonth = idcardInfoExtractor.getMonth();
                    int mDay = idcardInfoExtractor.getDay();

                    // Month and day are padded to two digits with Locale.CHINA, which formats with
                    // ASCII digits; year 2001, month 11, day 5 gives "2001-11-05".
                    if (mYear != 0) {

                        //配置新的值
                        String time = mYear + "-" + String.format(Locale.CHINA, "%02d", mMonth) + "-" + String.format(Locale.CHINA, "%02d", mDay);

                        if (birthdayTable != null) {

                            String tempPropValue = birthdayTable.prop_value;

                            // Repeated calls with an unchanged ID number find equal text and fire
                            // no callback.
                            if (!time.equals(tempPropValue)) {
                                birthdayTable.prop_value = time;

                                if (onTableBtnSucess != null) {
                                    onTableBtnSucess.onTableSucess(false, birthdayTableIndex, datas);
                                }
                            }

                        }

                    }

                    //处理性别
                    if (sexTable != null) {

                        String sexStr = idcardInfoExtractor.getGender();

                        if (CommonUtil.isRequestStr(sexStr)) {

                            String tempSex = sexTable.def_val;
                            if (!sexStr.equals(tempSex)) {
                                // The label and the code are set together, so the displayed gender
                                // and the stored "0"/"1" stay consistent.
                                sexTable.def_val = sexStr;
                                sexTable.prop_value = QXApplication.getContext().getResources().getString(R.string.umeng_socialize_male).equals(sexStr) ? "0" : "1";

                                //通知界面可能会重新刷新界面
                                if (onTableBtnSucess != null) {
                                    onTableBtnSucess.onTableSucess(false, sexTableIndex, datas);
                                }

                            }
                        }
                    }
                }
            }

        }


    }


    /**
     * 多选按钮类型
     */
    public class MultiSelectTextAdapter implements ItemViewDelegate<DynamicTable> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_multi_select;
        }

        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            // pro_type 4 rows show a nested list of options.
            return 4 == item.pro_type;
        }


        @Override
        public void convert(ViewHolder holder, final DynamicTable model, int position) {

            holder.setText(R.id.item_key, model.prop_text);
            holder.setTextDrawableRight(R.id.item_key, model.is_required == 1 ? R.mipmap.activity_regis_must_icon : R.mipmap.activity_regis_must_null);

            //多选条目
            holder.setRecycleMultiselect(R.id.item_recyler, model, true, R.layout.activity_match_table_item_multi_select_item, new ViewHolder.OnRecycItemImgOnClick() {
                @Override
                public void OnRecycItemPosition(Object obj, int position) {

                    // The callback ignores obj and position and rebuilds prop_value from
                    // model.appArray.
                    List<String> appArray = model.appArray;

                    // Selections are joined with ',', e.g. ["a","b"] gives "a,b". When appArray is
                    // empty, prop_value is cleared.
                    if (CommonUtil.isRequestList(appArray)) {
                        String values = CommonUtil.listToString(appArray, ',');
                        model.prop_value = values;
                    } else {
                        model.prop_value = "";
                    }

                    // Re-evaluated after every toggle, so the submit state follows the current
                    // selection.
                    btnAdapter.onChangeText();

                }
            });

        }

    }

    /**
     * 单选类型
     */
    public class RadioTextAdapter implements ItemViewDelegate<DynamicTable> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_radio;
        }

        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            int proType = item.pro_type;
            // pro_type 3 and 9 share this single-choice layout.
            return 3 == proType
                    || (9 == proType);
        }


        @Override
        public void convert(final ViewHolder holder, final DynamicTable model, int position) {

            holder.setText(R.id.item_key, model.prop_text);
            holder.setLines(R.id.item_value, 1);
            holder.setTextDrawableRight(R.id.item_key, model.is_required == 1 ? R.mipmap.activity_regis_must_icon : R.mipmap.activity_regis_must_null);

            // The cell shows def_val, the chosen label, while prop_value holds the option's value.
            // The listener below writes both together.
            String defVal = model.def_val;
            if (CommonUtil.isRequestStr(defVal)) {
                holder.setText(R.id.item_value, defVal);
            } else {
                holder.setText(R.id.item_value, "");
            }


            if (isEnabled) {
                holder.setOnClickListener(R.id.item_value, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final List<Theme> themes = model.jsonoption;
                        // Nothing opens when jsonoption is empty.
                        if (CommonUtil.isRequestList(themes)) {

                            //第一项作为标题
                            Theme firstTheme = themes.get(0);
                            // The first Theme only supplies the sheet title and is never offered
                            // as a choice. A blank title falls back to the please_select string. A
                            // list with one Theme opens a titled sheet with no items.
                            String title = firstTheme.title;

                            BottomSheet.Builder builder = new BottomSheet.Builder(mContext, R.style.BottomSheet_Dialog);
                            builder.title(CommonUtil.isRequestStr(title) ? title : QXApplication.getContext().getResources().getString(R.string.please_select));

                            // Items are added from index 1, with the list index as the item id, so
                            // which in the listener looks up the same Theme. For example, themes
                            // [header, A, B] gives items 1=A and 2=B.
                            for (int i = 1, j = themes.size(); i < j; i++) {
                                builder.sheet(i, themes.get(i).title);
                            }

                            builder.listener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // 取出点击的那个图标所对应的文字
                                    Theme tempTheme = themes.get(which);
                                    String tempTitle = tempTheme.title;

                                    model.def_val = tempTitle;
                                    model.prop_value = tempTheme.value;

                                    // The label goes straight into the held view. onChangeText
                                    // then re-counts required rows with the new prop_value.
                                    holder.setText(R.id.item_value, tempTitle);

                                    btnAdapter.onChangeText();
                                }
                            }).build().show();
                        }

                    }
                });

            }


        }

    }

    /**
     * 无单位数字类型
     */
    public class NumberNoCompanyTextAdapter implements ItemViewDelegate<DynamicTable> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_numer_no_company;
        }


        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            // Needs pro_type 2 and is_exist_measure 0. Value 1 goes to NumberCompanyTextAdapter,
            // and any other is_exist_measure matches neither number delegate.
            return 2 == item.pro_type
                    && item.is_exist_measure == 0;
        }


        @Override
        public void convert(final ViewHolder holder, final DynamicTable model, int position) {

            holder.setText(R.id.item_key, model.prop_text);
            holder.setLines(R.id.item_value, 1);

            // The input length is capped by max_len_limit.
            holder.setLength(R.id.item_value, model.max_len_limit);

            holder.setTextDrawableRight(R.id.item_key, model.is_required == 1 ? R.mipmap.activity_regis_must_icon : R.mipmap.activity_regis_must_null);
            // Editing is switched off through the view rather than by leaving out the listener, so
            // the listener below is always attached.
            holder.setEditEnabled(R.id.item_value, isEnabled);

            holder.setTag(R.id.item_value, model);
            holder.onEditChange(R.id.item_value, new ViewHolder.OnEditChangeState() {
                @Override
                public void OnEditChangeState(final EditText view, boolean isChange) {

                    // Each edit event re-evaluates the submit button and the ID-derived fields.
                    // isChange is not consulted.
                    btnAdapter.onChangeText();
                }
            });

            String propValue = model.prop_value;

            // The stored value is shown when present; otherwise def_val becomes the hint. The same
            // pattern closes every text-entry delegate below.
            if (CommonUtil.isRequestStr(propValue)) {
                holder.setText(R.id.item_value, propValue);
            } else {
                holder.setText(R.id.item_value, "");
                holder.setHintText(R.id.item_value, model.def_val);
            }
        }

    }

    /**
     * 有单位数字类型
     */
    public class NumberCompanyTextAdapter implements ItemViewDelegate<DynamicTable> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_numer_company;
        }


        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            // Unit rows need is_exist_measure to be exactly 1.
            return 2 == item.pro_type
                    && 1 == item.is_exist_measure;
        }


        @Override
        public void convert(final ViewHolder holder, final DynamicTable model, int position) {

            holder.setText(R.id.item_key, model.prop_text);
            // item_value_key shows the unit text from measure.
            holder.setText(R.id.item_value_key, model.measure);
            holder.setLines(R.id.item_value, 1);

            holder.setLength(R.id.item_value, model.max_len_limit);

            holder.setTextDrawableRight(R.id.item_key, model.is_required == 1 ? R.mipmap.activity_regis_must_icon : R.mipmap.activity_regis_must_null);
            holder.setEditEnabled(R.id.item_value, isEnabled);

            holder.setTag(R.id.item_value, model);
            holder.onEditChange(R.id.item_value, new ViewHolder.OnEditChangeState() {
                @Override
                public void OnEditChangeState(final EditText view, boolean isChange) {

                    btnAdapter.onChangeText();
                }
            });

            String propValue = model.prop_value;

            if (CommonUtil.isRequestStr(propValue)) {
                holder.setText(R.id.item_value, propValue);
            } else {
                holder.setText(R.id.item_value, "");
                holder.setHintText(R.id.item_value, model.def_val);
            }
        }

    }

    /**
     * 无单位纯数字类型（包括手机号码）
     */
    public class NumberTextAdapter implements ItemViewDelegate<DynamicTable> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_phone;
        }

        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            int detailType = item.detail_type;

            // Needs pro_type 0, detail_type 4 or 5, and no unit. A row with pro_type 0 and
            // detail_type 5 also meets OrdinaryTextAdapter's test, so which layout it gets depends
            // on how the delegate manager resolves two matches.
            return item.pro_type == 0
                    && (4 == detailType || 5 == detailType) && item.is_exist_measure == 0;
        }


        @Override
        public void convert(final ViewHolder holder, final DynamicTable model, int position) {

            holder.setText(R.id.item_key, model.prop_text);
            holder.setLines(R.id.item_value, 1);

            holder.setLength(R.id.item_value, model.max_len_limit);

            holder.setTextDrawableRight(R.id.item_key, model.is_required == 1 ? R.mipmap.activity_regis_must_icon : R.mipmap.activity_regis_must_null);
            holder.setEditEnabled(R.id.item_value, isEnabled);

            holder.setTag(R.id.item_value, model);
            holder.onEditChange(R.id.item_value, new ViewHolder.OnEditChangeState() {
                @Override
                public void OnEditChangeState(final EditText view, boolean isChange) {

                    btnAdapter.onChangeText();
                }
            });

            String propValue = model.prop_value;

            if (CommonUtil.isRequestStr(propValue)) {
                holder.setText(R.id.item_value, propValue);
            } else {
                holder.setText(R.id.item_value, "");
                holder.setHintText(R.id.item_value, model.def_val);
            }
        }

    }


    /**
     * 密编类型
     */
    public class CodeTextAdapter implements ItemViewDelegate<DynamicTable> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_code;
        }

        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            int proType = item.pro_type;

            // detail_type 2 with pro_type 0 or 1 uses the code layout. No length limit is applied
            // here, unlike the number rows.
            return (proType == 0 || 1 == proType)
                    && 2 == item.detail_type;
        }


        @Override
        public void convert(final ViewHolder holder, final DynamicTable model, int position) {

            holder.setText(R.id.item_key, model.prop_text);
            holder.setLines(R.id.item_value, 1);
            holder.setTextDrawableRight(R.id.item_key, model.is_required == 1 ? R.mipmap.activity_regis_must_icon : R.mipmap.activity_regis_must_null);
            holder.setEditEnabled(R.id.item_value, isEnabled);

            holder.setTag(R.id.item_value, model);
            holder.onEditChange(R.id.item_value, new ViewHolder.OnEditChangeState() {
                @Override
                public void OnEditChangeState(final EditText view, boolean isChange) {

                    btnAdapter.onChangeText();
                }
            });

            String propValue = model.prop_value;

            if (CommonUtil.isRequestStr(propValue)) {
                holder.setText(R.id.item_value, propValue);
            } else {
                holder.setText(R.id.item_value, "");
                holder.setHintText(R.id.item_value, model.def_val);
            }
        }

    }

    /**
     * 普通类型（单行或多行文本）
     */
    public class OrdinaryTextAdapter implements ItemViewDelegate<DynamicTable> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.activity_match_table_item_ordinary;
        }

        @Override
        public boolean isForViewType(DynamicTable item, int position) {

            int pro_type = item.pro_type;
            int detail_type = item.detail_type;

            // Accepts pro_type 0 or 1 with detail_type 1, 3 or 5.
            return (pro_type == 0 || 1 == pro_type)
                    && (1 == detail_type || 3 == detail_type || 5 == detail_type);
        }


        @Override
        public void convert(final ViewHolder holder, final DynamicTable model, int position) {

            holder.setText(R.id.item_key, model.prop_text);
            // pro_type 0 gives a single line and pro_type 1 gives EDIT_ROW lines, 5 unless
            // changed.
            holder.setLines(R.id.item_value, model.pro_type == 0 ? 1 : EDIT_ROW);
            holder.setTextDrawableRight(R.id.item_key, model.is_required == 1 ? R.mipmap.activity_regis_must_icon : R.mipmap.activity_regis_must_null);
            holder.setEditEnabled(R.id.item_value, isEnabled);

            holder.setTag(R.id.item_value, model);
            holder.onEditChange(R.id.item_value, new ViewHolder.OnEditChangeState() {
                @Override
                public void OnEditChangeState(final EditText view, boolean isChange) {
                    btnAdapter.onChangeText();
                }
            });


            String propValue = model.prop_value;

            if (CommonUtil.isRequestStr(propValue)) {
                holder.setText(R.id.item_value, propValue);
            } else {
                holder.setText(R.id.item_value, "");
                holder.setHintText(R.id.item_value, model.def_val);
            }
        }

    }

}

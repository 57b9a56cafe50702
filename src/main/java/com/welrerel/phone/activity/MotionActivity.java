/*
 * Shows a step-counter screen: today's steps against a daily target, a seven-day progress grid,
 * and distance, duration, calorie and BMI figures derived from the week's total. The target starts
 * at 10000, and initSucessView replaces it with the stored "step_all_count" value when that value
 * exceeds 100. initData then starts polling, draws the target label and progress ring, fills the
 * grid and fills the summary. A background Timer polls the current step count and hands larger
 * values to the UI thread. The settings dialog persists target, height and weight in shared
 * preferences and refreshes the labels, the grid and the BMI text.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.view.CircleProgressView;
import com.welrerel.phone.R;
import com.welrerel.phone.model.MotionDate;
import com.welrerel.phone.utils.MotionUtil;
import com.welrerel.phone.utils.StepCountTool;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 计步器
 */
@ContentView(R.layout.activtiy_motion)
public class MotionActivity extends BaseActivity {
    @ViewInject(R.id.frame)
    FrameLayout frame;
    @ViewInject(R.id.target_count)
    TextView target_count;
    @ViewInject(R.id.grade_progress)
    CircleProgressView grade_progress;
    @ViewInject(R.id.setp_count)
    TextView setp_count;
    @ViewInject(R.id.all_step_count)
    TextView all_step_count;
    @ViewInject(R.id.recycler)
    RecyclerView recycler;
    @ViewInject(R.id.step_all_count)
    TextView step_all_count;
    @ViewInject(R.id.all_kilometre)
    TextView all_kilometre;
    @ViewInject(R.id.run_duration_hour)
    TextView run_duration_hour;
    @ViewInject(R.id.run_duration_branch)
    TextView run_duration_branch;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.setting)
    TextView setting;
    @ViewInject(R.id.all_kcal)
    TextView all_kcal;
    @ViewInject(R.id.alert_setting)
    RelativeLayout alert_setting;
    @ViewInject(R.id.edit)
    EditText edit;
    @ViewInject(R.id.sure)
    TextView sure;
    @ViewInject(R.id.close)
    TextView close;
    @ViewInject(R.id.height)
    EditText height;
    @ViewInject(R.id.width)
    EditText width;
    @ViewInject(R.id.bmi_state)
    TextView bmi_state;
    @ViewInject(R.id.alert_bmi)
    RelativeLayout alert_bmi;
    @ViewInject(R.id.bmi_title)
    TextView bmi_title;
    @ViewInject(R.id.bmi_empty)
    TextView bmi_empty;
    @ViewInject(R.id.hour_key)
    TextView hour_key;
    CommonAdapter adapter;
    int allStepCount;
    private String hint = "消耗<font color='#e9b800'>";
    /**
     * MessageFormat pattern: {0} takes the BMI value and {1} the state text, each wrapped in
     * colored font tags.
     */
    private String Bmihint = "您的BMI为:<font color='#ff6633'>{0}</font>,<font color='#ff6633'>{1}</font>";
    /**
     * Daily step target and the divisor for every percentage on this screen, so each of those
     * divisions checks it for zero first.
     */
    int defalut_step = 10000;
    /**
     * Milliseconds of the last poll that found a higher step count than the one displayed.
     */
    long updateTime;
    /**
     * Assigned on a worker thread and cancelled from onDestroy on the main thread; volatile makes
     * that assignment visible across the two threads.
     */
    private volatile Timer timer;

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // With nothing stored the read returns 0, which keeps the 10000 default; a stored 8000
        // becomes the target, while a stored 50 is ignored.
        allStepCount = SharePrefUtil.getInt("step_all_count", 0);
        if (allStepCount > 100) {
            defalut_step = allStepCount;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Polling is started first, but its first tick is 20 seconds away, so the values drawn
        // below come from one-off reads.
        updateStepCount();
        defalutStepCount();
        step_all_count.setText(String.valueOf(defalut_step));
        getWeekData();
        setbeanData();
    }

    /**
     * Formats the BMI texts from StepCountTool.countBMI() and fills distance, duration and
     * calories from the week's total step count.
     */
    private void setbeanData() {
        //设置BMI
        int allCount = MotionUtil.findWeekDataStepCount();
        float countBmi = StepCountTool.countBMI();
        String bmiState = StepCountTool.bmiState(countBmi);
        String bmiStateHint = MessageFormat.format(getString(R.string.step_bmi_state), String.valueOf(countBmi), bmiState);
        textViewSetText(bmi_state, bmiStateHint);
        String bmiHint = MessageFormat.format(Bmihint, String.valueOf(countBmi), bmiState);
        textViewSetText(bmi_title, bmiHint);
        bmi_empty.setText("<=18.4");
        // A negative total skips the whole summary and leaves the layout's own texts; zero still
        // fills every field.
        if (allCount >= 0) {
            float kilometre = StepCountTool.countKilometre((allCount));
            all_kilometre.setText(String.valueOf(allCount));
            all_step_count.setText(String.valueOf(kilometre));
            Map<String, Integer> mapTime = StepCountTool.countTime(allCount);
            int hour = mapTime.get(StepCountTool.HOUR);
            int branch = mapTime.get(StepCountTool.BRANCH);
            run_duration_branch.setText(String.valueOf(branch));
            // With no whole hours, both the hour value and its unit label are hidden, so only the
            // BRANCH figure remains.
            if (hour <= 0) {
                run_duration_hour.setVisibility(View.GONE);
                hour_key.setVisibility(View.GONE);
            } else {
                run_duration_hour.setText(String.valueOf(hour));
            }
            float carlo = StepCountTool.countCarlo(allCount);
            all_kcal.setText(String.valueOf(carlo));
        }
    }

    /**
     * Draws the target label and the ring from a single read of today's count, so the screen has
     * values before polling begins.
     */
    private void defalutStepCount() {
        int stepCount = MotionUtil.getCurrentStepCount();
        target_count.setText("目标  " + String.valueOf(defalut_step));
        setUpdataData(stepCount);
    }

    /**
     * Builds the grid only when isRequestList accepts the week's list; otherwise no adapter is set
     * and adapter stays null, which the settings handler checks before refreshing.
     */
    private void getWeekData() {
        List<MotionDate> models = MotionUtil.getCurrenWeekData();
        if (isRequestList(models)) {
            // Seven columns, one cell per day of the week.
            GridLayoutManager girdLayoutManager = new GridLayoutManager(QXApplication.getContext(), 7, GridLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(girdLayoutManager);
            adapter = new CommonAdapter<MotionDate>(QXApplication.getContext(), R.layout.activity_motion_item_week, models) {
                @Override
                protected void convert(ViewHolder holder, MotionDate match, int position) {
                    long dayTime = match.getDay_time();
                    String dayStr = MotionUtil.getMillisChangeDateDD(dayTime);
                    String weekStr = MotionUtil.getWeekOfDate(dayTime);
                    holder.setText(R.id.item_date, dayStr);
                    holder.setText(R.id.item_date_week, weekStr);
                    int stepCount = match.getStep_count();
                    int progess = 0;
                    // A zero target can only come from the settings dialog in this session; the
                    // bar then stays at 0 instead of dividing by zero.
                    if (defalut_step == 0) {
                        holder.setProgress(R.id.item_progress, progess);
                    } else {
                        // Days with 100 steps or fewer show 0. Above that the bar is the percent
                        // of target, capped at 100: 6500 of 10000 gives 65, and 15000 gives 150,
                        // which is clamped to 100.
                        if (stepCount > 100) {
                            progess = stepCount * 100 / defalut_step;
                        }
                        if (progess > 100) {
                            progess = 100;
                        }
                        holder.setProgress(R.id.item_progress, progess);
                    }
                }
            };
            recycler.setAdapter(adapter);
        }
    }

    /**
     * The short-lived thread only creates the Timer; the Timer runs the polling task on its own
     * background thread.
     */
    private void updateStepCount() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                timer = new Timer();
                // First run after 20000 ms, then every 1000 ms until onDestroy cancels it.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        final int stepCount = MotionUtil.getCurrentStepCount();
                        //验证数据是否有效，如果大于当前数据则更新数据
                        if (stepCount > 0 && Integer.valueOf(setp_count.getText().toString()) < stepCount) {
                            updateTime = System.currentTimeMillis();
                            // View changes must happen on the UI thread, so the update is posted
                            // there.
                            CommonUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    setUpdataData(stepCount);
                                }
                            });
                        }
                    }
                }, 20000, 1000);
            }
        }.start();
    }

    /**
     * Unlike the weekly bars, this percentage is not capped: 12000 steps against a 10000 target
     * passes 120 to the ring.
     */
    private void setUpdataData(int stepCount) {
        setp_count.setText(String.valueOf(stepCount));
        int progress = defalut_step == 0 ? 0 : stepCount * 100 / defalut_step;
        grade_progress.setProgress(progress);
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic poll so it no longer updates this activity's views after destruction.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * One handler serves every click listed here and dispatches on the view id.
     */
    @Event({R.id.setting, R.id.close, R.id.sure, R.id.alert_setting, 2131296573, R.id.back, R.id.alert_bmi, R.id.bmi_state})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Tapping the backdrop hides the dialog but, unlike close, keeps whatever was typed.
            case R.id.alert_setting:
                alert_setting.setVisibility(View.GONE);
                break;
            case R.id.close:
                alert_setting.setVisibility(View.GONE);
                edit.setText("");
                width.setText("");
                height.setText("");
                closeKeyboard();
                break;
            // The current target and any stored height and weight above zero are set as hints, so
            // empty fields show present values without submitting them.
            case R.id.setting:
                alert_setting.setVisibility(View.VISIBLE);
                edit.setHint(String.valueOf(defalut_step));
                int heightDefalut = SharePrefUtil.getInt("step_height", 0);
                if (heightDefalut > 0) {
                    height.setHint(String.valueOf(heightDefalut));
                }
                int weightDefalut = SharePrefUtil.getInt("step_weight", 0);
                if (weightDefalut > 0) {
                    width.setHint(String.valueOf(weightDefalut));
                }
                break;
            case R.id.bmi_state:
                alert_bmi.setVisibility(View.VISIBLE);
                break;
            case R.id.alert_bmi:
                alert_bmi.setVisibility(View.GONE);
                break;
            // Height, then weight, are checked first. A value over 300 clears that field, shows a
            // toast and returns, leaving the target unchanged. A valid height is already saved
            // even if the weight then fails: height 180 with weight 350 saves 180 and rejects 350.
            case R.id.sure:
                closeKeyboard();
                String editStr = getEditToString(edit);
                String heightStr = getEditToString(height);
                String widthStr = getEditToString(width);
                if (isRequestStr(heightStr)) {
                    int heightInt = Integer.valueOf(heightStr);
                    if (heightInt > 300) {
                        PromptManager.showToast(R.string.please_edit_height_hint);
                        height.setText("");
                        return;
                    } else {
                        SharePrefUtil.saveInt("step_height", heightInt);
                    }
                }
                if (isRequestStr(widthStr)) {
                    int weightInt = Integer.valueOf(widthStr);
                    if (weightInt > 300) {
                        width.setText("");
                        PromptManager.showToast(R.string.please_edit_weight_hint);
                        return;
                    } else {
                        SharePrefUtil.saveInt("step_weight", weightInt);
                    }
                }
                alert_setting.setVisibility(View.GONE);
                // A new target replaces defalut_step and is persisted. Rebinding the grid makes
                // convert read the new divisor. The ring keeps its old percentage until a poll
                // finds a higher count.
                if (isRequestStr(editStr)) {
                    edit.setText("");
                    alert_setting.setVisibility(View.GONE);
                    defalut_step = Integer.valueOf(editStr);
                    SharePrefUtil.saveInt("step_all_count", defalut_step);
                    target_count.setText("目标  " + String.valueOf(defalut_step));
                    edit.setText("");
                    step_all_count.setText(String.valueOf(defalut_step));
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Recomputed after every confirm that passes validation, using the same formatting
                // as setbeanData.
                float countBmi = StepCountTool.countBMI();
                String bmiState = StepCountTool.bmiState(countBmi);
                String bmiStateHint = MessageFormat.format(getString(R.string.step_bmi_state), String.valueOf(countBmi), bmiState);
                textViewSetText(bmi_state, bmiStateHint);
                String bmiHint = MessageFormat.format(Bmihint, String.valueOf(countBmi), bmiState);
                textViewSetText(bmi_title, bmiHint);
                break;
        }
    }
}

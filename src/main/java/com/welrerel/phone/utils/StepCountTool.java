/*
 * Turns a step count into calories, distance and walking time, and works out a BMI value and its
 * category from the stored height and weight.
 */
package com.welrerel.phone.utils;

import com.qx.utils.SharePrefUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 测试数运算
 */
public class StepCountTool {
    public static String HOUR = "hour";
    public static String BRANCH = "branch";

    private static int weight = 60;//体重
    private static int height = 170;//身高
    private static int stride = 60;//步长（厘米）
    private static float pace = 1.5f;//速度(米／秒)

    public static float countCarlo(int count){
        int tempWeight = SharePrefUtil.getInt("step_weight", 0);
        if(tempWeight <= 0){
            tempWeight = weight;
        }
        weight = tempWeight;
        // The stored step_weight is used as kg, or 60 when it is missing or not positive, and it
        // is kept in weight. For example, 60 kg over 10000 steps gives 60 * 10000 / 2000 = 300.0.
        float resu = weight * count / 2000f;
        return (float) Math.round(resu*10)/10;
    }

    /**
     * 公里（自己的运算原逻辑）
     * */
    public static float countKilometre(int count){
        // Converts steps to km with a 60 cm stride: 10000 steps give 600000 * 0.00001 = 6.0.
        double resul = stride * count * 0.00001;
        return (float) Math.round(resul*10)/10;
    }

    public static HashMap<String, Integer> countTime(int count){
        HashMap<String, Integer> withTime = new HashMap<>();
        // Time is in seconds at 150 cm per second. For 10000 steps, 600000 / 150 = 4000 s, which
        // gives hour 1, and the remaining 400 s give branch 6 minutes.
        float time = stride * count / (100 * pace);

        int hour = (int) (time / 3600);
        int branch;
        if(hour > 0){
            float branchTemp = time - 3600 * hour;
            branch = (int) (branchTemp / 60);
        }else{
            branch = (int) (time / 60);
        }
        withTime.put(HOUR, hour);
        withTime.put(BRANCH, branch);
        return withTime;
    }

    /** BMI 相关运算*/
    public static float countBMI(){
        int tempHeight = SharePrefUtil.getInt("step_height", 0);
        int tempWeight = SharePrefUtil.getInt("step_weight", 0);
        // Height in cm, squared and divided by 10000, gives m². With the defaults 170 and 60, 60 /
        // 2.89 ≈ 20.76, which is formatted to 20.8.
        float square = (float) Math.pow(tempHeight > 0 ? tempHeight : height, 2) / 10000;
        float bmi = (tempWeight > 0 ? tempWeight : weight) / square;
        DecimalFormat fnum = new DecimalFormat("##0.0");
        return  Float.valueOf(fnum.format(bmi));
    }

    /** 取得 BMI 状态*/
    public static String bmiState(float bmi){
        String stateStr;
        if(bmi < 18.5){
            stateStr = "偏瘦";
        }else if(bmi < 24){
            stateStr = "正常";
        }else if(bmi < 28){
            stateStr = "过重";
        }else{
            stateStr = "肥胖";
        }
        return stateStr;
    }
}

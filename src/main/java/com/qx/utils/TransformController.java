/*
 * Starts activities through Intents built from a Context and a target class, optionally carrying
 * one payload (a Parcelable, a Parcelable list, a String, an int or a caller-supplied Bundle).
 * Every payload goes into an inner Bundle under ChangeKEY.BUNDLE_KEY, and that inner Bundle is
 * attached to the Intent under ChangeKEY.INTENT_KEY, so a receiver has to unwrap both levels. The
 * ForResult variants need an Activity and all pass the shared REQUEST_CODE, whose current value is
 * read at each call.
 */
package com.qx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 跳转工具类 可跳转完成传值 
 */
public class TransformController {
	/**
	 * Not final, so any reassignment changes the request code of every later ForResult call made
	 * through this class.
	 */
	public static  int REQUEST_CODE = 0x1;
	/**
	 * STATE_KEY has the same text as ChangeKEY.INTENT_KEY, but it is only written inside the inner
	 * Bundle, so the two keys never overwrite each other.
	 */
	public interface STATE{
		String STATE_KEY="intent_key";
		String  RESULT="result";
	}
	public interface ChangeKEY{
		String INTENT_KEY="intent_key";
		String BUNDLE_KEY="bundle_key";
		String FITNESSMAP="fitness_map";
		String TYPE="type";
		String FIT_MAP_REQUEST ="fit_map_request";
	}
	 /**
     * 采用默认方式
     * @param context
     * @param cls
     */
    public static void transformControllerDefaule(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }
    
    /**
     * t must implement Parcelable or the cast throws ClassCastException; a null t starts the
     * activity with no extras. FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start it.
     */
    public static <T> void  transformControllerModel(Context context, Class<?> cls, T t){
    	Intent intent = new Intent(context, cls);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	if(t!=null){
    		Bundle bundle =new Bundle();
			bundle.putParcelable(ChangeKEY.BUNDLE_KEY, (Parcelable) t);
			intent.putExtra(ChangeKEY.INTENT_KEY, bundle);
    	}
    	context.startActivity(intent);
    }
    
    //传递arr
    public static <T> void  transformControllerModels(Context context, Class<?> cls, ArrayList<? extends Parcelable> arr){
    	Intent intetnt = new Intent(context, cls);
    	if(arr!=null){
    		Bundle bundle =new Bundle();
    		bundle.putParcelableArrayList(ChangeKEY.BUNDLE_KEY, arr);
    		intetnt.putExtra(ChangeKEY.INTENT_KEY, bundle);
    	}
    	context.startActivity(intetnt);
    }
    
    /**
     * state is written only when t is non-null; with a null t neither value is sent.
     */
    public static <T> void  transformControllerModelState(Context context, Class<?> cls, T t,String state){
    	Intent intetnt = new Intent(context, cls);
    	if(t!=null){
    		Bundle bundle =new Bundle();
    		bundle.putString(STATE.STATE_KEY, state);
    		bundle.putParcelable(ChangeKEY.BUNDLE_KEY, (Parcelable) t);
    		intetnt.putExtra(ChangeKEY.INTENT_KEY, bundle);
    	}
    	context.startActivity(intetnt);
    }
    
    public static <T> void  transformControllerString(Context context, Class<?> cls, String  trans){
    	Intent intetnt = new Intent(context, cls);
    	intetnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	// The string is attached only when CommonUtil.isRequestStr accepts it; otherwise the
    	// activity starts with no extras.
    	if(CommonUtil.isRequestStr(trans)){
    	Bundle bundle =new Bundle();
		bundle.putString(ChangeKEY.BUNDLE_KEY, trans);
		intetnt.putExtra(ChangeKEY.INTENT_KEY, bundle);
    	}
    	context.startActivity(intetnt);
    }
    
    public static <T> void  transformControllerTypeForResult(Activity context, Class<?> cls, int trans){
    	Intent intetnt = new Intent(context, cls);
    	// Zero and negative values are not sent, so the receiver cannot tell 0 apart from an
    	// absent value.
    	if(trans>0){
    		Bundle bundle =new Bundle();
    		bundle.putInt(ChangeKEY.BUNDLE_KEY, trans);
    		intetnt.putExtra(ChangeKEY.INTENT_KEY, bundle);
    	}    	
    	context.startActivityForResult(intetnt,REQUEST_CODE);
    }
    
    public static <T> void  transformControllerModelForResult(Activity context, Class<?> cls, T t){
    	Intent intetnt = new Intent(context, cls);
    	if(t!=null){
    		Bundle bundle =new Bundle();
    		bundle.putParcelable(ChangeKEY.BUNDLE_KEY, (Parcelable) t);
    		intetnt.putExtra(ChangeKEY.INTENT_KEY, bundle);
    	}
    	context.startActivityForResult(intetnt,REQUEST_CODE);
    }
    public static <T> void  transformControllerModelForResult(Activity context, Class<?> cls, String result){
    	Intent intetnt = new Intent(context, cls);
    	if(CommonUtil.isRequestStr(result)){
    		Bundle bundle =new Bundle();
    		bundle.putString(ChangeKEY.BUNDLE_KEY, result);
    		intetnt.putExtra(ChangeKEY.INTENT_KEY, bundle);
    	}
    	context.startActivityForResult(intetnt,REQUEST_CODE);
    }
    
    /**
     * The given bundle becomes the inner Bundle itself, with no BUNDLE_KEY wrapping, and it is
     * attached even when null.
     */
    public static <T> void  transformControllerModelSForResult(Activity context, Class<?> cls, Bundle bundle){
    	Intent intetnt = new Intent(context, cls);
    	intetnt.putExtra(ChangeKEY.INTENT_KEY, bundle);
    	context.startActivityForResult(intetnt,REQUEST_CODE);
    }

	/**
	 * Delegates to transformControllerModel with no payload, so it also adds
	 * FLAG_ACTIVITY_NEW_TASK, unlike transformControllerDefaule.
	 */
	public static void transformController(Context context, Class<?> cls) {
        transformControllerModel(context, cls,null);
    }
	
	public static void transformControllerIntPut(Context context, Class<?> cls,Bundle intPut) {
		Intent intent = new Intent(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(intPut!=null){
			intent.putExtra(ChangeKEY.INTENT_KEY, intPut);
		}
		context.startActivity(intent);
    }
}

/*
 * A FrameLayout that switches among progress, content, error and empty child views according to a
 * load state. Construction adds the progress view and the subclass's content view from obtionView,
 * shows progress, then runs obtionData on a background thread. That result is mapped to a state
 * and applied on the UI thread, where the error or empty view is inflated the first time it is
 * needed. The error view's reload button sets progress and starts the same load again.
 */
package com.qx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.welrerel.phone.R;

import java.util.List;

/**
 * obtionView is called while this base constructor runs, before the subclass's own field
 * initializers, so it cannot rely on those fields.
 */
public abstract class BaseViewStateLayout extends FrameLayout {

	public BaseViewStateLayout(Context context) {
		super(context);
		initCreateView();
	}

	/**
	 * These resource ids are stored before initCreateView, so they are ready when the empty view
	 * is first built.
	 */
	public BaseViewStateLayout(Context context, int emptyStr, int emptyDraw) {
		super(context);
		this.emptyStr = emptyStr;
		this.emptyDraw = emptyDraw;
		initCreateView();
	}

	public BaseViewStateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCreateView();
	}

	public BaseViewStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initCreateView();
	}

	private int emptyStr;

	private int emptyDraw;

	/**
	 * The given view serves as the empty view, and isEmpty false lets setThreadOrState add it as a
	 * child the first time the empty state is applied.
	 */
	public BaseViewStateLayout(Context context, View emptyView) {
		super(context);
		this.isEmpty = false;
		this.emptyView = emptyView;
		initCreateView();
	}

	public enum BaseViewState {
		STATE_PROGRESS(1), STATE_ERROE(2), STATE_EMPTY(3), STATE_SUCESS(4);
		private int value;

		BaseViewState(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	/**
	 * obtionData can return this string to keep the progress view showing.
	 */
	public String DELFAUTSTATE = "delfautState";

	private View sucessView = null;

	private View progressView = null;

	private View erroeView = null;

	private View emptyView = null;

	private BaseViewState mState;

	FrameLayout.LayoutParams params = null;

	/**
	 * Records whether emptyView is already a child, so it is added only once.
	 */
	private boolean isEmpty;

	private void initCreateView() {

		// Every construction starts in the progress state.
		mState = BaseViewState.STATE_PROGRESS;

		if (params == null) {
			params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		if (progressView == null) {
			progressView = View.inflate(QXApplication.getContext(), R.layout.base_view_state_progress, null);
			progressView.setVisibility(View.VISIBLE);
			addView(progressView, params);
		}

		if (sucessView == null) {
			sucessView = obtionView();
		}

		// obtionView must return a view, and a null result throws.
		if (sucessView == null) {
			throw new IllegalArgumentException("The sucessView view null,add sucess view");
		}

		addView(sucessView, params);
		sucessView.setVisibility(View.VISIBLE);

		// With mState at progress, stateView hides the content view that was just made visible.
		stateView();
		loadDataRefreshView();
	}

	/**
	 * A null result from obtionData ends the load with no state change, so progress stays visible.
	 * mState is written on the worker thread and read in the posted Runnable.
	 */
	private void loadDataRefreshView() {
		new Thread() {
			@Override
			public void run() {
				Object object = obtionData();
				if (object != null) {
					mState = dataOrViewSate(object);
					// View changes are posted to the UI thread, since the worker must not touch
					// views.
					CommonUtil.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							setThreadOrState(mState);
							stateView();
						}
					});
				}
			}
		}.start();
	}

	public abstract View obtionView();

	public abstract Object obtionData();

	private TextView empty_text;

	public void setEmptyTextOrDraw(int textRes, int drawRes) {
		this.emptyStr = textRes;
		this.emptyDraw = drawRes;
		// 只有在 empty view已经绘制 在从新更改 否则前面两行已经声明,一进来是 0 直接给空值
		if (empty_text != null) {
			if (textRes == 0) {
				// A zero text id falls back to the app's no-data hint.
				empty_text.setText(CommonUtil.appHintMsg("nodata"));
			} else {
				empty_text.setText(textRes);
			}
			if (emptyDraw != 0) {
				CommonUtil.setTextViewDrawableDirection(empty_text, 8, drawRes);
			}
		}
	}

	/**
	 * Maps a load result to a state: a non-empty List gives success and an empty one gives empty,
	 * DELFAUTSTATE stays in progress, any other String or object is success, and null is error.
	 * Example: an empty ArrayList gives STATE_EMPTY.
	 */
	private BaseViewState dataOrViewSate(Object object) {
		BaseViewState state;
		if (object != null) {
			if (object instanceof List<?>) {
				List<?> list = (List<?>) object;
				if (list.size() > 0) {
					state = BaseViewState.STATE_SUCESS;
				} else {
					state = BaseViewState.STATE_EMPTY;
				}
			} else if (object instanceof String) {
				String strState = (String) object;
				if (strState.equals(DELFAUTSTATE)) {
					state = BaseViewState.STATE_PROGRESS;
				} else {
					state = BaseViewState.STATE_SUCESS;
				}
			} else {
				state = BaseViewState.STATE_SUCESS;
			}
		} else {
			state = BaseViewState.STATE_ERROE;
		}
		return state;
	}

	public void stateView() {
		// Every child is hidden first, so only the view for mState is left visible.
		sucessView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		if (erroeView != null) {
			erroeView.setVisibility(View.GONE);
		}
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		// The error and empty cases need erroeView or emptyView to exist already, either from
		// setThreadOrState or, for the empty view, from the constructor.
		switch (mState) {
		case STATE_PROGRESS:
			progressView.setVisibility(View.VISIBLE);
			break;
		case STATE_ERROE:
			erroeView.setVisibility(View.VISIBLE);
			break;
		case STATE_EMPTY:
			emptyView.setVisibility(View.VISIBLE);
			break;
		case STATE_SUCESS:
			sucessView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void setThreadOrState(BaseViewState state) {
		this.mState = state;
		// The error view is inflated and added only on the first error, and later errors reuse it.
		if (state == BaseViewState.STATE_ERROE && erroeView == null) {
			erroeView = View.inflate(QXApplication.getContext(), R.layout.base_view_state_erroeview, null);
			erroeView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry shows progress at once and then reloads on a new thread.
					mState = BaseViewState.STATE_PROGRESS;
					stateView();
					loadDataRefreshView();
				}
			});
			erroeView.setVisibility(View.VISIBLE);
			addView(erroeView, params);
		}

		if (state == BaseViewState.STATE_EMPTY) {
			if (emptyView == null) {
				emptyView = View.inflate(QXApplication.getContext(), R.layout.base_view_state_empty, null);
				empty_text = (TextView) emptyView.findViewById(R.id.center_text_view);
				setEmptyTextOrDraw(emptyStr, emptyDraw);
				emptyView.setVisibility(View.VISIBLE);
			}
			// the empty view is added to the layout only once
			if (emptyView != null && !isEmpty) {
				isEmpty = true;
				addView(emptyView, params);
			}
		}
	}
}

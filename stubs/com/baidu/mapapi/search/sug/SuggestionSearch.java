// Stand-in for Baidu map SDK SuggestionSearch: there is no place data here, so every request answers not found, on
// the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        SuggestionResult result = new SuggestionResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        main.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
    }

    /** Results not yet delivered are dropped. */
    public void destroy() {
        listener = null;
    }
}

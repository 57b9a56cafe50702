// Stand-in for Baidu map SDK SuggestionSearch: suggests the places of the map data (see PoiSearch.addPlace) whose name
// holds the typed text, as name and position; answers on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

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
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (PoiInfo p : PoiSearch.places()) {
            if (option.keyword != null && p.name.contains(option.keyword)) {
                SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
                s.key = p.name;
                s.pt = p.location;
                found.add(s);
            }
        }
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.suggestions = found;
        }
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

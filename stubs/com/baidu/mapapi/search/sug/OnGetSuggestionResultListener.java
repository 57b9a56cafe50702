// Stand-in for Baidu map SDK OnGetSuggestionResultListener: receives place suggestions.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}

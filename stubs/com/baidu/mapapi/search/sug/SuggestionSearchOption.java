// Stand-in for Baidu map SDK SuggestionSearchOption: the typed text and the city to look in (a hint only: as in the
// SDK without a city limit, places elsewhere are suggested too).
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        return this;
    }
}

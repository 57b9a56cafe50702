// Stand-in for Baidu map SDK SuggestionResult: places matching typed text (null when none).
package com.baidu.mapapi.search.sug;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    List<SuggestionInfo> suggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    /** A place: its name and position. Parcelable, as the app passes it in Intents. */
    public static class SuggestionInfo implements Parcelable {
        /**
         * Only name and position are kept and parcelled; the SDK's SuggestionInfo also carries
         * fields such as city and district.
         */
        public String key;
        public LatLng pt;

        public SuggestionInfo() {
        }

        public static final Creator<SuggestionInfo> CREATOR = new Creator<SuggestionInfo>() {
            @Override
            public SuggestionInfo createFromParcel(Parcel in) {
                SuggestionInfo info = new SuggestionInfo();
                info.key = in.readString();
                info.pt = in.readParcelable(LatLng.class.getClassLoader());
                return info;
            }

            @Override
            public SuggestionInfo[] newArray(int size) {
                return new SuggestionInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeParcelable(pt, flags);
        }
    }
}

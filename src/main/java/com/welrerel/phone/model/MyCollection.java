/*
 * Holds one saved-item entry (title, summary text, image, date, audit state and count) and makes
 * it Parcelable. id and objectId are separate ints, written and read in that order. Swapping the
 * two reads would silently exchange their values.
 */
package com.welrerel.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCollection implements Parcelable {
    public int id;              // id
    public int objectId;              // database object id
    public String title;        // title 标题
    public String msg;          // 收藏: fav_num | 传播:传毒量：spreadVirus_num,传播量：spreadData_num,第4种情况不显示
    public String fixImgUrl;    // 资讯、体育运动、资讯有就显示、个人推荐无、活动有就显示，比赛有就显示
    public String favDate;
    public int auditStatus;    //0 需要审核 1审核通过

    /**
     * favNum is a number, while msg carries count text. The two are not linked in this class.
     */
    public int favNum;             //收藏: favorite_num

    public MyCollection() {
    }

    // only id and objectId travel through the parcel
    public MyCollection(Parcel in) {
        id = in.readInt();
        objectId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(objectId);
    }

    public static final Creator<MyCollection> CREATOR = new Creator<MyCollection>() {
        @Override
        public MyCollection createFromParcel(Parcel in) {
            return new MyCollection(in);
        }

        @Override
        public MyCollection[] newArray(int size) {
            return new MyCollection[size];
        }
    };
}

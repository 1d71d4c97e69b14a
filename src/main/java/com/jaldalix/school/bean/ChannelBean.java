/*
 * Holds a channel's id and titile and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the two strings, and the Parcel constructor reads them back in the same
 * order.
 */
package com.jaldalix.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelBean implements Parcelable {

    public ChannelBean(String id, String titile) {
        this.id = id;
        this.titile = titile;
    }

    private String  id;
    private String  titile;

    /**
     * Reads id before titile to mirror writeToParcel; swapping either side would put the title
     * into id.
     */
    protected ChannelBean(Parcel in) {
        id = in.readString();
        titile = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    /**
     * Returning 0 flags that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(titile);
    }

    @Override
    public String toString() {
        return "ChannelBean{" +
                "id='" + id + '\'' +
                ", titile='" + titile + '\'' +
                '}';
    }
}

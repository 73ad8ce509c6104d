/*
 * Holds one approval form shown in the grid and lets it pass between screens as a Parcelable. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them: index, name,
 * fromId, workFlowInfoCount, icon.
 */
package com.mobile.cloudcubic.home.coordination.process.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An approval form in the grid of forms: its id (index), name, icon, flow form id and how many
 * flows it has.
 */
public class Model implements Parcelable {
    private String index;
    private String name;
    public int fromId;
    public int workFlowInfoCount;
    public String icon;

    public Model(String index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * Changing the order or the set of fields here without the same change in writeToParcel
     * misreads every later field.
     */
    protected Model(Parcel in) {
        index = in.readString();
        name = in.readString();
        fromId = in.readInt();
        workFlowInfoCount = in.readInt();
        icon = in.readString();
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(index);
        dest.writeString(name);
        dest.writeInt(fromId);
        dest.writeInt(workFlowInfoCount);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Model objects and arrays from a parcel.
     */
    public static final Creator<Model> CREATOR = new Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel in) {
            return new Model(in);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };
}

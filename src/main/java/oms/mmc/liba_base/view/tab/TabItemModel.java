/*
 * Holds one tab's title, a fragment identifier string and an optional Bundle, and implements
 * Parcelable so the item can be written into a Parcel and rebuilt from it through CREATOR.
 */
package oms.mmc.liba_base.view.tab;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TabItemModel implements Parcelable {
    private String title;
    private String fragment;
    /**
     * No constructor or setter here assigns bundle, so it is null unless it is read back from a
     * Parcel.
     */
    private Bundle bundle;

    public TabItemModel() {
    }

    public TabItemModel(String title, String fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as title, fragment, bundle; the Parcel constructor must read them in
        // exactly this order, or values end up in the wrong fields.
        dest.writeString(this.title);
        dest.writeString(this.fragment);
        dest.writeBundle(this.bundle);
    }

    protected TabItemModel(Parcel in) {
        this.title = in.readString();
        this.fragment = in.readString();
        this.bundle = in.readBundle();
    }

    public static final Creator<TabItemModel> CREATOR = new Creator<TabItemModel>() {
        @Override
        public TabItemModel createFromParcel(Parcel source) {
            return new TabItemModel(source);
        }

        @Override
        public TabItemModel[] newArray(int size) {
            return new TabItemModel[size];
        }
    };
}

/*
 * Immutable description of one pager tab: a tag, the class name of the fragment to create, its
 * argument bundle and a display title, made Parcelable so it can be written into and rebuilt from
 * a Parcel.
 */
package oms.mmc.liba_base.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TabInFo implements Parcelable {
    private final String tag;
    private final String clss;
    private final Bundle args;
    private final String title;

    public TabInFo(String tag, String clss, Bundle args, String title) {
        this.tag = tag;
        this.clss = clss;
        this.args = args;
        this.title = title;
    }

    public Bundle getArgs() {
        return args;
    }

    public String getClassName() {
        return clss;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order tag, class name, args, title; the Parcel constructor reads
     * them back in exactly this order, so both must change together or values land in the wrong
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        dest.writeString(this.clss);
        dest.writeBundle(this.args);
        dest.writeString(this.title);
    }

    protected TabInFo(Parcel in) {
        this.tag = in.readString();
        this.clss = in.readString();
        this.args = in.readBundle();
        this.title = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<TabInFo> CREATOR = new Parcelable.Creator<TabInFo>() {
        @Override
        public TabInFo createFromParcel(Parcel source) {
            return new TabInFo(source);
        }

        @Override
        public TabInFo[] newArray(int size) {
            return new TabInFo[size];
        }
    };
}

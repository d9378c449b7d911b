/*
 * Carries a web page's title, link, url and pay type between components as a Parcelable. The
 * Parcel constructor and writeToParcel must use the same field order, and CREATOR rebuilds an
 * instance from an Intent extra.
 */
package oms.mmc.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页页面的参数
 */
public class WebIntentParams implements Parcelable {

    private String title;
    private String link;
    private String url;
    private int payType;

    public WebIntentParams() {
    }

    /**
     * The read order mirrors writeToParcel; adding or reordering a field in only one of the two
     * shifts every later value.
     */
    protected WebIntentParams(Parcel in) {
        title = in.readString();
        link = in.readString();
        url = in.readString();
        payType = in.readInt();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPayType() {
        return payType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(url);
        dest.writeInt(payType);
    }

    /**
     * Parcelable requires this field to be public, static and named CREATOR.
     */
    public static final Creator<WebIntentParams> CREATOR = new Creator<WebIntentParams>() {
        @Override
        public WebIntentParams createFromParcel(Parcel in) {
            return new WebIntentParams(in);
        }

        @Override
        public WebIntentParams[] newArray(int size) {
            return new WebIntentParams[size];
        }
    };
}

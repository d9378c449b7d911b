/*
 * Carries the settings for one payment into the payment screen through an Intent and back. The
 * fields are public and set directly. writeToParcel and the Parcel constructor must write and read
 * them in exactly the same order, with the nine booleans packed into one array, or the round trip
 * cannot restore the object. isOnlineProduct separates products described by the server by
 * checking onLineServerId.
 */
package oms.mmc.pay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 支付页面的参数，作为Intent的"com_velviria_pay_intent_params"传入，支付后带着订单号等信息返回
 */
public class PayIntentParams implements Parcelable {
    public String productid;
    public String serverid;
    public String username;
    public String productName;
    public String productContent;
    public String prizeid;
    public String onLineOrderId;
    public String onLineServerId;
    public String orderId;
    public String userid;
    public String channel;
    public String productOriginPrice;
    public String couponTitle;
    public String onLineParamsKey;
    public String mmAppCode;
    public String orderPlatformid;
    public MMCPayController.ServiceContent serviceContent;
    public boolean isWxPayV3;
    public boolean enablePrize;
    public boolean useCustomerProName;
    public boolean hiddenPrice;
    public boolean enabGmPay;
    /**
     * These four default to true only for objects made with the no-argument constructor; a copy
     * read from a Parcel takes whatever values were written.
     */
    public boolean enableAliPay = true;
    public boolean enabWxPay = true;
    public boolean enabUnionPay = true;
    public boolean useAndroidM = true;
    public String[] consumableSkus;
    public String[] nonConsumableSkus;
    public String[] subscribedSkus;

    public PayIntentParams() {
    }

    /**
     * 在线商品：服务端的商品信息带回serverid、名称和内容
     */
    public static boolean isOnlineProduct(PayIntentParams params) {
        // Null params or an empty onLineServerId count as not online.
        return params != null && !TextUtils.isEmpty(params.onLineServerId);
    }

    protected PayIntentParams(Parcel in) {
        productid = in.readString();
        serverid = in.readString();
        username = in.readString();
        productName = in.readString();
        productContent = in.readString();
        prizeid = in.readString();
        onLineOrderId = in.readString();
        onLineServerId = in.readString();
        orderId = in.readString();
        userid = in.readString();
        channel = in.readString();
        productOriginPrice = in.readString();
        couponTitle = in.readString();
        onLineParamsKey = in.readString();
        mmAppCode = in.readString();
        orderPlatformid = in.readString();
        // Uses ServiceContent's class loader so the nested Parcelable's class can be found when
        // the object is read back.
        serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
        // The array length must equal the nine flags written in writeToParcel, because
        // readBooleanArray rejects a length mismatch. Adding a flag therefore means changing both
        // places and the index assignments below.
        boolean[] flags = new boolean[9];
        in.readBooleanArray(flags);
        isWxPayV3 = flags[0];
        enablePrize = flags[1];
        useCustomerProName = flags[2];
        hiddenPrice = flags[3];
        enabGmPay = flags[4];
        enableAliPay = flags[5];
        enabWxPay = flags[6];
        enabUnionPay = flags[7];
        useAndroidM = flags[8];
        // createStringArray returns null where null was written, so SKU arrays that were never set
        // stay null.
        consumableSkus = in.createStringArray();
        nonConsumableSkus = in.createStringArray();
        subscribedSkus = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productid);
        dest.writeString(serverid);
        dest.writeString(username);
        dest.writeString(productName);
        dest.writeString(productContent);
        dest.writeString(prizeid);
        dest.writeString(onLineOrderId);
        dest.writeString(onLineServerId);
        dest.writeString(orderId);
        dest.writeString(userid);
        dest.writeString(channel);
        dest.writeString(productOriginPrice);
        dest.writeString(couponTitle);
        dest.writeString(onLineParamsKey);
        dest.writeString(mmAppCode);
        dest.writeString(orderPlatformid);
        // Must stay in the same position as readParcelable in the constructor: after the sixteen
        // strings and before the flags.
        dest.writeParcelable(serviceContent, flags);
        // The order in this array defines flags[0] to flags[8] in the constructor.
        dest.writeBooleanArray(new boolean[]{isWxPayV3, enablePrize, useCustomerProName, hiddenPrice,
                enabGmPay, enableAliPay, enabWxPay, enabUnionPay, useAndroidM});
        dest.writeStringArray(consumableSkus);
        dest.writeStringArray(nonConsumableSkus);
        dest.writeStringArray(subscribedSkus);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<PayIntentParams> CREATOR = new Creator<PayIntentParams>() {
        @Override
        public PayIntentParams createFromParcel(Parcel in) {
            return new PayIntentParams(in);
        }

        @Override
        public PayIntentParams[] newArray(int size) {
            return new PayIntentParams[size];
        }
    };
}

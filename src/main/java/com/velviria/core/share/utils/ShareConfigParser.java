/*
 * Reads the ShareSDK.xml asset with a pull parser and turns each recognised platform element into
 * a ShareOptions entry, returned sorted by its SortId. One streaming loop carries a pending
 * ShareOptions between events: a start tag of a known platform fills it from attributes, and the
 * matching end tag appends it to the list. The result is null when reading or parsing fails with
 * IOException or XmlPullParserException; other runtime exceptions reach the caller.
 */
package com.velviria.core.share.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.core.share.config.ShareOptions;
import com.velviria.core.share.constant.MMCShareConstant.PlatformType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 读取ShareSDK.xml配置
 * -- 配置文件须放在assets文件夹下
 */
public class ShareConfigParser {

    /**
     * 配置平台对应的信息、位置、是否可分享
     *
     * @param context 上下文
     * @return 返回ShareOptions对象的列表，根据配置情况
     */
    public static ArrayList<ShareOptions> loadShareConfig(Context context) {
        try {

            // The path is relative to the assets folder and the stream is read as UTF-8 below; an
            // IOException from open lands in the catch near the end and yields null.
            InputStream inputStream = context.getApplicationContext().getAssets().open("ShareSDK.xml");
            if (inputStream != null) {

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser = factory.newPullParser();
                xmlPullParser.setInput(inputStream, "utf-8");

                int type = xmlPullParser.getEventType();
                // Both locals live across loop iterations: options is only created on the
                // START_DOCUMENT event, and shareOptions holds the entry built at a platform start
                // tag until its end tag adds it.
                ArrayList<ShareOptions> options = null;
                ShareOptions shareOptions = null;
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            options = new ArrayList<>();
                            break;
                        case XmlPullParser.START_TAG:

                            String startTagName = xmlPullParser.getName();
                            // A fresh entry is created for every start tag, recognised or not;
                            // only platform end tags move it into the list.
                            shareOptions = new ShareOptions();
                            // Tag names are compared ignoring case, so <wechat> and <WECHAT> both
                            // map to PlatformType.wechat; for unknown tags no attributes are read.
                            if ("Wechat".equalsIgnoreCase(startTagName)
                                    || "WechatMoments".equalsIgnoreCase(startTagName)
                                    || "QQ".equalsIgnoreCase(startTagName)
                                    || "QZone".equalsIgnoreCase(startTagName)
                                    || "SinaWeibo".equalsIgnoreCase(startTagName)
                                    || "Facebook".equalsIgnoreCase(startTagName)
                                    || "Line".equalsIgnoreCase(startTagName)
                                    || "Twitter".equalsIgnoreCase(startTagName)
                                    || "Email".equalsIgnoreCase(startTagName)) {
                                if ("Wechat".equalsIgnoreCase(startTagName)) {
                                    shareOptions.setPlatformType(PlatformType.wechat);
                                } else if ("WechatMoments".equalsIgnoreCase(startTagName)) {
                                    shareOptions.setPlatformType(PlatformType.wechatMoments);
                                } else if ("QQ".equalsIgnoreCase(startTagName)) {
                                    shareOptions.setPlatformType(PlatformType.qq);
                                } else if ("QZone".equalsIgnoreCase(startTagName)) {
                                    shareOptions.setPlatformType(PlatformType.qzone);
                                } else if ("SinaWeibo".equalsIgnoreCase(startTagName)) {
                                    shareOptions.setPlatformType(PlatformType.sina);
                                } else if ("Facebook".equalsIgnoreCase(startTagName)) {
                                    shareOptions.setPlatformType(PlatformType.fackBook);
                                } else if ("Line".equalsIgnoreCase(startTagName)) {
                                    shareOptions.setPlatformType(PlatformType.line);
                                } else if ("Twitter".equalsIgnoreCase(startTagName)) {
                                    shareOptions.setPlatformType(PlatformType.twitter);
                                } else if ("Email".equalsIgnoreCase(startTagName)) {
                                    shareOptions.setPlatformType(PlatformType.email);
                                }

                                // Title falls back from AppId to AppKey to ConsumerKey, skipping
                                // null or empty values; for example AppKey="k" with no AppId gives
                                // the title "k".
                                String title = xmlPullParser.getAttributeValue(null, "AppId");
                                if (TextUtils.isEmpty(title)) {
                                    title = xmlPullParser.getAttributeValue(null, "AppKey");
                                }
                                if (TextUtils.isEmpty(title)) {
                                    title = xmlPullParser.getAttributeValue(null, "ConsumerKey");
                                }
                                shareOptions.setTitle(title);

                                // Content falls back from AppSecret to AppKey to ConsumerSecret,
                                // so a platform with only AppKey="k" ends up with both title and
                                // content set to "k".
                                String content = xmlPullParser.getAttributeValue(null, "AppSecret");
                                if (TextUtils.isEmpty(content)) {
                                    content = xmlPullParser.getAttributeValue(null, "AppKey");
                                }
                                if (TextUtils.isEmpty(content)) {
                                    content = xmlPullParser.getAttributeValue(null, "ConsumerSecret");
                                }
                                shareOptions.setContent(content);

                                // Boolean.valueOf is true only for the text "true" in any case; a
                                // missing attribute (null) or any other value gives false.
                                shareOptions.setClickable(Boolean.valueOf(xmlPullParser.getAttributeValue(null, "BypassApproval")));
                                shareOptions.setChecked(Boolean.valueOf(xmlPullParser.getAttributeValue(null, "Enable")));
                                // String.valueOf on a missing Id yields the text "null" rather
                                // than a null reference.
                                shareOptions.setIconUrl(String.valueOf(xmlPullParser.getAttributeValue(null, "Id")));
                                // SortId must be present and a decimal integer, otherwise
                                // Integer.valueOf throws NumberFormatException, which is not
                                // caught here; the value drives the final sort.
                                shareOptions.setPosition(Integer.valueOf(xmlPullParser.getAttributeValue(null, "SortId")));
                                shareOptions.setEnabled(Boolean.valueOf(xmlPullParser.getAttributeValue(null, "ShareByAppClient")));
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            String endTagName = xmlPullParser.getName();
                            if ("Wechat".equalsIgnoreCase(endTagName)
                                    || "WechatMoments".equalsIgnoreCase(endTagName)
                                    || "QQ".equalsIgnoreCase(endTagName)
                                    || "QZone".equalsIgnoreCase(endTagName)
                                    || "SinaWeibo".equalsIgnoreCase(endTagName)
                                    || "Facebook".equalsIgnoreCase(endTagName)
                                    || "Line".equalsIgnoreCase(endTagName)
                                    || "Twitter".equalsIgnoreCase(endTagName)
                                    || "Email".equalsIgnoreCase(endTagName)) {
                                // Clearing shareOptions after adding it means the same object is
                                // never added twice by a later end tag.
                                if (shareOptions != null && options != null) {
                                    options.add(shareOptions);
                                    shareOptions = null;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Text, comments and other event types fall to the default branch and are
                    // skipped.
                    type = xmlPullParser.next();
                }
                inputStream.close();
                // options stays null only if the START_DOCUMENT event never arrived, which is
                // reported as a configuration error rather than returning an empty list.
                if (options == null) {
                    throw new IllegalArgumentException("assets文件夹下是否将ShareSDK.xml配置正确了？");
                }
                // Sorts ascending by position; Collections.sort is stable, so entries with equal
                // SortId keep their file order. Example: SortId 3, 1, 2 gives the order 1, 2, 3.
                Collections.sort(options, new Comparator<ShareOptions>() {

                    @Override
                    public int compare(ShareOptions o1, ShareOptions o2) {
                        return Integer.valueOf(o1.getPosition()).compareTo(o2.getPosition());
                    }
                });
                return options;
            } else {
                throw new NullPointerException("assets文件夹下的ShareSDK.xml没有配置！");
            }
        } catch (IOException e) {
            // Parse or I/O failures are only logged; the method then falls through to return null,
            // so callers must handle a null list.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }
}

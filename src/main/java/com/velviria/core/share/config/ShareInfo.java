package com.velviria.core.share.config;

/**
 * 分享数据
 */
public class ShareInfo {
    public String title;    //标题
    public String content;  //内容
    public String imageUrl; //分享图片地址
    public String targetUrl;  //跳转地址
    public String extra;   //扩展信息
}

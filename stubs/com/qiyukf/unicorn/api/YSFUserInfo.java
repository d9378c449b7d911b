// Stand-in for qiyukf Unicorn's user info (com.qiyukf.unicorn.api.YSFUserInfo): the user's id and a
// JSON array of shown fields.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}

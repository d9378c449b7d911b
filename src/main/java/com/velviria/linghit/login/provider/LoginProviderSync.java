/*
 * Copies a session from another installed app when this one has no valid login. It queries each
 * package the click handler lists and saves the first row's token and user JSON through
 * LoginUIHelper.saveSession. It stops at the first package whose data saves and leaves
 * LoginMsgHandler reporting a valid login. Otherwise it moves on to the next package, and it ends
 * with nothing changed if none succeed.
 */
package com.velviria.linghit.login.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velviria.linghit.login.core.LoginMsgHandler;
import com.velviria.linghit.login.helper.LoginUIHelper;

/**
 * Takes over the login of a sibling app (the packages of getOtherPackages) through its provider
 * "content://&lt;package&gt;.linghit.login.provider/login", columns "token" and "user", when this
 * app has none.
 */
public class LoginProviderSync {

    public static void syncData(Context context) {
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        // A valid login is never replaced. Without a click handler there is no package list, so
        // the sync is skipped.
        if (handler.isLoginValid() || handler.getMsgClick() == null) {
            return;
        }
        for (String pack : handler.getMsgClick().getOtherPackages(context).keySet()) {
            Uri uri = Uri.parse("content://" + pack + ".linghit.login.provider/login");
            // try-with-resources closes the cursor on every path, including continue, return and a
            // thrown exception.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor == null || !cursor.moveToFirst()) {
                    continue;
                }
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // and the catch treats that the same as a missing provider.
                String tokenJson = cursor.getString(cursor.getColumnIndexOrThrow("token"));
                String userJson = cursor.getString(cursor.getColumnIndexOrThrow("user"));
                // Because isLoginValid is checked after saving, a session that saves but is not
                // valid does not stop the loop, and later packages are still tried.
                if (LoginUIHelper.saveSession(context, tokenJson, userJson) && handler.isLoginValid()) {
                    return;
                }
            } catch (RuntimeException e) {
                // that app has no such provider
            }
        }
    }
}

// Stand-in for the maker's OkGo error helper (com.lzy.okgo.utils.HttpErrorUtil): a message for a
// failed request, taken from the server's JSON "msg" when there is one.
package com.lzy.okgo.utils;

import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class HttpErrorUtil {
    private HttpErrorUtil() {
    }

    public static final class ErrorInfo {
        private final String msg;

        ErrorInfo(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static ErrorInfo getErrorInfo(Response<String> response) {
        okhttp3.Response raw = response.getRawResponse();
        if (raw != null) {
            try {
                String msg = new JSONObject(raw.peekBody(1024 * 1024).string()).optString("msg");
                if (!msg.isEmpty()) return new ErrorInfo(msg);
            } catch (Exception ignored) {
                // not a JSON body: fall through to the status
            }
            return new ErrorInfo("服务器错误(" + raw.code() + ")");
        }
        Throwable e = response.getException();
        if (e instanceof SocketTimeoutException) return new ErrorInfo("网络连接超时");
        if (e instanceof UnknownHostException) return new ErrorInfo("网络不可用，请检查网络");
        return new ErrorInfo("网络请求失败");
    }
}

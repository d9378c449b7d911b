/*
 * Saves the response body to a given file, then delivers the file's absolute path as the String
 * result. It writes response.data exactly as received and replaces the body with the UTF-8 bytes
 * of the path. StringRequest then finishes parsing, so listener.onResponse and onSuccess both see
 * the path rather than the downloaded content.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.core.log.LG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 封装下载文件请求类
 * 
 */
public class FileDownloadRequest extends StringRequest {

    private File file;

    public FileDownloadRequest(HttpRequest httpRequest, File file, HttpListener<String> listener) {
        super(httpRequest, listener);
        this.file = file;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(response.data);// 将数据写到文件
        } catch (IOException e) {
            LG.e("http", "download file error!! url: " + getUrl() + ", file path: " + file.getAbsolutePath(), e);
            // ParseError carries no network response, so BaseRequest.deliverError reports a
            // default-filled HttpError.
            return Response.error(new ParseError());
        }
        byte[] pathBytes = file.getAbsolutePath().getBytes(Charset.forName("UTF-8"));

        // 重新封装网络数据，原数据已就经写在文件里了，不用了
        NetworkResponse newResponse = new NetworkResponse(response.statusCode, pathBytes, response.headers, response.notModified,
                response.networkTimeMs);
        return super.parseNetworkResponse(newResponse);
    }
}

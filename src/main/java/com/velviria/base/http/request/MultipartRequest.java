/*
 * Uploads files as a multipart/form-data body. Each params value is a local file path, and its key
 * is the form field name. getBody builds one part per entry, with a boundary line, part headers
 * and the file's raw bytes, then writes the closing boundary. getBodyContentType reports the same
 * boundary string, so the server can split the parts.
 */
package com.velviria.base.http.request;

import com.android.volley.AuthFailureError;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class MultipartRequest extends StringRequest {
    // 存放请求参数，其中包含文件参数
    private Map<String, String> params = null;

    // 分割边界
    private final String boundary = "time-" + System.currentTimeMillis();

    public MultipartRequest(HttpRequest request, Map<String, String> params, HttpListener<String> listener) {
        super(request, listener);

        this.params = params;
    }

    /**
     * 格式化请求头部信息
     * 
     * @throws IOException
     */
    private void writeBoundaryHeader() throws IOException {
        buffer.write(("--" + boundary + "\r\n").getBytes());
    }

    /**
     * writeBoundaryHeader and the DataOutputStream in getBody both write into this one buffer, so
     * all part bytes stay in call order.
     */
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Volley calls getBody again on each retry, so the body is rebuilt from empty.
        buffer.reset();
        try {
            DataOutputStream os = new DataOutputStream(buffer);
            Set<String> keys = params.keySet();
            // 格式化文件参数
            for (String key : keys) {
                writeBoundaryHeader();
                // 格式化数据
                File file = new File(params.get(key));
                os.writeBytes("Content-Type: application/octet-stream\r\n");
                // The file name is URL-encoded as UTF-8, so "a b.txt" is sent as
                // filename="a+b.txt"; the key is inserted as it is.
                os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\""
                        + URLEncoder.encode(file.getName(), "UTF-8") + "\"\r\n");
                os.writeBytes("Content-Transfer-Encoding: binary\r\n\r\n");
                FileInputStream fis = new FileInputStream(file);
                byte[] buf = new byte[4096];
                int len = 0;
                while ((len = fis.read(buf)) != -1) {
                    buffer.write(buf, 0, len);
                }
                fis.close();

                os.writeBytes("\r\n");
            }

            os.writeBytes("--" + boundary + "--\r\n");

            return buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // IO failures, such as an unreadable file, reach Volley as an AuthFailureError
            // carrying the cause.
            throw new AuthFailureError(e.getMessage(), e);
        }

    }

    @Override
    public String getBodyContentType() {

        return "multipart/form-data;boundary=" + boundary;
    }

}

package app.config;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取外部存储根目录下的配置文件，文件不存在或读取失败时返回空字符串
 */
final class ConfigFileReader {

    private ConfigFileReader() {
    }

    static String read(String relativePath) {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
                off += len;
            }
            return new String(data, 0, off, "UTF-8").trim();
        } catch (IOException e) {
            return "";
        }
    }
}

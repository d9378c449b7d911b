/*
 * Reads a text file by its path relative to the external storage root and returns its content with
 * surrounding whitespace trimmed.
 */
package app.config;

import android.os.Environment;

import app.util.FileContent;

/**
 * 读取外部存储根目录下的配置文件，文件不存在或读取失败时返回空字符串
 */
final class ConfigFileReader {

    private ConfigFileReader() {
    }

    static String read(String relativePath) {
        return FileContent.read(Environment.getExternalStorageDirectory().getPath(), relativePath).trim();
    }
}

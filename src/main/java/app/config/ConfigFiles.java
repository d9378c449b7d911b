package app.config;

import java.io.File;

import app.util.StringChecks;

public final class ConfigFiles {
    /**
     * 获取指定名称的配置
     */
    public static String getConfig(String name) {
        String config = "";

        // Any Throwable from ConfigReader is swallowed and config stays empty, so the file
        // fallback below runs.
        try {
            config = ConfigReader.read(name);
        } catch (Throwable throwable) {
            // ignore
        }

        // 未取到配置时，改从 .SystemConfig 目录读取
        if (StringChecks.isEmpty(config)) {
            // The path is relative and is joined with the platform separator.
            config = ConfigFileReader.read(".SystemConfig" + File.separator + name);
        }

        return config;
    }
}

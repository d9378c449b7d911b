/*
 * Reads a system property by name by calling android.os.SystemProperties.get(String) through
 * reflection, so a failed lookup or invocation surfaces as a thrown exception.
 */
package app.config;

import java.lang.reflect.Method;

/**
 * 从系统属性读取配置；读取失败时抛出异常
 */
final class ConfigReader {

    private ConfigReader() {
    }

    static String read(String name) throws Exception {
        Class<?> properties = Class.forName("android.os.SystemProperties");
        Method get = properties.getMethod("get", String.class);
        return (String) get.invoke(null, name);
    }
}

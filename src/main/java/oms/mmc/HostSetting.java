/*
 * Reads the redirect server from a JVM system property on every call, so a change applies to the
 * next URL built. scheme, host and url each split that one string at its "://", and url keeps
 * everything from the first slash after the host.
 */
package oms.mmc;

/**
 * Where the app's requests go. The system property {@value #PROPERTY}, a scheme and host such as
 * "http://127.0.0.1:8080", points every host the code names at that one server; unset, each keeps
 * its own host and scheme.
 */
public final class HostSetting {

    public static final String PROPERTY = "oms.mmc.server";

    private HostSetting() {
    }

    private static String server() {
        String server = System.getProperty(PROPERTY);
        // An empty value counts the same as an unset one, so setting the property to "" turns
        // redirection off.
        return server == null || server.isEmpty() ? null : server;
    }

    /** The setting's scheme ("http://"), else the given one. */
    public static String scheme(String scheme) {
        String server = server();
        return server == null ? scheme : server.substring(0, server.indexOf("://") + 3);
    }

    /** The setting's host and port, else the given host. */
    public static String host(String host) {
        String server = server();
        return server == null ? host : server.substring(server.indexOf("://") + 3);
    }

    /** The given absolute URL with its scheme and host replaced by the setting's. */
    public static String url(String url) {
        String server = server();
        if (server == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return path < 0 ? server : server + url.substring(path);
    }
}

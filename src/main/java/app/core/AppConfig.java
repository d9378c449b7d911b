/*
 * Holds the keys, channel, secret, message handler and enabled flag that the application singleton
 * reads during setup. Each setter returns the same instance, so a configuration can be built as
 * one chained expression.
 */
package app.core;

import com.velviria.core.action.messagehandle.MessageHandler;

/**
 * Description: 应用程序配置信息
 */
public class AppConfig {
    private String appKey;
    private String umengKey;
    /**
     * Channel label; MmcApp passes it, together with the app key, to the HTTP manager during
     * initialisation.
     */
    private String channel;
    private String secret;
    private String serviceKey;
    private MessageHandler handler;
    /**
     * MmcApp forwards this to the update check in loadOnlineData; it stays false until setEnabled
     * is called.
     */
    private boolean enabled;

    public String getAppKey() {
        return appKey;
    }

    public String getUmengKey() {
        return umengKey;
    }

    public String getChannel() {
        return channel;
    }

    public AppConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AppConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AppConfig setUmengKey(String umengKey) {
        this.umengKey = umengKey;
        return this;
    }

    public MessageHandler getHandler() {
        return handler;
    }

    public AppConfig setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public AppConfig setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
        return this;
    }

    public AppConfig setIgnored(String ignoredAdKey) {
        return this;
    }

    public AppConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}

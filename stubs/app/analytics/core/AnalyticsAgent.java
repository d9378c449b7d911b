// Stand-in for the maker's analytics agent (app.analytics.core.AnalyticsAgent), a service that can't be
// had here: init keeps the app's key and secret.
package app.analytics.core;

import android.app.Application;

public final class AnalyticsAgent {
    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();
    private String secret;
    private String appKey;

    private AnalyticsAgent() {
    }

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String secret, String appKey) {
        this.secret = secret;
        this.appKey = appKey;
    }
}

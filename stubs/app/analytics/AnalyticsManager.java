// Stand-in for the maker's analytics user records (app.analytics.AnalyticsManager): committed records
// are written to the log instead of being uploaded.
package app.analytics;

import android.util.Log;

import app.analytics.model.UserAccount;
import app.analytics.model.UserProfile;

import java.util.Map;

public final class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public UserAccount.Builder userAccountBuilder() {
        return new UserAccount.Builder();
    }

    public UserProfile.Builder userProfileBuilder() {
        return new UserProfile.Builder();
    }

    public static void commit(String kind, Map<String, String> fields) {
        Log.i("Analytics", kind + " " + fields);
    }
}

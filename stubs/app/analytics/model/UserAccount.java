// Stand-in for the maker's analytics account record (app.analytics.model.UserAccount); see AnalyticsManager.
package app.analytics.model;

import app.analytics.AnalyticsManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UserAccount {
    private final Map<String, String> fields;

    private UserAccount(Map<String, String> fields) {
        this.fields = fields;
    }

    public void commit() {
        AnalyticsManager.commit("user_account", fields);
    }

    public static final class Builder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        public Builder setUserId(String value) {
            fields.put("user_id", value);
            return this;
        }

        public Builder setPhone(String value) {
            fields.put("phone", value);
            return this;
        }

        public UserAccount build() {
            return new UserAccount(new LinkedHashMap<>(fields));
        }
    }
}

// Stand-in for the maker's analytics profile record (app.analytics.model.UserProfile); see AnalyticsManager.
package app.analytics.model;

import app.analytics.AnalyticsManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UserProfile {
    private final Map<String, String> fields;

    private UserProfile(Map<String, String> fields) {
        this.fields = fields;
    }

    public void commit() {
        AnalyticsManager.commit("user_profile", fields);
    }

    public static final class Builder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        private Builder set(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public Builder setUserId(String value) { return set("user_id", value); }

        public Builder setPhone(String value) { return set("phone", value); }

        public Builder setNickName(String value) { return set("nick_name", value); }

        public Builder setBirthday(String value) { return set("birthday", value); }

        public Builder setGender(String value) { return set("gender", value); }

        public Builder setEmail(String value) { return set("email", value); }

        public Builder setPushToken(String value) { return set("push_token", value); }

        public UserProfile build() {
            return new UserProfile(new LinkedHashMap<>(fields));
        }
    }
}

// Stand-in for the maker's statistics user report (d.e.a.a.user.UserInfoData); see d.e.a.a.b.
package d.e.a.a.user;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UserInfoData {
    private final String kind;
    private final Map<String, String> fields;

    private UserInfoData(String kind, Map<String, String> fields) {
        this.kind = kind;
        this.fields = fields;
    }

    public void report() {
        d.e.a.a.b.upload(kind, fields);
    }

    public static final class Builder {
        private final String kind;
        private final Map<String, String> fields = new LinkedHashMap<>();

        public Builder(String kind) {
            this.kind = kind;
        }

        private Builder set(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public Builder setUserId(String value) { return set("user_id", value); }

        public Builder setUserIdType(String value) { return set("user_id_type", value); }

        public Builder setNickName(String value) { return set("nick_name", value); }

        public Builder setPhone(String value) { return set("phone", value); }

        public Builder setChannel(String value) { return set("channel", value); }

        public Builder setEmail(String value) { return set("email", value); }

        public Builder setUserLevel(String value) { return set("user_level", value); }

        public Builder setFavorite(String value) { return set("favorite", value); }

        public Builder setTag(String value) { return set("tag", value); }

        public UserInfoData build() {
            return new UserInfoData(kind, new LinkedHashMap<>(fields));
        }
    }
}

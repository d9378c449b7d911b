// Stand-in for the maker's statistics user-id report (d.e.a.a.user.UserIdData); see d.e.a.a.b.
package d.e.a.a.user;

import java.util.Collections;

public final class UserIdData {
    private final String userId;

    private UserIdData(String userId) {
        this.userId = userId;
    }

    public void report() {
        d.e.a.a.b.upload("user_id", Collections.singletonMap("user_id", userId));
    }

    public static final class Builder {
        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public UserIdData build() {
            return new UserIdData(userId);
        }
    }
}

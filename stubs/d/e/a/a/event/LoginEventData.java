// Stand-in for the maker's statistics login event (d.e.a.a.event.LoginEventData); see d.e.a.a.b.
package d.e.a.a.event;

import java.util.Collections;

public final class LoginEventData {
    private final String loginType;

    private LoginEventData(String loginType) {
        this.loginType = loginType;
    }

    public void send() {
        d.e.a.a.b.upload("login", Collections.singletonMap("login_type", loginType));
    }

    public static final class Builder {
        private String loginType;

        public Builder setLoginType(String loginType) {
            this.loginType = loginType;
            return this;
        }

        public LoginEventData build() {
            return new LoginEventData(loginType);
        }
    }
}

// Stand-in for the maker's statistics client (d.e.a.a.b, the name its callers use), a service that
// can't be had here: each event or user report is written to the log instead of being uploaded.
package d.e.a.a;

import android.util.Log;

import d.e.a.a.event.EventData;
import d.e.a.a.event.LoginEventData;
import d.e.a.a.user.UserIdData;
import d.e.a.a.user.UserInfoData;

import java.util.Map;

public final class b {
    private static final b INSTANCE = new b();

    private b() {
    }

    public static b getInstance() {
        return INSTANCE;
    }

    /** The SDK's default event. */
    public EventData.Builder defaultEvent() {
        return new EventData.Builder().setType("default");
    }

    public EventData.Builder event() {
        return new EventData.Builder();
    }

    public LoginEventData.Builder loginEvent() {
        return new LoginEventData.Builder();
    }

    public UserInfoData.Builder userLogin() {
        return new UserInfoData.Builder("user_login");
    }

    public UserInfoData.Builder userProfile() {
        return new UserInfoData.Builder("user_profile");
    }

    public UserIdData.Builder userId() {
        return new UserIdData.Builder();
    }

    public static void upload(String kind, Map<String, String> fields) {
        Log.i("Statistics", kind + " " + fields);
    }
}

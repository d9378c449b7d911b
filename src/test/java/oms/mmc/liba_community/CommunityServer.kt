/*
 * A test fixture that owns one StubServer per test. Building it points the app's host property at
 * the server, sets up CommunitySdk with the host's account listener and clears any saved login.
 * close() undoes the property and stops the server, so tests hold the fixture in use{}. call() is
 * the raw HTTP client for seeding and checking data; user() and publish() build on it, and logIn()
 * puts a user into the app's session. pull() drives a refresh layout by touch.
 */
package oms.mmc.liba_community

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.velviria.linghit.login.core.LoginMsgHandler
import com.velviria.linghit.login.helper.LoginUIHelper
import oms.mmc.HostSetting
import oms.mmc.constellationcommunity.login.CommunityAccountListener
import oms.mmc.stubserver.StubServer
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** Test helper: the server stand-in, users and posts made through its endpoints, the app's session. */
class CommunityServer : AutoCloseable {
    val server: StubServer = StubServer.start()

    init {
        System.setProperty(HostSetting.PROPERTY, server.url())
        CommunitySdk.getInstance().init(RuntimeEnvironment.getApplication(), false)
        CommunitySdk.getInstance().setEventHandler(CommunityAccountListener())
        // Drops any session left by an earlier test, so each test starts logged out.
        LoginMsgHandler.getMsgHandler().clearSession(RuntimeEnvironment.getApplication())
    }

    /**
     * The form body is sent exactly as given, so callers encode the values that need it. Reading
     * inputStream throws on an HTTP error status, and the body must parse as a JSON object.
     */
    fun call(method: String, path: String, token: String?, form: String? = null): JSONObject {
        val connection = URL(server.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("access-token", it) }
        if (form != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    /** Signs a new user up and registers a profile; returns (token, userId). */
    fun user(name: String, gender: Int = 1, birthday: String = "2000-03-25"): Pair<String, String> {
        val data = call("POST", "/auth/user/one/sy", null, "appId=1&accessToken=$name").getJSONObject("data")
        val token = data.getString("access_token")
        // Only the birthday is URL-encoded; name goes in raw, so names must be plain words.
        call("POST", "/zodiac-friend/user", token, "nickname=$name&gender=$gender&birthday=" + URLEncoder.encode(birthday, "UTF-8"))
        return token to data.getString("user_id")
    }

    fun publish(token: String, category: Int, text: String): String =
        call("POST", "/zodiac-friend/content", token, "content=$text&category_id=$category").getJSONObject("data").getString("id")

    /** Logs the user in as the login library does after sign-in; the host's handler reads that session. */
    fun logIn(user: Pair<String, String>) {
        val token = "{\"access_token\":\"${user.first}\",\"expire_time\":604800,\"login_time\":${System.currentTimeMillis()}}"
        // The token JSON is nested in the shape of a login reply, with the user id under
        // data.user.
        LoginUIHelper.onLoginSuccess(RuntimeEnvironment.getApplication(), "{\"data\":{\"token\":$token,\"user\":{\"user_id\":\"${user.second}\"}}}")
    }

    override fun close() {
        System.clearProperty(HostSetting.PROPERTY)
        server.stop()
    }
}

/** Drags a refresh layout down (refresh) or up (load more) past its header or footer and lets go. */
fun pull(layout: View, up: Boolean) {
    // One second of looper time first, so pending layout and animations settle before the drag.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    fun touch(action: Int, y: Float) = layout.onTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y, 0))
    // Down at y=1000, then move and release at y=0 for up (a 1000 px drag upward) or at y=2000 for
    // down (1000 px downward); every event has time 0.
    touch(MotionEvent.ACTION_DOWN, 1000f)
    touch(MotionEvent.ACTION_MOVE, if (up) 0f else 2000f)
    touch(MotionEvent.ACTION_UP, if (up) 0f else 2000f)
}

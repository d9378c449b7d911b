package oms.mmc

import oms.mmc.liba_community.api.UrlConfig
import oms.mmc.liba_home.api.ApiConfig
import oms.mmc.liba_login.api.ApiEndpoints
import oms.mmc.stubserver.StubServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HostSettingTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        System.setProperty(HostSetting.PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(HostSetting.PROPERTY)
        server.stop()
    }

    private fun call(method: String, url: String, token: String?, form: String? = null): JSONObject {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("access-token", it) }
        if (form != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    @Test
    fun postingNeedsARegisteredSessionAndListsPageNewestFirst() {
        val category = server.addCategory("情感")
        val publish = UrlConfig.getApiUrl("/zodiac-friend/content")
        assertEquals(401, call("POST", publish, null, "content=hi&category_id=$category").getInt("code"))
        val token = call("POST", "${server.url()}/auth/user/one/sy", null, "appId=1&accessToken=carrier")
            .getJSONObject("data").getString("access_token")
        assertEquals(403, call("POST", publish, token, "content=hi&category_id=$category").getInt("code"))
        val profile = "nickname=Mo&gender=1&birthday=" + URLEncoder.encode("2000-03-25 10:00:00", "UTF-8")
        assertEquals(200, call("POST", ApiEndpoints.buildUrl("/zodiac-friend/user"), token, profile).getInt("code"))
        repeat(11) { call("POST", publish, token, "content=post$it&category_id=$category") }

        val zodiac = URLEncoder.encode("[\"3\"]", "UTF-8")
        val page = call("GET", "$publish?size=10&page=1&order_type=0&zodiac_ids=$zodiac", null).getJSONObject("data")
        assertEquals(2, page.getInt("last_page"))
        val newest = page.getJSONArray("data").getJSONObject(0)
        assertEquals("post10", newest.getString("content"))
        assertEquals("白羊座", newest.getJSONObject("userInfo").getString("zodiac"))
        assertEquals(0, call("GET", "$publish?zodiac_ids=" + URLEncoder.encode("[\"4\"]", "UTF-8"), null)
            .getJSONObject("data").getInt("total"))
        val center = call("GET", ApiConfig.buildUrl("/zodiac-friend/user/center"), token).getJSONObject("data")
        assertEquals("Mo", center.getJSONObject("user_info").getString("nickname"))
    }
}

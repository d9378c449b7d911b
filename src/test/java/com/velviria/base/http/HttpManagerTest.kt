package com.velviria.base.http

import com.android.volley.Request
import com.sun.net.httpserver.HttpServer
import com.velviria.base.http.error.HttpError
import com.velviria.base.http.request.MultipartRequest
import oms.mmc.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HttpManagerTest {

    private class Recorder : HttpCallback<String>() {
        val events = mutableListOf<String>()
        override fun onSuccess(t: String) { events.add("ok:$t") }
        override fun onError(e: HttpError) { events.add("error:${e.errorMessage}") }
        override fun onFinish() { events.add("finish") }
    }

    @Test
    fun postsFormParamsAndDeliversBodyOrParsedError() {
        val received = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            received.add(ex.requestMethod + " " + ex.requestURI + " " + ex.requestBody.readBytes().decodeToString())
            val fail = ex.requestURI.path == "/fail"
            val body = (if (fail) "{\"code\":404,\"msg\":\"订单不存在\"}" else "{\"status\":1}").toByteArray()
            ex.sendResponseHeaders(if (fail) 404 else 200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val manager = HttpManager.getInstance(RuntimeEnvironment.getApplication())

            val ok = Recorder()
            manager.request(HttpRequest.Builder("$base/check").setMethod(Request.Method.POST)
                .addParam("ordersn", "A1").addParam("type", 0).addParam("userid", null).build(), ok)
            waitUntil(10_000) { ok.events.contains("finish") }
            assertEquals(listOf("ok:{\"status\":1}", "finish"), ok.events)

            val failed = Recorder()
            manager.request(HttpRequest.Builder("$base/fail").addParam("page", 2)
                .addParam("q", "双子 a&b=c").build(), failed, this)
            waitUntil(10_000) { failed.events.contains("finish") }
            assertEquals(listOf("error:订单不存在", "finish"), failed.events)

            assertEquals(listOf("POST /check ordersn=A1&type=0&", "GET /fail?page=2&q=%E5%8F%8C%E5%AD%90%20a%26b%3Dc "), received)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun retriedMultipartUploadSendsTheSameBody() {
        val file = File.createTempFile("upload", ".txt").apply { writeText("abc"); deleteOnExit() }
        val request = MultipartRequest(HttpRequest.Builder("http://127.0.0.1/upload").build(),
            mapOf("image" to file.absolutePath), Recorder())
        val first = request.body
        assertArrayEquals(first, request.body)
        // the file's bytes end the part, right before the closing boundary
        val boundary = request.bodyContentType.substringAfter("boundary=")
        assertTrue(String(first).endsWith("binary\r\n\r\nabc\r\n--$boundary--\r\n"))
    }
}

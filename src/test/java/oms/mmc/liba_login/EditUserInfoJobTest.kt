/*
 * Drives the registration and profile-edit form of the login library against a StubServer, without
 * starting the app. Before each test, start() points the host property at the server, sets the
 * base context, sets up routing and gives the community SDK a signing key; stop() undoes all of
 * this. signIn makes a one-click user and puts its token on every OkGo request, open builds the
 * form screen from an intent, and save clicks save and returns the toast it shows. userInfo reads
 * the stored profile back over plain OkHttp, so assertions check what the server kept rather than
 * what the form shows.
 */
package oms.mmc.liba_login

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import com.velviria.linghit.login.core.LoginMsgHandler
import com.velviria.linghit.login.ui.LoginDisplayActivity
import oms.mmc.liba_login.handler.LoginHostDelegate
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import oms.mmc.HostSetting
import oms.mmc.liba_base.BaseApplication
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.liba_community.listener.DefaultSocialEventHandler
import oms.mmc.liba_login.edituserinfo.EditUserInfoFragment
import oms.mmc.liba_login.ui.activity.LoginEditUserInfoActivity
import oms.mmc.liba_login.ui.activity.LoginRegisterActivity
import oms.mmc.liba_login.ui.dialog.ChooseEmotionalStateDialog
import oms.mmc.liba_login.ui.dialog.ChooseGenderDialog
import oms.mmc.liba_service.bean.ContentUserInfo
import oms.mmc.stubserver.StubServer
import oms.mmc.waitFor
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar

/**
 * With a plain Application nothing from the app's start runs, so start() sets up by hand only what
 * the form needs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EditUserInfoJobTest {
    /**
     * Started fresh before each test and stopped after it, so no users carry over.
     */
    private lateinit var server: StubServer
    /**
     * Separate from the app's OkGo client, and used only for the test's own requests.
     */
    private val http = OkHttpClient()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = StubServer.start()
        // The app's requests read the host from this property, so they reach the stub server;
        // stop() clears it again.
        System.setProperty(HostSetting.PROPERTY, server.url())
        BaseApplication.appContext = app
        // The form's screens are opened by route, so routing must be set up before any activity is
        // built.
        ARouter.init(app)
        // The app's start hands the community SDK its signing key; requests are signed with it.
        CommunitySdk.getInstance().setEventHandler(object : DefaultSocialEventHandler() {
            override fun getHmacKey() = "key"
            override fun getHmacSecret() = "secret"
        })
    }

    @After
    fun stop() {
        // Putting back a handler with no key means a later test does not sign its requests with
        // this key.
        CommunitySdk.getInstance().setEventHandler(DefaultSocialEventHandler())
        System.clearProperty(HostSetting.PROPERTY)
        server.stop()
    }

    /** A one-click sign-in on the server; its token goes on every request, as LoginUserApi attaches it. */
    private fun signIn(): String {
        // The timestamp makes the carrier token differ on every call, so each sign-in makes a new
        // user.
        val body = FormBody.Builder().add("appId", "app").add("accessToken", "carrier-" + System.nanoTime()).build()
        val reply = http.newCall(Request.Builder().url(server.url() + "/auth/user/one/sy").post(body).build()).execute()
        val token = JsonParser.parseString(reply.body()!!.string()).asJsonObject["data"].asJsonObject["access_token"].asString
        // This header is added to all of OkGo's requests, so the form's requests carry this user's
        // token.
        OkGo.getInstance().addCommonHeaders(HttpHeaders().apply { put("access-token", token) })
        return token
    }

    private fun userInfo(token: String): JsonObject {
        val reply = http.newCall(Request.Builder().url(server.url() + "/zodiac-friend/user/center")
            .header("access-token", token).build()).execute()
        // Returns only the user_info object of the user-center reply; the call fails if the reply
        // has no such object.
        return JsonParser.parseString(reply.body()!!.string()).asJsonObject["data"].asJsonObject["user_info"].asJsonObject
    }

    private fun open(intent: Intent): Pair<LoginEditUserInfoActivity, EditUserInfoFragment> {
        val activity = Robolectric.buildActivity(LoginEditUserInfoActivity::class.java, intent).setup().get()
        // Takes the first fragment of that type, and throws if the screen did not add one.
        val fragment = activity.supportFragmentManager.fragments.first { it is EditUserInfoFragment }
        return activity to fragment as EditUserInfoFragment
    }

    private fun save(fragment: EditUserInfoFragment): String? {
        fragment.requireView().findViewById<Button>(R.id.login_message_save_btn).performClick()
        // Runs the posted work of the click, so any toast it raised has been shown before it is
        // read.
        ShadowLooper.idleMainLooper()
        // This is the latest toast overall, so a click that shows no toast returns the text of an
        // earlier one.
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun registerRefusesEachEmptyFieldThenRegistersAndShowsTheSuccessScreen() {
        val token = signIn()
        val (activity, fragment) = open(Intent(app, LoginEditUserInfoActivity::class.java)
            .putExtra("mode", 1).putExtra("phoneNum", "13800000000"))
        val root = fragment.requireView()

        // The fields are checked in a fixed order: avatar, nickname, gender, birthday, emotional
        // state; save reports the first one that is empty.
        assertEquals(app.getString(R.string.login_input_empty_avatar), save(fragment))
        // The crop screen's result: the avatar is uploaded and its address kept.
        val image = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Request code 103 with an ext_uri path is the result the crop screen sends back, here
        // handed to the form directly.
        fragment.onActivityResult(103, Activity.RESULT_OK, Intent().putExtra("ext_uri", image.path))
        // A dialog is shown while the avatar uploads; once it closes, the uploaded address has
        // been kept.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }

        assertEquals(app.getString(R.string.login_input_empty_nick_name), save(fragment))
        root.findViewById<EditText>(R.id.input_nickname_edt).setText("小星")
        assertEquals(app.getString(R.string.login_input_empty_gender), save(fragment))
        root.findViewById<EditText>(R.id.input_gender_edt).performClick()
        ShadowLooper.idleMainLooper()
        val genderDialog = fragment.childFragmentManager.fragments.first { it is ChooseGenderDialog }
        genderDialog.requireView().findViewById<RadioButton>(R.id.login_female_radioBtn).performClick()
        ShadowLooper.idleMainLooper()
        // Picking the female button fills the gender field with the word for female; on the server
        // it later reads as gender 0.
        assertEquals("女", root.findViewById<EditText>(R.id.input_gender_edt).text.toString())

        assertEquals(app.getString(R.string.login_input_empty_birthday), save(fragment))
        // A birthday one year in the future is refused with an error toast and leaves the field
        // empty, which the next save confirms.
        fragment.onDateSet(null, 0, Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1, 0, "")
        assertEquals(app.getString(R.string.login_input_error_birthday), ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.login_input_empty_birthday), save(fragment))
        root.findViewById<EditText>(R.id.input_birthday_edt).performClick()
        // The birthday field opens a popup window; its first button confirms the date that is
        // preset in the picker.
        val popup = shadowOf(app).latestPopupWindow
        ((popup.contentView as LinearLayout).getChildAt(0) as Button).performClick()
        assertTrue(root.findViewById<EditText>(R.id.input_birthday_edt).text.isNotEmpty())

        assertEquals(app.getString(R.string.login_input_empty_emotion), save(fragment))
        root.findViewById<EditText>(R.id.input_emotional_edt).performClick()
        ShadowLooper.idleMainLooper()
        val emotionDialog = fragment.childFragmentManager.fragments.first { it is ChooseEmotionalStateDialog }
        emotionDialog.requireView().findViewById<RadioButton>(R.id.login_single_radioBtn).performClick()
        ShadowLooper.idleMainLooper()

        save(fragment)
        // A successful save finishes the form and opens the success screen in its place.
        waitFor { activity.isFinishing }
        val success = shadowOf(activity).nextStartedActivity
        assertEquals(LoginRegisterActivity::class.java.name, success.component!!.className)
        val user = userInfo(token)
        assertEquals("小星", user["nickname"].asString)
        assertEquals(0, user["gender"].asInt)
        // Choosing the single button is stored on the server as the text single, not as a number.
        assertEquals("单身", user["affective_state"].asString)
        // The success screen receives the same avatar address that the server kept for the user.
        assertEquals(user["avatar"].asString, success.getStringExtra("avatarUrl"))

        val screen = Robolectric.buildActivity(LoginRegisterActivity::class.java, success).setup().get()
        assertEquals("小星", screen.findViewById<TextView>(R.id.login_user_nickname).text.toString())
    }

    @Test
    fun editShowsTheSavedValuesSavesChangesAndReturnsOk() {
        val token = signIn()
        val form = FormBody.Builder().add("nickname", "旧名").add("avatar", server.url() + "/media/x")
            .add("gender", "1").add("birthday", "1990-03-05 08:00:00").add("affective_state", "2").build()
        http.newCall(Request.Builder().url(server.url() + "/zodiac-friend/user").header("access-token", token)
            .post(form).build()).execute().close()
        // The stored profile is turned into ContentUserInfo, the type the form reads from its
        // userInfo extra.
        val saved = Gson().fromJson(userInfo(token), ContentUserInfo::class.java)
        val (activity, fragment) = open(Intent(app, LoginEditUserInfoActivity::class.java)
            .putExtra("mode", 2).putExtra("userInfo", saved))
        val root = fragment.requireView()

        assertEquals("旧名", root.findViewById<EditText>(R.id.input_nickname_edt).text.toString())
        assertEquals("恋爱中", root.findViewById<EditText>(R.id.input_emotional_edt).text.toString())
        // The stored birthday is shown as year, month and day only; the time of day is dropped.
        assertEquals("1990年03月05日", root.findViewById<EditText>(R.id.input_birthday_edt).text.toString())
        // In edit mode the gender field is hidden, so gender cannot be changed after registration.
        assertEquals(View.GONE, root.findViewById<EditText>(R.id.input_gender_edt).visibility)

        root.findViewById<EditText>(R.id.input_nickname_edt).setText("新名")
        save(fragment)
        waitFor { activity.isFinishing }
        // After editing, the form returns OK to its caller instead of opening the success screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("新名", userInfo(token)["nickname"].asString)
        // Fields that were not touched are sent again unchanged, so the emotional state stays as
        // it was.
        assertEquals("恋爱中", userInfo(token)["affective_state"].asString)
    }

    @Test
    fun aCameraPhotoComesBackThroughTheFileProviderIsCroppedAndUploaded() {
        signIn()
        // What the app's start sets up for the login library (OneClickLoginHelper.init).
        LoginMsgHandler.getMsgHandler().apply { setMsgClick(LoginHostDelegate()); initCache(app, false) }
        // With the permission granted, the camera can start without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (activity, fragment) = open(Intent(app, LoginEditUserInfoActivity::class.java)
            .putExtra("mode", 1).putExtra("phoneNum", "13800000000"))
        fragment.requireView().findViewById<View>(R.id.login_user_avatar_img).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)

        // The camera app writes its photo to the content URI it is handed.
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        // The camera is asked for a full-size photo, written to the output URI in the intent's
        // extras.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // Left open: closing a provider's file descriptor needs java.io opened to Robolectric on JDK 17.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, app.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!)
        // The data intent is null because the camera has already written the photo to the URI,
        // which the form reads by itself.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)

        // Receiving the photo makes the form start the crop screen for a result.
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        val cropScreen = Robolectric.buildActivity(LoginDisplayActivity::class.java, crop).setup().get()
        val confirm = cropScreen.getString(com.velviria.linghit.login.R.string.linghit_login_crop_confirm)
        // Finds the crop screen's confirm button by its text; single() fails unless exactly one
        // view has that text.
        ArrayList<View>().also { cropScreen.window.decorView.findViewsWithText(it, confirm, View.FIND_VIEWS_WITH_TEXT) }
            .single().performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).resultCode)
        // The crop screen's result, handed back to the form, starts the avatar upload.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).resultIntent)
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        // The avatar is in: saving now stops at the next empty field.
        assertEquals(app.getString(R.string.login_input_empty_nick_name), save(fragment))
    }
}

/*
 * Collects a user's avatar, nickname, gender, birthday, emotional state and description, either to
 * register a new profile or to edit an existing one, chosen by the sourceMode argument. Arguments
 * set by newInstance are read in onViewCreated, which then fills the form. Picker dialogs, the
 * date popup and the avatar upload write their results into the fragment's fields through their
 * callbacks. Saving reads those fields, checks them, and passes them to the presenter, which
 * answers through registerSuccess or editSuccess. initData must run before initViews and before
 * any activity result arrives, because avatarUtil is lateinit and sourceMode decides the layout.
 */
package oms.mmc.liba_login.edituserinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.linghit.pay.util.JsonUtils
import com.velviria.linghit.login.helper.AvatarUtil
import com.velviria.linghit.login.helper.LoginUIHelper
import com.velviria.linghit.login.helper.LoginUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.utils.HttpErrorUtil
import mmc.image.ImageLoader
import oms.mmc.liba_base.common.BaseCommonType
import oms.mmc.liba_base.common2.DateFormatter
import oms.mmc.liba_base.common2.TextFormatter
import oms.mmc.liba_base.ui.BaseMvpFragment
import oms.mmc.liba_community.utils.DateAndScreenUtils
import oms.mmc.liba_login.R
import oms.mmc.liba_login.bean.LoginUserUploadHeadBean
import oms.mmc.liba_login.presenter.LoginEditUserInfoContract
import oms.mmc.liba_login.presenter.LoginEditUserInfoPresenter
import oms.mmc.liba_login.ui.activity.LoginRegisterActivity
import oms.mmc.liba_login.ui.dialog.ChooseEmotionalStateDialog
import oms.mmc.liba_login.ui.dialog.ChooseGenderDialog
import oms.mmc.liba_service.ServiceManager
import oms.mmc.liba_service.bean.ContentUserInfo
import oms.mmc.util.DensityUtil
import oms.mmc.widget.LunarDateTimePopup
import oms.mmc.widget.LunarDateTimeView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Acts as its own MVP view and as the listener for clicks, the avatar chooser, the date popup and
 * both choice dialogs, so every result comes back into this one object's fields.
 */
class EditUserInfoFragment : BaseMvpFragment<LoginEditUserInfoContract.View, LoginEditUserInfoPresenter>(), LoginEditUserInfoContract.View,
    AvatarUtil.IReceivedChangedImg, View.OnClickListener, LunarDateTimeView.OnDateSetListener,
    ChooseEmotionalStateDialog.OnCheckEmotionalListener, ChooseGenderDialog.OnCheckGenderListener {


    private lateinit var avatarUtil: AvatarUtil
    private lateinit var loginUIHelper: LoginUIHelper
    private var datePickerDialog: LunarDateTimePopup? = null
    /**
     * 1 means register and 2 means edit. Only 1 and 2 lead to a presenter call in saveUserInfo;
     * any other value shows the register layout but saves nothing.
     */
    private var sourceMode: Int = 1
    private var userInfo: ContentUserInfo? = null
    private var phoneNum: String? = null
    /**
     * Pattern used to show the birthday in the form. The stored birthday uses a different pattern,
     * set in onDateSet.
     */
    private val dateFormat = "yyyy年MM月dd日"

    /**
     * The fields below hold the values that will be submitted. checkInput requires every one of
     * them except the description.
     */
    private var avatarUrl: String? = null
    private var nickname: String? = null
    private var birthday: String? = null
    private var gender: Int = BaseCommonType.Gender.UNDEFINED.index
    private var emotionState: BaseCommonType.EmotionState = BaseCommonType.EmotionState.STATE_UN_CHOOSE


    companion object {
        /**
         * Packs the mode, the optional existing profile and the phone number into the arguments
         * Bundle. ContentUserInfo is stored with putSerializable, so it must be Serializable. The
         * context parameter is not read.
         */
        fun newInstance(
            context: Context,
            sourceMode: Int,
            userInfo: ContentUserInfo?,
            phoneNum: String?
        ): EditUserInfoFragment {
            val fragment = EditUserInfoFragment()
            val args = Bundle()
            args.putInt("sourceMode", sourceMode)
            args.putSerializable("userInfo", userInfo)
            args.putString("phoneNum", phoneNum)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_edit_user_info
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // A missing arguments Bundle or key falls back to 2 (edit). This fallback differs from the
        // field default of 1.
        sourceMode = arguments?.getInt("sourceMode", 2) ?: 2
        userInfo = arguments?.getSerializable("userInfo") as ContentUserInfo?
        phoneNum = arguments?.getString("phoneNum")
        // Registers this fragment as the image-chooser host and as the result listener.
        // onActivityResult forwards results to avatarUtil, so it must not be called before this
        // line.
        avatarUtil = AvatarUtil(activity)
        avatarUtil.setFragment(this)
        avatarUtil.setReceivedChangedImgListener(this)
        loginUIHelper = LoginUIHelper()
    }

    private fun initViews() {
        if (sourceMode == 2) {
            initEditMode()
        } else {
            initRegisterMode()
        }
        // Every clickable control shares the single onClick below, which tells them apart by view
        // identity.
        requireView().findViewById<ImageView>(R.id.login_user_avatar_img).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.input_gender_edt).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.input_birthday_edt).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.input_emotional_edt).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.input_description_edt).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.login_message_save_btn).setOnClickListener(this)
    }

    /**
     * Checks the fields in a fixed order and stops at the first gap, showing one toast. For
     * example, with an avatar and nickname but no gender, only the gender toast appears. The
     * nickname is the only value taken from its EditText here, and it is stored as a side effect.
     */
    private fun checkInput(): Boolean {
        if (TextUtils.isEmpty(avatarUrl)) {
            showToast(R.string.login_input_empty_avatar)
            return false
        }
        val tmpNickname =
            requireView().findViewById<EditText>(R.id.input_nickname_edt).text.toString()

        if (TextUtils.isEmpty(tmpNickname)) {
            showToast(R.string.login_input_empty_nick_name)
            return false
        } else {
            nickname = tmpNickname
        }
        // Gender and emotion start at their "unset" sentinels, so the user has to make an explicit
        // choice, or edit mode has to copy them from userInfo.
        if (gender == BaseCommonType.Gender.UNDEFINED.index) {
            showToast(R.string.login_input_empty_gender)
            return false
        }
        if (TextUtils.isEmpty(birthday)) {
            showToast(R.string.login_input_empty_birthday)
            return false
        }
        if (emotionState.stateId == BaseCommonType.EmotionState.STATE_UN_CHOOSE.stateId) {
            showToast(R.string.login_input_empty_emotion)
            return false
        }
        return true
    }

    /**
     * 更新用户信息
     */
    private fun initEditMode() {
        requireView().findViewById<ImageView>(R.id.LoginEditInfo_ivBack).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.LoginEditInfo_ivBack)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity?.finish()
                }
            })
        requireView().findViewById<TextView>(R.id.LoginEditInfo_tvTitle)
            .setText(R.string.login_update_message)
        requireView().findViewById<TextView>(R.id.Login_tvUploadAvatarTip)
            .setText(R.string.login_input_update_avatar)
        // The gender row is hidden in edit mode, so gender can only come from userInfo.gender
        // below.
        requireView().findViewById<EditText>(R.id.input_gender_edt).visibility = View.GONE
        // Inside apply, unqualified names resolve first to ContentUserInfo's members. That is why
        // the fragment's gender and birthday are assigned through this@EditUserInfoFragment. If
        // userInfo is null, no field is filled and every value keeps its default.
        userInfo?.apply {
            requireView().findViewById<EditText>(R.id.input_nickname_edt).setText(nickName)
            requireView().findViewById<EditText>(R.id.input_emotional_edt)
                .setText(userEmotionState)
            requireView().findViewById<EditText>(R.id.input_description_edt)
                .setText(TextFormatter.formatContent(userDescription))
            // userInfo.birthday is parsed to milliseconds here and reformatted with dateFormat for
            // display. The raw string itself is kept as the value to submit.
            val timestamp = DateAndScreenUtils.parseTimeMillis(birthday)
            requireView().findViewById<EditText>(R.id.input_birthday_edt)
                .setText(DateFormatter.formatTime(timestamp, dateFormat))
            avatarUrl = avatar
            nickname = nickName
            this@EditUserInfoFragment.gender = gender
            // The emotion text is mapped back to an EmotionState by the presenter. If the
            // presenter is null, the state falls back to the unchosen sentinel, and checkInput
            // will then block saving.
            emotionState = presenter?.parseEmotionState(
                userEmotionState
            ) ?: BaseCommonType.EmotionState.STATE_UN_CHOOSE
            this@EditUserInfoFragment.birthday = birthday

            ImageLoader.getInstance().displayImage(
                activity,
                avatarUrl,
                requireView().findViewById<ImageView>(R.id.login_user_avatar_img),
                R.drawable.base_common_default_avatar
            )
        }
    }

    /**
     * 注册模式
     */
    private fun initRegisterMode() {
        requireView().findViewById<TextView>(R.id.LoginEditInfo_tvTitle)
            .setText(R.string.login_register_message)
        requireView().findViewById<TextView>(R.id.Login_tvUploadAvatarTip)
            .setText(R.string.login_input_change_avatar)
    }

    private fun showBirthdayPicker() {
        // A new popup is created on every click. It reports back through onDateSet, because this
        // fragment is passed as its listener.
        datePickerDialog = LunarDateTimePopup(activity, this)
        datePickerDialog?.setDateFlags(1048320L)
        datePickerDialog?.show(
            requireView().findViewById<TextView>(R.id.LoginEditInfo_tvTitle), Gravity.BOTTOM,
            0,
            0
        )
    }

    override fun checkEmotion(emotionState: BaseCommonType.EmotionState) {
        requireView().findViewById<EditText>(R.id.input_emotional_edt)
            .setText(emotionState.stateName)
        this.emotionState = emotionState

    }

    override fun chooseGender(gender: Int) {
        this.gender = gender
        // Every gender value other than FEMALE's index is shown as male text. The stored value is
        // still the raw index.
        val genderTxt =
            if (gender == BaseCommonType.Gender.FEMALE.index) "女" else "男"
        requireView().findViewById<EditText>(R.id.input_gender_edt).setText(genderTxt)
    }

    /**
     * Passes the chosen avatar and nickname on to LoginRegisterActivity, then finishes the host
     * activity so the user cannot go back to this form.
     */
    private fun goToRegister() {
        val intent = Intent(activity, LoginRegisterActivity::class.java)
        intent.putExtra("avatarUrl", avatarUrl)
        intent.putExtra("nickname", nickname)
        startActivity(intent)
        activity?.finish()
    }

    private fun saveUserInfo() {
        if (checkInput()) {
            val descriptionEdt = requireView().findViewById<EditText>(R.id.input_description_edt)
            // The description is optional and is formatted before submission. It is sent as-is
            // even when empty.
            val description =
                TextFormatter.format(descriptionEdt.text.toString())
            if (sourceMode == 1) {
                presenter?.registerUser(
                    nickname,
                    avatarUrl, gender,
                    birthday,
                    emotionState.stateId,
                    phoneNum,
                    description
                )
            } else if (sourceMode == 2) {
                presenter?.editUserInfo(
                    nickname,
                    avatarUrl, gender,
                    birthday,
                    emotionState.stateId,
                    description
                )
            }
        }
    }

    override fun createPresenter(): LoginEditUserInfoPresenter {
        return LoginEditUserInfoPresenter()
    }

    override fun createView(): LoginEditUserInfoContract.View {
        return this
    }

    override fun registerSuccess() {
        //保存有绑定的账号了。
        ServiceManager.getInstance().loginService?.setRegisteredYet(true)
        goToRegister()
    }

    /**
     * RESULT_OK tells the activity that started this screen that the profile changed.
     */
    override fun editSuccess() {
        activity?.let {
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        avatarUtil.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        // Each branch calls findViewById again and compares references. This works because each id
        // maps to a single view in this layout.
        if (v == requireView().findViewById<ImageView>(R.id.login_user_avatar_img)) {
            //头像
            avatarUtil.showImageChooser()
        } else if (v == requireView().findViewById<EditText>(R.id.input_gender_edt)) {
            //性别
            DensityUtil.hideSoftKeyboard(requireActivity(), requireView().findViewById<EditText>(R.id.input_nickname_edt))
            val chooseGender = ChooseGenderDialog(this)
            chooseGender.showWithUniqueTag(childFragmentManager)
        } else if (v == requireView().findViewById<EditText>(R.id.input_birthday_edt)) {
            //生日
            DensityUtil.hideSoftKeyboard(requireActivity(), requireView().findViewById<EditText>(R.id.input_nickname_edt))
            showBirthdayPicker()
        } else if (v == requireView().findViewById<EditText>(R.id.input_emotional_edt)) {
            //感情状态
            DensityUtil.hideSoftKeyboard(requireActivity(), requireView().findViewById<EditText>(R.id.input_nickname_edt))
            val chooseEmotional = ChooseEmotionalStateDialog(this)
            chooseEmotional.showWithUniqueTag(childFragmentManager)
        } else if (v == requireView().findViewById<Button>(R.id.login_message_save_btn)) {
            //保存
            DensityUtil.hideSoftKeyboard(requireActivity(), requireView().findViewById<EditText>(R.id.input_nickname_edt))
            saveUserInfo()
        }
    }

    override fun onReceivedChangedImg(path: String?) {
        // The loading indicator is hidden in both onSuccess and onError, so each upload attempt
        // closes it exactly once.
        loginUIHelper.showLoading(activity)
        loginUIHelper.uploadAvatar(activity, File(path), object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                loginUIHelper.hideLoading()
                val bean = JsonUtils.fromJson(response.body(), LoginUserUploadHeadBean::class.java)
                // If the response has no data or no avatar, avatarUrl becomes null and checkInput
                // will reject saving until a later upload succeeds.
                avatarUrl = bean.data?.avatar
                // The view may already be gone when the upload finishes
                ImageLoader.getInstance().displayImage(
                    activity,
                    avatarUrl,
                    view?.findViewById<ImageView>(R.id.login_user_avatar_img),
                    R.drawable.base_common_default_avatar
                )
            }

            override fun onError(response: Response<String>) {
                loginUIHelper.hideLoading()
                // The server or network error message is shown as a toast, and the previous
                // avatarUrl is left unchanged.
                val message = HttpErrorUtil.getErrorInfo(response).msg
                showToast(message)
            }
        })
    }

    override fun onDateSet(
        view: LunarDateTimeView?,
        flag: Int,
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        date: String?
    ) {
        // Calendar months are zero-based, hence month - 1. The assignment sets year, month, day,
        // hour, and a minute of 0. Seconds and milliseconds stay at the current clock's values.
        val cc = Calendar.getInstance()
        cc[year, month - 1, day, hour] = 0
        // Whole seconds since the epoch, with milliseconds dropped. Multiplying by 1000 again
        // later gives a time that still keeps the current clock's seconds.
        val temp = cc.timeInMillis / 1000
        // Rejects birthdays later than now and leaves the previous birthday untouched.
        if (cc.timeInMillis - System.currentTimeMillis() > 0) {
            showToast(R.string.login_input_error_birthday)
            return
        }
        val date1 = Date(temp * 1000L)
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Stored in the submitted form. For example, year 1990, month 5, day 3, hour 8 becomes
        // "1990-05-03 08:00:ss", where ss is the current clock's second.
        birthday = df.format(date1)


        // The displayed text comes from the same seconds value passed through LoginUtils with the
        // device's time zone offset, while the stored string above uses the default-locale
        // formatter.
        var time =
            LoginUtils.formatTime(temp, LoginUtils.getTimeZoneOffsetHours(), dateFormat)
        requireView().findViewById<EditText>(R.id.input_birthday_edt).setText(time)
    }


}

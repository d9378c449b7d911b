/*
 * Shows one content item and its comment list, talking to ContentDetailPresenterImpl through the
 * ContentDetailContract.View callbacks. onCreate builds the views, creates the comment adapter and
 * then asks the presenter for the item named in the intent. showContent binds the card and only
 * then requests comments, which arrive in showCommentInfo, emptyComment or showEmptyView. Send,
 * like, delete and report actions first pass ensureLoggedIn and then call the presenter. Their
 * success callbacks edit the shared comments list and the loaded item in place and set
 * dataChanged, so finishWithResult returns RESULT_OK to the caller.
 */
package oms.mmc.liba_community.ui.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.LinearLayoutManager

import com.velviria.linghit.login.core.LoginMsgHandler

import kotlinx.android.synthetic.main.social_activity_content_detail.*

import oms.mmc.liba_base.common2.WindowInsetsHelper
import oms.mmc.liba_base.ui.BaseMvpActivity
import oms.mmc.liba_base.ui.dialog.MenuWindow
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.liba_community.R
import oms.mmc.liba_community.bean.ApiCommentDataBean
import oms.mmc.liba_community.listener.ContentCardClickEvent
import oms.mmc.liba_community.presenter.ContentDetailContract
import oms.mmc.liba_community.presenter.ContentDetailPresenterImpl
import oms.mmc.liba_community.ui.content.adapter.CommentAdapter
import oms.mmc.liba_community.ui.content.adapter.ContentListNormalContentItem
import oms.mmc.liba_community.utils.ContentNavigator
import oms.mmc.liba_community.utils.DateAndScreenUtils
import oms.mmc.liba_service.ServiceManager
import oms.mmc.util.DensityUtil

class ContentDetailActivity : BaseMvpActivity<ContentDetailContract.View, ContentDetailPresenterImpl>(), ContentDetailContract.View, MenuWindow.OnOptionClickListener, CommentAdapter.OnCommentItemClickCallback, ContentCardClickEvent {

    //动态
    private  var content: ContentListNormalContentItem? = null

    private var contentId: String? = null
    private var commentAdapter: CommentAdapter? = null
    /**
     * Author id of the comment being answered; null means a top-level comment. onCommentItemClick
     * sets it, clickComment clears it, and sendComment forwards it to the presenter.
     */
    private var replyUserId: String? = null

    /**
     * Set true only when the owner matches the SDK user id and never set back to false here; it
     * picks delete or report in the menu and enables reloads in onResume.
     */
    private var isSelf: Boolean = false

    /**
     * Read from the intent with default 0; showContent passes true to showBottomDate only when it
     * equals 1.
     */
    private var sourceType: Int = 0

    companion object {
        /**
         * The card always shows its bottom date; a sourceType of 1 also blocks user clicks on it.
         * Any other value, including the default 0, leaves them enabled.
         */
        fun newIntent(context: Context, contentId: String, sourceType: Int): Intent {
            val intent = Intent(context, ContentDetailActivity::class.java)
            // These extra keys must match the ones read in loadIntentData.
            intent.putExtra("contentId", contentId)
            intent.putExtra("sourceType", sourceType);
            return intent
        }
    }

    override fun createView(): ContentDetailContract.View {
        return this
    }

    override fun createPresenter(): ContentDetailPresenterImpl {
        return ContentDetailPresenterImpl()
    }

    override fun showContent(content: ContentListNormalContentItem) {
        this.content = content

        ContentDetail_contentCard.bindUserInfo(content.userInfo)

        ContentDetail_contentCard.setContentItem(content)
        ContentDetail_contentCard.setContent(content.content)
        ContentDetail_contentCard.setImages(content.image)
        ContentDetail_contentCard.setPublishTime(DateAndScreenUtils.parseTimeMillis(content.createTime))
        ContentDetail_contentCard.setCounts(content.comment_sum, content.like)
        ContentDetail_contentCard.refreshLikeIcon()
        // For example sourceType 0 gives showBottomDate(false) and 1 gives showBottomDate(true).
        ContentDetail_contentCard.showBottomDate(sourceType == 1)
        ContentDetail_contentCard.setClickListener(this)


        val ownerId = content.userInfo.userId
        // Ownership is checked against the SDK event handler's user id, while onCommentItemClick
        // uses LoginMsgHandler's id.
        if (ownerId == CommunitySdk.getInstance().eventHandler.getUserId()) {
            isSelf = true
        }
        // commentAdapter exists only after setupCommentList, which onCreate runs before the first
        // load.
        commentAdapter?.setContentOwnerId(ownerId)


        // Comments are requested only after the item arrives, using the item's id rather than the
        // intent extra.
        presenter?.loadComments(content.id.toString())
    }

    /**
     * Backing list shared with commentAdapter; it is changed in place and followed by notify calls
     * so the adapter sees the same instance.
     */
    private val comments: ArrayList<ApiCommentDataBean.Data.CommentData> = ArrayList()


    override fun emptyComment() {
        endLoading()
        ContentDetail_rlEmptyComment.visibility = View.VISIBLE
        ContentDetail_rlCommentList.visibility = View.GONE
        // Even with no comments the comment area is stretched to fill the gap above the input bar.
        adjustCommentLayoutHeight()
    }

    override fun showEmptyView() {
        endLoading()
        showEmptyLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.social_activity_content_detail)
        initViews()
        setupCommentList()
        loadIntentData()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // onCreate already started the first load, so the first resume is skipped; later resumes
        // reload only the user's own item.
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        if (isSelf) {
            contentId?.let {
                presenter?.loadContent(it)
            }
        }
    }

    private fun setupCommentList() {

        commentAdapter = CommentAdapter(this, comments)


        commentAdapter?.setItemClickCallback(this)

        ContentDetail_rlCommentList.layoutManager = LinearLayoutManager(this)
        ContentDetail_rlCommentList.adapter = commentAdapter
    }


    private fun loadIntentData() {
        contentId = intent.getStringExtra("contentId")
        sourceType = intent.getIntExtra("sourceType", 0)

        // Without a contentId nothing is loaded and no loading indicator is shown.
        contentId?.let {
            presenter?.loadContent(it)

            showLoading()
        }

    }

    private fun initViews() {


        WindowInsetsHelper.applyTo(this)
        SocialCommonTop_ivBack.visibility = View.VISIBLE
        SocialCommonTop_ivRightMenu.visibility = View.VISIBLE
        SocialCommonTop_tvTitle.text = resources.getString(R.string.social_content_detail_title)
        SocialCommonTop_ivBack.setOnClickListener { view ->
            finishWithResult()
        }

        SocialCommonTop_ivRightMenu.setOnClickListener { view -> showMoreMenu() }

        // The reply target is read when the button is tapped, so it reflects the last comment
        // clicked.
        ContentDetail_tvSend.setOnClickListener { view -> this.sendComment(replyUserId) }


    }

    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * Set by comment, like and delete success; it decides whether finishWithResult reports
     * RESULT_OK.
     */
    private var dataChanged = false

    override fun addCommentSuccess(commentData: ApiCommentDataBean.Data.CommentData) {
        showCommentList()
        endLoading()

        showToast(resources.getString(R.string.social_content_comment_send_success))

        dataChanged = true
        // Both branches place the new comment at the top: with an empty list, size - 1 after
        // adding is 0.
        if (comments.size > 0) {
            comments.add(0, commentData)
            commentAdapter?.notifyItemInserted(0)
        } else {
            comments.add(commentData)
            commentAdapter?.notifyItemInserted(comments.size - 1)
        }

        ContentDetail_etInputComment.setText("")

        content?.let {
            // The count is bumped locally, e.g. 4 becomes 5, without fetching the item again.
            it.comment_sum = it.comment_sum + 1
            ContentDetail_contentCard.setCounts(it.comment_sum, it.like)
        }

    }

    private fun finishWithResult() {
        // If nothing changed, no result is set and the Activity default (RESULT_CANCELED) is
        // returned.
        if (dataChanged) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    override fun reportSuccess() {
        showToast(resources.getString(R.string.social_content_report_success))
    }



    override fun operationFail(toastContent: String) {
        endLoading()
        showToast(toastContent)
    }

    override fun showCommentInfo(commentList: MutableList<ApiCommentDataBean.Data.CommentData>) {
        endLoading()
        showCommentList()
        comments.clear()
        // The list is replaced in place instead of assigned, so the adapter keeps its reference.
        comments.addAll(commentList)
        commentAdapter?.notifyDataSetChanged()
        adjustCommentLayoutHeight()
    }

    private fun adjustCommentLayoutHeight() {
        // Space for comments is the bottom bar's y minus the card's bottom plus the status bar
        // height. Example: status bar 60, card y 0, height 800 and bottom bar y 1700 give 1700 −
        // 860 = 840.
        val statusBarHeight = DateAndScreenUtils.getStatusBarHeight(this)
        val contentCardBottom = ContentDetail_contentCard.y + ContentDetail_contentCard.height + statusBarHeight
        val commentlayoutHeight = ContentDetail_clBottomLayout.y - contentCardBottom

        // With no comments, the frame only grows: 840 over a current height of 300 sets 840, while
        // a taller frame stays as it is.
        if (comments.size == 0) {
            if (commentlayoutHeight > ContentDetail_flCommentLayout.height) {
                val layoutParams = ContentDetail_flCommentLayout.layoutParams
                layoutParams.height = commentlayoutHeight.toInt()
                ContentDetail_flCommentLayout.layoutParams = layoutParams
            }
            return
        }

        // The list's measured height is only valid after the next layout pass following
        // notifyDataSetChanged, so the sizing waits for that pass.
        ContentDetail_rlCommentList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val recyHeight = ContentDetail_rlCommentList.measuredHeight
                val layoutParams = ContentDetail_flCommentLayout.layoutParams
                // A list measured at 500 gets the frame set to 840; a list at 1200 makes the frame
                // wrap its content.
                if (commentlayoutHeight > recyHeight) {
                    layoutParams.height = commentlayoutHeight.toInt()
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                ContentDetail_flCommentLayout.layoutParams = layoutParams

                // The listener removes itself so each call resizes only once.
                ContentDetail_rlCommentList.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }


    private fun showCommentList() {
        ContentDetail_rlEmptyComment.visibility = View.GONE
        ContentDetail_rlCommentList.visibility = View.VISIBLE
    }

    /**
     * Replaces the whole page, including the input bar, with the network-error view.
     */
    private fun showEmptyLayout() {

        ContentDetail_scrollView.visibility = View.GONE
        ContentDetail_clBottomLayout.visibility = View.GONE
        ContentDetail_emptyView.visibility = View.VISIBLE
        ContentDetail_emptyView.showNetworkError()
    }

    override fun clickUserInfo(userId: String) {
        ContentNavigator.startUserCenter(this, userId)
    }

    override fun clickContent(contentId: String) {

    }

    override fun clickDelete(contentId: String) {

    }

    override fun clickComment(contentId: String) {
        // Only when an item is loaded: this returns the input to a top-level comment by clearing
        // replyUserId and restoring the default hint.
        if (content != null) {
            replyUserId = null
            val hint = resources
                .getString(R.string.social_content_comment_input_hint)
            ContentDetail_etInputComment.hint = hint
        }
    }

    override fun clickLike(contentId: String, toUserId: String) {
        if (ensureLoggedIn()) {
            content?.let {
                // The callback arguments are ignored; the loaded item's id and owner id are sent
                // instead.
                presenter?.likeContent(it.id.toString(), it.userInfo.userId)
            }

        }

    }

    override fun clickShare() {

    }

    override fun deleteSuccess() {

        showToast(resources.getString(R.string.social_content_delete_success))

        dataChanged = true
        finishWithResult()
    }



    /**
     * The item's like count goes up by one, so later count updates keep it.
     */
    override fun likeSuccess(contentId: String) {
        content?.let {
            showToast(resources.getString(R.string.social_content_like_success))
            it.like = it.like + 1

            it.setIsLiked()

            ContentDetail_contentCard.setCounts(it.comment_sum, it.like)
            ContentDetail_contentCard.setContentItem(it)
            ContentDetail_contentCard.refreshLikeIcon()

            dataChanged = true

        }

    }

    override fun isViewDeatched(): Boolean {
        // The synthetic lookup yields null once the layout's views are gone, which this reports as
        // detached.
        return ContentDetail_etInputComment == null
    }

    override fun contentDeleted() {
        endLoading()
        showToast(resources.getString(R.string.social_content_detail_deleted))
        finish()
    }

    private fun showMoreMenu() {
        val menuWindow = MenuWindow(this)

        // The menu holds a single option, whose label depends on ownership.
        if (isSelf) {
            menuWindow.setOptionText(resources.getString(R.string.social_content_manager_delete))
        } else {
            menuWindow.setOptionText(resources.getString(R.string.social_content_manager_report))
        }

        menuWindow.setOnOptionClickListener(this)

        // The menu opens 120 px to the left of the menu icon.
        menuWindow.showAsDropDown(SocialCommonTop_ivRightMenu, -120, 0)
    }

    override fun onClickOption(option: Int) {
        if (ensureLoggedIn()) {
            // Only option 1 is handled; it deletes for the owner and reports for everyone else.
            if (option == 1) {
                if (isSelf) {
                    contentId?.let {
                        presenter?.deleteContent(it)
                    }
                } else {
                    contentId?.let {
                        presenter?.reportContent(it)
                    }
                }
            }
        }
    }

    override fun onCommentItemClick(commentData: ApiCommentDataBean.Data.CommentData) {
        commentData.let {
            val userId: String = it.user_id

            val loginUserId = LoginMsgHandler.getMsgHandler().userId

            // A user cannot reply to their own comment; the hint and reply target stay unchanged.
            if (userId == loginUserId) {
                showToast("不能回复自己～")
                return
            }
            val hint = resources
                .getString(R.string.social_content_comment_reply_info, it.user_name, "")
            ContentDetail_etInputComment.hint = hint

            //模拟点击并请求焦点
            ContentDetail_etInputComment.performClick()
            ContentDetail_etInputComment.requestFocus()
            // The reply target is stored only after the checks pass, so blocked clicks leave the
            // previous target in place.
            replyUserId = it.user_id
        }
    }

    private fun sendComment(replyUserId: String?) {
        if (ensureLoggedIn()) {
            val contentString = ContentDetail_etInputComment.text.toString()
            // Empty input shows a toast and sends nothing; whitespace-only text is not treated as
            // empty.
            if (TextUtils.isEmpty(contentString)) {
                val toast = resources
                        .getString(R.string.social_content_comment_input_empty)
                showToast(toast)
                return
            }
            // The keyboard is hidden before the request, and loading is shown only if a contentId
            // exists.
            DensityUtil.hideSoftKeyboard(this, ContentDetail_etInputComment)


            contentId?.let {
                showLoading()
                presenter?.addComment(contentString, it, replyUserId)
            }

        }
    }

    /**
     * Passes two gates in order, login and then registration. It returns true only when both pass,
     * and otherwise opens the login dialog or the registration flow.
     */
    private fun ensureLoggedIn(): Boolean {
        val isLogined = CommunitySdk.getInstance()
                .eventHandler.isLogin()
        if (!isLogined) {
            CommunitySdk.getInstance()
                    .eventHandler
                    .showLoginTipDialog(this)
            return false
        }

        val loginService = ServiceManager.getInstance().loginService
        // A missing login service counts as unregistered.
        val isBindPhone = loginService != null && loginService.isRegistered

        if (!isBindPhone) {
            // A null phone is replaced by an empty string before the registration screen is
            // opened.
            val phoneNumber = LoginMsgHandler.getMsgHandler().phone ?: ""

            val loginService = ServiceManager.getInstance().loginService
            // If the service is null this call is skipped, so the method returns false without any
            // prompt.
            loginService?.goRegisterUserInfo(this@ContentDetailActivity, phoneNumber)

            return false
        }

        return true
    }
}

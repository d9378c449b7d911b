/*
 * Hosts one tab and one list page for each content category fetched from ZodiacFriendApi. The view
 * is built in a fixed order: status-bar padding, then the pager and tab listeners over the
 * still-empty contentItems, then the category request whose reply fills both. Each tab's tag
 * carries its category id, and selecting a tab copies that id into selectedTypeId, which the write
 * button passes to the publish screen. Page selection, and the first page after population,
 * trigger each list's initial load. A publish result with request code 20001 refreshes every list
 * whose category id matches.
 */
package oms.mmc.liba_community.ui.content

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import com.velviria.linghit.login.core.LoginMsgHandler
import kotlinx.android.synthetic.main.social_activity_square_content_list.*
import oms.mmc.liba_base.ui.BaseSimpleFragment
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.liba_community.R
import oms.mmc.liba_community.api.ZodiacFriendApi
import oms.mmc.liba_community.bean.ApiContentTypeResponseBean
import oms.mmc.liba_community.bean.ContentType
import oms.mmc.liba_community.ui.content.adapter.ContentFragmentPagerAdapter
import oms.mmc.liba_community.utils.ContentNavigator
import oms.mmc.liba_community.utils.DateAndScreenUtils
import oms.mmc.liba_service.ServiceManager
import oms.mmc.util.BaseClickListener

class SquareContentFragment : BaseSimpleFragment() {

    private var adapter: ContentFragmentPagerAdapter? = null
    /**
     * populateTabs refills this list in place rather than reassigning it; pager positions index
     * straight into it, so its order must match the tab order.
     */
    private val contentItems = ArrayList<ContentListFragment>(3)
    /**
     * Starts at 1 and changes only when a selected tab carries an Int tag; the write button sends
     * it as the category for a new post.
     */
    private var selectedTypeId: Int = 1
    override fun getLayoutId(): Int {
        return R.layout.social_activity_square_content_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Must run before loadContentTypes, because populateTabs only notifies the adapter when it
        // is non-null.
        setupViewPager()
        loadContentTypes()
    }

    private fun initView() {
        Square_ivWriteContent.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View?) {

                checkLoginAndWrite()

            }

        })

        // A missing argument bundle or key counts as false; the height is set only while an
        // activity is attached.
        if (arguments?.getBoolean("isNeedStatusHeight") ?: false) {
            val params = Square_statusBar.layoutParams
            activity?.let {
                params.height = DateAndScreenUtils.getStatusBarHeight(it)
                Square_statusBar.layoutParams = params
            }
        }
    }

    private fun loadContentTypes() {
        ZodiacFriendApi.getContentCategories(object : JsonCallback<ApiContentTypeResponseBean>() {
            override fun onCacheSuccess(response: Response<ApiContentTypeResponseBean>?) {
                super.onCacheSuccess(response)
                // The cached reply goes through the same path as the network reply, so tabs may be
                // built twice; populateTabs clears first, so no duplicates result.
                this.onSuccess(response)
            }

            override fun onSuccess(response: Response<ApiContentTypeResponseBean>?) {
                // A reply that arrives after the view is gone is dropped.
                if (view == null) return
                response?.body()?.let { bean ->
                    if (bean.data.isNotEmpty()) {
                        populateTabs(bean.data)
                    }
                }
            }

        })
    }

    private fun populateTabs(contents: List<ContentType>) {
        contentItems.clear()
        contents.forEach { type ->
            val fragment = ContentListFragment.newInstance(type, null)
            contentItems.add(fragment)
        }
        adapter?.notifyDataSetChanged()
        // Setting the limit to the page count means no page is destroyed while swiping; for
        // example, three categories give a limit of 3.
        Square_viewPager.offscreenPageLimit = contentItems.size
        // Drops tabs from any earlier population, for example those built from the cached reply.
        Square_tabLayout.removeAllTabs()
        contents.forEach { type ->
            val tab = Square_tabLayout.newTab()
            val customView = TextView(context)
            customView.setTextColor(resources.getColor(R.color.base_gray_text))
            customView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            customView.text = type.name
            tab.customView = customView
            // each tab's tag holds its content type id
            tab.tag = type.id
            Square_tabLayout.addTab(tab)
        }
        // ViewPager does not report the initial page through onPageSelected, so page 0 is loaded
        // here.
        if (contentItems.size > 0) {
            contentItems[0].loadInitialData()
        }
    }

    /**
     * Three outcomes: not logged in shows the login tip, registered users go to publishing with
     * the current category, and other logged-in users go to registration.
     */
    private fun checkLoginAndWrite() {
        if (context == null) {
            return
        }
        if (!CommunitySdk.getInstance().eventHandler.isLogin()) {
            CommunitySdk.getInstance().eventHandler.showLoginTipDialog(activity)
        } else {
            val loginService = ServiceManager.getInstance().loginService
            if (loginService != null && loginService.isRegistered) {
                ContentNavigator.startPublishContent(this, this.selectedTypeId)
            } else {
                // A missing phone number is passed on as an empty string.
                val phoneNum = LoginMsgHandler.getMsgHandler().phone ?: ""
                ServiceManager.getInstance().loginService?.goRegisterUserInfo(this, phoneNum)
            }
        }
    }

    private fun setupViewPager() {
        adapter = ContentFragmentPagerAdapter(childFragmentManager, contentItems)
        Square_viewPager.adapter = adapter
        Square_tabLayout.setupWithViewPager(Square_viewPager)

        Square_tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    applySelectedTabStyle(it)
                    val tag = it.tag
                    // Only tabs built in populateTabs carry an Int tag; other tabs leave the
                    // selected id unchanged.
                    if (tag is Int) {
                        this@SquareContentFragment.selectedTypeId = tag
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let { applyUnselectedTabStyle(it) }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        Square_viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Assumes position is within contentItems, which holds when the adapter pages come
                // from the same list.
                val fragment = contentItems[position]
                fragment.loadInitialData()
            }

        })

    }

    private fun applyUnselectedTabStyle(tab: TabLayout.Tab) {
        val textView = tab.customView as? TextView
        textView?.setTextColor(resources.getColor(R.color.base_gray_text))
    }

    private fun applySelectedTabStyle(tab: TabLayout.Tab) {
        val textView = tab.customView as? TextView
        textView?.setTextColor(resources.getColor(R.color.social_main_text_color_black))
    }

    /**
     * Only an OK result for request 20001 with a contentType extra is handled; a missing extra
     * reads as -1 and is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20001 && resultCode == Activity.RESULT_OK) {
            val contentType = data?.getIntExtra("contentType", -1) ?: -1
            if (contentType != -1) {
                this.contentItems.forEach {
                    if (it.getContentTypeId() == contentType) {
                        it.refreshList()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Stores the title under "title" and the status-bar flag under "isNeedStatusHeight", which
         * initView reads.
         */
        fun newInstance(title: String?, isNeedStatusHeight: Boolean): SquareContentFragment {
            val fragment = SquareContentFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putBoolean("isNeedStatusHeight", isNeedStatusHeight)
            fragment.arguments = bundle
            return fragment
        }
    }
}

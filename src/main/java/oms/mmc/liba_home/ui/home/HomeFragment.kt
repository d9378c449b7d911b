/*
 * Shows one of three tab containers at a time. selectTab creates the tab's fragment on first use
 * through addOnce, makes only its container visible and colours the tab labels. The square and
 * message-center fragments come from ServiceManager's community service, while the system message
 * and mine pages are created here. loginMessageTab and logoutMessageTab update the message pages
 * from outside. The unread count in the message tab label is refreshed on resume, and on each tab
 * switch while resumed.
 */
package oms.mmc.liba_home.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import me.yokeyword.fragmentation.ISupportFragment
import oms.mmc.liba_home.R
import oms.mmc.liba_home.ui.message.SystemMessageFragment
import oms.mmc.liba_service.ServiceManager
import oms.mmc.liba_service.callback.CommonDataCallback
import oms.mmc.liba_service.home.HomeTypeEnum

/**
 * Home screen root: the square, the messages (interaction messages and system messages) and the
 * mine tab, picked by the Int extra "key_home_type" (HomeTypeEnum.code).
 */
class HomeFragment : Fragment(), ISupportFragment {

    /**
     * Kept for loginMessageTab and logoutMessageTab. It is null until the message tab is first
     * shown, or when the service supplies none.
     */
    private var messageCenterFragment: Fragment? = null
    private var systemMessageFragment: SystemMessageFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.home_fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.Home_tvTabCommunity).setOnClickListener { selectTab(HomeTypeEnum.COMMUNITY.code) }
        view.findViewById<View>(R.id.Home_tvTabMessage).setOnClickListener { selectTab(HomeTypeEnum.MESSAGE.code) }
        view.findViewById<View>(R.id.Home_tvTabMine).setOnClickListener { selectTab(HomeTypeEnum.MINE.code) }
        view.findViewById<View>(R.id.Home_tvInteractMsg).setOnClickListener { selectMessagePage(false) }
        view.findViewById<View>(R.id.Home_tvSystemMsg).setOnClickListener { selectMessagePage(true) }
        // Runs last, after the listeners are set. getView already returns the root here, which
        // selectTab needs.
        onInitArguments(arguments)
    }

    override fun onResume() {
        super.onResume()
        loadUnReadMsgCount()
    }

    /**
     * Picks the tab named by "key_home_type"; a missing or unknown code opens the square.
     */
    fun onInitArguments(bundle: Bundle?) {
        // With a null bundle, the Elvis branch gives the same COMMUNITY default that getInt uses
        // for a missing key.
        val code = bundle?.getInt(KEY_HOME_TYPE, HomeTypeEnum.COMMUNITY.code) ?: HomeTypeEnum.COMMUNITY.code
        selectTab(code)
    }

    fun loginMessageTab() {
        // Does nothing for a message page that has not been created yet.
        messageCenterFragment?.let { ServiceManager.getInstance().communityService?.messageCenterLogin(it) }
        systemMessageFragment?.reload()
        loadUnReadMsgCount()
    }

    fun logoutMessageTab() {
        messageCenterFragment?.let { ServiceManager.getInstance().communityService?.messageCenterLogout(it) }
        systemMessageFragment?.showNeedLogin()
        // Resets the label directly. loadUnReadMsgCount sends no request when logged out, so it
        // would leave the old count shown.
        showUnReadMsgCount(0)
    }

    private fun selectTab(code: Int) {
        val root = view ?: return
        // Any code other than MESSAGE or MINE becomes COMMUNITY, so exactly one container ends up
        // visible.
        val type = when (code) {
            HomeTypeEnum.MESSAGE.code, HomeTypeEnum.MINE.code -> code
            else -> HomeTypeEnum.COMMUNITY.code
        }
        val service = ServiceManager.getInstance().communityService
        when (type) {
            HomeTypeEnum.COMMUNITY.code -> addOnce(R.id.Home_flCommunity) { service?.getHomeCommunityTabFragment() }
            HomeTypeEnum.MESSAGE.code -> {
                messageCenterFragment = addOnce(R.id.Home_flMessageCenter) { service?.getMessageCenterFragment() }
                systemMessageFragment = addOnce(R.id.Home_flSystemMessage) { SystemMessageFragment() } as SystemMessageFragment?
            }
            else -> addOnce(R.id.Home_flMine) { MineFragment() }
        }
        root.findViewById<View>(R.id.Home_flCommunity).visibility = visibleIf(type == HomeTypeEnum.COMMUNITY.code)
        root.findViewById<View>(R.id.Home_llMessage).visibility = visibleIf(type == HomeTypeEnum.MESSAGE.code)
        root.findViewById<View>(R.id.Home_flMine).visibility = visibleIf(type == HomeTypeEnum.MINE.code)
        tabColor(root.findViewById(R.id.Home_tvTabCommunity), type == HomeTypeEnum.COMMUNITY.code)
        tabColor(root.findViewById(R.id.Home_tvTabMessage), type == HomeTypeEnum.MESSAGE.code)
        tabColor(root.findViewById(R.id.Home_tvTabMine), type == HomeTypeEnum.MINE.code)
        // The start's count comes from onResume.
        if (isResumed) {
            loadUnReadMsgCount()
        }
    }

    private fun selectMessagePage(system: Boolean) {
        val root = view ?: return
        root.findViewById<View>(R.id.Home_flMessageCenter).visibility = visibleIf(!system)
        root.findViewById<View>(R.id.Home_flSystemMessage).visibility = visibleIf(system)
        tabColor(root.findViewById(R.id.Home_tvInteractMsg), !system)
        tabColor(root.findViewById(R.id.Home_tvSystemMsg), system)
    }

    /** Adds the tab's fragment to its container the first time the tab is shown. */
    private fun addOnce(containerId: Int, create: () -> Fragment?): Fragment? {
        // The tag comes from the container id, so a fragment the child FragmentManager already
        // holds, e.g. after restore, is reused rather than added twice.
        val tag = "home_tab_$containerId"
        childFragmentManager.findFragmentByTag(tag)?.let { return it }
        // When create gives null, nothing is added and the next selectTab tries again.
        val fragment = create() ?: return null
        // Committed now so a later call in the same pass finds the tag; allowing state loss lets
        // it run after the state is saved.
        childFragmentManager.beginTransaction().add(containerId, fragment, tag).commitNowAllowingStateLoss()
        return fragment
    }

    private fun loadUnReadMsgCount() {
        val service = ServiceManager.getInstance().communityService ?: return
        // Skips the request when the login service is missing or does not report a login.
        if (ServiceManager.getInstance().loginService?.isLogin(requireContext()) != true) {
            return
        }
        service.getUnReadMsgCount(context, 0, object : CommonDataCallback {
            override fun onGetData(data: Any?) {
                // A null or non-numeric reply shows as 0; errors leave the current label
                // unchanged.
                showUnReadMsgCount((data as? Number)?.toInt() ?: 0)
            }

            override fun onGetError(error: String?) {
            }
        })
    }

    private fun showUnReadMsgCount(count: Int) {
        val tab = view?.findViewById<TextView>(R.id.Home_tvTabMessage) ?: return
        // A count above 0 goes into the home_tab_message_count format; 0 or less shows the plain
        // label.
        tab.text = if (count > 0) getString(R.string.home_tab_message_count, count) else getString(R.string.home_tab_message)
    }

    private fun visibleIf(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

    private fun tabColor(tab: TextView, selected: Boolean) {
        tab.setTextColor(ContextCompat.getColor(tab.context, if (selected) R.color.home_tab_selected else R.color.home_tab_normal))
    }

    companion object {
        private const val KEY_HOME_TYPE = "key_home_type"

        fun newInstance(bundle: Bundle?): HomeFragment {
            val fragment = HomeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

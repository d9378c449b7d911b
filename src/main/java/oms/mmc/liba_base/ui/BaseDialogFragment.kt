/*
 * Base dialog fragment that inflates a subclass layout and sets up the dialog window. onCreate
 * applies the no-title OMSMMCDialog style and reads getLayoutId. onCreateView inflates that
 * layout, calls initViews, then calls bindViews with a ViewFinder over the new root. onViewCreated
 * blocks the back key when back dismissal is off, and each onStart writes dim, gravity, size,
 * animation and cancelability onto the window. A DialogStatusListener, if one is set, is told of
 * show, cancel and dismiss.
 */
package oms.mmc.liba_base.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialogFragment

import oms.mmc.liba_base.R

/**
 * 对话父类
 *
 *
 */
abstract class BaseDialogFragment() : AppCompatDialogFragment() {

    private var layoutId = 0
    private var dimAmount = 0.5F // 背景透明度
    // 窗口在底部
    private var bottomGravity = false
    private var marginDp = 0 // 水平边距
    private var animationStyle = 0 // None/0动画不设置
    private var cancelable = true // 可取消
    private var backDismissEnabled = true // 是否允许点击物理返回键取消
    private var widthDp = 0
    private var heightDp = 0
    private var statusListener: DialogStatusListener? = null
    private var cache: HashMap<*, *>? = null

    interface DialogStatusListener {
        fun onShow()
        fun onCancel()
        fun onDismiss()
    }

    fun setStatusListener(listener: DialogStatusListener?) {
        statusListener = listener
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun bindViews(finder: ViewFinder, transfer: BaseDialogFragment)

    open fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * 设置是否允许点击物理返回键取消
     *
     * @param enabled
     * @return
     */
    fun setBackDismissEnabled(enabled: Boolean): BaseDialogFragment {
        backDismissEnabled = enabled
        return this
    }

    /**
     * Use this method to showDialog Dialog. If A/V is using this dialog: 1. showDialog every time
     * when it is called. 2. try not to showDialog the same Dialog twice.
     */
    fun showWithUniqueTag(fm: androidx.fragment.app.FragmentManager): BaseDialogFragment {
        // The current time in milliseconds is the tag, so calls made in different milliseconds get
        // different tags. super.show skips the override below, so statusListener.onShow is not
        // called on this path.
        super.show(fm, System.currentTimeMillis().toString())
        return this
    }

    override fun show(manager: androidx.fragment.app.FragmentManager, tag: String?) {
        super.show(manager, tag)
        // onShow fires as soon as the show transaction is committed. That commit is asynchronous,
        // so the dialog may not be on screen yet.
        statusListener?.onShow()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.OMSMMCDialog)

        layoutId = getLayoutId()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutId, container, false)
        // 设定数据
        initViews()
        // 绑定点击事件
        bindViews(ViewFinder.create(view), this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!backDismissEnabled) {
            // The key listener is installed only here, so setBackDismissEnabled(false) must be
            // called before the view is created to take effect.
            dialog?.setOnKeyListener(BackKeyListener())
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, and these settings are applied again on every
        // start.
        applyWindowAttributes()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        statusListener?.onCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        statusListener?.onDismiss()
    }

    private fun applyWindowAttributes() {
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.dimAmount = dimAmount
            if (bottomGravity) params.gravity = Gravity.BOTTOM
            if (widthDp == 0) {
                // With widthDp 0 the width is the screen width minus marginDp on each side. For
                // example, a 1080 px screen with marginDp 16 at density 3 gives 1080 - 2 * 48 =
                // 984 px.
                params.width = DisplayHelper.getScreenWidth(context!!) - 2 * DisplayHelper.dpToPx(context!!, marginDp.toFloat())
            } else {
                params.width = DisplayHelper.dpToPx(context!!, widthDp.toFloat())
            }
            if (heightDp == 0) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
            } else {
                params.height = DisplayHelper.dpToPx(context!!, heightDp.toFloat())
            }
            if (animationStyle != 0) window.setWindowAnimations(animationStyle)
            window.attributes = params
        }
        isCancelable = cancelable
    }

    /**
     * Helper class to store/cache views references.
     */
    class ViewFinder {
        private val viewCache = SparseArray<View>()
        private val rootView: View

        private constructor(rootView: View) {
            this.rootView = rootView
        }

        fun <T : View> findView(id: Int): T {
            var view: View? = viewCache.get(id)
            if (view == null) {
                view = rootView.findViewById(id)
                viewCache.put(id, view)
            }
            // An id not found under the root gives null, and the cast to the non-null T then
            // throws. A null result is looked up again on the next call.
            @Suppress("UNCHECKED_CAST")
            return view as T
        }

        companion object ViewFinderFactory {
            fun create(rootView: View): ViewFinder {
                return ViewFinder(rootView)
            }
        }
    }

    /**
     * 显示相关信息
     */
    companion object DisplayHelper {
        fun getScreenWidth(context: Context): Int {
            return context.resources.displayMetrics.widthPixels
        }

        fun dpToPx(c: Context, dp: Float): Int {
            val r = c.resources
            var px = dp * r.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest integer for non-negative values.
            // For example, 3 dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
            px += 0.5f
            return px.toInt()
        }
    }

    private class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning true consumes both the down and up events of the back key, so the key
            // cannot cancel the dialog. Other keys are left to the dialog.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}

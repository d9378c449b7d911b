/*
 * Shows a swipeable gallery of image strings, opening at a chosen index, with a "page/total"
 * indicator. createIntent packs the list and index into extras. onCreate inflates the layout,
 * applies window insets, then calls initImages, which reads those extras and builds one ImageView
 * per entry through ImageLoader. An inner PagerAdapter hands out those pre-built views by
 * position, and a page-change listener keeps the indicator text in step.
 */
package oms.mmc.liba_community.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import mmc.image.ImageLoader
import oms.mmc.liba_base.common2.WindowInsetsHelper
import oms.mmc.liba_community.R

/**
 * 图片显示页面
 */
class CommonImageDisplayActivity : FragmentActivity() {

    companion object FACTORY {

        /**
         * The extra keys must match those read in initImages; the ArrayList travels as a
         * Serializable extra.
         */
        fun createIntent(context: Context,
                         imageList: ArrayList<String>,
                         chooseIndex: Int,
                         isFilePath: Boolean = false): Intent {
            val intent = Intent(context, CommonImageDisplayActivity::class.java)
            intent.putExtra("imageList", imageList)
            intent.putExtra("chooseIndex", chooseIndex)
            if (isFilePath) {
                intent.putExtra("isFilePath", true)
            }
            return intent
        }
    }

    // 图片
    private val imagePaths: ArrayList<String> = ArrayList()
    private val imageViews: ArrayList<ImageView> = ArrayList()
    private var chooseIndex: Int = 0
    private var loadOriginal: Boolean = false

    private fun initImages() {
        // This list fixes both the adapter's page count and the indicator's total for the
        // activity's lifetime.
        imagePaths.addAll(intent.getSerializableExtra("imageList") as ArrayList<String>)
        chooseIndex = intent.getIntExtra("chooseIndex", 0)
        // All views are created and their loads started up front, so the adapter only attaches
        // existing views.
        for (url in imagePaths) {
            val imageView = ImageView(this)
            if (loadOriginal) {
                ImageLoader.getInstance().displayOriginalImage(this, url, imageView, R.drawable.social_common_place_holder)
            } else {
                ImageLoader.getInstance().displayImage(this, url, imageView, R.drawable.social_common_place_holder)
            }
            imageViews.add(imageView)
        }
        val adapter = ImagePagerAdapter()
        findViewById<ViewPager>(R.id.ImageDisplay_viewPager).adapter = adapter
        // 页数显示
        findViewById<ViewPager>(R.id.ImageDisplay_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so the third page of five shows "3/5".
                updateIndicatorPage(position + 1)
            }
        })
        // Index 0 is already the pager's default page.
        if (chooseIndex != 0) {
            findViewById<ViewPager>(R.id.ImageDisplay_viewPager).currentItem = chooseIndex
        }
        // Sets the indicator explicitly, because no page-selected event fires when the start page
        // is 0; for chooseIndex 2 of 5 this shows "3/5".
        updateIndicatorPage(chooseIndex + 1)
    }

    private fun updateIndicatorPage(page: Int) {
        val text = "$page/${imagePaths.size}"
        findViewById<TextView>(R.id.ImageDisplay_tvIndicator).text = text
    }

    private fun setupStatusBar() {
        WindowInsetsHelper.applyTo(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_image_display)
        setupStatusBar()
        // Must run after setContentView, since it looks up the pager and indicator views.
        initImages()
    }

    inner class ImagePagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the view itself, so an identity check is enough.
            return view == `object`
        }

        override fun getCount(): Int {
            return imagePaths.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The same ImageView instance is reattached each time; destroyItem detaches it first,
            // so it has no parent when added again.
            container.addView(imageViews[position])
            return imageViews[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as ImageView)
        }
    }
}

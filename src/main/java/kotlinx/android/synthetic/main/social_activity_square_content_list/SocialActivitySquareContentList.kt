/*
 * Exposes this layout's views as Fragment extension properties that search the fragment's root
 * view on every read. requireView throws IllegalStateException when the fragment has no view, that
 * is, before onCreateView returns one or after the view is destroyed. These properties are usable
 * only while the view exists.
 */
package kotlinx.android.synthetic.main.social_activity_square_content_list

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import oms.mmc.liba_community.R

/*
 * View properties of layout social_activity_square_content_list, written by hand in place of the
 * ones the Kotlin Android Extensions plugin would generate; they look in the fragment's view.
 */

val Fragment.Square_statusBar: View get() = requireView().findViewById(R.id.Square_statusBar)

val Fragment.Square_tabLayout: TabLayout get() = requireView().findViewById(R.id.Square_tabLayout)

val Fragment.Square_viewPager: ViewPager get() = requireView().findViewById(R.id.Square_viewPager)

val Fragment.Square_ivWriteContent: TextView get() = requireView().findViewById(R.id.Square_ivWriteContent)

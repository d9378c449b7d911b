/*
 * Lays out a vertical stack of rows with three square image tiles each, or one larger tile when
 * there is a single image, and opens a full-screen preview at the index of the tapped tile.
 * setImageList delays layoutImages by 120 ms, and each run rebuilds every child from scratch. Tile
 * sizes are computed from the view's current width at that moment, so they rely on the view having
 * been measured by then.
 */
package oms.mmc.liba_community.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import oms.mmc.liba_community.ui.activity.CommonImageDisplayActivity
import oms.mmc.liba_community.ui.content.adapter.ContentImageBean
import kotlin.math.min

/**
 * 类似朋友圈多图展示ImageView
 */
class ImageDisplayLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
	LinearLayout(context, attrs) {

	//图片之间间距
	private var margin: Float = dpToPx(3F)

	/**
	 * Tiles in list order, one per bean, so a tile's position here is the index sent to the
	 * preview.
	 */
	private val imageViews = mutableListOf<ImageView>()

	init {
		orientation = LinearLayout.VERTICAL
	}

	private fun getLineImageLayout(): LinearLayout {
		val lineLayout = LinearLayout(context)
		lineLayout.orientation = LinearLayout.HORIZONTAL
		lineLayout.layoutParams =
			LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
		return lineLayout
	}

	private fun getScreenWidth(): Int {
		return context.resources.displayMetrics.widthPixels
	}

	private fun getSingleImageViewWidth(): Float {
		// Width left after padding and two gaps, split into three cells. For example, a 330 px
		// view with no padding and a 9 px margin gives (330 - 18) / 3 = 104 px per tile. The
		// view's width stays 0 until it has been laid out.
		return (width.toFloat() - paddingLeft - paddingRight - margin * 2) / 3F
	}

	fun setImageList(list: MutableList<ContentImageBean>?) {
		// Null or empty input returns early and leaves any existing tiles as they are.
		if (list == null || list.isEmpty()) return
		// The delay lets layout run first so width is known. Each call posts its own pass, and
		// since every pass clears the previous children, the last one to run decides what is
		// shown.
		postDelayed({
			layoutImages(list)
		}, 120)
	}

	private fun layoutImages(list: MutableList<ContentImageBean>) {
		//初始化删除所有原来的图片
		imageViews.clear()
		removeAllViews()

		if (list.size > 1) {
			// Rounds up. For example, 5 images give 5 / 3 = 1 plus 1 for the remainder, so 2 rows
			// holding indices 0–2 and 3–4.
			var lineCount = list.size / 3
			if (list.size % 3 != 0) {
				lineCount += 1
			}
			//添加图片
			for (lineIndex in 0 until lineCount) {
				val lineView = getLineImageLayout()
				var index = lineIndex * 3
				while (index < lineIndex * 3 + 3 && index < list.size) {
					// Only the middle column gets side margins, so three tiles plus two gaps fill
					// the row and match the width formula.
					val setMargin = index == lineIndex * 3 + 1
					val imageView = createImageView(list[index], setMargin)
					imageViews.add(imageView)
					lineView.addView(imageView)
					index++
				}
				addView(lineView)
			}
		} else if (list.size == 1) {
			//单张图片按原尺寸显示,宽高不超过三格宽度
			val imageView = createSingleImageView(list[0])
			imageViews.add(imageView)
			addView(imageView)
		}

		//设置放大图片
		val previewImageData = mutableListOf<String?>()
		// One URL per bean in list order, nulls included, so the preview indices line up with
		// imageViews.
		list.forEach { boundImageBeen ->
			previewImageData.add(boundImageBeen.url)
		}
		imageViews.forEachIndexed { index, imageView ->
			imageView.setOnClickListener { launchPreview(previewImageData, index) }
		}
	}

	private fun createImageView(bean: ContentImageBean, setMargin: Boolean): ImageView {
		val imageView = RoundImageView(context)
		val layoutParams = LayoutParams(
			getSingleImageViewWidth().toInt(),
			getSingleImageViewWidth().toInt()
		)
		if (setMargin) {
			layoutParams.setMargins(margin.toInt(), margin.toInt(), margin.toInt(), 0)
		} else {
			layoutParams.setMargins(0, margin.toInt(), 0, 0)
		}
		imageView.layoutParams = layoutParams
		imageView.scaleType = ImageView.ScaleType.CENTER_CROP
		bean.url?.let { imageView.setImageUrl(it) }
		return imageView
	}

	private fun createSingleImageView(bean: ContentImageBean): ImageView {
		val imageView = RoundImageView(context)
		// Each side is capped at three cell widths and otherwise comes from the bean's own size.
		// If only one side is capped the proportions change, and CENTER_CROP fills the box.
		val usedWidth = min(bean.width, (getSingleImageViewWidth() * 3).toInt())
		val usedHeight = min(bean.height, (getSingleImageViewWidth() * 3).toInt())
		val layoutParams = LayoutParams(usedWidth, usedHeight)
		layoutParams.setMargins(margin.toInt(), margin.toInt(), margin.toInt(), margin.toInt())
		imageView.layoutParams = layoutParams
		imageView.scaleType = ImageView.ScaleType.CENTER_CROP
		bean.url?.let { imageView.setImageUrl(it) }
		return imageView
	}

	private fun launchPreview(list: MutableList<String?>, pressTag: Int) {
		context.startActivity(
			CommonImageDisplayActivity.FACTORY
				.createIntent(context, list as ArrayList<String>, pressTag)
		)
	}

	private fun dpToPx(dp: Float): Float {
		return dp * context.resources.displayMetrics.density + 0.5f
	}
}

/*
 * Shows the images picked for a post in a three-column grid, followed by an add tile while fewer
 * than nine images are chosen. imageList holds the picked images in order and keeps the addItem
 * sentinel at its end. addImage and removeImage keep that shape, report the image count to the
 * listener and refresh the whole adapter. The adapter draws sentinel entries as the add tile,
 * which calls goAddPic, and other entries as thumbnails that open a preview or remove themselves.
 * Tile size is recomputed once from the view width after the first layout.
 */
package oms.mmc.liba_community.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.Serializable

import mmc.image.ImageLoader
import oms.mmc.liba_community.R
import oms.mmc.liba_community.ui.activity.CommonImageDisplayActivity
import oms.mmc.util.DensityUtil

class PublishImageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
	RecyclerView(context, attrs) {

	/**
	 * Default tile size, used until the first global layout replaces it.
	 */
	private var itemSize: Int = DensityUtil.dpToPx(context, 80f)
	private var viewWidth: Int = 0
	private val uploadStatus: Int = 1
	private val addPath: String = "empty_add"
	/**
	 * Counts images only. While the add tile is present, the list holds up to maxCount entries
	 * including the tile.
	 */
	private val maxCount: Int = 9
	/**
	 * ImageInfoBean is a data class, so contains and remove match any entry with this path and
	 * status 0, not only this instance.
	 */
	private val addItem = ImageInfoBean(addPath)
	private val imageList = ArrayList<ImageInfoBean>()
	private var imageAdapter: ImageListAdapter? = null

	private var listener: OnImageListViewClickListener? = null

	init {
		layoutManager = GridLayoutManager(context, 3)
		imageList.add(addItem)
		imageAdapter = ImageListAdapter()
		adapter = imageAdapter
		viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				viewWidth = width
				// For example, a 1080 px view with no padding at density 3 gives 1080 / 3 - 12 =
				// 348 px. The listener removes itself, so this runs only once.
				itemSize = (viewWidth - paddingLeft - paddingRight) / 3 - DensityUtil.dpToPx(context, 4f)
				imageAdapter?.notifyDataSetChanged()
				viewTreeObserver.removeOnGlobalLayoutListener(this)
			}
		})
	}

	/**
	 * 返回选中的图片地址
	 */
	val selectedImageList: ArrayList<String>
		get() {
			val list = ArrayList<String>(imageList.size)
			// Paths in grid order. Removing addPath drops only its first occurrence, which is the
			// trailing add tile.
			list.addAll(imageList.map { it.filePath }.toList())
			if (list.contains(addPath)) list.remove(addPath)
			return list
		}

	/**
	 * 图片列表点击监听
	 */
	fun setOnImageListViewClickListener(listener: OnImageListViewClickListener) {
		this.listener = listener
	}

	/**
	 * 添加图片
	 */
	fun addImage(filePath: String) {
		// Without the add tile the list already holds maxCount images.
		if (imageList.size > maxCount || !imageList.contains(addItem)) {
			//已经超过最大可选数
			return
		}
		// For example, 3 images plus the tile (size 4) inserts at index 3, just before the tile.
		// At size 9 (8 images plus the tile) the tile is swapped for the ninth image, leaving 9
		// images and no tile.
		if (imageList.size < maxCount) {
			//插入图片
			imageList.add(imageList.size - 1, ImageInfoBean(filePath))
		} else if (imageList.size == maxCount) {
			//满了,第九张替换添加图片
			imageList.remove(addItem)
			imageList.add(ImageInfoBean(filePath))
		}

		// Reports the number of images, leaving out the add tile.
		listener?.imgSizeChange(if (imageList.contains(addItem)) imageList.size - 1 else imageList.size)
		imageAdapter?.notifyDataSetChanged()
	}

	/**
	 * 移除图片
	 */
	fun removeImage(filePath: String, index: Int) {
		// index is the adapter position captured at bind time. The tile is last, so this is the
		// image's own slot. Removing one image from a full list of 9 leaves 8 and puts the tile
		// back at the end.
		imageList.removeAt(index)
		if (imageList.size < maxCount && !imageList.contains(addItem)) {
			imageList.add(addItem)
		}
		listener?.imgSizeChange(if (imageList.contains(addItem)) imageList.size - 1 else imageList.size)
		imageAdapter?.notifyDataSetChanged()
	}

	/**
	 * 更新图片上传信息
	 */
	fun updateImageStatus(index: Int, url: String) {
		val imageInfoBean = imageList[index]
		// Marks the image as uploaded only if the entry at index still has this path, so a list
		// that has shifted after a removal does not flag the wrong image.
		if (imageInfoBean.filePath == url) {
			imageInfoBean.status = uploadStatus
			imageAdapter?.notifyDataSetChanged()
		}
	}

	data class ImageInfoBean(var filePath: String, var status: Int = 0) : Serializable

	interface OnImageListViewClickListener {
		fun goAddPic()

		fun imgSizeChange(size: Int)
	}

	inner class ImageListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		/**
		 * Any entry whose path equals addPath is drawn as the add tile, and every other entry as a
		 * thumbnail.
		 */
		private var normalType = 0
		private val addType = 1
		override fun getItemViewType(position: Int): Int {
			//添加图标样式和普通样式
			val imageInfoBean = imageList[position]
			return if (addPath == imageInfoBean.filePath) addType else normalType
		}

		override fun getItemCount(): Int {
			return imageList.size
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val holder: RecyclerView.ViewHolder
			if (viewType == addType) {
				val rootView = LayoutInflater.from(context).inflate(R.layout.social_item_publish_image_list_add, parent, false)
				holder = AddItemViewHolder(rootView)
			} else {
				val rootView = LayoutInflater.from(context).inflate(R.layout.social_item_publish_image_list_view, parent, false)
				holder = ImageItemViewHolder(rootView)
			}
			return holder
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			if (holder is ImageItemViewHolder) {
				val layoutParams = holder.getImageView().layoutParams
				layoutParams.height = itemSize
				layoutParams.width = itemSize
				holder.getImageView().layoutParams = layoutParams
				val imageInfoBean = imageList[position]
				// Requires the view's context to be an Activity, or this cast throws
				// ClassCastException.
				ImageLoader.getInstance().display(context as Activity, imageInfoBean.filePath, holder.getImageView(), 0)
				if (imageInfoBean.status == uploadStatus) {
					holder.getUploadFlagView().visibility = View.VISIBLE
				} else {
					holder.getUploadFlagView().visibility = View.GONE
				}
				//浏览大图
				holder.getImageView().setOnClickListener {
					// Each of these click handlers captures position at bind time. Every list
					// change calls notifyDataSetChanged, which rebinds the rows and refreshes the
					// captured positions.
					openPreview(position)
				}
				//删除图片
				holder.getCloseView().setOnClickListener {
					removeImage(imageInfoBean.filePath, position)
				}
			} else {
				val layoutParams = holder.itemView.layoutParams
				layoutParams.height = itemSize
				layoutParams.width = itemSize
				holder.itemView.layoutParams = layoutParams
				holder.itemView.setOnClickListener {
					listener?.goAddPic()
				}
			}
		}

		private fun openPreview(index: Int) {
			val list = ArrayList<String>(imageList.size)
			list.addAll(imageList.map { it.filePath }.toList())
			if (list.contains(addPath)) list.remove(addPath)
			// The add tile is last, so an image's adapter position equals its index in this list.
			context.startActivity(CommonImageDisplayActivity.FACTORY.createIntent(context, list, index, true))
		}
	}

	/**
	 * Holds the thumbnail, the upload flag shown when the status equals uploadStatus, and the
	 * close button that removes the image.
	 */
	inner class ImageItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val imageView: ImageView = itemView.findViewById(R.id.PublishImageListItem_ivImg)
		private val uploadFlagView: ImageView = itemView.findViewById(R.id.PublishImageListItem_tvUploadFlag)
		private val closeView: ImageView = itemView.findViewById(R.id.PublishImageListItem_ivClose)

		fun getCloseView(): ImageView {
			return closeView
		}

		fun getImageView(): ImageView {
			return imageView
		}

		fun getUploadFlagView(): ImageView {
			return uploadFlagView
		}
	}

	inner class AddItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

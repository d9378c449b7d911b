/*
 * Runs a screen for composing a community post from text and picked images, then sending it
 * through ZodiacFriendApi. A text watcher and the image list's size callback set two flags, and
 * the publish button is enabled only while either flag is true. On publish, a text-only post is
 * sent at once. Otherwise every selected image is uploaded at the same time, the returned URLs are
 * collected, and the post is sent once all of them are in. Content categories are loaded from
 * cache and network into a radio group, and the checked radio decides the category sent with the
 * post and returned to the caller.
 */
package oms.mmc.liba_community.ui.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.google.gson.Gson
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response

import java.io.File

import oms.mmc.liba_base.common2.TextFormatter
import oms.mmc.liba_base.common2.WindowInsetsHelper
import oms.mmc.liba_base.ui.BaseSimpleActivity
import oms.mmc.liba_community.R
import oms.mmc.liba_community.api.ImageUploader
import oms.mmc.liba_community.api.ZodiacFriendApi
import oms.mmc.liba_community.bean.ApiContentTypeResponseBean
import oms.mmc.liba_community.bean.ApiUploadContentResponseBean
import oms.mmc.liba_community.bean.ApiUploadImgBean
import oms.mmc.liba_community.bean.ContentType
import oms.mmc.liba_community.bean.UploadImageBean
import oms.mmc.liba_community.utils.ChoosePictureUtil
import oms.mmc.liba_community.utils.ImageFileUtils
import oms.mmc.liba_community.widget.PublishImageListView
import oms.mmc.util.DensityUtil
import oms.mmc.util.ViewClickListener

import org.json.JSONException
import org.json.JSONObject

class PublishContentActivity : BaseSimpleActivity(), PublishImageListView.OnImageListViewClickListener, ChoosePictureUtil.IReceivedImg, View.OnClickListener {
	private var imagePicker: ChoosePictureUtil? = null
	/**
	 * Set by the text watcher and by imgSizeChange; updatePublishButton reads both.
	 */
	private var hasText = false
	private var hasImages = false

	/**
	 * Cleared at the start of each publish attempt and filled in arrival order by
	 * ImageUploadCallback. The sort in publishWithUploadedImages needs UploadImageBean to be
	 * Comparable.
	 */
	private val uploadedImages = ArrayList<UploadImageBean>()
	/**
	 * The paths of the latest publish attempt; callbacks of an earlier attempt carry other paths and
	 * are dropped.
	 */
	private var uploadingPaths: List<String>? = null
	private val contentTypes = ArrayList<ContentType>(5)

	/**
	 * Category id asked for by the caller. The default of 1 means no preselection, so the first
	 * radio gets checked.
	 */
	private var contentTypeId = 1
	/**
	 * Set only by the radio group's listener and sent with the post. It stays 1 if no categories
	 * ever load, and on success it goes back to the caller as the "contentType" extra.
	 */
	private var contentType = 1 // 内容分类

	/**
	 * Async callbacks call this first and treat a missing input view as the screen being gone.
	 */
	private fun isViewDeatched(): Boolean {
		return findViewById<EditText>(R.id.PublishContent_etInput) == null
	}

	private fun loadContentTypes() {
		ZodiacFriendApi.getContentCategories(object : JsonCallback<ApiContentTypeResponseBean>() {
			// A cached list fills the radios at once; a later network result fills them again,
			// since populateTypeRadios clears the group first.
			override fun onCacheSuccess(response: Response<ApiContentTypeResponseBean>?) {
				super.onCacheSuccess(response)
				onSuccess(response)
			}

			override fun onSuccess(result: Response<ApiContentTypeResponseBean>?) {
				result?.body()?.let {
					val data = it.data
					// An empty list keeps whatever radios and categories were already shown.
					if (data.isNotEmpty()) {
						populateTypeRadios(data)
						contentTypes.clear()
						contentTypes.addAll(data)
					}
				}
			}
		})
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.social_activity_publish_content)
		imagePicker = ChoosePictureUtil(this)
		initViews()
		readIntent()
	}

	private fun onPublishFailed() {
		endLoading()
		showToast(resources.getString(R.string.social_common_operation_fail))
	}

	private fun publish() {
		val etInput = findViewById<EditText>(R.id.PublishContent_etInput)
		val contentText = etInput.text.toString()
		// This local shadows the field and is recomputed from the current text, so a stale flag
		// cannot let an empty post through.
		val hasText = !TextUtils.isEmpty(contentText)

		val selectedImages = findViewById<PublishImageListView>(R.id.PublishContent_imageListView).selectedImageList
		val hasImg = selectedImages.isNotEmpty()
		if (!hasText && !hasImg) {
			showToast(R.string.social_publish_must_publish_something)
			return
		}
		// The 500 limit counts UTF-16 chars of the raw text, before TextFormatter runs.
		if (hasText && contentText.length > 500) {
			showToast(R.string.social_publish_content_too_long)
			return
		}

		showLoading()

		if (hasImg) {
			val paths = ArrayList<String>(selectedImages.size)
			for (path in selectedImages) {
				// A null entry becomes "" so that each index still matches the image list position
				// used by setImageAtIndex.
				paths.add(path ?: "")
			}
			uploadImages(paths)
		} else {
			// An empty string tells the API that the post has no images.
			publishContent(contentText, "")
		}
	}

	private fun updatePublishButton() {
		// For example, empty text with one image gives true, so the button is enabled and white;
		// no text and no images disables it and greys it.
		val canPublish = hasText || hasImages
		findViewById<TextView>(R.id.SocialCommonTop_tvRight).isEnabled = canPublish
		if (canPublish) {
			findViewById<TextView>(R.id.SocialCommonTop_tvRight).setTextColor(resources.getColor(R.color.oms_mmc_white))
		} else {
			findViewById<TextView>(R.id.SocialCommonTop_tvRight).setTextColor(resources.getColor(R.color.base_gray_text))
		}
	}

	private fun onPublishSucceeded() {
		endLoading()
		showToast(resources.getString(R.string.social_publish_content_success))
		val data = Intent()
		data.putExtra("contentType", contentType)
		setResult(Activity.RESULT_OK, data)
		finish()
	}

	private fun readIntent() {
		// A null intent or a missing extra both give 1.
		contentTypeId = intent?.getIntExtra("contentTypeId", 1) ?: 1
		loadContentTypes()
	}

	private fun initViews() {
		WindowInsetsHelper.applyTo(this)

		findViewById<TextView>(R.id.SocialCommonTop_tvLeft).visibility = View.VISIBLE
		findViewById<TextView>(R.id.SocialCommonTop_tvLeft).setText(R.string.social_publish_cancel)

		findViewById<TextView>(R.id.SocialCommonTop_tvRight).visibility = View.VISIBLE
		findViewById<TextView>(R.id.SocialCommonTop_tvRight).setText(R.string.social_publish_publish)

		findViewById<TextView>(R.id.SocialCommonTop_tvTitle).text = resources.getString(R.string.social_publish_title)

		findViewById<PublishImageListView>(R.id.PublishContent_imageListView).setOnImageListViewClickListener(this)

		findViewById<TextView>(R.id.SocialCommonTop_tvLeft).setOnClickListener(this)
		findViewById<ImageView>(R.id.PublishContent_ivEmoji).setOnClickListener(this)
		findViewById<TextView>(R.id.SocialCommonTop_tvRight).setOnClickListener(object : ViewClickListener() {
			override fun onViewClick(v: View?) {
				publish()
			}
		})
		// Both flags start false, so the button starts disabled.
		updatePublishButton()

		findViewById<EditText>(R.id.PublishContent_etInput).addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				val inputText = s?.toString()
				hasText = !TextUtils.isEmpty(inputText)
				updatePublishButton()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			}
		})
	}

	override fun onClick(v: View?) {
		if (v != null) {
			// Compares the clicked view with each looked-up view by equality.
			when (v) {
				findViewById<TextView>(R.id.SocialCommonTop_tvLeft) -> {
					closeActivity()
				}

				findViewById<ImageView>(R.id.PublishContent_ivEmoji) -> {
					// 表情按钮暂无操作
				}
			}
		}
	}

	private fun closeActivity() {
		finish()
	}

	/**
	 * Registers this activity as receiver before each dialog, so a chosen picture comes back
	 * through onReceivedImg.
	 */
	override fun goAddPic() {
		imagePicker?.setReceivedImgListener(this)
		imagePicker?.showPickDialog()
	}

	override fun imgSizeChange(count: Int) {
		hasImages = count > 0
		updatePublishButton()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Passes every result on to the picker, which may then deliver a path to onReceivedImg.
		imagePicker?.onActivityResult(requestCode, resultCode, data)
	}

	override fun onReceivedImg(path: String?) {
		if (path != null) {
			findViewById<PublishImageListView>(R.id.PublishContent_imageListView).addImage(path)
		}
	}

	/**
	 * Starts one upload per image without waiting. Each callback carries its index and the very
	 * same paths instance.
	 */
	private fun uploadImages(paths: List<String>) {
		uploadedImages.clear()
		// The callbacks compare this reference by identity to tell the latest attempt from older
		// ones.
		uploadingPaths = paths
		for ((index, path) in paths.withIndex()) {
			val realPath = ImageFileUtils.getFilePath(path)
			val file = File(realPath)
			ImageUploader.uploadImage(this, file, ImageUploadCallback(index, path, this, paths))
		}
	}

	private fun publishWithUploadedImages() {
		// 按图片序号排序
		uploadedImages.sort()
		val paths = uploadedImages.map { it.imageUrl }
		val uploadImages = Gson().toJson(paths)
		val contentText = findViewById<EditText>(R.id.PublishContent_etInput).text.toString()
		publishContent(contentText, uploadImages)
	}

	/**
	 * Keeps the image's position so results can be put back in order, whatever order they come
	 * back in.
	 */
	private class ImageUploadCallback(private val position: Int, private val path: String,
	                                  private val activity: PublishContentActivity, private val paths: List<String>) : JsonCallback<ApiUploadImgBean>() {

		override fun onError(response: Response<ApiUploadImgBean>?) {
			super.onError(response)
			// Unlike onSuccess, this does not check whether the view is gone.
			if (activity.uploadingPaths !== paths) return
			activity.onPublishFailed()
		}

		override fun onSuccess(response: Response<ApiUploadImgBean>?) {
			// Results that arrive after the input view is gone, or for an earlier attempt, are
			// dropped.
			if (activity.isViewDeatched() || activity.uploadingPaths !== paths) {
				return
			}
			val responseBean = response?.body()
			// A refused upload comes back with no data, and fails the publish.
			if (responseBean?.data != null) {
				val uploadImage = responseBean.data.url
				val bean = UploadImageBean(position, uploadImage)
				activity.uploadedImages.add(bean)
				activity.setImageAtIndex(position, path)

				// With 3 images, only the third success calls publishWithUploadedImages. A failed
				// upload leaves the count short, so that attempt never publishes.
				if (activity.uploadedImages.size == paths.size) {
					activity.publishWithUploadedImages()
				}
			} else {
				activity.onPublishFailed()
			}
		}
	}

	/**
	 * Reads the server's "msg" field and falls back to a fixed text when the key is missing. It
	 * returns null for null, empty or non-JSON input, so the caller uses the string resource
	 * instead.
	 */
	fun parseErrorMessage(result: String?): String? {
		if (null == result || TextUtils.isEmpty(result)) {
			return null
		}
		return try {
			val jsonObject = JSONObject(result)
			jsonObject.optString("msg", "操作失败～")
		} catch (e: JSONException) {
			null
		}
	}

	/**
	 * Passes the position and path to the list view once that image has uploaded.
	 */
	private fun setImageAtIndex(index: Int, path: String) {
		findViewById<PublishImageListView>(R.id.PublishContent_imageListView).updateImageStatus(index, path)
	}

	private fun populateTypeRadios(types: List<ContentType>) {
		if (isViewDeatched()) {
			return
		}

		// Clearing first stops a cache result and a network result from adding the radios twice.
		findViewById<RadioGroup>(R.id.PublishContent_rgTypes).removeAllViews()
		for (item in types) {
			val radio = View.inflate(this, R.layout.social_view_publish_type_view, null) as RadioButton
			radio.text = item.name
			val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			radio.isChecked = false
			// The tag holds the category id, which the listener reads back as an Int.
			radio.tag = item.id
			lp.leftMargin = DensityUtil.dpToPx(this, 5f)
			lp.rightMargin = DensityUtil.dpToPx(this, 5f)
			findViewById<RadioGroup>(R.id.PublishContent_rgTypes).addView(radio, lp)
		}
		// The listener is set before any radio is checked, so the checks below fire it and set
		// contentType.
		findViewById<RadioGroup>(R.id.PublishContent_rgTypes).setOnCheckedChangeListener { group, checkedId ->
			val radio = group.findViewById<RadioButton>(checkedId)
			contentType = radio.tag as Int
		}
		if (types.isNotEmpty()) {
			var checkedContentType = false
			// For example, with contentTypeId 7 and types with ids [3, 7], the radio at index 1 is
			// checked. If the id is 1 or not found, the first radio is checked. Indices line up
			// because the radios were added in the order of types.
			if (contentTypeId != 1) {
				for ((index, contentType) in types.withIndex()) {
					if (contentType.id == contentTypeId) {
						val childAt = findViewById<RadioGroup>(R.id.PublishContent_rgTypes).getChildAt(index)
						val realRadio = childAt as RadioButton
						realRadio.isChecked = true
						checkedContentType = true
					}
				}
			}
			if (!checkedContentType) {
				val childAt = findViewById<RadioGroup>(R.id.PublishContent_rgTypes).getChildAt(0)
				val realRadio = childAt as RadioButton
				realRadio.isChecked = true
			}
		}
	}

	private fun publishContent(contentText: String, uploadImages: String) {
		// The 500-char check was done on the text before this formatting.
		val formattedContent = TextFormatter.format(contentText)
		ZodiacFriendApi.publishContent(formattedContent, uploadImages, contentType, object : JsonCallback<ApiUploadContentResponseBean>() {
			override fun onError(response: Response<ApiUploadContentResponseBean>?) {
				super.onError(response)
				endLoading()
				// Reads the raw error body so that a server "msg" can be shown instead of the
				// generic text.
				val body = response?.rawResponse?.body()
				var responseString = body?.string()
				val msg = parseErrorMessage(responseString) ?: resources.getString(R.string.social_common_operation_fail)
				showToast(msg)
			}

			override fun onSuccess(response: Response<ApiUploadContentResponseBean>?) {
				if (isViewDeatched()) {
					return
				}

				val body = response?.body()
				val code = body?.code
				// A missing body or any code other than 200 counts as failure.
				if (code == null || code != 200) {
					onPublishFailed()
				} else {
					onPublishSucceeded()
				}
			}
		})
	}
}

/*
 * Shows each FilterConstellationBean as a checkbox in a RecyclerView and keeps the bean's
 * isSelected flag in step with that box. The adapter holds no selection state of its own: checking
 * a box writes into the bean, so whoever owns the list reads the selection back from the beans.
 */
package oms.mmc.liba_community.ui.content.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.liba_community.R
import oms.mmc.liba_community.bean.FilterConstellationBean

class FilterConstellationAdapter(
    context: Context,
    private val constellations: List<FilterConstellationBean>
) : RecyclerView.Adapter<FilterConstellationAdapter.ConstellationViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return constellations.size
    }

    override fun onBindViewHolder(holder: ConstellationViewHolder, position: Int) {
        val bean = constellations[position]
        // A recycled checkbox drops the listener of the bean it showed before it is checked anew.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = bean.isSelected
        holder.checkBox.text = bean.constellationInfo.constellationName
        // The new listener writes straight into the shared bean, which is how ContentFilterDialog
        // later finds the picks when it scans its list.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            bean.isSelected = isChecked
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConstellationViewHolder {
        val view = inflater.inflate(R.layout.social_item_content_filter_constellation, parent, false)
        return ConstellationViewHolder(view)
    }

    inner class ConstellationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The item layout's root must itself be a CheckBox, or this cast fails when the holder is
         * built.
         */
        val checkBox: CheckBox = view as CheckBox
    }
}

/*
 * Shows a list of system messages in a RecyclerView, one row per entry with its text and its
 * creation date. onCreateViewHolder inflates a row and its holder looks up both text views once;
 * onBindViewHolder then fills those views from the entry at the given position.
 */
package oms.mmc.liba_home.ui.message2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import oms.mmc.liba_community.utils.DateAndScreenUtils
import oms.mmc.liba_base.common2.DateFormatter
import oms.mmc.liba_home.R
import oms.mmc.liba_home.bean.SystemMessageInfo

class SystemMessageAdapter(
    context: Context,
    private val messages: List<SystemMessageInfo>
) : RecyclerView.Adapter<SystemMessageAdapter.SystemMessageViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = messages.size

    override fun onBindViewHolder(holder: SystemMessageViewHolder, position: Int) {
        val message = messages[position]
        holder.contentView.text = message.content
        // createTime is first parsed into milliseconds and then formatted with only year, month
        // and day, so a message created at 14:30 on 5 March 2021 shows as 2021/03/05 and the time
        // of day is dropped.
        val time = DateAndScreenUtils.parseTimeMillis(message.createTime)
        holder.dateView.text = DateFormatter.formatTime(time, "yyyy/MM/dd")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SystemMessageViewHolder {
        val itemView = inflater.inflate(R.layout.home_item_system_message, parent, false)
        return SystemMessageViewHolder(itemView)
    }

    inner class SystemMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are found once when the holder is created, so each later bind only sets their
         * text and does no view lookups.
         */
        val contentView: TextView = itemView.findViewById(R.id.SystemMsgItem_tvContent)
        val dateView: TextView = itemView.findViewById(R.id.SystemMsgItem_tvDate)
    }
}

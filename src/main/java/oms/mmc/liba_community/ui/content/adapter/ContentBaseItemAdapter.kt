package oms.mmc.liba_community.ui.content.adapter

import oms.mmc.list.ItemListAdapter

/**
 * Content Item Adapter
 */
class ContentBaseItemAdapter(items: List<ContentBaseItem>) : ItemListAdapter<ContentBaseItem>(items)

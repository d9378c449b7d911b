/*
 * Supplies a generic list adapter for Android AdapterView widgets that keeps its own copy of the
 * items and renders every row from one layout. getView gets a recycled or new ViewHolder for the
 * row, passes it with the row's item to the subclass's convert, and returns the holder's root
 * view. addItems and setItems change the list, then call notifyDataSetChanged so the attached view
 * redraws.
 */
package oms.mmc.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter抽取基类
 */
public abstract class BaseViewHolderAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> items;

    protected int layoutId;

    public BaseViewHolderAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    //必需
    public BaseViewHolderAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        LayoutInflater.from(context);
        // A null list starts empty; otherwise the list is copied, so later changes to the caller's
        // list do not reach the adapter.
        if (items == null)
            this.items = new ArrayList<T>();
        else
            this.items = new ArrayList<>(items);
        this.layoutId = layoutId;
    }

    /**
     * 还可以提供一些api方便构建
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getRootView();
    }

    /**
     * 必需
     */
    public abstract void convert(ViewHolder helper, T item);

}

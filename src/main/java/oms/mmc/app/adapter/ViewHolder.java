/*
 * Holds one inflated row view and caches the child views looked up in it, so list adapters reuse
 * both the row and its lookups. The holder stores itself as the row's tag. get reads it back when
 * the list hands in a recycled convertView, or inflates a new row when none is given. findView
 * fills a SparseArray cache on the first lookup of each id, and setText and setImageResource
 * return the holder so calls can be chained.
 */
package oms.mmc.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    private SparseArray<View> views;
    private View itemView;
    private int position;

    //必需
    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<>();
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    //必需
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // Assumes every convertView came from this class, since the tag is cast without a
            // check.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    //必需（提供内部id获取api方便使用）
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    //必需（提供给外部，完成view与holder关联）
    public View getRootView() {
        return itemView;
    }

    /**
     * 还能提供一些方便的设值api:以后用到哪个加哪个
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

}

/*
 * Shows a list of MMCPayOnLineParams as single-choice rows and tracks the chosen position. The
 * adapter is also the click listener: once set as the list's OnItemClickListener, a click updates
 * selected, redraws the rows so only that row is checked, and reports the position.
 */
package oms.mmc.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * 支付方式列表，单选
 */
public class PayListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final Context context;
    private final List<MMCPayOnLineParams> list;
    /**
     * Starts at 0, so the first mode is checked before any click.
     */
    private int selected = 0;
    private OnSelectedChangedListener listener;

    public PayListAdapter(Context context, List<MMCPayOnLineParams> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MMCPayOnLineParams getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. The built-in single-choice layout has a
        // CheckedTextView as its root, which the casts rely on.
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = (CheckedTextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        view.setText(getItem(position).paymodeName);
        view.setChecked(position == selected);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onPosSelected(position);
        }
    }

    public interface OnSelectedChangedListener {
        void onPosSelected(int pos);
    }
}

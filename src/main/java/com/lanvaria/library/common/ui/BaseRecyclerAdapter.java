/*
 * Items are appended with addData or cleared with clearData, and getItemCount follows the list.
 * Each change redraws the whole list with notifyDataSetChanged.
 */
package com.lanvaria.library.common.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; subclasses bind {@link #dataList}.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final List<T> dataList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public T getItem(int position) {
        // Positions outside the list give null instead of throwing; with 3 items, both -1 and 3
        // return null.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing, but the adapter is still notified.
     */
    public void addData(List<? extends T> items) {
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }
}

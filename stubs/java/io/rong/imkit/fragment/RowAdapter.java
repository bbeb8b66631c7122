// Part of the RongCloud IMKit stand-in (no SDK can be had here): the two-line rows of its
// conversation list and chat, read again from the in-memory RongIMClient whenever that changes.
package io.rong.imkit.fragment;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

abstract class RowAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<T> items = Collections.emptyList();
    final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    RowAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    abstract List<T> load();

    abstract String title(T item);

    abstract String text(T item);

    void refresh() {
        items = load();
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(title(getItem(position)));
        ((TextView) view.findViewById(android.R.id.text2)).setText(text(getItem(position)));
        return view;
    }
}

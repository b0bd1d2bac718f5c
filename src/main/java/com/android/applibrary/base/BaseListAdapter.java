/*
 * Keeps the rows in one list that getCount, getItem and getItemId read by position, with the
 * position itself used as the row id; building each row is left to getItemView.
 */
package com.android.applibrary.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; subclasses build each row in getItemView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> list = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        // Stores the caller's list itself, not a copy, and null becomes an empty list; callers
        // must call notifyDataSetChanged themselves.
        list = data == null ? new ArrayList<T>() : data;
    }

    public void addData(List<T> data) {
        // data must not be null here, unlike in setData.
        list.addAll(data);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}

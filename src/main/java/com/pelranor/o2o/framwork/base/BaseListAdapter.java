/*
 * Generic BaseAdapter backed by a List: subclasses supply getView, and the list methods here
 * replace or change that list. Every list method except setItemsSilently then calls
 * notifyDataSetChanged so the attached view redraws. getCount and getItem treat a null list as
 * empty.
 */
package com.pelranor.o2o.framwork.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Activity activity;
    protected ListView listView;

    public BaseListAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // With a list present, position must be within 0..size-1.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    /**
     * 设置要显示的列表项 - 刷新界面
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据 - 刷新界面
     */
    public void addItems(List<T> items) {
        if (this.items == null) {
            // With no list yet, the caller's list is adopted as is, so later adds and removes
            // change that same list.
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 设置要显示的列表项 - 不刷新界面
     */
    public void setItemsSilently(List<T> items) {
        // Nothing is refreshed here; the caller must call notifyDataSetChanged before the view
        // reads the adapter again.
        this.items = items;
    }


    public List<T> getItems() {
        return items;
    }

    public void addItem(T item) {
        items.add(item);
        this.notifyDataSetChanged();
    }

    /**
     * 移除数据
     */
    public void removeItem(T t) {
        // List.remove(Object) drops only the first equal element. If nothing matches, the list is
        // unchanged but the adapter still notifies.
        items.remove(t);
        this.notifyDataSetChanged();
    }

    public void setItemsArray(T[] t) {
        // Copies the array into a new, growable ArrayList so later addItem and removeItem calls
        // can change it.
        ArrayList<T> items = new ArrayList<T>(t.length);
        for (T i : t) {
            items.add(i);
        }
        setItems(items);
    }

    public void addItemsArray(T[] t) {
        ArrayList<T> items = new ArrayList<T>(t.length);
        for (T i : t) {
            items.add(i);
        }
        addItems(items);
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}

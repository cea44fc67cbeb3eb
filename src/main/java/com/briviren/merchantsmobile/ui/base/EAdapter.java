package com.briviren.merchantsmobile.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter基类<br>
 */

public abstract class EAdapter<T> extends BaseAdapter {
    /**
     * Never null after construction unless set(List) is passed null; getCount still handles that
     * case.
     */
    protected List<T> mList;
    protected Context mContext;

    private int itemLayoutID;

    /**
     * The lock guards list changes only; reads such as getItem and getList take no lock.
     */
    private final Object mLock = new Object();

    private boolean mNotifyOnChange = true;

    public EAdapter(List<T> list, Context context, int itemLayoutID) {
        this.mList = list;
        if (mList == null) {
            mList = new ArrayList<T>();
        }
        this.mContext = context;
        this.itemLayoutID = itemLayoutID;
    }

    /**
     * Adds the specified object at the end of the array.
     *
     * @param object The object to add at the end of the array.
     */
    public void add(T object) {
        synchronized (mLock) {
            mList.add(object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void add(int index, T object) {
        synchronized (mLock) {
            mList.add(index, object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void set(int index, T object) {
        synchronized (mLock) {
            mList.set(index, object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Replaces the list reference rather than copying, so later outside changes to that list show
     * up here.
     */
    public void set(List<T> list) {
        synchronized (mLock) {
            this.mList = list;
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it do not notify the view.
     */
    public List<T> getList() {
        return mList;
    }

    public void addAll(Collection<? extends T> collection) {
        synchronized (mLock) {
            // A null collection returns before touching the list and sends no notification.
            if (collection == null) {
                return;
            }
            mList.addAll(collection);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Adds the specified items at the end of the array.
     *
     * @param items The items to add at the end of the array.
     */
    public void addAll(T... items) {
        synchronized (mLock) {
            // A null array would throw here, unlike the null check in addAll(Collection).
            Collections.addAll(mList, items);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Inserts the specified object at the specified index in the array.
     *
     * @param object The object to insert into the array.
     * @param index  The index at which the object must be inserted.
     */
    public void insert(T object, int index) {
        synchronized (mLock) {
            mList.add(index, object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Removes the specified object from the array.
     *
     * @param object The object to remove.
     */
    public void remove(T object) {
        synchronized (mLock) {
            // Removes only the first equal element.
            mList.remove(object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Remove all elements from the list.
     */
    public void clear() {
        synchronized (mLock) {
            mList.clear();
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     *
     * @param comparator The comparator used to sort the objects contained        in this adapter.
     */
    public void sort(Comparator<? super T> comparator) {
        synchronized (mLock) {
            Collections.sort(mList, comparator);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Any notify turns auto-notify back on, so setNotifyOnChange(false) lasts only until the
        // next notify.
        mNotifyOnChange = true;
    }

    /**
     * Control whether methods that change the list ({@link #add},
     * {@link #insert}, {@link #remove}, {@link #clear}) automatically call
     * {@link #notifyDataSetChanged}. If set to false, caller must
     * manually call notifyDataSetChanged() to have the changes
     * reflected in the attached view.     <p>
     * The default is true, and calling notifyDataSetChanged()
     * resets the flag to true.
     *
     * @param notifyOnChange if true, modifications to the list will
     *                       automatically call {@link
     *                       #notifyDataSetChanged}
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    /**
     * Views already recycled with the old layout may be reused unless EViewHolder checks the
     * layout.
     */
    public void changeItemLayoutID(int layoutID) {
        itemLayoutID = layoutID;
    }

    public int getCurrentItemLayoutID() {
        return itemLayoutID;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // EViewHolder decides whether convertView is reused or a new view is inflated.
        EViewHolder holder = EViewHolder.getInstanceBy(mContext, itemLayoutID, position, convertView, parent);
        View convertView2 = holder.getConvertView();
        setView(holder, getItem(position), position, convertView2, parent);
        return holder.getConvertView();
    }

    /**
     * Subclasses bind item t into the holder's views; called on every getView.
     */
    public abstract void setView(EViewHolder holder, T t, int position,
                                 View convertView, ViewGroup parent);
}

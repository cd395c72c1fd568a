/*
 * Base list-view adapter that builds up items page by page. applyPage records the server's page
 * and total, advances the page counter and appends the page's items, clearing the old rows when a
 * first-page load arrives. Subclasses supply the row views.
 */
package com.dorbedor.radio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorbedor.radio.models.model.NObjectList;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    private int currentPage;
    private int pageSize;
    private int totalPage;
    /**
     * Public, static and not final, so every instance of this class shares the one value.
     */
    public static int firstPage = 1;

    public PagingListAdapter(Context context) {
        this(context, firstPage, 20);
    }

    public PagingListAdapter(Context context, int currentPage, int pageSize) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        totalPage = 0;
    }

    public void setDataList(List<T> data) {
        if (data != null) {
            this.items = data;
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty page is ignored and sends no notification. The list is created on first use,
     * sized to the page.
     */
    public void appendDataList(List<T> data) {
        if (data != null && data.size() != 0) {
            if (items == null) {
                items = new ArrayList<>(data.size());
            }
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void applyPage(NObjectList objectList, List<T> items) {

        // currentPage still holds the page expected next, so this clears only on a first-page
        // load. Example: starting at 1, applying page 1 of 5 clears the rows and sets the counter
        // to 2; a later apply of page 2 keeps the rows and sets it to 3.
        if (currentPage == firstPage && this.items != null) {
            this.items.clear();
        }

        this.totalPage = objectList.total_page;
        this.currentPage = objectList.page;
        this.currentPage++;
        appendDataList(items);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        return convertView;
    }
}

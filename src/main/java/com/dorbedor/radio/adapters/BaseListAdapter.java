package com.dorbedor.radio.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's list adapter under the older screens' names: rows built in getView with inflater,
 * the list set with setData/setItems (null shows nothing).
 */
public abstract class BaseListAdapter<T> extends com.dorbedor.radio.ui.adapter.BaseListAdapter<T> {

	protected LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		super(context);
		inflater = mInflater;
		mDataList = new ArrayList<>();
	}

	/** Shows the given list (held, not copied; null shows nothing). */
	public void setData(List<T> data) {
		setDataList(data == null ? new ArrayList<T>() : data);
	}

	public void setItems(List<T> items) {
		setData(items);
	}

	public List<T> getItems() {
		return getData();
	}
}

/*
 * Creates and binds the loading row's view holder; the constant e inflates R.layout.loading_row
 * and leaves binding empty.
 */
package com.paginate.b;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.paginate.R;

public interface b_2 {

    // Default implementation showing the loading row layout
    b_2 e = new b_2() {

        @Override public RecyclerView.ViewHolder a(ViewGroup parent, int viewType) {

            // Passing parent with attachToRoot false gives the view the parent's layout params,
            // while RecyclerView adds it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_row, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override public void a(RecyclerView.ViewHolder holder, int position) {

            // do nothing.
        }
    };

    RecyclerView.ViewHolder a(ViewGroup parent, int viewType);

    void a(RecyclerView.ViewHolder holder, int position);

}

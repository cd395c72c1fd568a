/*
 * Feeds a list view with music rows, leaving row creation and binding to MusicItemUtil and passing
 * the owning fragment into each bind.
 */
package com.dorbedor.radio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<NMusic> musics;
    private BaseFragment fragment;

    /**
     * The fragment must already have a context here, because the inflater is built from it once
     * and reused for every row.
     */
    public MusicListAdapter(BaseFragment fragment) {
        musics = new ArrayList<NMusic>();
        context = fragment.getContext();
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the caller's list without copying and ignores null, which keeps the old rows. No
     * change notification is sent from here.
     */
    public void setDataList(List<NMusic> data) {
        if (data != null) {
            this.musics = data;
        }
    }

    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public Object getItem(int position) {
        return getMusic(position);
    }

    public NMusic getMusic(int position) {
        return musics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicItemUtil.MusicHolder holder;
        // The holder's itemView becomes the row and is tagged with the holder, so a recycled row
        // skips MusicItemUtil.create.
        if (convertView == null) {
            holder = MusicItemUtil.create(inflater, parent);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (MusicItemUtil.MusicHolder) convertView.getTag();
        }

        holder.bindMusic(getMusic(position), fragment);
        return convertView;
    }
}

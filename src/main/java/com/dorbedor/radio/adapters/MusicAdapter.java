/*
 * Shows the player's queue as list rows. setData swaps in the list, getView fills a recycled row
 * from it, and the current music is taken from ModelFacade's player on each draw. The highlight
 * therefore follows playback only after notifyDataSetChanged runs.
 */
package com.dorbedor.radio.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.ui.adapter.MusicItemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the play queue in RadioMusicList: name and musician, the current music highlighted,
 * a flag on downloaded ones.
 */
public class MusicAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 before setData. setData keeps the caller's list itself, so
     * later changes to it show on the next notifyDataSetChanged.
     */
    private List<NMusic> musics = new ArrayList<NMusic>();

    public MusicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null keeps the current list.
     */
    public void setData(List<NMusic> data) {
        if (data != null) {
            musics = data;
        }
        // This runs even for null, so a null call only redraws the current rows.
        notifyDataSetChanged();
    }

    public NMusic getMusic(int position) {
        // An out-of-range position gives null instead of throwing. With three musics, -1 and 3
        // both return null.
        return position >= 0 && position < musics.size() ? musics.get(position) : null;
    }

    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public Object getItem(int position) {
        return getMusic(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicItemUtil.MusicHolder holder;
        // A new row keeps its MusicHolder in the tag, so a recycled row reuses the views already
        // found instead of looking them up again.
        if (convertView == null) {
            holder = MusicItemUtil.create(LayoutInflater.from(context), parent);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (MusicItemUtil.MusicHolder) convertView.getTag();
        }
        // getView has no bounds check here. It takes only positions from 0 to getCount() - 1.
        NMusic music = musics.get(position);
        boolean isCurrent = music.equals(ModelFacade.getPlayer().getCurrentMusic());
        // Only the current music gets the dorbedor background and white musician text. Any other
        // row gets the selector and music_name_color.
        convertView.setBackgroundResource(isCurrent ? R.color.dorbedor : R.drawable.selector_list_item);
        holder.musicianName.setTextColor(ContextCompat.getColor(context, isCurrent ? R.color.white : R.color.music_name_color));
        holder.flag.setVisibility(music.isDownloaded() ? View.VISIBLE : View.GONE);
        holder.musicName.setText(music.mediaName);
        // A music with no author shows an empty musician name.
        holder.musicianName.setText(music.author != null ? music.author.nick : "");
        // The more menu is hidden on every row of this list.
        holder.moreMenu.setVisibility(View.GONE);
        return convertView;
    }
}

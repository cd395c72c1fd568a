/*
 * Shows a fixed list of genres in a list view. Each row gives the genre's zh and en text and a
 * background that marks whether the genre is in the selected list. Both lists are held by
 * reference, so a change to either shows up only after the list view redraws.
 */
package com.dorbedor.radio.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NGenre;

import java.util.List;

public class GenreListAdapter extends BaseAdapter {

    /**
     * This is the caller's own list object. getView checks membership with contains, so a match
     * follows NGenre's equals.
     */
    private List<NGenre> selectedGenres;
    private List<NGenre> genres;

    public GenreListAdapter(List<NGenre> selectedGenres, List<NGenre> genres) {
        this.selectedGenres = selectedGenres;
        this.genres = genres;
    }

    @Override
    public int getCount() {
        return genres.size();
    }

    @Override
    public Object getItem(int position) {
        return getGenre(position);
    }

    public NGenre getGenre(int position) {
        return genres.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GenreViewHolder holder;
        // A row is inflated once and then reused. The holder stored as the view tag saves the two
        // findViewById lookups on each rebind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_choose_gene, parent, false);
            holder = new GenreViewHolder();
            holder.chineseLabel = (TextView) convertView.findViewById(R.id.cnLabel);
            holder.englishLabel = (TextView) convertView.findViewById(R.id.enLabel);
            convertView.setTag(holder);
        } else {
            holder = (GenreViewHolder) convertView.getTag();
        }

        NGenre genre = getGenre(position);
        holder.chineseLabel.setText(genre.zh);
        holder.englishLabel.setText(genre.en);
        // The background is set in both cases, so a reused row never keeps the highlight of the
        // genre it showed before.
        convertView.setBackgroundResource(selectedGenres.contains(genre)
                ? R.drawable.item_set_choose_gene_selected_background : R.drawable.item_set_choose_gene_unselected_background);

        return convertView;
    }

    private static class GenreViewHolder {
        TextView chineseLabel;
        TextView englishLabel;
    }
}

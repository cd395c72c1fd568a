/*
 * Lays out every genre in the all-genres list as a grid cell with its zh and en labels, and gives
 * cells whose genre is in the chosen list a selected background. Both lists are held by reference,
 * so a caller can change the chosen list and redraw to update the highlights.
 */
package com.dorbedor.radio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.api.gene.IAKGenre;

import java.util.ArrayList;

public class SetChooseGeneGridAdapter extends BaseAdapter {

    private ArrayList<IAKGenre> _genreListChosen;
    private ArrayList<IAKGenre> _genreListAll;

    public SetChooseGeneGridAdapter(ArrayList<IAKGenre> genreListChosen,ArrayList<IAKGenre> genreListAll){
        super();
        this._genreListChosen = genreListChosen;
        this._genreListAll = genreListAll;
    }

    @Override
    public int getCount() {
        // One cell per genre in the full list; the chosen list does not change the count.
        return _genreListAll.size();
    }

    @Override
    public IAKGenre getItem(int i) {
        return _genreListAll.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_set_choose_gene, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.cnLabel = (TextView)view.findViewById(R.id.cnLabel);
            viewHolder.enLabel = (TextView)view.findViewById(R.id.enLabel);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        IAKGenre genre = getItem(i);
        viewHolder.cnLabel.setText(genre.zh);
        viewHolder.enLabel.setText(genre.en);
        // Membership uses List.contains, so matching follows IAKGenre's equals; both branches set
        // a background because a recycled cell would otherwise keep the previous cell's state.
        if (_genreListChosen.contains(genre)){
            view.setBackgroundResource(R.drawable.item_set_choose_gene_selected_background);
        }else{
            view.setBackgroundResource(R.drawable.item_set_choose_gene_unselected_background);
        }

        return view;
    }

    private static class ViewHolder{
        TextView cnLabel;
        TextView enLabel;
    }
}

/*
 * Binds IMGene entries to item_set_gene rows with name, detail text and a per-gene background, and
 * turns each row's checkbox into a request to set or delete that gene through the caller's
 * listener. The checkbox handler only reads the gene from the view tag and its status; changing
 * the status is left to the listener.
 */
package com.dorbedor.radio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.api.IMGene;

import java.util.List;

public class SetGeneListAdapter extends BaseAdapter {

    private List<IMGene> _geneList;

    private OnItemCheckedChangeListener listener;

    public SetGeneListAdapter(List<IMGene> genelist,OnItemCheckedChangeListener listener){
        super();
        this._geneList = genelist;
        this.listener = listener;
    }
    @Override
    public int getCount() {
        return _geneList.size();
    }

    @Override
    public IMGene getItem(int i) {
        return _geneList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_set_gene, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.titleLabel = (TextView)view.findViewById(R.id.titleLabel);
            viewHolder.detailLabel = (TextView)view.findViewById(R.id.detailLabel);
            viewHolder.accessoryImageView = (ImageView)view.findViewById(R.id.accessoryImageView);
            viewHolder.accessorySwitch = (CheckBox)view.findViewById(R.id.accessorySwitch);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        IMGene gene = getItem(i);
        viewHolder.titleLabel.setText(gene.name);
        viewHolder.detailLabel.setText(gene.showString);

        view.setBackgroundResource(gene.showColor);

        // Row 0 shows an accessory image and hides the switch, with no tag or listener attached;
        // other rows show the switch unless the gene is waiting, checked only when its status is
        // GeneSetYES.
        if (i == 0){
            viewHolder.accessoryImageView.setVisibility(View.VISIBLE);
            viewHolder.accessorySwitch.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.accessoryImageView.setVisibility(View.GONE);
            viewHolder.accessorySwitch.setVisibility(gene.status == IMGene.GeneStatus.GeneSetWaiting ? View.INVISIBLE : View.VISIBLE);
            // The tag is set before setChecked, and the checked state matches the status, so if
            // the shared listener fires during this bind it sees b true with status YES or b false
            // with status not YES and takes no action.
            viewHolder.accessorySwitch.setTag(R.id.accessorySwitch,gene);
            viewHolder.accessorySwitch.setChecked(gene.status == IMGene.GeneStatus.GeneSetYES);
            viewHolder.accessorySwitch.setOnCheckedChangeListener(OnCheckedChangeListener);
        }

        return view;
    }

    private static class ViewHolder{
        TextView titleLabel;
        TextView detailLabel;
        ImageView accessoryImageView;
        CheckBox accessorySwitch;
    }

    private CompoundButton.OnCheckedChangeListener OnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            IMGene geneToSet = (IMGene)compoundButton.getTag(R.id.accessorySwitch);
            // Checking a gene not yet set reverts the box and asks the listener to set it; the
            // revert re-enters this method with false, and since the status is still not YES no
            // delete is sent. Unchecking a set gene asks for deletion.
            if (b){
                if (geneToSet.status != IMGene.GeneStatus.GeneSetYES){
                    compoundButton.setChecked(false);
                    listener.set(geneToSet);
                }
            }else{
                if (geneToSet.status == IMGene.GeneStatus.GeneSetYES){
                    listener.delete(geneToSet);
                }
            }
        }
    };

    public interface OnItemCheckedChangeListener{
        public void set(IMGene gene);
        public void delete(IMGene gene);
        public void update(IMGene gene);
    }
}

package com.dorbedor.radio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.model.NGene;

import java.util.List;

/**
 * Rows of the imported (net) genes: the service's name, the gene's state line, on the service's
 * colour while the gene is set. A tap opens the gene's settings on the given fragment.
 */
public class GeneAdapter extends BaseAdapter {

    private final Context context;
    private final BaseFragment fragment;
    private final List<NGene> genes;

    /**
     * @param genes kept as given, so changes to it show after notifyDataSetChanged
     */
    public GeneAdapter(Context context, BaseFragment fragment, List<NGene> genes) {
        this.context = context;
        this.fragment = fragment;
        this.genes = genes;
    }

    @Override
    public int getCount() {
        return genes.size();
    }

    /**
     * A gene the user has not loaded yet stands as an unset one; row i holds gene type i + 1.
     */
    @Override
    public NGene getItem(int position) {
        NGene gene = genes.get(position);
        return gene != null ? gene : new NGene(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_set_gene, parent, false);
            convertView.findViewById(R.id.accessoryImageView).setVisibility(View.GONE);
            convertView.findViewById(R.id.accessorySwitch).setVisibility(View.GONE);
        }
        final NGene gene = getItem(position);
        ((TextView) convertView.findViewById(R.id.titleLabel)).setText(gene.getName());
        ((TextView) convertView.findViewById(R.id.detailLabel)).setText(gene.getShowString());
        convertView.setBackgroundResource(gene.getShowColor());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openGeneSettings(gene);
            }
        });
        return convertView;
    }
}

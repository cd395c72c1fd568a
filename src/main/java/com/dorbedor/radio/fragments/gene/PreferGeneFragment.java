/*
 * Displays the user's gene 0 as an image and a label, and offers three actions: choosing preferred
 * genres, opening the net genes list, and sharing. Each emission of observeGene(0) selects one of
 * three display states from the gene status. Each state sets the image, the label, the choose
 * button's visibility and the share button's enabled state together, so no state carries settings
 * over from an earlier one. The subscription is bound to the fragment lifecycle.
 */
package com.dorbedor.radio.fragments.gene;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;

import rx.functions.Action1;

public class PreferGeneFragment extends BaseFragment {
	@BindView(R.id.geneImageView)
	ImageView geneImageView;
	@BindView(R.id.geneLabel)
	TextView geneLabel;

    @OnClick(R.id.choose_gene)
    public void clickSetPreferGeneButton(){
        push(new SetPreferGeneFragment());
    }

    /**
     * The done button opens the net genes list rather than closing this screen.
     */
    @OnClick(R.id.doneButton)
    public void clickNetGensButton(){
        push(new NetGenesFragment());
    }
	@BindView(R.id.choose_gene)
	TextView setPreferGeneButton;

    @OnClick(R.id.top_bar_right)
    public void clickShareButton(){
        // Shares gene 0 as read at click time rather than the value last displayed; the button is
        // enabled only while the status is 1.
        shareContent(ModelFacade.getUserManager().getGene(0));
    }
	@BindView(R.id.top_bar_right)
	FrameLayout shareButton;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_gene;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setTitleRes(R.string.fragment_my_gene_mygene);

    ModelFacade.getUserManager().observeGene(0).compose(this.<NGene>bindToLifecycle()).subscribe(new Action1() {
      @Override
      public void call(Object o) {
        onGeneLoaded((NGene) o);
      }

      public void onGeneLoaded(NGene gene) {
        // Status 2 shows an animated image and a fixed label, hides the choose button and disables
        // sharing. The cast below requires the gene_monster drawable to be an animation list.
        if (gene.getGeneStatus() == 2) {
          geneImageView.setImageResource(R.drawable.gene_monster);
          // 获取AnimationDrawable对象
          AnimationDrawable animationDrawable = (AnimationDrawable) geneImageView.getDrawable();
          // 然后开始动画
          animationDrawable.start();
          geneLabel.setText(R.string.fragment_my_gene_operation_gene);
          setPreferGeneButton.setVisibility(View.GONE);
          shareButton.setEnabled(false);
          return;
        } else if (gene.getGeneStatus() == 1) {
          // drawable named after the first genre's id, zero-padded to two digits
          if (gene.genre_list != null && gene.genre_list.size() > 0) {
            // For example, gid 7 gives "gene_monster_07" and gid 12 gives "gene_monster_12"; the
            // id is looked up by name at runtime, and getIdentifier returns 0 when no drawable has
            // that name.
            int position = gene.genre_list.get(0).gid;
            String colorName = position < 10 ? "gene_monster_0" + position : "gene_monster_" + position;
            geneImageView.setImageResource(getResources().getIdentifier(colorName, "drawable", getActivity().getPackageName()));
          } else {
            // When there are no genres, the first image is used.
            geneImageView.setImageResource(R.drawable.gene_monster_01);
          }
          geneLabel.setText(gene.getShowString());
          setPreferGeneButton.setVisibility(View.VISIBLE);
          shareButton.setEnabled(true);
          return;
        }
        // Any other status uses the default image and keeps the choose button visible, but sharing
        // stays disabled.
        geneImageView.setImageResource(R.drawable.gene_monster_01);
        geneLabel.setText(gene.getShowString());
        setPreferGeneButton.setVisibility(View.VISIBLE);
        shareButton.setEnabled(false);
      }
    });
		// The share button is shown for every status; each emission changes only whether it is
		// enabled.
		shareButton.setVisibility(View.VISIBLE);

	}

}

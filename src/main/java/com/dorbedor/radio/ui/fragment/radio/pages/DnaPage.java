/*
 * Shows the user's gene card on the radio home pager and keeps it in step with the gene observed
 * from the user manager. Each emitted NGene is dispatched on its status. A filled gene becomes up
 * to five genre chips, a total count and a visible play button. Status 2 shows a loading line and
 * any other state shows an empty-state line, both with the play button hidden. Tapping the play
 * button starts the gene radio, and tapping the count, chip box or cover opens the gene detail
 * screen.
 */
package com.dorbedor.radio.ui.fragment.radio.pages;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NGenre;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.GeneStateNode;
import com.dorbedor.radio.ui.fragment.radio.NewMainFragment;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.ArrayList;

import rx.Subscription;

public class DnaPage extends RadioPage {
    @Override
    int getLayoutId() {
        return R.layout.page_radio_dna;
    }

    @Override
    public void initViews() {
        final ImageButton fab = (ImageButton) rootView.findViewById(R.id.floatingActionButton);
        final ImageView cover = (ImageView) rootView.findViewById(R.id.cover);
        final View dnaNumber = rootView.findViewById(R.id.dna_number);
        final FlexboxLayout flexBox = (FlexboxLayout) rootView.findViewById(R.id.flex_box);
        final TextView pageCount = (TextView) rootView.findViewById(R.id.dna_page_count);
        final TextView pageInfo = (TextView) rootView.findViewById(R.id.dna_page_info);
        KeyboardUtils.setIMFont(pageCount);
        // Every emission rewrites the whole card, so the views are captured as finals for the
        // subscriber; the subscription is only added to subscriptions at the end of initViews.
        Subscription dnaListSubscription = ModelFacade.getUserManager().observeGene(0)
                .subscribe(new SimpleSubscriber<NGene>() {
                    @Override
                    public void onNext(final NGene NGene) {
                        super.onNext(NGene);
                        // Status 1 is the only case that can show genres; 2 is a loading state,
                        // and any other value falls through to the empty state in default.
                        switch (NGene.getGeneStatus()) {
                            case 1:
                                // A non-null but empty genre_text is treated like having no gene:
                                // the card gets the same empty layout as default and returns
                                // before the chip loop. A null genre_text does not match and goes
                                // on to build the chip list.
                                if (NGene.genre_text != null && NGene.genre_text.length() == 0) {
                                    // In FlexboxLayout, 2 is the centre value for both
                                    // justify-content and align-items, so the single info line
                                    // sits in the middle of the box.
                                    flexBox.setJustifyContent(2);
                                    pageCount.setText("");
                                    dnaNumber.setClickable(true);
                                    pageInfo.setText(R.string.ShowMyGeneNullFragment_setting);
                                    flexBox.setAlignItems(2);
                                    TextView emptyInfo = new TextView(flexBox.getContext());
                                    emptyInfo.setText(R.string.dna_page_gene_empty_info);
                                    emptyInfo.setTextSize(12);
                                    // The ARGB literal is white with alpha 0x4c, about 30%
                                    // opacity, the same shade used for the loading and default
                                    // lines.
                                    emptyInfo.setTextColor(Color.parseColor("#4cffffff"));
                                    emptyInfo.setGravity(Gravity.CENTER);
                                    // Clearing first matters because the subscriber can fire many
                                    // times; without it, old chips or info lines would pile up
                                    // under the new content.
                                    flexBox.removeAllViews();
                                    flexBox.addView(emptyInfo);
                                    fab.setVisibility(View.GONE);
                                    return;
                                }
                                flexBox.removeAllViews();
                                dnaNumber.setClickable(true);
                                // 0 is flex-start for both properties, which undoes the centring
                                // that an earlier empty or loading emission may have set.
                                flexBox.setAlignItems(0);
                                flexBox.setJustifyContent(0);
                                // The count is the full list size even though at most five chips
                                // are drawn; with 8 genres the count reads 8 and only the first
                                // five appear as chips.
                                pageCount.setText(NGene.genre_list.size() + "");
                                pageInfo.setText(R.string.dna_page_gene_has_info);
                                LayoutInflater inflater = LayoutInflater.from(flexBox.getContext());
                                final ArrayList<NGenre> genres = NGene.genre_list;
                                // Caps the chips at five and stops earlier for shorter lists; with
                                // 3 genres the size bound ends the loop after index 2.
                                for (int i = 0, size = genres.size(); i < size && i < 5; i++) {
                                    String en = genres.get(i).en;
                                    // Inflated with attachToRoot false so the row takes the flex
                                    // box's layout params, then added explicitly on the next
                                    // lines.
                                    View root = inflater.inflate(R.layout.item_page_radio_dna, flexBox, false);
                                    TextView tv2 = (TextView) root.findViewById(R.id.text);
                                    tv2.setText(en);
                                    KeyboardUtils.setIMFont(tv2);
                                    flexBox.addView(root);
                                }
                                fab.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                flexBox.setJustifyContent(2);
                                pageCount.setText("");
                                pageInfo.setText(R.string.ShowMyGeneNullFragment_setting);
                                // Only the loading state makes the count area unclickable, so the
                                // detail screen can't be opened from it while the status is 2.
                                dnaNumber.setClickable(false);
                                flexBox.setAlignItems(2);
                                TextView loadingInfo = new TextView(flexBox.getContext());
                                loadingInfo.setText(R.string.ShowMyGeneLoadingFragment_tip_one);
                                loadingInfo.setTextSize(12);
                                loadingInfo.setGravity(Gravity.CENTER);
                                loadingInfo.setTextColor(Color.parseColor("#4cffffff"));
                                flexBox.removeAllViews();
                                flexBox.addView(loadingInfo);
                                fab.setVisibility(View.GONE);
                                break;
                            default:
                                pageCount.setText("");
                                dnaNumber.setClickable(true);
                                pageInfo.setText(R.string.ShowMyGeneNullFragment_setting);
                                flexBox.setJustifyContent(2);
                                flexBox.setAlignItems(2);
                                TextView emptyInfo = new TextView(flexBox.getContext());
                                emptyInfo.setText(R.string.dna_page_gene_empty_info);
                                emptyInfo.setTextSize(12);
                                emptyInfo.setTextColor(Color.parseColor("#4cffffff"));
                                emptyInfo.setGravity(Gravity.CENTER);
                                flexBox.removeAllViews();
                                flexBox.addView(emptyInfo);
                                fab.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
        // Starts the gene radio: the owning fragment's handlePlayerEvent receives the player's
        // result together with the tapped view, and a NewMainFragment parent is also told to hide
        // its music tip.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.simpleEvent("home_dna_play");
                fragment.handlePlayerEvent(ModelFacade.getPlayer().playRadio(NRadio.RadioGENE), v);
                Fragment parent = fragment.getParentFragment();
                if(parent != null && parent instanceof NewMainFragment){
                    ((NewMainFragment)parent).hideMusicTip(v);
                }
            }
        });
        // One listener shared by the count, the chip box and the cover, so all three log the same
        // event and open the gene detail node.
        View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.simpleEvent("home_dna_detail");
                Routers.getInstance().open(new GeneStateNode());
            }
        };
        dnaNumber.setOnClickListener(detailClickListener);
        flexBox.setOnClickListener(detailClickListener);
        cover.setOnClickListener(detailClickListener);
        subscriptions.add(dnaListSubscription);
    }

    /**
     * Cancels every subscription the page holds, including the gene observer set up in initViews.
     */
    @Override
    public void detachFragment() {
        subscriptions.unsubscribe();
    }

}

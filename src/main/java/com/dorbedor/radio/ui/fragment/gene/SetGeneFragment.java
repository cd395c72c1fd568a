/*
 * Lets the user pick preferred genres from a grid and save them. onViewCreated copies the current
 * gene's genres into selectedGenres, loads all genres asynchronously to fill the adapter and
 * title, and sets up item animations and taps that toggle selection. A bottom panel holding the
 * done button grows to 80dp once anything is selected and collapses to zero when nothing is.
 * onDoneClick sends the selected gids, then closes the screen on completion or shows an error
 * toast on failure. freeFirstMode hides the back button, disables the gesture and keeps a fixed
 * title, and showProgress decides whether a loading dialog appears.
 */
package com.dorbedor.radio.ui.fragment.gene;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NGenre;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.GenreListAdapter;
import com.dorbedor.radio.ui.animation.ResizeAnimation;
import com.dorbedor.radio.ui.dialog.LoadingProgress;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

@RouteTarget(name = "ChooseIMGeneInner")
public class SetGeneFragment extends BaseFragment {
    @BundleField
    boolean showProgress = true;
    @BundleField
    boolean freeFirstMode = false;

    @Override
    protected boolean isGestureEnabled() {
        return !freeFirstMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_choose_gene;
    }

    @BindView(R.id.gridView)
    protected GridView mGridView;

    @BindView(R.id.operator_panel)
    protected FrameLayout mLlBottomPanel;

    @BindView(R.id.top_bar_back)
    protected FrameLayout mFlBack;

    private List<NGenre> allGenres;
    private GenreListAdapter genreAdapter;

    private int bottomPanelHeight;


    /**
     * A copy of the saved genre list, so toggles change nothing in the user manager until
     * onDoneClick saves them.
     */
    private List<NGenre> selectedGenres;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NGene gene = ModelFacade.getUserManager().getGene(0);
        if (gene.genre_list == null) {
            selectedGenres = new ArrayList<>();
        } else {
            selectedGenres = new ArrayList<>(gene.genre_list);
        }
        // allGenres and genreAdapter stay null until this emits; the subscription is tied to the
        // fragment's lifecycle through bindToLifecycle.
        ModelFacade.getContentCacheManager().loadGenres()
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Action1<List<NGenre>>() {
                    @Override
                    public void call(List<NGenre> nGenres) {
                        allGenres = nGenres;
                        genreAdapter = new GenreListAdapter(selectedGenres, allGenres);
                        mGridView.setAdapter(genreAdapter);
                        if (freeFirstMode) {
                            mFlBack.setVisibility(View.INVISIBLE);
                            setTitle(R.string.fragment_set_gene_free_gene_first);
                        } else {
                            mFlBack.setVisibility(View.VISIBLE);
                            // The title is filled with the selected count and the total count, for
                            // example 3 and 20.
                            setTitle(String.format(getString(R.string.fragment_set_gene_free_gene_mask), selectedGenres.size(), allGenres.size()));
                        }
                    }
                });
        bottomPanelHeight = DensityUtils.dpToPx(view.getContext(), 80);
        // Starting at zero height when nothing is selected lets showBottomPanel's height check
        // expand the panel on the first selection.
        if (selectedGenres.size() == 0) {
            mLlBottomPanel.getLayoutParams().height = 0;
        }

        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAni = new AlphaAnimation(0.0F, 1.0F);
        set.addAnimation(alphaAni);
        ScaleAnimation scaleAni =
                new ScaleAnimation(0.5F, 1F, 0.5F, 1F, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        set.addAnimation(scaleAni);
        set.setDuration(150);
        LayoutAnimationController contr = new LayoutAnimationController(set);
        // Order 2 is LayoutAnimationController.ORDER_RANDOM, so grid items fade and scale in a
        // random order.
        contr.setOrder(2);
        mGridView.setLayoutAnimation(contr);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NGenre genre = allGenres.get(position);
                // Toggling relies on NGenre equality between entries from the saved gene and
                // entries from the loaded list.
                if (selectedGenres.contains(genre)) {
                    selectedGenres.remove(genre);
                } else {
                    selectedGenres.add(genre);
                }
                if (freeFirstMode) {
                    setTitle(R.string.fragment_set_gene_free_gene_first);
                } else {
                    setTitle(String.format(getString(R.string.fragment_set_gene_free_gene_mask), selectedGenres.size(), allGenres.size()));
                }
                genreAdapter.notifyDataSetChanged();
                // The panel tracks whether the selection is empty; each helper checks the current
                // height, so repeated taps do not restart its animation.
                if (selectedGenres.size() > 0) {
                    showBottomPanel();
                } else {
                    hideBottomPanel();
                }
            }
        });
    }

    @OnClick(R.id.doneButton)
    protected void onDoneClick() {
        // The dialog object is always created but shown only when showProgress is set, and each
        // dismiss is guarded the same way.
        final LoadingProgress progress = new LoadingProgress();
        if (showProgress) {
            progress.setMessage(getString(R.string.fragment_set_choose_gene_setting));
            progress.show(getFragmentManager(),
                    getString(R.string.fragment_set_choose_gene_setting));
        }
        // The gids keep the order in which genres were selected.
        int[] gids = new int[selectedGenres.size()];
        for (int i = 0; i < gids.length; ++i) {
            gids[i] = selectedGenres.get(i).gid;
        }
        // The emitted gene is ignored. On completion the dialog is dismissed and the screen goes
        // back; on error the screen stays open with a toast after the HttpErrorAction handling.
        ModelFacade.getUserManager().updatePreferredGenes(
                gids).compose(bindToLifecycle()).subscribe(
                new Action1<NGene>() {
                    @Override
                    public void call(NGene fm_info) {
                    }
                },
                new HttpErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        if (showProgress) {
                            progress.dismiss();
                        }
                        showErrorToast();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (showProgress) {
                            progress.dismiss();
                        }
                        back();
                    }
                });
    }

    private void showBottomPanel() {
        // Expansion runs only from a collapsed panel, animating from the current height to 80dp
        // over 200 ms.
        if (mLlBottomPanel.getHeight() <= 0) {
            ResizeAnimation resizeAnim = new ResizeAnimation(mLlBottomPanel);
            resizeAnim.setDuration(200);
            resizeAnim.setHeightRange(mLlBottomPanel.getHeight(), bottomPanelHeight);
            resizeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the panel grows, a short delay lets the grid relayout before it checks
                    // whether the first selected genre is now hidden.
                    mLlBottomPanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int targetPos = 0;
                            if (selectedGenres.size() > 0) {
                                // indexOf gives -1 if that genre is not in allGenres; with a
                                // normal last visible position, no scroll happens then.
                                targetPos = allGenres.indexOf(selectedGenres.get(0));
                            }
                            int lastVisiblePos = mGridView.getLastVisiblePosition();
                            // With 3 columns this is the first position in the last visible row;
                            // for example, a last visible position of 14 gives 12, so a target of
                            // 12 or more is scrolled to.
                            int firstInLastRow = lastVisiblePos - (lastVisiblePos % 3);
                            if (firstInLastRow <= targetPos) {
                                // Target is in or below the last visible row (3 columns): scroll to it
                                mGridView.smoothScrollToPosition(targetPos);
                            }
                        }
                    }, 100);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mLlBottomPanel.startAnimation(resizeAnim);
        }
    }

    private void hideBottomPanel() {
        // Collapsing runs only from a non-zero height, animating down to 0 over 200 ms.
        if (mLlBottomPanel.getHeight() != 0) {
            ResizeAnimation resizeAnim = new ResizeAnimation(mLlBottomPanel);
            resizeAnim.setDuration(200);
            resizeAnim.setHeightRange(mLlBottomPanel.getHeight(), 0);
            mLlBottomPanel.startAnimation(resizeAnim);
        }
    }
}

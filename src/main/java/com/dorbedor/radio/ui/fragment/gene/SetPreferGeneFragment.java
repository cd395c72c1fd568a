/*
 * Lets the user pick preferred genres from a full catalogue parsed out of a raw JSON resource,
 * starting from a copy of the genres already saved on gene 0. Each grid tap toggles a genre in the
 * working selection, refreshes the title and grid, and expands or collapses the bottom panel
 * depending on whether anything is selected. The done button sends the selected genre ids to the
 * gene model, and its callbacks dismiss the optional progress dialog and either show an error
 * toast or go back. The host activity is put into gene-setting mode when the view is created and
 * taken out of it in onDestroy.
 */
package com.dorbedor.radio.ui.fragment.gene;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.AppModels;
import com.dorbedor.radio.models.api.ApiException;
import com.dorbedor.radio.models.image.DisplayUtil;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NGenre;
import com.dorbedor.radio.ui.activity.BaseActivity;
import com.dorbedor.radio.ui.adapter.GenreAdapter;
import com.dorbedor.radio.ui.animation.ExpandAnimation;
import com.dorbedor.radio.ui.dialog.LoadingProgress;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import rx.c.b;
import rx.c.c;

/**
 * 选择类型
 */
public class SetPreferGeneFragment extends BaseFragment {
    /**
     * Working selection; it is a copy of gene 0's list, so toggles leave the model's own list
     * untouched until the ids are sent. The adapter holds this same list object.
     */
    private ArrayList<NGenre> genres;
    /**
     * Full catalogue from the raw resource; grid positions index this list.
     */
    private ArrayList<NGenre> allGenres;

    @BindView(R.id.gridView)
    protected GridView mGridView;

    @BindView(R.id.operator_panel)
    protected FrameLayout mLlBottomPanel;

    @BindView(R.id.top_bar_back)
    protected FrameLayout mFlBack;

    private GenreAdapter genreAdapter;

    /**
     * Expanded height of the bottom panel in pixels, set in onViewCreated and used as the target
     * of the expand animation.
     */
    private int bottomPanelHeight;

    /**
     * 第一次设置类型
     */
    private boolean firstSet;

    /**
     * BufferedReader.readLine strips line terminators, so lines are joined with no separator; this
     * is harmless for JSON. On an IOException the text read so far is returned. The platform
     * default charset is used.
     */
    public static String readStream(InputStream is) {
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line = null;
        StringBuilder builder = new StringBuilder();
        try {
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 是否又转圈圈
     */
    private boolean showLoading = true;

    public SetPreferGeneFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_choose_gene;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both flags read as false when their keys are missing; getArguments() must not be null.
        firstSet = getArguments().getBoolean("first_set_gene");
        showLoading = getArguments().getBoolean("show_loading_dialog");
        NGene fgene = AppModels.getGeneModel().getGene(0);
        if (fgene.genre_list == null) {
            genres = new ArrayList<NGenre>();
        } else {
            // ArrayList.clone is a shallow copy: the NGenre objects are shared, only the list is
            // new.
            genres = (ArrayList<NGenre>) fgene.genre_list.clone();
        }

        InputStream is = getResources().openRawResource(R.raw.genre_list);
        String json = readStream(is);
        NGene ngene = new Gson().fromJson(json, NGene.class);
        allGenres = ngene.genre_list;

        // Because the adapter shares the genres list, the click handler only needs
        // notifyDataSetChanged after changing it.
        genreAdapter = new GenreAdapter(genres, allGenres);

        ((BaseActivity) getActivity()).setGeneSettingMode(true);

        bottomPanelHeight = DisplayUtil.dpToPx(DorbedorApplication.getInstance(), 80.0f);
        // Starting collapsed with no selection makes the height check in showBottomPanel trigger
        // expansion on the first pick.
        if (genres.size() == 0) {
            mLlBottomPanel.getLayoutParams().height = 0;
        }

        if (firstSet) {
            mFlBack.setVisibility(View.INVISIBLE);
            setTitle(R.string.fragment_set_gene_free_gene_first);
        } else {
            mFlBack.setVisibility(View.VISIBLE);
            // The mask is filled with the selected count and catalogue size, for example 3 and 20.
            setTitle(String.format(getString(R.string.fragment_set_gene_free_gene_mask), genres.size(), allGenres.size()));
        }

        mGridView.setAdapter(genreAdapter);

        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(100);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(aa);
        // Order 2 is LayoutAnimationController.ORDER_RANDOM, so cells fade in over 100 ms each in
        // random order.
        layoutAnimationController.setOrder(2);
        mGridView.setLayoutAnimation(layoutAnimationController);
        // 事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Membership and removal use NGenre equality, so a saved genre matches its
                // catalogue entry only if equals treats them as equal.
                NGenre genre = allGenres.get(position);
                if (genres.contains(genre)) {
                    genres.remove(genre);
                } else {
                    genres.add(genre);
                }
                if (firstSet) {
                    setTitle(R.string.fragment_set_gene_free_gene_first);
                } else {
                    setTitle(String.format(getString(R.string.fragment_set_gene_free_gene_mask), genres.size(), allGenres.size()));
                }
                genreAdapter.notifyDataSetChanged();
                // The panel shows whenever at least one genre is selected and hides when the
                // selection becomes empty.
                if (genres.size() > 0) {
                    showBottomPanel();
                } else {
                    hideBottomPanel();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseActivity) getActivity()).setGeneSettingMode(false);
    }

    @OnClick(R.id.doneButton)
    protected void onDoneClick() {
        final LoadingProgress progress = new LoadingProgress();
        if (showLoading) {
            progress.setMessage(getString(R.string.fragment_set_choose_gene_setting));
            progress.show(getFragmentManager(), getString(R.string.fragment_set_choose_gene_setting));
        }
        // Ids are sent in selection order: saved genres first, then new picks in tap order.
        int[] ids = new int[genres.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = genres.get(i).gid;
        }
        AppModels.getGeneModel().updateGenres(ids).b(new c<NGene>() {
            @Override
            public void call(NGene response) {
                onSuccess(response);
            }

            public void onSuccess(NGene response) {

            }
        }, new c<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            // The throwable is cast to ApiException; code 0 shows the generic no-network message,
            // otherwise the server's message.
            public void onError(Throwable e) {
                if (showLoading) {
                    progress.dismiss();
                }
                if (((ApiException) e).code == 0) {
                    ToastUtils.show(R.string.no_net_tip);
                } else {
                    ToastUtils.show(((ApiException) e).message);
                }
            }
        }, new b() {
            @Override
            public void a() {
                // The dialog was only shown when showLoading is set, so it is only dismissed then.
                if (showLoading) {
                    progress.dismiss();
                }
                back();
            }
        });
    }

    private void showBottomPanel() {
        // Expands only from a collapsed panel, so repeated picks while it is open do not restart
        // the animation.
        if (mLlBottomPanel.getHeight() <= 0) {
            ExpandAnimation a = new ExpandAnimation(mLlBottomPanel);
            a.setDuration(200);
            a.setHeights(mLlBottomPanel.getHeight(), bottomPanelHeight);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The 100 ms delay lets the grid lay out at its new, shorter height before its
                    // last visible position is read.
                    mLlBottomPanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int selectedPos = 0;
                            if (genres.size() > 0) {
                                selectedPos = allGenres.indexOf(genres.get(0));
                            }
                            // 每行3列，选中项不在可见行内时才滚动
                            int last = mGridView.getLastVisiblePosition();
                            // Assumes 3 columns: the last visible position is rounded down to the
                            // start of its row, e.g. last 10 gives 9, so a first selection at 9 or
                            // later (partly hidden or off screen) is scrolled to.
                            if (last - (last % 3) <= selectedPos) {
                                mGridView.smoothScrollToPosition(selectedPos);
                            }
                        }
                    }, 100);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLlBottomPanel.startAnimation(a);
        }
    }

    private void hideBottomPanel() {
        // Collapses from whatever height the panel has now down to 0, and is skipped when it is
        // already closed.
        if (mLlBottomPanel.getHeight() != 0) {
            ExpandAnimation a = new ExpandAnimation(mLlBottomPanel);
            a.setDuration(200);
            a.setHeights(mLlBottomPanel.getHeight(), 0);
            mLlBottomPanel.startAnimation(a);
        }
    }


}

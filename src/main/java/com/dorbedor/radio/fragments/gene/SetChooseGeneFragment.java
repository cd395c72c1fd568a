/*
 * Lets the user pick the genres that make up a gene from a grid of all genres, then saves the
 * choice. onCreate takes the current gene and the full genre list from the arguments and works on
 * a copy of the gene's genre list. Grid taps add or remove a genre in that copy, and updateView
 * refreshes the title count and the grid. The done button sends the copy through
 * UserDataController.setGene and, on success, pops the back stack up to and including the
 * gotoSetGene entry.
 */
package com.dorbedor.radio.fragments.gene;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.adapters.SetChooseGeneGridAdapter;
import com.dorbedor.radio.api.IMGene;
import com.dorbedor.radio.api.gene.IAKGenre;
import com.dorbedor.radio.api.gene.IAKGenreList;
import com.dorbedor.radio.api.listener.OnResponseStateListener;
import com.dorbedor.radio.ui.dialog.LoadingProgress;
import com.dorbedor.radio.ui.util.ToastUtils;

import java.util.ArrayList;

public class SetChooseGeneFragment extends GeneBaseFragment {

    private TextView _doneButton;
    //====================
    private ArrayList<IAKGenre> _genreListChosen;
    private ArrayList<IAKGenre> _genreListAll;
    private SetChooseGeneGridAdapter _adapter;

    public SetChooseGeneFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get data from last fragment
        Bundle bundle = getArguments();
        // The arguments must contain both chooseGene and genreListAll; if either key is missing,
        // the field access on the null result throws here.
        IMGene gene = (IMGene) bundle.getSerializable("chooseGene");
        // clone gives a separate, shallow list, so toggles here do not change the passed gene's
        // own genre_list.
        _genreListChosen = (ArrayList<IAKGenre>) gene.genre_list.clone();
        IAKGenreList list = (IAKGenreList) bundle.getSerializable("genreListAll");
        _genreListAll = list.genre_list_with_all;
        //
        _adapter = new SetChooseGeneGridAdapter(_genreListChosen, _genreListAll);
        mLayoutResID = R.layout.fragment_set_choose_gene;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(_adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 选中的片段
                IAKGenre chosenGenre = _genreListAll.get(i);
                // Grid position i indexes _genreListAll. Membership goes through IAKGenre.equals
                // and remove drops only the first match, so tapping a chosen genre unselects it
                // and tapping it again selects it.
                if (_genreListChosen.contains(chosenGenre)) {
                    _genreListChosen.remove(chosenGenre);
                } else {
                    _genreListChosen.add(chosenGenre);
                }
                updateView();
            }
        });

        _doneButton = (TextView) view.findViewById(R.id.doneButton);
        _doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection is rejected here with a toast, and no request is sent.
                if (_genreListChosen.isEmpty()) {
                    ToastUtils.shortShowText("请至少选择一个基因流派");
                } else {
                    // 进行中对话框
                    final LoadingProgress mLoadingProgress = new LoadingProgress();
                    mLoadingProgress.setMessage("基因设定中...");
                    // The dialog is final so both callbacks can reach it; it is dismissed on
                    // success and on error alike.
                    mLoadingProgress.show(getFragmentManager(), "基因设定中...");
                    // 设定基因
                    DorbedorApplication.getUserDataController().setGene(getActivity(), _genreListChosen, new OnResponseStateListener() {
                        @Override
                        public void onComplete() {
                            mLoadingProgress.dismiss();
                            // Removes every back-stack entry above and including gotoSetGene, the
                            // entry MyGeneFragment added when it opened SetGeneFragment, so the
                            // gene screen is shown again.
                            getFragmentManager().popBackStack("gotoSetGene", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            mLoadingProgress.dismiss();
                            // On failure the screen stays open with the selection intact, so the
                            // user can submit again.
                            ToastUtils.shortShowText("设定失败：" + message);
                        }
                    });
                }
            }
        });

        // Draws the starting count once the grid and button are wired.
        updateView();
    }

    // Update View

    private void updateView() {
        if (getView() == null) return;
        // list state
        setTitle(String.format("自选基因 (%d/%d)", _genreListChosen.size(), _genreListAll.size()));
        _adapter.notifyDataSetChanged();
    }
}

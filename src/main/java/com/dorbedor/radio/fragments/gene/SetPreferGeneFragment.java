/*
 * Lets the user pick preferred genres from a catalogue bundled as a raw JSON resource, then saves
 * them. onCreate copies gene 0's current genres as the starting selection and parses the
 * catalogue. The grid adapter is given both lists, so a tap edits the selection in place and a
 * notify redraws the grid. The title shows the selected count against the total. Done requires at
 * least one genre, sends the selected ids through updatePreferredGenes, and goes back on
 * completion.
 */
package com.dorbedor.radio.fragments.gene;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.adapter.GenreListAdapter;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.dialog.LoadingProgress;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.StreamUtils;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NGenre;

import java.io.IOException;
import java.util.ArrayList;

import android.support.v4.app.FragmentActivity;

import rx.functions.Action0;
import rx.functions.Action1;

public class SetPreferGeneFragment extends BaseFragment {
    /**
     * A working copy: toggling genres here does not change gene 0's own list until the save
     * succeeds.
     */
    private ArrayList<NGenre> selectedGenres;
    private ArrayList<NGenre> allGenres;
    private GenreListAdapter genreAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_choose_gene;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NGene preferGene = ModelFacade.getUserManager().getGene(0);
        if (preferGene.genre_list == null) {
            this.selectedGenres = new ArrayList<NGenre>();
        } else {
            // clone makes a shallow copy of the ArrayList, so the genre objects are shared but
            // adds and removes affect only the copy.
            this.selectedGenres = (ArrayList<NGenre>) preferGene.genre_list.clone();
        }
        String genreList;
        try {
            // The catalogue is read on every creation. A read failure is rethrown unchecked, so
            // the fragment never starts without a catalogue.
            genreList = StreamUtils.readString(getResources().openRawResource(R.raw.genre_list));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final Gson gson = new Gson();
        // The catalogue JSON has the same shape as an NGene, and only its genre_list is kept.
        NGene d = gson.fromJson(genreList, NGene.class);
        allGenres = d.genre_list;
        // The adapter reads both lists directly, which is why they are later changed in place
        // instead of being replaced.
        genreAdapter = new GenreListAdapter(selectedGenres, allGenres);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For example, with 3 of 20 genres selected, the mask is formatted with 3 and 20.
        setTitle(String.format(getString(R.string.fragment_set_gene_free_gene_mask),
                selectedGenres.size(), allGenres.size()));

        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(genreAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index allGenres directly, so the adapter must list genres in the
                // same order.
                NGenre genre = allGenres.get(position);
                // A tap toggles the genre: a selected genre is removed, and any other is appended
                // to the end of the selection.
                if (selectedGenres.contains(genre)) {
                    selectedGenres.remove(genre);
                } else {
                    selectedGenres.add(genre);
                }
                // The title is rebuilt after every toggle so the count stays in step with the
                // selection.
                setTitle(String.format(getString(R.string.fragment_set_gene_free_gene_mask),
                        selectedGenres.size(), allGenres.size()));

                genreAdapter.notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty selection is rejected before any dialog or request, so at least one id
                // is always sent.
                if (selectedGenres.isEmpty()) {
                    ToastUtils
                            .shortShowText(getString(R.string.fragment_set_choose_gene_unless_select_one));
                    return;
                }
                final LoadingProgress progress = new LoadingProgress();
                progress.setMessage(getString(R.string.fragment_set_choose_gene_setting));
                progress.show(((FragmentActivity) getActivity()).getSupportFragmentManager(),
                        getString(R.string.fragment_set_choose_gene_setting));
                // Ids follow the order of selection; for example, choosing gid 4 and then gid 9
                // sends [4, 9].
                int[] genreIds = new int[selectedGenres.size()];
                for (int i = 0; i < genreIds.length; i++) {
                    genreIds[i] = selectedGenres.get(i).gid;
                }
                ModelFacade.getUserManager()
                        .updatePreferredGenes(genreIds)
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onSaveSuccess((NGene) o);
                            }

                            // Emitted items are ignored; the screen closes only on completion.
                            public void onSaveSuccess(NGene gene) {
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                onSaveError((Throwable) o);
                            }

                            public void onSaveError(Throwable e) {
                                progress.dismiss();
                                // Every error shows the same fixed message, whatever its cause.
                                ToastUtils.shortShowText("网络断开，请稍后再试");
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                // Completion dismisses the dialog and pops this fragment.
                                progress.dismiss();
                                back();
                            }
                        });

            }
        });

    }
}

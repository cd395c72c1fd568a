package com.dorbedor.radio.ui.fragment;

import android.os.Bundle;
import android.support.annotation.j;
import android.support.annotation.z;
import android.view.View;

import rx.d.p;
import rx.d.q;
import rx.h_2;
import rx.j.b_2;

/**
 * Page inside a pager. Data is loaded on the first selection that has a view, and the selection
 * state is pushed to stateSubject.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {
    private final b_2<BaseViewPagerFragment.SelectState> stateSubject = b_2.J();

    protected boolean dataLoaded = false;

    public abstract void initToLoadData(View view);

    @Override
    protected boolean isGestureEnabled() {
        // Swipe-back is off for pager pages.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dataLoaded is reset only here, so a view recreated for the same instance does not call
        // initToLoadData again.
        dataLoaded = false;
    }

    public void onSelected() {
        stateSubject.onNext(SelectState.SELECTED);
        // With no view yet, loading waits for a later onSelected.
        if (getView() != null && !dataLoaded) {
            initToLoadData(getView());
            dataLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        // A page losing its view also counts as unselected for bindWhileSelected.
        stateSubject.onNext(SelectState.UNSELECTED);
        super.onDestroyView();
    }

    public void onUnselected() {
        stateSubject.onNext(SelectState.UNSELECTED);
    }

    public boolean isSelected() {
        return stateSubject.P() == SelectState.SELECTED;
    }

    public BaseViewPagerFragment.SelectState getState() {
        return stateSubject.P();
    }

    /**
     * Binds the source to the selection state of this page.
     */
    @j
    @z
    public final <T> h_2.d<T,T> bindWhileSelected(){
        // Each state is paired with the inverted earlier state. The predicate is true when the
        // inverted earlier state equals the later one, that is, when they differ.
        final h_2<SelectState> states = stateSubject.A();
        return new h_2.d<T, T>() {
            @Override
            public h_2<T> call(h_2<T> upstream) {
                return upstream.s(h_2.a(
                        states.j(1).r(new p<SelectState, SelectState>() {
                            @Override
                            public SelectState call(SelectState selectState) {
                                return selectState == SelectState.SELECTED ? SelectState.UNSELECTED : SelectState.SELECTED;
                            }
                        }),
                        states.h(1),
                        new q<SelectState, SelectState, Boolean>() {
                            @Override
                            public Boolean a(SelectState stateNegative, SelectState state) {
                                return stateNegative.equals(state);
                            }
                        }
                ));
            }
        };
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onPagerReady() {
    }

    public enum SelectState {
        SELECTED, UNSELECTED
    }
}

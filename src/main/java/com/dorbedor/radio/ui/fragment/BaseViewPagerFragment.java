/*
 * ViewPager page fragment that records selection in a BehaviorSubject, and disables the swipe-back
 * gesture for pages. The first onSelected while a view exists calls initToLoadData once per
 * fragment instance. Destroying the view counts as unselection. bindWhileSelected lets a stream
 * end at the first selection change after it subscribes.
 */
package com.dorbedor.radio.ui.fragment;

import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.View;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

public abstract class BaseViewPagerFragment extends BaseFragment {
    /**
     * Starts with no value, so getState returns null and isSelected false until the first select
     * or unselect.
     */
    private final BehaviorSubject<BaseViewPagerFragment.SelectState> stateSubject = BehaviorSubject.create();

    protected boolean dataLoaded = false;

    public abstract void initToLoadData(View view);

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataLoaded = false;
    }

    public void onSelected() {
        stateSubject.onNext(SelectState.SELECTED);
        // When there is no view yet, dataLoaded stays false and the load is retried on the next
        // onSelected.
        if (getView() != null && !dataLoaded) {
            initToLoadData(getView());
            dataLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        // Emitted before super so streams bound with bindWhileSelected end while the view is still
        // present.
        stateSubject.onNext(SelectState.UNSELECTED);
        super.onDestroyView();
    }

    public void onUnselected() {
        stateSubject.onNext(SelectState.UNSELECTED);
    }

    public boolean isSelected() {
        return stateSubject.getValue() == SelectState.SELECTED;
    }

    public BaseViewPagerFragment.SelectState getState() {
        return stateSubject.getValue();
    }

    /**
     * Binds the source to the selection state of this page.
     */
    @CheckResult
    @NonNull
    public final <T> Observable.Transformer<T,T> bindWhileSelected(){
        // The first state read serves as the baseline and is negated, and the upstream completes
        // when a later state equals that negation. Example: subscribed while SELECTED, the
        // negation is UNSELECTED, so repeated SELECTED values pass and the first UNSELECTED ends
        // the upstream. Nothing ends it until some state has been emitted.
        final Observable<SelectState> states = stateSubject.share();
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> upstream) {
                return upstream.takeUntil(Observable.combineLatest(
                        states.take(1).map(new Func1<SelectState, SelectState>() {
                            @Override
                            public SelectState call(SelectState selectState) {
                                return selectState == SelectState.SELECTED ? SelectState.UNSELECTED : SelectState.SELECTED;
                            }
                        }),
                        states.skip(1),
                        new Func2<SelectState, SelectState, Boolean>() {
                            @Override
                            public Boolean call(SelectState stateNegative, SelectState state) {
                                return stateNegative.equals(state);
                            }
                        }
                ).filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean changed) {
                        return changed;
                    }
                }));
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

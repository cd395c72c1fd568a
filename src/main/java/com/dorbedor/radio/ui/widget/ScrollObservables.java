/*
 * Turns AppBarLayout offset changes and NestedScrollView scroll changes into RxJava Observables
 * delivered on the Android main thread. Each subscription registers a listener on the view and
 * removes it when unsubscribed through MainThreadSubscription. Each stream completes when the view
 * detaches, and an error is replaced by one fallback value and completion.
 */
package com.dorbedor.radio.ui.widget;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.view.ViewEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.MainThreadSubscription;

public class ScrollObservables {
    public static final int STATE_EXPANDED = 1;
    public static final int STATE_COLLAPSED = 0;

    /**
     * Emits STATE_COLLAPSED when the bar is within 50 px of fully collapsed: range 300 at offset
     * -260 leaves 40, collapsed; offset -200 leaves 100, expanded. distinctUntilChanged emits only
     * changes, and the error fallback 0 equals STATE_COLLAPSED.
     */
    public static Observable<Integer> observeAppBarState(AppBarLayout appBarLayout) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                final AppBarLayout.OnOffsetChangedListener listener = new AppBarLayout.OnOffsetChangedListener() {

                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        if (appBarLayout.getTotalScrollRange() - Math.abs(i) < 50) {
                            subscriber.onNext(STATE_COLLAPSED);
                        } else {
                            subscriber.onNext(STATE_EXPANDED);
                        }
                    }
                };
                appBarLayout.addOnOffsetChangedListener(listener);
                subscriber.add(new MainThreadSubscription() {

                    @Override
                    protected void onUnsubscribe() {
                        appBarLayout.removeOnOffsetChangedListener(listener);
                    }
                });
            }
        }).takeUntil(RxView.detaches(appBarLayout)).onErrorResumeNext(Observable.just(0)).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * setOnScrollChangeListener holds one listener, so a second subscription replaces the first's
     * listener, and unsubscribing either clears it.
     */
    public static Observable<ScrollChangeEvent> observeScroll(final NestedScrollView scrollView) {
        return Observable.create(new Observable.OnSubscribe<ScrollChangeEvent>() {

            @Override
            public void call(final Subscriber<? super ScrollChangeEvent> subscriber) {
                scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

                    @Override
                    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        subscriber.onNext(ScrollChangeEvent.create(
                                view,
                                scrollX,
                                scrollY,
                                oldScrollX,
                                oldScrollY
                        ));
                    }
                });
                subscriber.add(new MainThreadSubscription() {

                    @Override
                    protected void onUnsubscribe() {
                        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
                    }
                });
            }
        }).takeUntil(RxView.detaches(scrollView))
                .onErrorResumeNext(Observable.just(ScrollChangeEvent.EMPTY))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * equals and hashCode use only scrollY and oldScrollY, so events that differ only in view or
     * horizontal position count as equal.
     */
    public static class ScrollChangeEvent extends ViewEvent<NestedScrollView> {

        /**
         * Fallback emitted after an error; it has no view and all positions are 0.
         */
        public static ScrollChangeEvent EMPTY = new ScrollChangeEvent(null, 0, 0, 0, 0);

        private int scrollX;
        private int scrollY;
        private int oldScrollX;
        private int oldScrollY;

        @NonNull
        public static ScrollChangeEvent create(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            return new ScrollChangeEvent(view, scrollX, scrollY, oldScrollX, oldScrollY);
        }


        private ScrollChangeEvent(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            super(scrollView);
            this.scrollX = scrollX;
            this.scrollY = scrollY;
            this.oldScrollX = oldScrollX;
            this.oldScrollY = oldScrollY;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ScrollChangeEvent that = (ScrollChangeEvent) o;

            if (scrollY != that.scrollY) return false;
            return oldScrollY == that.oldScrollY;

        }

        @Override
        public int hashCode() {
            int result = scrollY;
            result = 31 * result + oldScrollY;
            return result;
        }

        public int getScrollX() {
            return scrollX;
        }

        public int getScrollY() {
            return scrollY;
        }

        public int getOldScrollX() {
            return oldScrollX;
        }

        public int getOldScrollY() {
            return oldScrollY;
        }

        /**
         * Positive when scrolling toward the content's end: oldScrollY 40 and scrollY 100 give 60.
         */
        public int getScrollDeltaY() {
            return scrollY - oldScrollY;
        }

    }
}

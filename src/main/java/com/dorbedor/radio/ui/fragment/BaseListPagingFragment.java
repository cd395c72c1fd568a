/*
 * Paged list fragment: on each view creation it wires the recycler view, adapter, load-more helper
 * and pull-to-refresh, then starts a refresh. onRefresh and onLoadMore both go through loadData,
 * which requests the page after pageList.page, folds the result into pageList and routes it to
 * onPageRefreshed or onPageAppended. It then sets the load-more helper's state code and the
 * loading/error/empty layout. The subclass supplies the request, the adapter and the page
 * callbacks.
 */
package com.dorbedor.radio.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadMoreHelper;
import com.dorbedor.radio.ui.widget.pullrefreshload.RotatingIconDrawable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public abstract class BaseListPagingFragment<D extends NObjectList, A extends RecyclerView.Adapter>
        extends BaseFragment
        implements PullRefreshLayout.OnRefreshListener, LoadMoreHelper.LoadMoreListener {
    @BindView(R.id.recycler_view) protected RecyclerView recyclerView;
    @Nullable @BindView(R.id.pull_refresh_layout) protected PullRefreshLayout refreshLayout;
    @Nullable @BindView(R.id.lee_layout) protected LoadingErrorEmptyLayout leeLayout;

    protected LoadMoreHelper loadMoreHelper;
    /**
     * The paging state for every request. A refresh resets it to NObjectList.EMPTY, each result is
     * merged in with update, and a failure reports back through onErrorRecall.
     */
    protected NObjectList pageList = new NObjectList();
    protected A adapter;

    /**
     * Order matters: the adapter must exist before the load-more helper and the data observer. The
     * closing onRefresh starts a first load on every new view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter(this);
        recyclerView.setAdapter(adapter);
        loadMoreHelper = new LoadMoreHelper(this);
        loadMoreHelper.with(recyclerView);
        if (refreshLayout != null) {
            refreshLayout.setRefreshDrawable(new RotatingIconDrawable(getActivity(), refreshLayout));
            refreshLayout.setOnRefreshListener(this);
        }
        // When a removal empties a PagingAdapter's items while the recycler still reports exactly
        // one item, the empty state is shown and load-more is set to state 3, as for a no-result
        // page.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (adapter instanceof PagingAdapter
                        && ((PagingAdapter) adapter).getItems().size() == 0
                        && BaseListPagingFragment.this.recyclerView.getAdapter().getItemCount() == 1) {
                    if (leeLayout != null)
                        leeLayout.showEmptyState();
                    loadMoreHelper.setState(3);
                }
            }
        });
        onRefresh();
    }

    /**
     * reset empties pageList first, so the next page number is computed from EMPTY; otherwise it
     * is the page after the last one merged.
     */
    private void loadData(boolean reset) {
        if (reset) {
            pageList.update(NObjectList.EMPTY);
        }
        requestPage(pageList.page + 1).compose(bindToLifecycle())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loadMoreHelper.onLoadFinished();
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);

                    }
                })
                .subscribe(new Action1<D>() {
                    @Override
                    public void call(D data) {
                        pageList.update(data);
                        // After update, isRefreshInNext tells whether this page replaces the list
                        // (refresh callback) or extends it (append callback).
                        if (pageList.isRefreshInNext()) {
                            onPageRefreshed(data, pageList.page);
                        } else {
                            onPageAppended(data, pageList.page);
                        }
                        // No result sets state 3 and shows the empty layout. Otherwise the state
                        // is 2 on the last page or 1 when more pages remain, and the layout is
                        // hidden.
                        if (pageList.isNoResult()) {
                            if (leeLayout != null)
                                leeLayout.showEmptyState();
                            loadMoreHelper.setState(3);
                        } else {
                            if (pageList.isPageEnd()) {
                                loadMoreHelper.setState(2);
                            } else {
                                loadMoreHelper.setState(1);
                            }
                            if (leeLayout != null)
                                leeLayout.hide();
                        }
                    }
                }, new HttpErrorAction() {
                    @Override
                    public void call(Throwable error) {
                        super.call(error);
                        // errorMessage comes from HttpErrorAction after super.call; an empty
                        // message is passed on as null.
                        onLoadError(error, TextUtils.isEmpty(errorMessage) ? null : errorMessage);
                        // With data already shown, the error stays inline: state 0, or a
                        // no-network toast when isRefreshInError. With no data, the layout shows a
                        // no-network state whose click retries with onRefresh.
                        if (!pageList.isNoResult()) {
                            if (leeLayout != null)
                                leeLayout.hide();
                            if (!pageList.isRefreshInError()) {
                                loadMoreHelper.setState(0);
                            } else {
                                ToastUtils.shortShowText(R.string.no_net_tip);
                            }
                        } else {
                            if (leeLayout != null)
                                leeLayout.setStateToNoNet(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onRefresh();
                                    }
                                });
                        }
                        pageList.onErrorRecall();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    protected abstract Observable<D> requestPage(int pageNum);
    protected abstract void onPageRefreshed(D data, int page);
    protected abstract void onLoadError(Throwable e, @Nullable String msg);
    protected abstract void onPageAppended(D data, int page);
    protected abstract A createAdapter(BaseFragment fragment);

    /**
     * Holds the rows in a list with initial capacity 20. onRefresh replaces the rows and
     * onLoadMore appends them, and both redraw everything with notifyDataSetChanged. getItems
     * returns the live list, which the fragment's empty check reads.
     */
    public abstract static class PagingAdapter<T,H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
        protected int totalCount;
        protected final BaseFragment fragment;
        protected final List<T> items;

        public PagingAdapter(BaseFragment fragment) {
            this.fragment = fragment;
            this.items = new ArrayList<>(20);
        }

        public void onRefresh(List<T> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        public void onLoadMore(List<T> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public List<T> getItems() {
            return this.items;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }


}

package com.dorbedor.radio.ui.widget.pullrefreshload;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbedor.radio.R;

/**
 * Load-more footer for a RecyclerView. with() wraps the list's adapter so that one footer row
 * follows the items, and asks the listener for the next page when the footer scrolls near view.
 * After each load the caller reports the footer state:
 * 0 the load failed (the footer offers a retry), 1 more pages follow (the footer shows a
 * spinner), 2 the last page is shown, 3 there is no result at all (the footer is empty).
 */
public class LoadMoreHelper {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public static final int STATE_ERROR = 0;
    public static final int STATE_MORE = 1;
    public static final int STATE_END = 2;
    public static final int STATE_EMPTY = 3;

    /** Rows left below the last visible one at which the next page is asked for. */
    private static final int THRESHOLD = 2;

    private final LoadMoreListener listener;
    private RecyclerView recyclerView;
    private FooterAdapter footerAdapter;
    // Nothing is asked for before the first page has reported a state.
    private int state = STATE_EMPTY;
    private boolean loading;

    public LoadMoreHelper(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void with(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() != null && !(recyclerView.getAdapter() instanceof FooterAdapter)) {
            footerAdapter = new FooterAdapter(recyclerView.getAdapter());
            recyclerView.setAdapter(footerAdapter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setState(int state) {
        this.state = state;
        loading = false;
        if (footerAdapter != null) {
            footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Ends the running load without changing the footer state.
     */
    public void onLoadFinished() {
        loading = false;
    }

    private void checkLoadMore() {
        if (loading || state != STATE_MORE || recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        if (last >= 0 && last >= lm.getItemCount() - 1 - THRESHOLD) {
            requestMore();
        }
    }

    private void requestMore() {
        loading = true;
        // Posted, because the listener may change the adapter and a scroll callback must not.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    private View createFooterView(ViewGroup parent) {
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        ProgressBar progress = new ProgressBar(parent.getContext());
        footer.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView retry = new TextView(parent.getContext());
        retry.setText(R.string.no_net_tip);
        footer.addView(retry, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_ERROR && !loading) {
                    setState(STATE_MORE);
                    requestMore();
                }
            }
        });
        return footer;
    }

    private void bindFooter(View footer) {
        FrameLayout frame = (FrameLayout) footer;
        frame.getChildAt(0).setVisibility(state == STATE_MORE ? View.VISIBLE : View.GONE);
        frame.getChildAt(1).setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
        // The end and empty states leave an empty row of no height.
        frame.setVisibility(state == STATE_MORE || state == STATE_ERROR ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams lp = frame.getLayoutParams();
        lp.height = frame.getVisibility() == View.GONE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        frame.setLayoutParams(lp);
    }

    /**
     * The list's own adapter plus the footer row at the end. Changes of the inner adapter are
     * passed on with the same positions, since the footer comes after every item.
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;
        @SuppressWarnings("rawtypes")
        private final RecyclerView.Adapter inner;

        @SuppressWarnings("rawtypes")
        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return position == inner.getItemCount() ? RecyclerView.NO_ID : inner.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new RecyclerView.ViewHolder(createFooterView(parent)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_FOOTER) {
                bindFooter(holder.itemView);
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewRecycled(holder);
            }
        }
    }
}

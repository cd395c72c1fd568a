/*
 * Base RecyclerView adapter that requests pages through loadPage and wires itself to a
 * pull-to-refresh layout, an empty/error layout and a load-more helper. A refresh calls
 * loadFirstPage and a load-more calls loadNextPage. Results come back through applyPage, which
 * updates those widgets, clears the rows on a first-page load and appends the new items.
 * onLoadFailed updates the same widgets on an error. currentPage holds the next page to request
 * and totalPage the server's last page.
 */
package com.dorbedor.radio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadMoreHelper;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.RotatingIconDrawable;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerPagingAdapter<T, MVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<MVH>
        implements PullRefreshLayout.OnRefreshListener, LoadMoreHelper.LoadMoreListener {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected PullRefreshLayout refreshLayout;
    protected LoadingErrorEmptyLayout emptyLayout;
    protected LoadMoreHelper loadHelper;
    private int currentPage;
    private int pageSize;
    private int totalPage;
    private int totalCount;
    public static int firstPage = 1;

    public RecyclerPagingAdapter(Context context) {
        // This constructor attaches no layouts and does not call initLayouts, so the caller must
        // wire up refresh and load-more.
        this(context, null, null, null, firstPage, 20);
    }

    public RecyclerPagingAdapter(Context context, PullRefreshLayout refreshLayout) {
        this(context, refreshLayout, null, null, firstPage, 20);
        // This runs after the full constructor has set every field. It is the only constructor
        // that searches for the empty layout and creates the load-more helper itself.
        initLayouts();
    }

    public RecyclerPagingAdapter(Context context, PullRefreshLayout refreshLayout, LoadingErrorEmptyLayout emptyLayout, LoadMoreHelper loadHelper) {
        this(context, refreshLayout, emptyLayout, loadHelper, firstPage, 20);
    }

    public RecyclerPagingAdapter(Context context, PullRefreshLayout refreshLayout, LoadingErrorEmptyLayout emptyLayout, LoadMoreHelper loadHelper, int currentPage, int pageSize) {
        this.context = context;
        this.refreshLayout = refreshLayout;
        this.emptyLayout = emptyLayout;
        this.loadHelper = loadHelper;
        inflater = LayoutInflater.from(context);
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        totalPage = 0;
        totalCount = 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    public void setDataList(List<T> data) {
        if (data != null) {
            this.items = data;
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void appendDataList(List<T> data) {
        if (data != null && data.size() != 0) {
            if (items == null) {
                items = new ArrayList<>(data.size());
            }
            int before = getItemCount();
            items.addAll(data);
            // Only the appended rows are announced as inserted. With 20 rows shown and 20 items
            // appended, the range starts at 20 with count 20.
            notifyItemRangeInserted(before, getItemCount() - before);
        }
    }

    public void loadFirstPage() {
        currentPage = firstPage;
        loadPage(currentPage, pageSize);
    }

    public void loadNextPage() {
        // Loading stops once the counter has passed the last known page. Example: after page 3 of
        // 3 is applied, currentPage is 4 and totalPage is 3, so nothing loads. While currentPage
        // equals firstPage, the request always goes out.
        if (currentPage > firstPage && currentPage > totalPage) {
            return;
        }
        loadPage(currentPage, pageSize);
    }

    public void applyPage(NObjectList objectList, List<T> items) {

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        //如果一个都没有加载到 则显示无相关内容 其他情况隐藏所有layout
        if (emptyLayout != null) {
            // The empty view shows only when a page brings no items and no rows are shown. If rows
            // are shown or the page has items, the layout is hidden.
            if (getItemCount() == 0 && (items == null || items.size() == 0)) {
                emptyLayout.showEmpty(null, null);
            } else {
                emptyLayout.hide();
            }
        }

        if (loadHelper != null) {
            // The state is 3 when nothing has loaded at all, 1 when the server reports pages after
            // this one, and 2 on the last page. Example: page 2 of 5 gives 1, and page 5 of 5
            // gives 2.
            if (getItemCount() == 0 && (items == null || items.size() == 0)) {
                loadHelper.setState(3);
            } else if (objectList.total_page > objectList.page) {
                loadHelper.setState(1);
            } else {
                loadHelper.setState(2);
            }
        }

        // The clear runs after the empty checks above, so those checks still see the previous
        // rows. The rows it drops are announced as removed.
        if (currentPage == firstPage && this.items != null) {
            int shown = getItemCount();
            this.items.clear();
            notifyItemRangeRemoved(getItemCount(), shown - getItemCount());
        }

        this.totalPage = objectList.total_page;
        this.totalCount = objectList.total_count;
        // The counter moves to the page after the one the server returned, not the one requested,
        // so a reply for page 2 sets it to 3.
        this.currentPage = objectList.page;
        this.currentPage++;
        appendDataList(items);
    }

    public void onLoadFailed() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        //如果加载失败了 而且没有数据 则显示没有网络链接 其他情况隐藏所有layout
        if (emptyLayout != null) {
            // With no rows, the no-network view is shown with a retry that reloads from the first
            // page. If rows are already shown, they stay, the layout is hidden and the load-more
            // helper goes to state 0.
            if (getItemCount() == 0) {
                emptyLayout.setStateToNoNet(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFirstPage();
                    }
                });
            } else {
                emptyLayout.hide();
            }
        }

        if (loadHelper != null) {
            if (getItemCount() == 0) {
                loadHelper.setState(3);
            } else {
                loadHelper.setState(0);
            }
        }
    }

    /**
     * Empty hook: a subclass performs the fetch for targetPage here, and nothing else in this
     * class requests data.
     */
    protected void loadPage(int targetPage, int pageSize) {

    }

    public int getTotalCount() {
        return totalCount;
    }

    private void initLayouts() {
        if (refreshLayout != null && emptyLayout == null) {
            // Walks up from the refresh layout's parent through each ancestor, searching that
            // ancestor's subtree for R.id.lee_layout. It stops at the first match or at the root.
            ViewGroup parent = (ViewGroup) refreshLayout.getParent();
            while (parent != null && emptyLayout == null) {
                emptyLayout = (LoadingErrorEmptyLayout) parent.findViewById(R.id.lee_layout);
                parent = (ViewGroup) parent.getParent();
            }
        }
        // 设置本界面刷新专属的加载样式
        if (refreshLayout != null && loadHelper == null) {
            refreshLayout.setRefreshDrawable(new RotatingIconDrawable(context, refreshLayout));
            refreshLayout.setOnRefreshListener(this);
            // The adapter attaches itself to the recycler view inside the refresh layout, and it
            // creates the load-more helper only if that view exists. Otherwise loadHelper stays
            // null and applyPage skips it.
            RecyclerView recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.recycler_view);
            if (recyclerView != null) {
                recyclerView.setAdapter(this);
                loadHelper = new LoadMoreHelper(this);
                loadHelper.with(recyclerView);
            }
        }
    }

}

/*
 * Shows a user's account: the total spent and a paged list of consume records, with two header
 * rows above the records. onViewCreated reads the user that the router put into the bundle. If
 * buy_sum is zero it shows an empty view; otherwise it asks AccountConsumeAdapter to load the
 * first page. That adapter extends ConsumeRecordAdapter and shifts its records down by two
 * positions, filling ViewHolderHead0 with the total and ViewHolderHead1 with the record count. A
 * click on the support-musician view ends the hosting activity with RESULT_OK.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NBillRecord;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.ConsumeRecordAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

/**
 * 说明:用户账户
 */
@RouteTarget(name = "AccountInner")
public class AccountFragment extends BaseFragment {

    /**
     * Filled from the route bundle (see AccountInnerNode.bind); it must be set before
     * onViewCreated, which reads buy_sum without a null check.
     */
    @BundleField
    NUser user;


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPullRefreshLayout;
    @BindView(R.id.lee_layout)
    LoadingErrorEmptyLayout mLeeLayout;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.sum)
    TextView mConsumeSum;
    /**
     * Bound to id title, this view gets text only on the zero-purchase path in onViewCreated.
     */
    @BindView(R.id.title)
    TextView mConsumeRecordCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.account_title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created in both branches, but it is asked to load only when the user has
        // spent something.
        ConsumeRecordAdapter adapter = new AccountConsumeAdapter(getActivity(), mPullRefreshLayout, mLeeLayout, this, user);
        // A buy_sum of zero skips loading entirely: the empty view is shown, with a total of 0.0
        // and a record count of 0.
        if (user.buy_sum == 0) {
            mLeeLayout.hide();
            mPullRefreshLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            // buy_sum is divided by 100F for display; for example, 1250 would become 12.5 before
            // being formatted with account_total_sum. Here it is always 0.0.
            mConsumeSum.setText(String.format(getString(R.string.account_total_sum), user.buy_sum / 100F));
            mConsumeRecordCount.setText(String.format(getString(R.string.account_consume_record_count), 0));
        } else {
            adapter.loadFirstPage();
            mPullRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        // The sum text gets a typeface loaded from the app's assets in both branches, each time
        // the view is created.
        mConsumeSum.setTypeface(Typeface.createFromAsset(view.getContext().getResources().getAssets(), "fonts/" + "Dorbedor_Sans_Condensed.ttf"));
    }


    /**
     * 在消费记录前加两个头部：总金额和记录条数
     */
    class AccountConsumeAdapter extends ConsumeRecordAdapter {

        /**
         * View type codes: positions 0 and 1 are the two headers, and every later position is a
         * record.
         */
        final int viewTypeHead0 = 0;
        final int viewTypeHead1 = 1;
        final int viewTypeItem = 2;

        public AccountConsumeAdapter(Context context, PullRefreshLayout pullRefreshLayout, LoadingErrorEmptyLayout leeLayout, BaseFragment fragment, NUser user) {
            super(context, pullRefreshLayout, leeLayout, fragment, user);

        }

        @Override
        public int getItemCount() {
            // When the base list is empty, no header rows are added; otherwise 5 records give 7
            // rows.
            int count = super.getItemCount();
            if (count == 0) return count;
            return count + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Position alone decides the type, which holds because getItemCount adds the headers
            // only when records exist.
            if (position == 0) return viewTypeHead0;
            else if (position == 1) return viewTypeHead1;
            else return viewTypeItem;
        }

        @Override
        public NBillRecord getRecord(int position) {
            // Header rows have no record. Position 2 maps to items.get(0).
            if (position < 2) return null;
            return items.get(position - 2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == viewTypeHead0) {
                // Rows are inflated with attachToRoot false because RecyclerView attaches each
                // holder's view itself.
                return new ViewHolderHead0(inflater.inflate(R.layout.item_consume_head_0, parent, false));
            } else if (viewType == viewTypeHead1) {
                return new ViewHolderHead1(inflater.inflate(R.layout.item_consume_head_1, parent, false));
            } else {
                return new ConsumeRecordAdapter.ViewHolder(inflater.inflate(R.layout.item_consume, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is recomputed from the position rather than taken from the holder, so the
            // casts below are valid only while onCreateViewHolder and getItemViewType agree.
            int viewType = getItemViewType(position);
            // The first header repeats the total from the fragment's user; the second shows the
            // value of getTotalCount from the base adapter.
            if (viewType == viewTypeHead0) {
                ((ViewHolderHead0) holder).sum.setText(
                        String.format(AccountFragment.this.getString(R.string.account_total_sum), AccountFragment.this.user.buy_sum / 100F));
            } else if (viewType == viewTypeHead1) {
                ((ViewHolderHead1) holder).title
                        .setText(String.format(AccountFragment.this.getString(R.string.account_consume_record_count), getTotalCount()));
            } else {
                // Record rows go to the base adapter with the raw position, which still counts the
                // two headers; getRecord above subtracts them, so position 2 reads items.get(0).
                super.onBindViewHolder(holder, position);
            }
        }

    }

    /**
     * Holder for the total header row; ButterKnife.bind in the constructor fills sum from the row
     * view.
     */
    class ViewHolderHead0 extends RecyclerView.ViewHolder {

        @BindView(R.id.sum)
        TextView sum;

        ViewHolderHead0(View itemView) {
            super(itemView);
            // Binding in the constructor ensures sum is set before onBindViewHolder writes to it.
            ButterKnife.bind(this, itemView);

        }
    }


    /**
     * Holder for the record-count header row; its title field is filled in the same way as
     * ViewHolderHead0's sum.
     */
    class ViewHolderHead1 extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;

        ViewHolderHead1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }


    /**
     * Only support_musician is handled. The result is set before finish so that it is delivered to
     * whatever started the activity; getActivity must be non-null when the click arrives.
     */
    @OnClick({R.id.support_musician})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.support_musician:// 支持音乐人
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
        }
    }
}

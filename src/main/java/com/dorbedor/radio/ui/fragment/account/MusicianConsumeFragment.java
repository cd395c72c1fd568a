/*
 * Lists a musician's consume records page by page. onViewCreated sets a linear layout manager on
 * the recycler view. It then gives the pull-refresh layout, the loading layout, this fragment and
 * the user from the route bundle to a new ConsumeRecordAdapter, and starts its first page load.
 * Unlike AccountFragment, this screen has no header rows and no check for a zero total.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.ConsumeRecordAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

/**
 * 说明:消费记录界面（音乐人端）
 */
@RouteTarget(name = "Consume")
public class MusicianConsumeFragment extends BaseFragment {

    @BundleField
    NUser user;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPullRefreshLayout;
    @BindView(R.id.lee_layout)
    LoadingErrorEmptyLayout mLeeLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consume;
    }

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.account_consume_record_title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is not stored in a field; its first page load starts for every user,
        // including one with no purchases.
        new ConsumeRecordAdapter(getActivity(), mPullRefreshLayout, mLeeLayout, this, user).loadFirstPage();

    }
}

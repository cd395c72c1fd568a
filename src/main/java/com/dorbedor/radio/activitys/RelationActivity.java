/*
 * Shows the current user's relation lists in RelationFragments. A musician gets a two-button
 * switch bar that chooses between the fans list and the followed list. Any other user gets only
 * the followed list and no bar. Each fragment is created once in onCreate; switchFragment adds it
 * on first use and after that only shows and hides it, so the lists keep their state between tab
 * changes. With no current user, no fragment is added.
 */
package com.dorbedor.radio.activitys;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.RelationFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.RelationEvent;

/**
 * 关注我的人的页面
 * 我的页面   关注我的人的(音乐人角色的人才有的页面)
 * ---我关注的人的(关注Tab)
 */
public class RelationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String USER_RELATION_KEY = "user_relation";

    @BindView(R.id.top_bar)
    protected RelativeLayout mRlTopBar;
    @BindView(R.id.top_bar_title)
    protected TextView mTvTitle;
    @BindView(R.id.switch_bar)
    protected RadioGroup mRgSwitchBar;
    @BindView(R.id.fans)
    protected RadioButton mRbFansBtn;
    @BindView(R.id.subscription)
    protected RadioButton mRbSubscriptionBtn;

    private NUser currentUser;
    private RelationFragment fansFragment;
    /**
     * fansFragment is built only for musicians and stays null otherwise. subscriptionFragment is
     * built whenever there is a current user.
     */
    private RelationFragment subscriptionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation);
        ButterKnife.bind(this);
        currentUser = ModelFacade.getUserManager().getCurrentUser();
        // Without a current user, the page keeps its bound views but shows no list.
        if (currentUser != null) {
            if (currentUser.is_musician) {
                mRlTopBar.setBackgroundColor(getResources().getColor(R.color.common_bg_blur_mask_2));
                mTvTitle.setText(R.string.mine_menu_relation_name);
                findViewById(R.id.separate).setVisibility(View.GONE);
                mRgSwitchBar.setVisibility(View.VISIBLE);
                mRgSwitchBar.setOnCheckedChangeListener(this);
                // The listener is registered first, so this call already runs onCheckedChanged for
                // the fans button and logs its event. Both fragments are still null at that point,
                // so switchFragment changes nothing, and the explicit switch below shows the list.
                mRbFansBtn.setChecked(true);
                // 关注我的
                Bundle args_fans = new Bundle();
                // Value 1 marks the fans list; the followed lists get 0.
                args_fans.putInt("", 1);
                fansFragment = new RelationFragment();
                fansFragment.setArguments(args_fans);
                // 我关注的
                Bundle args_followed = new Bundle();
                args_followed.putInt("", 0);
                subscriptionFragment = new RelationFragment();
                subscriptionFragment.setArguments(args_followed);
                // There is no source yet, because nothing is shown that needs hiding.
                switchFragment(fansFragment, null);
            } else {
                mTvTitle.setText(R.string.mine_menu_subscription_name);
                mRgSwitchBar.setVisibility(View.GONE);
                Bundle args_followed = new Bundle();
                args_followed.putInt("", 0);
                subscriptionFragment = new RelationFragment();
                subscriptionFragment.setArguments(args_followed);
                switchFragment(subscriptionFragment, null);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change logs its event, shows the chosen list and hides the other one. Unknown
        // ids are ignored.
        switch (checkedId) {
            case R.id.fans:
                /** 统计 关注我的 */
                UmengManager.trackEventWithKeys(RelationEvent.eventId[2],RelationEvent.class);
                switchFragment(fansFragment, subscriptionFragment);
                break;
            case R.id.subscription:
                /** 统计 我关注的 */
                UmengManager.trackEventWithKeys(RelationEvent.eventId[1],RelationEvent.class);
                switchFragment(subscriptionFragment, fansFragment);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.top_bar_back)
    protected void onBackClick() {
        finish();
    }

    /**
     * The target is added only once and shown only if hidden, so switching back and forth reuses
     * both fragments. The source is hidden whenever a target is being shown. Commits allow
     * state loss, so they do not throw after state is saved.
     */
    private void switchFragment(RelationFragment target, RelationFragment source) {
        // A null target skips both transactions, so nothing changes.
        if (target != null) {
            // show quickly
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Adding only when not yet added stops a repeated switch from adding the same fragment
            // twice, which would throw.
            if (!target.isAdded()) transaction.add(R.id.fragment_stack, target);
            if (target.isHidden()) transaction.show(target);
            transaction.commitAllowingStateLoss();
        }

        if (source != null && target != null) {
            // hide quickly
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Hiding runs in its own transaction after the show has been committed.
            transaction.hide(source);
            transaction.commitAllowingStateLoss();
        }
    }
}

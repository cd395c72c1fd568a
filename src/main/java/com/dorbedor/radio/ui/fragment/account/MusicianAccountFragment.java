/*
 * Shows a musician's account balance and opens related pages. onViewCreated formats the user's
 * balance into the sum text and sets its typeface. onClick maps each of six view ids to a route
 * node opened through the shared Routers instance. It passes the same user to the revenue and
 * consume pages, and only its uid to the home page. The user must be set from the route bundle
 * before the view is created.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;

/**
 * 说明:音乐人账户界面（音乐人端）
 */
@RouteTarget(name = "MusicianAccountInner")
public class MusicianAccountFragment extends BaseFragment {
    @BundleField
    NUser user;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_musician_account;
    }

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @BindView(R.id.sum)
    protected TextView mBalance;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.account_title);

        // balance is divided by 100F; for example, 2599 is shown as 25.99 through
        // account_total_sum. user must be non-null here.
        mBalance.setText(String.format(getString(R.string.account_total_sum), user.balance / 100F));
        mBalance.setTypeface(Typeface.createFromAsset(view.getContext().getResources().getAssets(), "fonts/" + "Dorbedor_Sans_Condensed.ttf"));
    }


    /**
     * One handler serves all six entries, and any other id falls through the switch without
     * effect.
     */
    @OnClick({R.id.withdraw_intro, R.id.revenue_record, R.id.consume_record, R.id.star_distribution, R.id.sale_intro, R.id.home_page})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdraw_intro:// 提现说明页
                Routers.getInstance().open(new WithdrawIntroNode());
                break;
            case R.id.revenue_record:// 收益记录页
                // The revenue and consume nodes carry the whole user, which their bind methods put
                // into the target fragment.
                Routers.getInstance().open(new RevenueNode(user));
                break;
            case R.id.consume_record:// 消费记录页
                Routers.getInstance().open(new ConsumeNode(user));
                break;
            case R.id.star_distribution:// 星级分布页
                // The star distribution page opens as a web view route rather than as a fragment
                // in this package.
                Routers.getInstance().open(new WebViewNode("https://www.radio-site.example/m/stardistribution", "", false));
                break;
            case R.id.sale_intro:// 售卖说明页
                Routers.getInstance().open(new SaleIntroNode());
                break;
            case R.id.home_page:// 个人首页
                // Only the uid of this user is handed to the musician page.
                Routers.getInstance().open(new MusicianNode(false, null, null, user.uid));
                break;
        }
    }
}

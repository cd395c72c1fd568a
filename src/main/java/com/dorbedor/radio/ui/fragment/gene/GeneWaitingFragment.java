/*
 * Screen with two radio cards, one for NRadio.RadioNOW and one for NRadio.RadioING. onViewCreated
 * sizes each card, sets its label image and subscribes to the music settings' cover and title
 * streams for that radio, so the card's background and title follow each emitted value. Every
 * subscription passes through bindToLifecycle() before subscribe. Tapping a card opens a
 * RadioDetailNode route for that radio.
 */
package com.dorbedor.radio.ui.fragment.gene;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ImageHelper;

import rx.functions.Action1;

/**
 * 等待用户测试基因时
 */
public class GeneWaitingFragment extends BaseFragment {

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

    @BindView(R.id.radio_now)
    protected FrameLayout mFlNow;

    @BindView(R.id.radio_ing)
    protected FrameLayout mFlIng;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_my_gene_loading;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //设置顶部标题
        setTitle(R.string.fragment_my_gene_mygene);

        //设置现在听的电台参数
        mFlNow.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        ((ImageView) mFlNow.findViewById(R.id.radio_name)).setImageResource(R.drawable.text_class_now);
        ModelFacade.getMusicSettings().observeCover(NRadio.RadioNOW)
                .compose(bindToLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // TextUtils.isEmpty is true for both null and "", so a missing cover shows
                        // the bundled bg_radio_now image; a non-empty string goes to loadUrlOrRes
                        // with that same drawable as its third argument.
                        if (!TextUtils.isEmpty(s)) {
                            ImageHelper.loadUrlOrRes(s, (ImageView) mFlNow.findViewById(R.id.radio_bg_image), R.drawable.bg_radio_now);
                        } else {
                            ((ImageView) mFlNow.findViewById(R.id.radio_bg_image)).setImageResource(R.drawable.bg_radio_now);
                        }

                    }
                });

        // Each emitted title replaces the card's title text; the child view is looked up inside
        // the card by id on every emission.
        ModelFacade.getMusicSettings().observeRadioTitle(NRadio.RadioNOW)
                .compose(bindToLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        ((TextView) mFlNow.findViewById(R.id.title)).setText(s);
                    }
                });


        //设置标记中电台参数
        mFlIng.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        ((ImageView) mFlIng.findViewById(R.id.radio_name)).setImageResource(R.drawable.text_class_ing);
        ModelFacade.getMusicSettings().observeCover(NRadio.RadioING)
                .compose(bindToLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Same fallback rule as the first card, with bg_radio_ing as the fallback
                        // image.
                        if (!TextUtils.isEmpty(s)) {
                            ImageHelper.loadUrlOrRes(s, (ImageView) mFlIng.findViewById(R.id.radio_bg_image), R.drawable.bg_radio_ing);
                        } else {
                            ((ImageView) mFlIng.findViewById(R.id.radio_bg_image)).setImageResource(R.drawable.bg_radio_ing);
                        }

                    }
                });

        ModelFacade.getMusicSettings().observeRadioTitle(NRadio.RadioING)
                .compose(bindToLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        ((TextView) mFlIng.findViewById(R.id.title)).setText(s);
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.radio_now)
    protected void onNowClick() {
        // Both cards open the same kind of route and differ only in the first argument, 3 here and
        // 5 for the second card; dragging is passed through unchanged.
        Routers.getInstance().open(new RadioDetailNode(3, 0, false, dragging));
    }

    @OnClick(R.id.radio_ing)
    protected void onIngClick() {
        Routers.getInstance().open(new RadioDetailNode(5, 0, false, dragging));
    }
}

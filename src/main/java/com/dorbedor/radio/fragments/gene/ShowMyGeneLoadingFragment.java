/*
 * Shows the gene screen's waiting state: a title bar and two tiles for the NOW and ING radios,
 * each half the screen width tall. Each tile subscribes to two music-settings observables, one for
 * its cover image and one for radio changes that light a red badge. Both subscriptions are bound
 * to the fragment's lifecycle. Tapping a tile opens that radio's detail, and back closes the
 * activity. The constructor also seeds timing fields for the loading state.
 */
package com.dorbedor.radio.fragments.gene;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NRadio;

import rx.functions.Action1;

public class ShowMyGeneLoadingFragment extends BaseFragment {
    public static long sStartTime;
    public static final long FIXED_DELAY_MS = 2000;

    @BindView(R.id.compute_progress)
    protected ProgressBar mProgressBar;

    private long mMaxComputeTime;
    private long mPollInterval;
    private boolean mIsComplete;
    private long mElapsedTime;
    private long mStepInterval;

    public ShowMyGeneLoadingFragment(){
        // Sets the timing state: a ceiling of 2 * 60 * 1000 = 120000 ms, poll and step intervals
        // of 200 ms, zero elapsed time and not complete.
        mMaxComputeTime = 2 * 60 * 1000;
        mPollInterval = 200;

        mElapsedTime = 0;

        mStepInterval = 200;
        mIsComplete = false;
    }

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_my_gene_loading;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.top_bar_title);
        tvTitle.setText(R.string.fragment_my_gene_mygene);

        rootView.findViewById(R.id.separate).setVisibility(View.GONE);

        final FrameLayout radioNowView = (FrameLayout) rootView.findViewById(R.id.radio_now);
        // Each tile is half the screen width tall, e.g. 540px on a 1080px-wide screen.
        radioNowView.getLayoutParams().height = DorbedorApplication.screenWidth / 2;
        ((TextView)radioNowView.findViewById(R.id.en_name)).setText(R.string.radio_now_name_en);
        ((TextView)radioNowView.findViewById(R.id.zh_name)).setText(R.string.radio_now_name_zh);

        //bind background
        ModelFacade.getMusicSettings().observeCover(NRadio.RadioNOW).compose(this.<String>bindToLifecycle())
                .subscribe(new Action1<String>() {
                    // bindToLifecycle ends this subscription at the matching lifecycle event, so
                    // cover updates stop reaching the tile's views once it is torn down.
                    @Override
                    public void call(String url) {
                        // A null or empty cover URL shows the bundled NOW background directly.
                        // Otherwise ImageHelper loads the URL, with the same drawable passed in as
                        // its fallback.
                        if (!TextUtils.isEmpty(url)) {
                            ImageHelper.loadUrlOrRes(url, (ImageView) radioNowView.findViewById(R.id.radio_bg_image), R.drawable.bg_radio_now);
                        } else {
                            ((ImageView) radioNowView.findViewById(R.id.radio_bg_image)).setImageResource(R.drawable.bg_radio_now);
                        }
                    }
                });

        // The badge lights when the radio publishes a new issue (its refresh time changed).
        ModelFacade.getMusicSettings().observeRadioChanges(NRadio.RadioNOW).map(published -> true).compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    // map(published -> true) turns every change into true, so each emission shows
                    // the red tip view.
                    @Override
                    public void call(Boolean hasRedTip) {
                        if (hasRedTip) {
                            radioNowView.findViewById(R.id.red_tip).setVisibility(View.VISIBLE);
                        } else {
                            radioNowView.findViewById(R.id.red_tip).setVisibility(View.GONE);
                        }
                    }
                });

        // The ING tile repeats the NOW tile's setup with its own strings, cover observable,
        // fallback drawable and badge.
        final FrameLayout radioIngView = (FrameLayout) rootView.findViewById(R.id.radio_ing);
        radioIngView.getLayoutParams().height = DorbedorApplication.screenWidth / 2;
        ((TextView)radioIngView.findViewById(R.id.en_name)).setText(R.string.radio_ing_name_en);
        ((TextView)radioIngView.findViewById(R.id.zh_name)).setText(R.string.radio_ing_name_zh);

        ModelFacade.getMusicSettings().observeCover(NRadio.RadioING).compose(this.<String>bindToLifecycle())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            ImageHelper.loadUrlOrRes(url, (ImageView) radioIngView.findViewById(R.id.radio_bg_image), R.drawable.bg_radio_ing);
                        } else {
                            ((ImageView) radioIngView.findViewById(R.id.radio_bg_image)).setImageResource(R.drawable.bg_radio_ing);
                        }
                    }
                });

        ModelFacade.getMusicSettings().observeRadioChanges(NRadio.RadioING).map(published -> true).compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasRedTip) {
                        if (hasRedTip) {
                            radioIngView.findViewById(R.id.red_tip).setVisibility(View.VISIBLE);
                        } else {
                            radioIngView.findViewById(R.id.red_tip).setVisibility(View.GONE);
                        }
                    }
                });


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @OnClick(R.id.radio_now)
    protected void onNowClick() {
        // Both tiles call the base class's openRadioDetail: NOW passes 3 and ING passes 5, each
        // with 0 as the second argument.
        openRadioDetail(3, 0);
    }

    @OnClick(R.id.radio_ing)
    protected void onIngClick() {
        openRadioDetail(5, 0);
    }

    public void onLoadingFinished() {

    }

    @OnClick(R.id.top_bar_back)
    protected void onBackPress() {
        getActivity().finish();
    }
}

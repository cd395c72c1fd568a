/*
 * Lets the user choose how many liked songs stay cached, with a slider where index i means i*30
 * songs and index 4 means no limit, stored as -1. On view creation it shows the cached count,
 * taken from localCacheNum or, when that is -1, counted from the downloaded songs of the like
 * radio. Moving the slider below the shown count asks for confirmation first, and any other move
 * updates likeDownloadCount directly. The chosen limit is written to the music settings only in
 * onDestroy.
 */
package com.dorbedor.radio.ui.fragment.radio.local;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.widget.pullrefreshload.HistogramProgressBar;
import com.dorbedor.radio.widgets.FavorThreshold;

import java.util.List;

import rx.functions.Action1;

/**
 * 设置自动下载喜欢歌曲的阀值的界面
 */
@RouteTarget(name = "EditLikeList")
public class EditLikeRadioFragment extends BaseFragment implements FavorThreshold.ProgressChangeCallback {

    @BindView(R.id.favor_threshold_progress)
    protected FavorThreshold mFavorThreshold;
    @BindView(R.id.cached_num)
    protected TextView mTVCacheNum;
    @BindView(R.id.body)
    protected LinearLayout mLlMainBody;
    @BindView(R.id.loading_pb)
    protected HistogramProgressBar mLoadingPb;
    @BundleField
    int localCacheNum;
    /**
     * 标记用户是否在询问对话框中确认了新的阀值
     */
    private boolean thresholdConfirmed = false;
    /**
     * The number shown in mTVCacheNum: the downloaded count capped at the saved limit, and lowered
     * when a smaller limit is confirmed.
     */
    private int cachedCount = 0;
    /**
     * Slider position recorded in onCaptured. It is restored if the lowering dialog ends without a
     * confirm.
     */
    private int currentThreshold = 0;
    /**
     * Limit in songs, or -1 for no limit; it is loaded in showCachedCount and saved in onDestroy.
     */
    private int likeDownloadCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favor_cache_manage;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.cache_radio_name_favor);

        mFavorThreshold.setProgressChangeCallback(this);

        // -1 表示缓存数量未知, 需要先加载歌曲列表再统计
        if (localCacheNum == -1) {
            mLlMainBody.setVisibility(View.INVISIBLE);
            mLoadingPb.setVisibility(View.VISIBLE);
            ModelFacade.getMusicSettings()
                    .getRadioMusics(NRadio.RadioLIKE)
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<List<NMusic>>() {
                        @Override
                        public void call(List<NMusic> musicList) {
                            mLlMainBody.setVisibility(View.VISIBLE);
                            mLoadingPb.setVisibility(View.GONE);
                            // Only songs whose isDownloaded() is true are counted; for example, 40
                            // liked songs of which 25 are downloaded give 25.
                            if (org.apache.commons.collections4.CollectionUtils.isEmpty(musicList)) {
                                showCachedCount(0);
                            } else {
                                int counts = 0;
                                for (NMusic music : musicList) {
                                    if (music.isDownloaded()) counts++;
                                }
                                showCachedCount(counts);
                            }
                        }
                    }, new Action1<Throwable>() {
                        // On a load error the body is still shown with a count of 0, so the slider
                        // gets its saved position anyway.
                        @Override
                        public void call(Throwable throwable) {
                            mLlMainBody.setVisibility(View.VISIBLE);
                            mLoadingPb.setVisibility(View.GONE);
                            showCachedCount(0);
                        }
                    });
        } else {
            showCachedCount(localCacheNum);
        }
    }


    @Override
    public void onCaptured(int current) {
        currentThreshold = current;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The limit is saved on every destroy; if the slider was never moved, this writes back the
        // value that showCachedCount loaded.
        ModelFacade.getMusicSettings().setLikeRadioDownloadCount(likeDownloadCount);
    }

    @Override
    public void onValueChanged(final int index) {

        // Only a move below the shown count needs confirmation. With cachedCount 75, index 2 gives
        // 60 < 75 and opens the dialog, index 3 gives 90 and updates directly, and index 4 never
        // asks.
        if (4 != index && index * 30 < cachedCount)
            DialogHelper.showSetFavorCacheDialog(getActivity(), new Runnable() {
                @Override
                public void run() {
                    // Confirming lowers the shown count to the new limit, so a later move to a
                    // lower index is compared against this value.
                    cachedCount = index * 30;
                    mTVCacheNum.setText(String.valueOf(cachedCount));
                    updateDownloadCount(index);
                    thresholdConfirmed = true;
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // When run after the confirm action, this only clears the flag. Otherwise it
                    // puts the slider back to the position from onCaptured.
                    if (thresholdConfirmed)
                        thresholdConfirmed = false;
                    else {
                        mFavorThreshold.setCurrent(currentThreshold);
                    }
                }
            });
        else {
            updateDownloadCount(index);
        }
    }

    /**
     * 记录设置的喜欢阀值, 4 表示不限制数量
     */
    private void updateDownloadCount(int index) {
        if (4 == index) {
            likeDownloadCount = -1;
        } else {
            likeDownloadCount = index * 30;
        }
    }

    /**
     * 显示应该已经缓存了的歌曲的数量
     */
    private void showCachedCount(int count) {
        // Example: a saved limit of 60 with a count of 75 shows 60 and puts the slider at 60/30 =
        // 2; a saved -1 shows 75 and puts it at 4. Integer division rounds down, so 50 gives index
        // 1.
        likeDownloadCount = ModelFacade.getMusicSettings().getLikeRadioDownloadCount();

        if (-1 != likeDownloadCount && count > likeDownloadCount) {
            cachedCount = likeDownloadCount;
        } else {
            cachedCount = count;
        }
        if (-1 != likeDownloadCount) {
            mFavorThreshold.setCurrent(likeDownloadCount / 30);
        } else {
            mFavorThreshold.setCurrent(4);
        }
        mTVCacheNum.setText(String.valueOf(cachedCount));
    }

}

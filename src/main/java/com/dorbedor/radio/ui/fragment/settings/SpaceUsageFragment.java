/*
 * Shows how much storage three caches use (favourite-radio songs, other cached songs and images)
 * and clears one of them after the user confirms in a dialog. One merged stream, built in
 * onViewCreated, works out each size off the main thread and emits it tagged with an integer key:
 * 2 for favourites, 50 for other songs, 100 for images. refreshSizes subscribes to that stream
 * again after every clear. It routes each entry to its label by key, and writes the total when the
 * image entry arrives, which also hides the loading dialog shown by the clear methods.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@RouteTarget(name = "spaceUsage")
public class SpaceUsageFragment extends BaseFragment {
    /**
     * Bound by SpaceUsageFragment$$ViewBinder, which assigns these package-visible fields
     * directly.
     */
    @BindView(R.id.space_usage_total_tv)
    TextView mTotalTv;
    @BindView(R.id.space_usage_favor_tv)
    TextView mFavorTv;
    @BindView(R.id.space_usage_other_tv)
    TextView mOtherTv;
    @BindView(R.id.space_usage_pic_tv)
    TextView mPicTv;

    /**
     * The cache is cleared only if the user confirms the notify dialog.
     */
    @OnClick(R.id.space_usage_favor)
    public void onFavorClick(View v) {
        DialogHelper.showNotifyDialog(getActivity(), R.string.dialog_space_usage_clear_favor, new Runnable() {
            @Override
            public void run() {
                clearFavorCache();
            }
        });
    }

    @OnClick(R.id.space_usage_other)
    public void onOtherClick(View v) {
        DialogHelper.showNotifyDialog(getActivity(), R.string.dialog_space_usage_clear_other, new Runnable() {
            @Override
            public void run() {
                clearOtherCache();
            }
        });
    }

    @OnClick(R.id.space_usage_pic)
    public void onPicClick(View v) {
        DialogHelper.showNotifyDialog(getActivity(), R.string.dialog_space_usage_clear_pic, new Runnable() {
            @Override
            public void run() {
                clearPicCache();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_space_usage;
    }

    /**
     * The last size reported for each category, kept because the total is summed from all three
     * when the image entry arrives.
     */
    private float favorSize;
    private float otherSize;
    private float picSize;
    private DecimalFormat sizeFormat;
    private Observable<Map.Entry<Integer, Float>> sizeObservable;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.setting_clear);
        // One decimal place with at least one integer digit, e.g. 0.5 or 12.3.
        sizeFormat = new DecimalFormat("#0.0");
        sizeObservable = Observable.merge(ModelFacade.getMusicSettings()
                        .getCachedUnlikedMusics()
                        .map(new Func1<List<NMusic>, Map.Entry<Integer, Float>>() {
                            // Type 0 adds the stored size as it is and type 1 adds it times 4;
                            // other types add nothing. Example: songs of size 3 (type 0) and 2
                            // (type 1) give 3 + 8 = 11.
                            public Map.Entry<Integer, Float> countSize(List<NMusic> musicList) {
                                float size = 0f;
                                for (NMusic music : musicList) {

                                    int downloadedType = music.getDownloadedType();
                                    if (downloadedType == 0) {
                                        size += music.size;
                                    } else if (downloadedType == 1) {
                                        size += music.size * 4.0F;
                                    }
                                }
                                // Key 50 sends this total to the other-songs label in
                                // refreshSizes.
                                return new AbstractMap.SimpleEntry(50, size);
                            }

                            @Override
                            public Map.Entry<Integer, Float> call(List<NMusic> musicList) {
                                return countSize(musicList);
                            }
                        })
                , ModelFacade.getMusicSettings()
                        .getRadioMusics(NRadio.RadioLIKE)
                        .map(new Func1<List<NMusic>, Map.Entry<Integer, Float>>() {
                            public Map.Entry<Integer, Float> countSize(List<NMusic> musicList) {
                                float size = 0f;
                                for (NMusic music : musicList) {

                                    int downloadedType = music.getDownloadedType();
                                    if (downloadedType == 0) {
                                        size += music.size;
                                    } else if (downloadedType == 1) {
                                        size  = size + music.size * 4.0F;
                                    }
                                }
                                // Key 2 sends this total to the favourites label.
                                return new AbstractMap.SimpleEntry(2, size);
                            }

                            @Override
                            public Map.Entry<Integer, Float> call(List<NMusic> musicList) {
                                return countSize(musicList);
                            }
                        })
                , Observable.create(new Observable.OnSubscribe<Map.Entry<Integer, Float>>() {

                    @Override
                    public void call(Subscriber<? super Map.Entry<Integer, Float>> subscriber) {
                        // Emits one image-cache size tagged 100; the subscriber takes this entry
                        // as the signal to write the total and close the loading dialog.
                        subscriber.onNext(new AbstractMap.SimpleEntry<Integer, Float>(100, ImageHelper.getCacheSizeMb()));
                    }
                }))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread());
        refreshSizes();
    }

    private void refreshSizes() {
        // A refresh can arrive from a delayed post after the fragment has left its activity, so it
        // is ignored then.
        if (getActivity() == null || isDetached()) return;
        // Each call subscribes anew, so every source works out its size again; subscribeOn puts
        // that work on the computation scheduler.
        sizeObservable.subscribeOn(Schedulers.computation())
                .subscribe(new Action1<Map.Entry<Integer, Float>>() {
                    @Override
                    public void call(Map.Entry<Integer, Float> sizeEntry) {
                        float sizeValue = sizeEntry.getValue();
                        String sizeTip = formatSize(sizeValue);
                        switch (sizeEntry.getKey()) {
                            case 2:
                                mFavorTv.setText(sizeTip);
                                favorSize = sizeValue;
                                break;
                            case 50:
                                mOtherTv.setText(sizeTip);
                                otherSize = sizeValue;
                                break;
                            case 100:
                                mPicTv.setText(sizeTip);
                                picSize = sizeValue;
                                // The total uses whatever favourite and other sizes have been
                                // stored so far, so it includes them only if their entries came
                                // before this one.
                                mTotalTv.setText(formatSize(otherSize + favorSize + picSize));
                                // The formatted total string is also saved under
                                // "total_space_usage".
                                PreferenceUtils.put("total_space_usage", formatSize(otherSize + favorSize + picSize));
                                dismissLoading();
                                break;
                        }
                    }
                });
    }

    /**
     * Picks a unit by size. Above 1024 it divides by 1024 and appends G (2048 → "2.0G"). Below 1
     * it multiplies by 1000 and appends K (0.25 → "250.0K"). Otherwise it appends M, so exactly
     * 1024 shows as "1024.0M".
     */
    private String formatSize(float sizeValue) {
        String sizeTip;
        if (sizeValue > 1024) {
            sizeTip = sizeFormat.format(sizeValue / 1024) + "G";
        } else if (sizeValue < 1) {
            sizeTip = sizeFormat.format(sizeValue * 1000) + "K";
        } else {
            sizeTip = sizeFormat.format(sizeValue) + "M";
        }
        return sizeTip;
    }

    private void clearFavorCache(){
        showLoadingDialog();
        ModelFacade.getMusicSettings().getRadioMusics(NRadio.RadioLIKE).compose(bindToLifecycle())
                .subscribe(new Action1<List<NMusic>>() {
                    @Override
                    public void call(List<NMusic> musics) {
                        // The liked-radio download count is reset before the songs are uncached.
                        ModelFacade.getMusicSettings().setLikeRadioDownloadCount(0);
                        // A copy of the list is passed, so uncaching works on its own list rather
                        // than the one the source emitted.
                        NMusic.unCaches(new ArrayList<>(musics));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onClearFailed(throwable);
                    }
                });
        // The refresh is timed 2000 ms after the clear starts, not on its completion; the loading
        // dialog closes when that refresh delivers the image entry.
        mTotalTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSizes();
            }
        },2000);
    }

    private void clearOtherCache() {
        showLoadingDialog();
        ModelFacade.getMusicSettings().getCachedUnlikedMusics().compose(bindToLifecycle())
                .subscribe(new Action1<List<NMusic>>() {
                    @Override
                    public void call(List<NMusic> musics) {
                        NMusic.unCaches(new ArrayList<>(musics));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onClearFailed(throwable);
                    }
                });
        mTotalTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSizes();
            }
        },2000);
    }

    private void clearPicCache() {
        showLoadingDialog();
        // Unlike the song caches, the image clear refreshes through onClearSucceeded only after
        // the clear emits.
        ImageHelper.clearCache().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onClearSucceeded();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onClearFailed(throwable);
                    }
                });
    }

    private void onClearSucceeded() {
        dismissLoading();
        refreshSizes();
    }

    /**
     * Sizes are still reloaded after a failure, so the labels show the current state.
     */
    private void onClearFailed(Throwable throwable) {
        dismissLoading();
        ToastUtils.shortShowText(R.string.fragment_setting_space_usage_clear_fail);
        refreshSizes();
    }
}

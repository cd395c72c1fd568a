/*
 * Lists the songs of one cached radio, offline or favourite, chosen by the "radio_type" extra, in
 * an embedded MusicListFragment. On every resume it hides the fragment, reloads the songs tied to
 * the activity lifecycle, and shows either the list or a type-specific empty tip. When songs
 * exist, updateTopBar shows a "manage" button. That button opens CacheManageActivity with the same
 * type and the number of already-downloaded songs. Because loading happens in onResume, returning
 * from the manage screen shows any deletions or limit changes.
 */
package com.dorbedor.radio.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.MusicListFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MusicListEvent;

import java.util.List;

import rx.functions.Action1;

public class CacheShowActivity extends BaseActivity {
    protected MusicListFragment musicListFragment;
    /**
     * The default of 2 applies when the extra is missing.
     */
    private int radioType = 2;

    @BindView(R.id.null_tip)
    protected TextView mTvNullTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        radioType = getIntent().getIntExtra("radio_type", 2);
        setContentView(R.layout.activity_cache);
        musicListFragment = (MusicListFragment) getFragmentManager().findFragmentById(R.id.cache_list);
        TextView title = (TextView) this.findViewById(R.id.top_bar_title);
        if (radioType == NRadio.RadioCACHE) {
            title.setText(R.string.cache_radio_name_offline);
        } else if (radioType == NRadio.RadioLIKE) {
            title.setText(R.string.cache_radio_name_favor);
        }
        // Binding happens after setContentView, so mTvNullTip can be found and is ready before
        // onResume.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list stays hidden until the load result arrives, so a now-empty radio does not
        // briefly show old rows. The allow-state-loss commit stays usable even when state is
        // already saved.
        getFragmentManager().beginTransaction().hide(musicListFragment).commitAllowingStateLoss();
        ModelFacade.getMusicSettings().getRadioMusics(radioType).compose(bindToLifecycle()).subscribe(new Action1<List<NMusic>>() {
            @Override
            public void call(List<NMusic> nMusics) {
                if (nMusics != null && !nMusics.isEmpty()) {
                    getFragmentManager().beginTransaction().show(musicListFragment).commitAllowingStateLoss();
                    if (musicListFragment != null) {
                        musicListFragment.setMusicList(nMusics, radioType);
                    }
                    mTvNullTip.setVisibility(View.GONE);
                    // Counts only downloaded songs. The manage screen receives this as
                    // "cache_num", and the favourite mode uses it as the starting cached count.
                    int count = 0;
                    for (NMusic cache : nMusics) {
                        if (cache.isDownloaded()) count++;
                    }
                    if (radioType == NRadio.RadioLIKE) {
                        updateTopBar(true, radioType, count);
                    }else{
                        updateTopBar(true, radioType, count);
                    }
                } else {
                    if (mTvNullTip != null) {
                        mTvNullTip.setVisibility(View.VISIBLE);
                        if (radioType == NRadio.RadioLIKE) {
                            mTvNullTip.setText("尚未添加红心歌曲");
                        } else if (radioType == NRadio.RadioCACHE) {
                            mTvNullTip.setText("尚未添加离线歌曲");
                        }
                        // With no songs there is nothing to manage, so the right-hand top bar
                        // button is hidden.
                        updateTopBar(false, radioType, 0);
                    }
                }
            }
        });
    }

    @OnClick(R.id.top_bar_back)
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Each call sets a new click listener that holds that call's radioType and count, so the
     * button always opens management with the latest loaded numbers.
     */
    private void updateTopBar(boolean show, final int radioType, final int count) {
        if (show) {
            FrameLayout right = (FrameLayout)this.findViewById(R.id.top_bar_right);
            right.setVisibility(View.VISIBLE);
            right.findViewById(R.id.right_icon).setVisibility(View.GONE);
            right.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    UmengManager.trackEventWithKeys(MusicListEvent.eventId[2],
                            MusicListEvent.class,
                            new String[]{MusicListEvent.getValue1s(radioType)});
                    Intent intent = new Intent(CacheShowActivity.this, CacheManageActivity.class);
                    intent.putExtra("radio_type", radioType);
                    intent.putExtra("cache_num", count);
                    startActivity(intent);
                }
            });
            TextView text = (TextView)right.findViewById(R.id.top_bar_right_text);
            text.setVisibility(View.VISIBLE);
            text.setText("管理");
        } else {
            this.findViewById(R.id.top_bar_right).setVisibility(View.GONE);
        }
    }
}

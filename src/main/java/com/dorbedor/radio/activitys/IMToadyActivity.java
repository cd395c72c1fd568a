/*
 * Shows one "today" music item passed in as a serialized NTodayMusic under "start_im_today_data",
 * with its cover, a month/day date, the track and musician names, and a like toggle. The buttons
 * let the user like or unlike the track, play it after its musician has loaded, open the
 * musician's page, or close the screen. When the item has no music, nothing is filled in, and the
 * like, play and musician handlers do nothing.
 */
package com.dorbedor.radio.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NTodayMusic;

import rx.functions.Action1;

public class IMToadyActivity extends Activity {
    /**
     * Set once in onCreate from the intent extra and read by the like, play and musician handlers.
     */
    private NTodayMusic todayData = null;
    @BindView(R.id.operator_favor_ornot_image)
    ImageView mIvFavorOrNot;

    @OnClick(R.id.operator_favor_ornot)
    public void onFavorClick(View view) {
        // Liking needs a connection; without one a toast is shown and both the state and the icon
        // stay as they are.
        if (todayData.music != null) {
            if (!NetworkHelper.isConnected()) {
                ToastUtils.showNoNetToast();
            } else {
                if (todayData.music.isInLike()) {
                    todayData.music.unLike();
                    // The icon shows the opposite action: after unLike the like drawable, after
                    // like the dislike drawable, matching the choice in onCreate.
                    mIvFavorOrNot.setImageResource(R.drawable.selector_bottom_btn_like);
                } else {
                    todayData.music.like();
                    mIvFavorOrNot.setImageResource(R.drawable.selector_bottom_btn_dislike);
                }
            }
        }
    }

    @OnClick(R.id.operator_play)
    public void onPlayClick(View view) {
        if (todayData.music != null) {
            // Playing needs the NMusician for the track author's uid. Once it arrives, the track
            // plays and this screen closes.
            ModelFacade.getMusicSettings().getMusician(todayData.music.author.uid).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onMusicianLoaded((NMusician) o);
                }

                public void onMusicianLoaded(NMusician musician) {
                    ModelFacade.getPlayer().playNowMusic(musician, todayData.music);
                    IMToadyActivity.this.finish();
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onLoadError((Throwable) o);
                }

                // loading errors are ignored
                public void onLoadError(Throwable throwable) {
                }
            });
        }
    }

    @OnClick(R.id.musician_name_area)
    public void onMusicianClick(View view) {
        if (todayData.music != null) {
            // MusicianActivity gets the author's uid, a cover url built from big_cover, the nick
            // and finish_direction 0, and slides in from the bottom while this screen stays still.
            Intent intent = new Intent(DorbedorApplication.getInstance(), MusicianActivity.class);
            intent.putExtra("uid", todayData.music.author.uid);
            intent.putExtra("music_cover", DensityUtils.getImageUrl(DorbedorApplication.getInstance(), todayData.music.author.big_cover));
            intent.putExtra("nick", todayData.music.author.nick);
            intent.putExtra("finish_direction", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
        }

    }

    @OnClick(R.id.close)
    public void onCloseClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_im_today);
        ButterKnife.bind(this);
        // The extra is read without a null check, so the intent must carry it.
        todayData = (NTodayMusic) getIntent().getSerializableExtra("start_im_today_data");
        if (todayData.music != null) {
            ImageView cover = (ImageView) findViewById(R.id.cover);
            ImageHelper.loadUrl(todayData.pic, cover);
            TextView date = (TextView) findViewById(R.id.date);
            if (!TextUtils.isEmpty(todayData.date)) {
                // A date made of three '-'-separated parts, such as "A-B-C", shows as "B/C". Any
                // other shape leaves the date view as laid out.
                String[] dates = todayData.date.split("-");
                if (dates.length == 3) {
                    date.setText(dates[1] + "/" + dates[2]);
                }
            }
            TextView musicName = (TextView) findViewById(R.id.music_name);
            TextView musicianName = (TextView) findViewById(R.id.musician_name);
            if (todayData.music != null) {
                musicName.setText(todayData.music.mediaName);
                musicianName.setText(todayData.music.author.nick);
                if (todayData.music.isInLike()) {
                    mIvFavorOrNot.setImageResource(R.drawable.selector_bottom_btn_dislike);
                } else {
                    mIvFavorOrNot.setImageResource(R.drawable.selector_bottom_btn_like);
                }
            }
        }
    }
}

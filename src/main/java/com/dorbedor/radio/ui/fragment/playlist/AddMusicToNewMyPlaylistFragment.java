/*
 * Screen that creates a new playlist holding the one music passed in its bundle, named from a text
 * field. onViewCreated sets up the top bar, a blurred cover sized to half the screen width, the
 * keyboard panel and a live "n / 40" counter. The right-hand top-bar option then checks the name
 * and calls createPlaylist. On success it removes the playlist-picking fragment if present, shows
 * the success flag and leaves after 750 ms; on failure it hides the mask. back hides the keyboard
 * panel before passing control to the activity's back handling.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NPlaylistDetail;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.PlaylistCreateEvent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 创建新的歌单并添加歌曲
 */
@RouteTarget(name = "AddMusicToNewPlaylist", needLogin = true)
public class AddMusicToNewMyPlaylistFragment extends BaseFragment {

    @BundleField
    NMusic music;

    public static final String MUSIC_KEY = "music";

    @BindView(R.id.top_bar_right_option)
    protected View mTopBarRightSection;

    @BindView(R.id.top_bar_right_option_ic)
    protected ImageView mIVRightIcon;

    @BindView(R.id.top_bar_right_text)
    protected TextView mTvTopBarRightText;

    @BindView(R.id.word_threshold_tip)
    protected TextView mTvWordThresholdTip;

    /**
     * Upper bound on name length, inclusive: 40 characters are accepted, while 41 are rejected and
     * turn the counter red.
     */
    private static final int MAX_NAME_LENGTH = 40;

    @BindView(R.id.cover)
    protected ImageView mIvCover;

    /**
     * Not bound by annotation but looked up by hand in onViewCreated, so it is null before that
     * runs.
     */
    protected EditText nameInput;

    @BindView(R.id.mask)
    protected FrameLayout mFlSuccessFlag;

    @BindView(R.id.loading_pb)
    protected View mAddingLoading;

    @BindView(R.id.success_flag)
    protected TextView mAddSuccessFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_music_to_new_my_playlist;
    }

    @Override
    public int getSwipeEdge() {
        return 4;
    }

    @BindView(R.id.place_holder)
    protected KPSwitchFSPanelFrameLayout panelFrameLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.add_music_to_new_playlist_title);

        nameInput = (EditText) view.findViewById(R.id.user_input);

        mTopBarRightSection.setVisibility(View.VISIBLE);
        mIVRightIcon.setVisibility(View.GONE);

        mTvTopBarRightText.setVisibility(View.VISIBLE);
        mTvTopBarRightText.setTextColor(getResources().getColor(R.color.dorbedor));
        mTvTopBarRightText.setText(R.string.common_complete);

        // Makes the cover half as tall as the screen is wide, e.g. 540 px on a screen 1080 px
        // wide.
        mIvCover.getLayoutParams().height = DensityUtils.getScreenWidth(getActivity()) / 2;
        ImageHelper.loadUrlBlurred(DensityUtils.getImageUrl(getActivity(), music.big_cover, false),
                mIvCover);

        // Registers panelFrameLayout with the kpswitch keyboard utilities, with nameInput as the
        // focus view. The later hide and recordKeyboardStatus calls act on this same panel.
        cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(getActivity(), panelFrameLayout);
        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.attach(panelFrameLayout, null, nameInput);


        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the whole current text, not just the change. Typing the 41st character
                // shows "41 / 40" in red, and deleting back to 40 turns it white again.
                int nameCount = nameInput.getEditableText().length();

                mTvWordThresholdTip.setText(nameCount + " / " + MAX_NAME_LENGTH);

                if (nameCount > MAX_NAME_LENGTH) {
                    mTvWordThresholdTip.setTextColor(getResources().getColor(R.color.red));
                } else {
                    mTvWordThresholdTip.setTextColor(getResources().getColor(R.color.white));
                }
            }

        });

        Drawable successFlag = KeyboardUtils.getTintedDrawable(R.drawable.ic_common_check_filled,
                getActivity(), R.color.dorbedor);
        mAddSuccessFlag.setCompoundDrawablesWithIntrinsicBounds(null, successFlag, null, null);

        // Focus is requested at once, while binding the panel to the input is posted to run 500 ms
        // later.
        nameInput.requestFocus();
        nameInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.bindPanel(panelFrameLayout, nameInput);
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        // Hides the panel and keyboard before the base class tears down the view, while
        // panelFrameLayout is still set.
        KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
        super.onDestroyView();
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        int nameCount = nameInput.getEditableText().length();

        // The checks run in order, empty name first and then over-length, so only a name of 1 to
        // 40 characters reaches the request.
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            ToastUtils.shortShowText(R.string.add_music_to_new_playlist_name_null_tip);
        } else if (nameCount > MAX_NAME_LENGTH) {
            ToastUtils.shortShowText(R.string.add_music_to_new_playlist_name_beyond_limit_tip);
        } else {
            KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);

            // The mask covers the form while the request runs. The error path hides it again so
            // the user can retry.
            mFlSuccessFlag.setVisibility(View.VISIBLE);

            // The new playlist is created with exactly one track, the music this screen was opened
            // for.
            List<NMusic> tracks = new ArrayList<>(1);
            tracks.add(music);

            ModelFacade.getPlaylistRepository()
                    .createPlaylist(nameInput.getText().toString(), null, tracks, null, null, null)
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<NPlaylistDetail>() {
                        @Override
                        public void call(NPlaylistDetail playlist) {
                            UmengManager.trackEventByIndex(13, PlaylistCreateEvent.class);


                            FragmentManager fragmentManager = getFragmentManager();
                            //移除Fragment , AddMusicToMyPlaylistFragment
                            Fragment fragment = fragmentManager.findFragmentByTag(AddMusicToMyPlaylistFragment.class
                                    .getSimpleName());
                            // The picker is looked up by its simple class name as a tag, and it is
                            // removed only when a fragment was added under that tag.
                            if (fragment != null) {
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.remove(fragment);
                                transaction.commit();
                            }

                            // Swaps the spinner for the success flag. The mask stays visible until
                            // the screen closes.
                            mAddingLoading.setVisibility(View.GONE);
                            mAddSuccessFlag.setVisibility(View.VISIBLE);
                            mAddSuccessFlag.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips back() when the view was destroyed during the 750 ms
                                    // wait, because back() uses bound views.
                                    if (getView() != null) {
                                        back();
                                    }
                                }
                            }, 750);
                        }
                    }, new HttpErrorAction() {
                        @Override
                        public void call(Throwable e) {
                            super.call(e);
                            // After the base error handling, the mask is hidden so the form is
                            // usable again.
                            mFlSuccessFlag.setVisibility(View.GONE);
                            showErrorMessage();
                        }
                    });
        }

    }

    @OnClick({R.id.top_bar_back})
    @Override
    public void back() {
        // The panel and keyboard are asked to hide first. The activity's back handling runs 200 ms
        // later, posted on a bound view.
        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(panelFrameLayout);
        mTopBarRightSection.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().onBackPressed();
            }
        }, 200);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the window's keyboard status on the panel each time the fragment pauses.
        panelFrameLayout.recordKeyboardStatus(getActivity().getWindow());
    }
}

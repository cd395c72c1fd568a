/*
 * Shows the station picker with three sections (hot, favor, gene), exactly one of which is marked
 * as selected: raised 14 dp, mask hidden and progress tip shown. The marked section lives in the
 * three mCurrent fields and changes only through chooseFm. onViewCreated, onResumeHook, the
 * section clicks and LOGOUT_DONE all call chooseFm to match AudioPlayerProxy's current play list
 * type. Section clicks post CHOOSE_FM_* and REMOVE_FRAGMENT_CHOOSE_FM for other subscribers to
 * switch the stream and close this fragment. The fragment is also an EventBus subscriber from
 * onCreate to onDestroy; it refreshes its login lines on login and drives the logout request and
 * what follows it.
 */
package com.dorbedor.radio.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.activitys.GeneActivity;
import com.dorbedor.radio.api.IMGene;
import com.dorbedor.radio.api.listener.OnResponseStateListener;
import com.dorbedor.radio.api.user.IAKUser;
import com.dorbedor.radio.core.AudioPlayerProxy;
import com.dorbedor.radio.dialogs.SignOutDialog;
import com.dorbedor.radio.events.BaseEvent;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.widget.swipeback.SwipeBackLayout;
import com.dorbedor.radio.utils.CaptureFactory;
import com.dorbedor.radio.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class ChooseFM extends BaseFragment {

    private FrameLayout mFlClose;

    private RelativeLayout mRLLogin;
    private TextView mTvLineOne;
    private TextView mTvLineTwo;

    private FrameLayout mFlSetting;

    private RelativeLayout mRlGeneWholeSection;

    private RelativeLayout mRLGeneSection;
    private View mGeneMask;
    private ProgressBar mPbGeneTip;
    private ImageView mPbMonster;

    private RelativeLayout mRLFavorSection;
    private View mFavorMask;
    private ProgressBar mPbFavorTip;

    private RelativeLayout mRLHotSection;
    private View mHotMask;
    private ProgressBar mPbHotTip;

    /**
     * The selected section's text block, mask and tip; chooseFm reverts these three before
     * reassigning them, so they have to be set before its first call, which onViewCreated does.
     */
    private RelativeLayout mCurrentTextSection;
    private View mCurrentRadio;
    private ProgressBar mCurrentTip;

    /**
     * Shared by all sections. The up animation moves from 0 to -14 dp and the down animation from
     * -14 dp back to 0, and both keep their end offset afterwards.
     */
    private TranslateAnimation mUpMoveAnim;
    private TranslateAnimation mDownMoveAnim;

    private long mAnimDuration = 200;
    private int mAnimPosType = Animation.ABSOLUTE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and paired with unregister in onDestroy;
        // onEventMainThread receives BaseEvent posts, including the ones this class posts itself.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_fm;
    }

    @Override
    public void onViewCreated(View mRootView, Bundle savedInstanceState) {
        super.onViewCreated(mRootView, savedInstanceState);
        mFlClose = (FrameLayout) mRootView.findViewById(R.id.close);

        mRlGeneWholeSection = (RelativeLayout) mRootView.findViewById(R.id.gene_whole_section);

        mRLGeneSection = (RelativeLayout) mRootView.findViewById(R.id.gene_section);
        mGeneMask = mRootView.findViewById(R.id.gene_mask);
        mPbMonster = (ImageView) mRootView.findViewById(R.id.gene_monster);

        mPbGeneTip = (ProgressBar) mRootView.findViewById(R.id.gene_tip);

        mRLFavorSection = (RelativeLayout) mRootView.findViewById(R.id.favor_section);
        mFavorMask = mRootView.findViewById(R.id.favor_mask);
        mPbFavorTip = (ProgressBar) mRootView.findViewById(R.id.favor_tip);

        mRLHotSection = (RelativeLayout) mRootView.findViewById(R.id.hot_section);
        mHotMask = mRootView.findViewById(R.id.hot_mask);
        mPbHotTip = (ProgressBar) mRootView.findViewById(R.id.hot_tip);

        mRLLogin = (RelativeLayout) mRootView.findViewById(R.id.login);

        mTvLineOne = (TextView) mRootView.findViewById(R.id.line_one);
        mTvLineTwo = (TextView) mRootView.findViewById(R.id.line_two);

        mFlSetting = (FrameLayout) mRootView.findViewById(R.id.setting);

        mFlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeBackLayout) rootView).scrollToFinishActivity();
            }
        });

        mRlGeneWholeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the removal is posted before the choice, unlike the favor and hot handlers,
                // and it is posted even when gene is already the play list.
                EventBus.getDefault().post(new BaseEvent(BaseEvent.REMOVE_FRAGMENT_CHOOSE_FM));
                if (AudioPlayerProxy.getCurrentPlayListType() != 2) {
                    chooseFm(mGeneMask, mRLGeneSection, mPbGeneTip);
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.CHOOSE_FM_GENE));
                } else {
                    //如果已经是GENE,再判断一次GENE的状态
                    if(DorbedorApplication.getUserDataController().allGeneData.status== IMGene.GeneStatus.GeneSetNO){
                        // With gene already playing, only the GeneSetNO status opens the set-gene
                        // fragment; any other status does nothing beyond the removal posted above.
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.ADD_FRAGMENT_SET_GENE));
                    }
                }
            }
        });

        mRLFavorSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the station that is already playing skips the reselect and
                // CHOOSE_FM_FAVOR, but the picker is still closed.
                if (AudioPlayerProxy.getCurrentPlayListType() != 1) {
                    chooseFm(mFavorMask, mRLFavorSection, mPbFavorTip);
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.CHOOSE_FM_FAVOR));
                }
                EventBus.getDefault().post(new BaseEvent(BaseEvent.REMOVE_FRAGMENT_CHOOSE_FM));
            }
        });

        mRLHotSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as favor: type 0 means hot is already playing, so only the removal
                // below is posted.
                if (AudioPlayerProxy.getCurrentPlayListType() != 0) {
                    chooseFm(mHotMask, mRLHotSection, mPbHotTip);
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.CHOOSE_FM_HOT));
                }
                EventBus.getDefault().post(new BaseEvent(BaseEvent.REMOVE_FRAGMENT_CHOOSE_FM));
            }
        });

        mFlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent(BaseEvent.ADD_ACTIVITY_SETTING));
            }
        });

        mPbMonster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the current view under this class's simple name before opening
                // GeneActivity, which receives from_choose_fm set to true.
                CaptureFactory.takeCapture(getView(), ChooseFM.class.getSimpleName());
                Intent intent = new Intent(getActivity(), GeneActivity.class);
                intent.putExtra("from_choose_fm", true);
                startActivity(intent);
            }
        });

        // With ABSOLUTE types the y values are pixel offsets: up moves from 0 to minus the pixel
        // value DensityUtils.dp2px returns for 14, and setFillAfter holds the section there once
        // the animation ends.
        mUpMoveAnim = new TranslateAnimation(mAnimPosType, 0, mAnimPosType, 0,
                mAnimPosType, 0, mAnimPosType, -DensityUtils.dp2px(getActivity(), 14));
        mUpMoveAnim.setFillAfter(true);
        mUpMoveAnim.setDuration(mAnimDuration);

        mDownMoveAnim = new TranslateAnimation(mAnimPosType, 0, mAnimPosType, 0,
                mAnimPosType, -DensityUtils.dp2px(getActivity(), 14), mAnimPosType, 0);
        // setFillBefore applies the raised offset from the start, so a lowered section begins
        // where the raised one was held and slides back to 0.
        mDownMoveAnim.setFillBefore(true);
        mDownMoveAnim.setFillAfter(true);
        mDownMoveAnim.setDuration(mAnimDuration);

        // Hot is the initial selection: every mask is shown and every tip hidden first, then hot
        // alone is switched to selected, so chooseFm always has a current trio to revert.
        mCurrentTextSection = mRLHotSection;
        mCurrentRadio = mHotMask;
        mCurrentTip = mPbHotTip;

        mGeneMask.setVisibility(View.VISIBLE);
        mPbGeneTip.setVisibility(View.GONE);

        mFavorMask.setVisibility(View.VISIBLE);
        mPbFavorTip.setVisibility(View.GONE);

        mHotMask.setVisibility(View.VISIBLE);
        mPbHotTip.setVisibility(View.GONE);

        mCurrentRadio.setVisibility(View.GONE);
        mCurrentTip.setVisibility(View.VISIBLE);
        mCurrentTextSection.startAnimation(mUpMoveAnim);
    }

    @Override
    public void onResumeHook() {
        IAKUser user = DorbedorApplication.getUserDataController().getUser();
        // Read fresh on each resume and after LOGIN_DONE or LOGOUT_DONE, so the two text lines
        // follow the login state: nickname in white when logged in, prompt text in the other
        // colour otherwise.
        boolean isLogin = user.is_login;
        if (isLogin) {
            mTvLineTwo.setTextColor(Color.parseColor("#ffffff"));
            mTvLineOne.setText(R.string.login_in_line_one_text);
            mTvLineTwo.setText(user.nick);
        } else {
            mTvLineTwo.setTextColor(Color.parseColor("#00b9f2"));
            mTvLineOne.setText(R.string.login_line_one_text);
            mTvLineTwo.setText(R.string.login_line_two_text);
        }

        // 0: hot, 1: favor, 2: gene
        switch (AudioPlayerProxy.getCurrentPlayListType()) {
            case 2:
                chooseFm(mGeneMask, mRLGeneSection, mPbGeneTip);
                break;
            case 1:
                chooseFm(mFavorMask, mRLFavorSection, mPbFavorTip);
                break;
            // A play list type outside 0 to 2 matches no case, so the highlighted section stays as
            // it was.
            case 0:
                chooseFm(mHotMask, mRLHotSection, mPbHotTip);
                break;
        }

        // The listener is replaced on every resume and re-reads the login flag when tapped, so it
        // acts on the state at click time, not at resume time.
        mRLLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IAKUser user = DorbedorApplication.getUserDataController().getUser();
                boolean isLogin = user.is_login;
                if (isLogin) {
                    SignOutDialog dialog = new SignOutDialog();
                    dialog.setRightBtnCallback(new Runnable() {
                        @Override
                        public void run() {
                            // Only posts LOGOUT_DOING; this fragment's own onEventMainThread picks
                            // it up and performs the logout.
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.LOGOUT_DOING));
                        }
                    });
                    dialog.show(getFragmentManager(), "");
                } else {
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.ADD_ACTIVITY_LOGIN));
                }
            }
        });
        String imageLocalString = DorbedorApplication.getUserDataController().allGeneData.imageLocalString;
        if (imageLocalString != null) {
            // The stored string is a drawable resource name looked up by getIdentifier in this
            // app's package; with no name stored, the monster is hidden but keeps its space
            // (INVISIBLE, not GONE).
            mPbMonster.setImageResource(getResources().getIdentifier(imageLocalString, "drawable", getActivity().getPackageName()));
            mPbMonster.setVisibility(View.VISIBLE);
        } else {
            mPbMonster.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onScrollFinish() {
        EventBus.getDefault().post(new BaseEvent(BaseEvent.REMOVE_FRAGMENT_CHOOSE_FM));
    }

    /**
     * Does nothing when the station is already selected. Otherwise it restores the old section
     * (lowered, mask on, tip off) and then marks the new one (raised, mask off, tip on).
     */
    private void chooseFm(View radio, RelativeLayout textSectionn, ProgressBar tip) {
        // Compares by reference to the mask view, so passing the current station's mask does
        // nothing; e.g. on resume with hot already selected, no animation runs.
        if (mCurrentRadio != radio) {
            // Reverting has to come first, because the mCurrent fields are overwritten next and
            // would then point at the new section.
            mCurrentTextSection.startAnimation(mDownMoveAnim);
            mCurrentRadio.setVisibility(View.VISIBLE);
            mCurrentTip.setVisibility(View.GONE);

            mCurrentTextSection = textSectionn;
            mCurrentRadio = radio;
            mCurrentTip = tip;

            mCurrentTextSection.startAnimation(mUpMoveAnim);
            mCurrentRadio.setVisibility(View.GONE);
            mCurrentTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The onEventMainThread naming makes EventBus deliver on the main thread, so views can be
     * changed directly here; event types not listed are ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.eventType) {
            case BaseEvent.LOGIN_DONE:
                onResumeHook();
                break;
            case BaseEvent.LOGOUT_DOING:
                // Any poster of LOGOUT_DOING triggers the logout here. Only success posts
                // LOGOUT_DONE; a failure just shows a toast.
                DorbedorApplication.getUserDataController().logout(getActivity(), new OnResponseStateListener() {
                    @Override
                    public void onComplete() {
                        ToastUtil.shortShowText("登出成功");
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.LOGOUT_DONE));
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastUtil.shortShowText("登出失败");
                    }
                });
                break;
            case BaseEvent.LOGOUT_DONE:
                // After logout the station falls back to hot. If hot is already playing, the
                // picker stays open and only the labels are refreshed by onResumeHook.
                if (AudioPlayerProxy.getCurrentPlayListType() != 0) {
                    chooseFm(mHotMask, mRLHotSection, mPbHotTip);
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.REMOVE_FRAGMENT_CHOOSE_FM));
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.CHOOSE_FM_HOT));
                }
                onResumeHook();
                break;
        }
    }

}

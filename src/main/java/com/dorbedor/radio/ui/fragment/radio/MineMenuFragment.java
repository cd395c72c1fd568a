/*
 * Builds the user's profile menu page and keeps it in step with live data, sending taps to other
 * screens. When the view is created it subscribes to the current user, the unread message count
 * and three list counts, each through compose(bindToLifecycle()). Each stream feeds one of the
 * update methods, which write text and visibility to the bound views. onResume asks for the unread
 * feedback count only while the page is selected. onClick switches on the tapped view's id; for
 * actions that need an account it checks uid > 0 and opens login otherwise.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NNewMessageCount;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.model.NSignIn;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;
import com.dorbedor.radio.ui.util.ActivityRouter;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.ChooseRadioEvent;
import com.dorbedor.radio.feedback.FeedbackHelper;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class MineMenuFragment extends BaseViewPagerFragment {
    @BindView(R.id.bg)
    protected ImageView mBg;
    @BindView(R.id.main_body)
    protected View mMainBody;
    @BindView(R.id.my_opus)
    protected View mMyOpus;
    @BindView(R.id.user_name)
    protected TextView mUserName;
    @BindView(R.id.avatar)
    protected ImageView mAvatar;
    @BindView(R.id.sign_in_or_sign_up)
    protected TextView mSignInSignUp;
    @BindView(R.id.affect_help)
    protected View mAffectHelp;
    @BindView(R.id.affect)
    protected TextView mAffect;
    @BindView(R.id.mine_mess_count)
    protected TextView mMineMessCount;

    @BindView(R.id.favor_list_count)
    protected TextView mFavorListCount;
    @BindView(R.id.offline_list_count)
    protected TextView mOfflineListCount;
    @BindView(R.id.recent_list_count)
    protected TextView mRecentListCount;
    @BindView(R.id.feedback_red_tip)
    protected View feedbackRedTip;

    @Override
    protected int getLayoutId() {
        // This layout must contain every id the binder requires, including the click-only ones
        // such as setting and show.
        return R.layout.mine_menu;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // update user
        ModelFacade.getUserManager().observeUser().compose(bindToLifecycle()).subscribe(new SimpleSubscriber<NUser>() {
            @Override
            public void onNext(NUser user) {
                super.onNext(user);
                updateUser(user);
            }
        });

        // 消息数量
        ModelFacade.getCommentRepository().getUnreadCount().compose(bindToLifecycle()).subscribe(new Action1<NNewMessageCount>() {
            @Override
            public void call(NNewMessageCount newMessageCount) {
                // The badge shows the sum of the two unread counts. For example, 2 new_rec_count
                // plus 3 new_notice_count shows the formatted count 5. A null result or a sum of 0
                // shows the plain label instead.
                if (newMessageCount != null && newMessageCount.new_rec_count + newMessageCount.new_notice_count > 0) {
                    mMineMessCount.setText(String.format(getString(R.string.mine_menu_message_count), newMessageCount.new_rec_count + newMessageCount.new_notice_count));
                } else {
                    mMineMessCount.setText(R.string.mine_menu_message_name);
                }
            }
        }, new Action1<Throwable>() {
            // An error action is supplied so that a failed count query is swallowed; RxJava 1
            // would otherwise throw OnErrorNotImplementedException.
            @Override
            public void call(Throwable throwable) {
                // errors are ignored here
            }
        });

        // update favor count, -1 while syncing
        Observable.combineLatest(
                ModelFacade.getMusicSettings().observeRadioMusicCount(NRadio.RadioLIKE),
                ModelFacade.getMusicSettings().observeLikeRadioLoading(),
                new Func2<Integer, Boolean, Integer>() {
                    @Override
                    public Integer call(Integer integer, Boolean isSyncing) {
                        // combineLatest emits only after both sources have emitted, then again
                        // whenever either one changes. For example, count 12 while syncing gives
                        // -1 and the syncing text; when syncing turns false it gives 12.
                        return isSyncing ? Integer.valueOf(-1) : integer;
                    }
                }).compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                updateFavorCount(integer);
            }
        });

        // update offline list count
        ModelFacade.getMusicSettings().observeRadioMusicCount(NRadio.RadioCACHE).compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // The code 50 is the value updateListCount matches to choose the offline count
                // view, and 51 chooses the recent one.
                updateListCount(50, integer);
            }
        });

        // update recent list count
        ModelFacade.getMusicSettings().observeRadioMusicCount(NRadio.RadioRECENT).compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                updateListCount(51, integer);
            }
        });

        // The body is made at least as tall as the screen minus 64dp. On a 1920px screen at
        // density 3 that is 1920 - 192 = 1728px. If the view has not been measured yet,
        // getMeasuredHeight returns 0 and the screen-based value is used.
        mMainBody.getLayoutParams().height = Math.max(mMainBody.getMeasuredHeight(), DensityUtils.getScreenHeight(view.getContext()) - DensityUtils.dp2px(view.getContext(), 64.0F));
        // The background image copies the body's final height so it covers the whole scrollable
        // area.
        mBg.getLayoutParams().height = mMainBody.getLayoutParams().height;
        mAffect.setTypeface(Typeface.createFromAsset(view.getContext().getResources().getAssets(), "fonts/Dorbedor_Sans_Condensed.ttf"));
    }

    @Override
    public void initToLoadData(View view) {
        // data is subscribed in onViewCreated
    }

    @Override
    public void onResume() {
        // The result arrives through a callback. unread is auto-unboxed in the comparison below.
        super.onResume();
        // The unread query runs only while this page is visible. The view is touched only inside
        // the Runnable posted through KeyboardUtils, not directly in the callback.
        if (isSelected()) {
            FeedbackHelper.getUnreadCount(getActivity(), new FeedbackHelper.Callback<Integer>() {
                @Override
                public void call(final Integer unread) {
                    KeyboardUtils.postRunImmediately(new Runnable() {
                        @Override
                        public void run() {
                            // INVISIBLE is used rather than GONE, so the red tip keeps its space
                            // and the layout does not shift when it toggles.
                            feedbackRedTip.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                    });
                }
            });
        }
    }

    /**
     * These ids are the same twelve the binder attaches listeners to. Each id needs a case below,
     * or its tap falls through to default and does nothing.
     */
    @OnClick({R.id.mine_mess_count, R.id.setting, R.id.avatar, R.id.my_opus, R.id.affect_help, R.id.account,
            R.id.favor_list, R.id.offline_list, R.id.recent_list, R.id.playlist_list, R.id.show, R.id.sign_in_or_sign_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_mess_count:
                // uid > 0 is the logged-in test used throughout this class. Each of these checks
                // dereferences getCurrentUser directly, so it must not return null.
                if (ModelFacade.getUserManager().getCurrentUser().uid > 0) {
                    ActivityRouter.gotoMessage(getActivity());
                } else {
                    ActivityRouter.gotoLogin(getActivity().getSupportFragmentManager());
                }
                break;
            case R.id.avatar:
            case R.id.my_opus:
                // Avatar and my_opus share a case and are split here. A logged-in avatar tap only
                // records the event, with no navigation. The my_opus branch opens the opus screen
                // without any login check.
                if (view.getId() == R.id.avatar) { // 登录/注册入口
                    UmengManager.trackEventByIndex(8, ChooseRadioEvent.class);
                    if (ModelFacade.getUserManager().getCurrentUser().uid <= 0) {
                        ActivityRouter.gotoLogin(getActivity().getSupportFragmentManager());
                    }
                } else if (view.getId() == R.id.my_opus) { // 我的作品
                    NUser nUser = ModelFacade.getUserManager().getCurrentUser();
                    ActivityRouter.gotoUserOpus(getActivity(), nUser, 0, false);
                }
                break;
            case R.id.affect_help:
                ActivityRouter.gotoAffectIntro(getActivity().getSupportFragmentManager());
                break;
            case R.id.account: // 个人中心
                NUser nUser = ModelFacade.getUserManager().getCurrentUser();
                if (nUser.uid > 0) {
                    ActivityRouter.gotoAccount(getActivity(), nUser);
                } else {
                    ActivityRouter.gotoLogin(getActivity().getSupportFragmentManager());
                }
                break;
            case R.id.favor_list: // 我的最爱
                ActivityRouter.gotoPlayList(getActivity(), NRadio.RadioLIKE, null);
                break;
            case R.id.offline_list: // 下载
                ActivityRouter.gotoPlayList(getActivity(), NRadio.RadioCACHE, null);
                break;
            case R.id.recent_list: // 最近播放
                ActivityRouter.gotoPlayList(getActivity(), NRadio.RadioRECENT, null);
                break;
            case R.id.playlist_list: // 播单
                ActivityRouter.gotoPlaylists(getActivity(), 1);
                UmengManager.trackEventByIndex(11, ChooseRadioEvent.class);
                break;
            case R.id.show: // 个人节目
                if (ModelFacade.getUserManager().getCurrentUser().uid > 0) {
                    ActivityRouter.gotoShow(getActivity(), true, null);
                    UmengManager.trackEventByIndex(14, ChooseRadioEvent.class);
                } else {
                    ActivityRouter.gotoLogin(getActivity().getSupportFragmentManager());
                }

                break;
            case R.id.setting: // 设置
                ActivityRouter.gotoSetting(getActivity());
                break;
            case R.id.sign_in_or_sign_up: // 签到
                // This records the same event index, 8, as the avatar tap, before the login check,
                // so it is counted even when the user is sent to login.
                UmengManager.trackEventByIndex(8, ChooseRadioEvent.class);
                final NUser user = ModelFacade.getUserManager().getCurrentUser();
                if (user.uid > 0) {
                    // An already signed-in user gets no request and no feedback from the tap.
                    if (!user.isSignIn()) {
                        // The subscription is bound to DESTROY_VIEW, so a response that arrives
                        // after the view is gone is dropped and never touches the nulled views.
                        ModelFacade.getUserManager().signIn().compose(this.<NSignIn>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY_VIEW)).subscribe(new Action1<NSignIn>() {
                            @Override
                            public void call(NSignIn nSignIn) {
                                // The user object from getCurrentUser is updated in place with the
                                // server's affect and continue_days and a local timestamp, then
                                // redrawn. The toast shows the gained value and the streak.
                                user.setSignInTimeStamp(System.currentTimeMillis());
                                user.affect = nSignIn.now_affect;
                                user.continue_days = nSignIn.continue_days;
                                updateSignInAndAffect(user);
                                ToastUtils.shortShowText(String.format(getString(R.string.mine_menu_sign_in_successfully), nSignIn.value_up, nSignIn.continue_days));
                            }
                        }, new HttpErrorAction() {
                            @Override
                            public void call(Throwable throwable) {
                                // The base HttpErrorAction handles the error first; the generic
                                // error toast is shown after it.
                                super.call(throwable);
                                showErrorToast();
                            }
                        });
                    }
                } else {
                    ActivityRouter.gotoLogin(getActivity().getSupportFragmentManager());
                }
                break;
            default:
                break;
        }
    }

    public void updateUser(NUser user) {
        updateSignInAndAffect(user);
        // Logged-in users see their name, avatar and affect. My opus is visible only for
        // musicians; for everyone else INVISIBLE keeps its space.
        if (user.uid > 0) {
            if (user.is_musician) {
                mMyOpus.setVisibility(View.VISIBLE);
            } else {
                mMyOpus.setVisibility(View.INVISIBLE);
            }
            mUserName.setText(user.nick);
            // The default-avatar background set by the logged-out branch is cleared before loading
            // the cover; ic_avatar_null is the fallback image.
            mAvatar.setBackgroundResource(0);
            ImageHelper.loadUrlWithRes(DensityUtils.getSizedImageUrl(getActivity(), user.big_cover, true), mAvatar, R.drawable.ic_avatar_null);
            mAffectHelp.setVisibility(View.VISIBLE);
            mAffect.setVisibility(View.VISIBLE);
        } else {
            mMyOpus.setVisibility(View.INVISIBLE);
            mUserName.setText(R.string.mine_menu_un_login_in);
            mAvatar.setBackgroundResource(R.drawable.bg_default_avatar);
            mAvatar.setImageDrawable(KeyboardUtils.getTintedDrawable(R.drawable.ic_avatar_null, getActivity(), R.color.null_avatar_tint));
            // GONE, not INVISIBLE, collapses the affect row entirely when nobody is logged in.
            mAffectHelp.setVisibility(View.GONE);
            mAffect.setVisibility(View.GONE);
        }
    }

    public void updateSignInAndAffect(NUser user) {
        // Appending an empty string turns the affect number into text. This is needed because
        // setText with an int would be read as a resource id.
        mAffect.setText(user.affect + "");
        // Signed-in users see their streak, for example continue_days 3 formatted into the
        // last-day string, on the signed-in background. Others see the sign-in prompt.
        if (user.isSignIn()) {
            mSignInSignUp.setText(String.format(getString(R.string.mine_menu_sign_in_last_day), user.continue_days));
            mSignInSignUp.setBackgroundResource(R.drawable.bg_sign_in);
        } else {
            mSignInSignUp.setText(R.string.mine_menu_sign_in);
            mSignInSignUp.setBackgroundResource(R.drawable.bg_sign_in_or_sign_up_btn);
        }
    }

    public void updateFavorCount(int count) {
        // Zero and positive counts are formatted normally. Any negative value, such as the -1
        // produced while syncing, shows the syncing text instead.
        if (count >= 0) {
            mFavorListCount.setText(String.format(getString(R.string.account_favor_list_count), count));
        } else {
            mFavorListCount.setText("正在同步...");
        }
    }

    public void updateListCount(int listType, int count) {
        // Negative counts are clamped to 0 before formatting, so -2 displays as 0.
        if (count <= 0) {
            count = 0;
        }
        // Any listType other than 50 or 51 updates nothing.
        if (listType == 50) {
            mOfflineListCount.setText(String.format(getString(R.string.account_offline_list_count), count));
        } else if (listType == 51) {
            mRecentListCount.setText(String.format(getString(R.string.account_recent_list_count), count));
        }
    }
}

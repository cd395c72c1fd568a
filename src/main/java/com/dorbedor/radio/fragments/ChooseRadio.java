/*
 * Builds a screen of six radio cards and a left sliding menu of account shortcuts, and keeps both
 * in step with model streams. onCreate makes two HolderAnimator instances before onViewCreated
 * binds each card through bindHolder. When the player reports a new radio type, the matching
 * card's Holder expands through expandAnimator while the previously current card collapses through
 * collapseAnimator. Each animator steps its card's height, title box and text sizes once per frame
 * on the scroll view. SideMenuWrapper is built in onViewCreated after the cards and receives user,
 * message, favourite and offline counts from the fragment's subscriptions, all of which are bound
 * to the fragment lifecycle.
 */
package com.dorbedor.radio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import android.support.v4.view.ViewCompat;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.activitys.CacheShowActivity;
import com.dorbedor.radio.activitys.MusicianActivity;
import com.dorbedor.radio.activitys.RelationActivity;
import com.dorbedor.radio.activitys.SettingActivity;
import com.dorbedor.radio.activitys.ShowMyGeneActivity;
import com.dorbedor.radio.helper.ImageLoader;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NNewMessageCount;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.ChooseRadioEvent;
import com.dorbedor.radio.umengstatistics.event.RelationEvent;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.PlayerNode;
import com.dorbedor.radio.ui.activity.SignActivity;
import com.dorbedor.radio.ui.widget.GestureScrollView;

import rx.functions.Action1;

public class ChooseRadio extends BaseFragment {

    /**
     * Cards in on-screen order. The array position drives the scroll-to math in the click handler,
     * while Holder.index is the radio type passed to the player and compared with
     * observeRadioType, so holders[0] carries index 1 and holders[2] carries index 0.
     */
    private Holder[] holders = new Holder[6];
    /**
     * There are two animators, so one card can expand while another collapses. Each animator
     * drives a single holder, and a new start call switches it to the new holder wherever the old
     * one stopped.
     */
    private HolderAnimator expandAnimator;
    private HolderAnimator collapseAnimator;

    /**
     * First-run guide overlay; onViewCreated shows it only while the preference flag is still
     * true.
     */
    @BindView(R.id.guide_to_newer3) View mVsSearchGuideToNewer;

    /**
     * Red dot on the menu entry. It is computed from the same unread counts that drive the side
     * menu's message and new-fan tips.
     */
    @BindView(R.id.mine_menu_entry_red_tip) protected View mMineEntryRedTip;

    @BindView(R.id.avatar) protected ImageView mIvAvatar;

    /**
     * Opens or closes the side menu. Before onViewCreated has built sideMenu, a tap does nothing.
     */
    @OnClick(R.id.mine_menu_entry)
    public void mineMenuEntry() {
        if (sideMenu != null) {
            sideMenu.slidingMenu.toggle();
        }
    }

    /**
     * Cast to GestureScrollView in onViewCreated; HolderAnimator also posts its frames to this
     * view and invalidates it.
     */
    @BindView(R.id.scroll_view) ScrollView mSLScrollView;
    /**
     * Built in onViewCreated. Building it moves the fragment view into a SlidingMenu, so it can
     * only exist once the view does.
     */
    public SideMenuWrapper sideMenu;

    public ChooseRadio() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both animators must exist before onViewCreated runs bindHolder, whose radio-type
        // subscription can call Holder.setState and start one of them. Their size fields call
        // getActivity(), which is available here.
        expandAnimator = new HolderAnimator();
        collapseAnimator = new HolderAnimator();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_fm;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The second argument is the radio type, not the array slot: the gene card sits first on
        // screen with type 1, and the hot card sits third with type 0.
        holders[0] = bindHolder((FrameLayout) view.findViewById(R.id.radio_gene), 1);
        holders[1] = bindHolder((FrameLayout) view.findViewById(R.id.radio_favor), 2);
        holders[2] = bindHolder((FrameLayout) view.findViewById(R.id.radio_hot), 0);
        holders[3] = bindHolder((FrameLayout) view.findViewById(R.id.radio_now), 3);
        holders[4] = bindHolder((FrameLayout) view.findViewById(R.id.radio_fm), 4);
        holders[5] = bindHolder((FrameLayout) view.findViewById(R.id.radio_ing), 5);
        ((GestureScrollView) mSLScrollView).setOnTopDragListener(new GestureScrollView.OnTopDragListener() {
            @Override
            public void onTopDragged() {
                // Dragging past the top of the list counts as a search request: the event is
                // logged with key 10 and the search screen opens.
                UmengManager.trackEventWithKeys(ChooseRadioEvent.eventId[10], ChooseRadioEvent.class);
                openSearch();
            }
        });

        // The flag defaults to true and is written false before the overlay is shown, so the guide
        // appears on first launch only, whether or not the user dismisses it.
        if ((boolean) PreferenceUtils.get("search_guide_to_newer", true)) {
            PreferenceUtils.put("search_guide_to_newer", false);
            mVsSearchGuideToNewer.setVisibility(View.VISIBLE);
            // Tapping the inner guide page hides the whole overlay.
            view.findViewById(R.id.guide_to_newer_page3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVsSearchGuideToNewer.setVisibility(View.GONE);
                }
            });
        }

        // Must come before the subscriptions below, because every one of them calls into sideMenu.
        sideMenu = new SideMenuWrapper(getActivity());

        // 用户信息
        ModelFacade.getUserManager().observeUser().compose(bindToLifecycle()).subscribe(new Action1<NUser>() {
            @Override
            public void call(NUser user) {
                sideMenu.updateUserInfo(user);
                // A uid above zero means a signed-in user. Otherwise the header avatar falls back
                // to the placeholder drawable.
                if (user.uid > 0) {
                    ImageLoader.load(DensityUtils.getImageUrl(getActivity(), user.big_cover), mIvAvatar, R.drawable.ic_avatar_null);
                } else {
                    mIvAvatar.setImageResource(R.drawable.ic_avatar_null);
                }
            }
        });

        // 最近消息
        ModelFacade.getCommentRepository().getUnreadCount().compose(bindToLifecycle()).subscribe(new Action1<NNewMessageCount>() {
            @Override
            public void call(NNewMessageCount nNewMessageCount) {
                // The current user is read on each emission, so new-follow counts only light the
                // dot while a signed-in musician is current.
                final NUser user = ModelFacade.getUserManager().getCurrentUser();
                sideMenu.updateMessageCount(nNewMessageCount);
                // The dot shows for any new music or recommendation message. New followers count
                // only for a signed-in musician, and a null count hides the dot.
                if (nNewMessageCount != null && (nNewMessageCount.new_music_count > 0 || nNewMessageCount.new_rec_count > 0 || (user.uid > 0 && user.is_musician && nNewMessageCount.new_follow_count > 0))) {
                    mMineEntryRedTip.setVisibility(View.VISIBLE);
                } else {
                    mMineEntryRedTip.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            // Errors from the unread-count stream are swallowed, which leaves the dot and the menu
            // tips as they were.
            @Override
            public void call(Throwable throwable) {
            }
        });

        // 喜欢
        ModelFacade.getMusicSettings().observeRadioMusicCount(NRadio.RadioLIKE).compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer cnt) {
                // With zero liked tracks, the favourite card (holders[1], radio type 2) is set to
                // GONE and takes no space in the list.
                if (cnt == 0) {
                    holders[1].rootView.setVisibility(View.GONE);
                } else {
                    holders[1].rootView.setVisibility(View.VISIBLE);
                }
                // Keeps the latest liked-track count. The same value feeds the side menu's
                // favourite row.
                favorCount = cnt;
                sideMenu.updateFavorCount(cnt);
            }
        });

        // 离线
        ModelFacade.getMusicSettings().observeRadioMusicCount(NRadio.RadioCACHE).compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // The offline track count only updates the side menu row; no card depends on it.
                sideMenu.updateOfflineCount(integer);
            }
        });
    }

    @Override
    protected void onResumeHook() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume.
        scrollOffset = 0.0f;
    }

    boolean scrolled = false;

    float scrollOffset = 0.0f;

    /**
     * Latest liked-track count received from the favourite stream.
     */
    private int favorCount = 0;

    // 实际的FM选择Holder
    public class Holder {
        /**
         * setState only moves a card between SHOWN and HIDDEN; restoreTips also recognises the two
         * transitional values below.
         */
        public static final int STATE_SHOWN = 0;
        public static final int STATE_HIDDEN = 1;
        public final int stateExpanding = 2;
        public final int stateCollapsing = 3;

        /**
         * Cards start HIDDEN. The first radio-type emission for the current card triggers an
         * expand, and for any other card it is a no-op.
         */
        public int state = STATE_HIDDEN;
        public int index;
        public View rootView;

        @BindView(R.id.en_name_bg) FrameLayout mFlEnRadioNameBg;
        @BindView(R.id.en_name) TextView mEnRadioName;
        @BindView(R.id.zh_name) TextView mZhRadioName;

        @BindView(R.id.radio_bg_image) ImageView mIvBkgImage;
        @BindView(R.id.radio_mask) View mMask;
        @BindView(R.id.left_tip) ImageView mIvLeftTip;
        @BindView(R.id.right_tip) ImageView mIvRightTip;
        @BindView(R.id.red_tip) View mUpdateTip;

        /**
         * Binds the annotated child views found under the card's root view.
         */
        public Holder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }

        /**
         * The new state is recorded at once, before the animation runs, so a repeat call with the
         * same target is ignored even mid-animation. Both directions run for 220 ms.
         */
        public void setState(int toState) {
            if (state != toState) {
                if (toState == STATE_SHOWN) {
                    state = STATE_SHOWN;
                    expandAnimator.start(this, 220, true);
                } else {
                    state = STATE_HIDDEN;
                    collapseAnimator.start(this, 220, false);
                }
            }
        }

        /**
         * Settles a transitional state. From the expanding value the card becomes SHOWN and both
         * tips are shown and started; from the collapsing value it becomes HIDDEN and the tips are
         * hidden. SHOWN and HIDDEN are left as they are. The tip drawables must be
         * AnimationDrawable, or the cast throws.
         */
        public void restoreTips(Holder tag) {
            if (state == stateExpanding) {
                state = STATE_SHOWN;
                mIvLeftTip.setVisibility(View.VISIBLE);
                mIvRightTip.setVisibility(View.VISIBLE);
                ((AnimationDrawable) mIvLeftTip.getDrawable()).start();
                ((AnimationDrawable) mIvRightTip.getDrawable()).start();
            } else if (state == stateCollapsing) {
                state = STATE_HIDDEN;
                mIvLeftTip.setVisibility(View.GONE);
                mIvRightTip.setVisibility(View.GONE);
            }
        }

    }

    private final long animDuration = 220;

    /**
     * Frame-by-frame animator that keeps reposting itself on the scroll view's animation callback
     * until the eased progress reaches 1. It holds one target holder and one direction at a time,
     * and the size tables below are fixed when the animator is built.
     */
    class HolderAnimator implements Runnable {
        protected long duration;
        /**
         * Cleared by start and set again by run once the eased ratio reaches 1.
         */
        protected boolean finished = true;
        private Holder holder;
        private Interpolator interpolator;
        protected long startTime;
        private boolean expanding = true;

        /**
         * Interpolates a view's LayoutParams between a small "from" size and a large "to" size. A
         * from width of -1 (MATCH_PARENT) leaves the width alone.
         */
        class LayoutSizeAnimator {
            private int fromHeight = 0;
            private int toHeight;
            private int fromWidth;
            private int toWidth;

            LayoutSizeAnimator(int fromWidth, int fromHeight, int toWidth, int toHeight) {
                this.fromHeight = fromHeight;
                this.fromWidth = fromWidth;
                this.toHeight = toHeight;
                this.toWidth = toWidth;
            }

            /**
             * Expanding writes from + round((to - from) * ratio), but never below the current
             * size; collapsing writes to - round(...), but never above it. A card interrupted
             * mid-way therefore holds its size until the curve catches up, with no jump. Example:
             * from 540 to 1080 at ratio 0.5 gives 810 in either direction. The values go into the
             * existing LayoutParams object; setLayoutParams is not called here.
             */
            public void applyLayoutSize(View container, boolean expanding, float ratio) {
                if (expanding) {
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    int height = Math.round((toHeight - fromHeight) * ratio);
                    // The outer Math.max with 0 keeps a negative computed size from ever being
                    // written.
                    lp.height = Math.max(lp.height, Math.max(height + fromHeight, 0));
                    if (fromWidth != -1) {
                        int width = Math.round((toWidth - fromWidth) * ratio);
                        lp.width = Math.max(lp.width, Math.max(width + fromWidth, 0));
                    }
                } else {
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    int height = Math.round((toHeight - fromHeight) * ratio);
                    lp.height = Math.min(lp.height, Math.max(toHeight - height, 0));
                    if (fromWidth != -1) {
                        int width = Math.round((toWidth - fromWidth) * ratio);
                        lp.width = Math.min(lp.width, Math.max(toWidth - width, 0));
                    }
                }
            }

            /**
             * Snaps straight to the end size for the given direction and reapplies the params
             * through setLayoutParams, which applyLayoutSize does not do.
             */
            public void setLayoutState(View container, boolean expanding) {
                if (expanding) {
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    lp.height = toHeight;
                    if (fromWidth != -1) {
                        lp.width = toWidth;
                    }
                    container.setLayoutParams(lp);
                } else {
                    ViewGroup.LayoutParams lp = container.getLayoutParams();
                    lp.height = fromHeight;
                    if (fromWidth != -1) {
                        lp.width = fromWidth;
                    }
                    container.setLayoutParams(lp);
                }
            }
        }

        class TextSizeAnimator {
            private int fromSize;
            private int toSize;

            TextSizeAnimator(int fromSize, int toSize) {
                this.fromSize = fromSize;
                this.toSize = toSize;
            }

            /**
             * Linear in sp. For the English title, 32 to 48 at ratio 0.5 gives 40 sp when
             * expanding, and 48 - 16 * 0.5 = 40 sp when collapsing. At ratio 0.25 the two
             * directions give 36 and 44 sp.
             */
            public void applyTextSize(TextView tv, boolean expanding, float ratio) {
                if (expanding) {
                    float textsize = fromSize + (toSize - fromSize) * ratio;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
                } else {
                    float textsize = toSize - (toSize - fromSize) * ratio;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
                }
            }

            /**
             * Jumps to the final size for the direction without interpolation.
             */
            public void setTextSizeState(TextView tv, boolean expanding) {
                if (expanding) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, toSize);
                } else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fromSize);
                }
            }
        }

        // 宽度为 -1 时只改变高度
        private LayoutSizeAnimator layoutAnim = new LayoutSizeAnimator(ViewGroup.LayoutParams.MATCH_PARENT,
                DorbedorApplication.screenWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT, DorbedorApplication.screenWidth);

        /**
         * The card animator above keeps width at MATCH_PARENT and grows height from half the
         * screen width to the full width. This one grows the title background box from 144x48 dp
         * to 216x72 dp, converted to pixels when the animator is constructed.
         */
        private LayoutSizeAnimator titleLayoutAnim = new LayoutSizeAnimator(
                DensityUtils.dip2px(getActivity(), 144.0f), DensityUtils.dip2px(getActivity(), 48.0f),
                DensityUtils.dip2px(getActivity(), 216.0f), DensityUtils.dip2px(getActivity(), 72.0f));

        /**
         * Title text sizes in sp: the English name goes from 32 to 48, the Chinese name from 14 to
         * 22.
         */
        private TextSizeAnimator enNameAnim = new TextSizeAnimator(32, 48);
        private TextSizeAnimator zhNameAnim = new TextSizeAnimator(14, 22);

        public HolderAnimator() {
        }

        @Override
        public void run() {
            // Nothing happens until start has supplied a holder.
            if (holder == null)
                return;

            // Progress is measured in thousandths of the duration, clamped to 0..1000, then eased.
            // With 220 ms, 110 ms elapsed gives 500, so t = 0.5, and the default
            // DecelerateInterpolator curve 1 - (1 - t)^2 yields 0.75.
            final long epassed = (System.currentTimeMillis() - startTime) * 1000 / duration;
            final long passed = Math.max(Math.min(epassed, 1000), 0);
            float ratio = interpolator.getInterpolation((float) passed / 1000f);

            // The card size, the title box and both text sizes use the same ratio, so they move
            // together.
            layoutAnim.applyLayoutSize(holder.rootView, expanding, ratio);
            titleLayoutAnim.applyLayoutSize(holder.mFlEnRadioNameBg, expanding, ratio);

            enNameAnim.applyTextSize(holder.mEnRadioName, expanding, ratio);
            zhNameAnim.applyTextSize(holder.mZhRadioName, expanding, ratio);

            // The animator reposts until the interpolated ratio reaches 1, which happens once
            // progress hits 1000. start clears finished to allow this.
            if (!finished && ratio < 1.0f) {
                ViewCompat.postOnAnimation(mSLScrollView, this);
                mSLScrollView.invalidate();
            } else
                finished = true;
        }


        /**
         * Retargets this animator. A fresh interpolator and start time restart the curve from zero
         * for the new holder, and the first frame is queued on the scroll view instead of running
         * inline. Because applyLayoutSize never moves against the direction, the restart does not
         * snap a half-sized card back.
         */
        public void start(Holder holder, long duration, boolean expanding) {
            this.holder = holder;
            this.interpolator = new DecelerateInterpolator();
            this.expanding = expanding;
            this.startTime = System.currentTimeMillis();
            this.duration = duration;
            finished = false;
            ViewCompat.postOnAnimation(mSLScrollView, this);
        }
    }

    /**
     * Wires one card: sets its collapsed height, fills the background and titles by radio type,
     * subscribes the card to player and settings streams, and installs the click handler. The
     * Holder is stored in the view tag so the click handler can read it back.
     */
    private Holder bindHolder(final FrameLayout holderLayout, final int index) {

        final Holder holder = new Holder(holderLayout);
        holder.index = index;
        holderLayout.setTag(holder);
        // The collapsed height is half the screen width, matching layoutAnim's from height, so the
        // first expand starts from the real size.
        holderLayout.getLayoutParams().height = DorbedorApplication.screenWidth / 2;

        switch (index) {
            case 0:
                holder.mIvBkgImage.setImageResource(R.drawable.bg_radio_hot);
                holder.mEnRadioName.setText(R.string.radio_hot_name_en);
                holder.mZhRadioName.setText(R.string.radio_hot_name_zh);
                break;
            case 2:
                holder.mIvBkgImage.setImageResource(R.drawable.bg_radio_favor);
                holder.mEnRadioName.setText(R.string.radio_favor_name_en);
                holder.mZhRadioName.setText(R.string.radio_favor_name_zh);
                break;
            case 1:
                holder.mIvBkgImage.setImageResource(R.drawable.bg_radio_gene);
                holder.mEnRadioName.setText(R.string.radio_gene_name_en);
                holder.mZhRadioName.setText(R.string.radio_gene_name_zh);

                // Only the gene card shows this settings button. It opens gene setup and logs
                // event key 7.
                FrameLayout settingGene = (FrameLayout) holderLayout.findViewById(R.id.setting_gene);
                settingGene.setVisibility(View.VISIBLE);
                settingGene.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMyGene();
                        UmengManager.trackEventWithKeys(ChooseRadioEvent.eventId[7], ChooseRadioEvent.class);
                    }
                });
                break;
            case 3:
                holder.mIvBkgImage.setImageResource(R.drawable.bg_radio_now);
                holder.mEnRadioName.setText(R.string.radio_now_name_en);
                holder.mZhRadioName.setText(R.string.radio_now_name_zh);
                break;
            case 4:
                holder.mIvBkgImage.setImageResource(R.drawable.bg_radio_fm);
                holder.mEnRadioName.setText(R.string.radio_fm_name_en);
                holder.mZhRadioName.setText(R.string.radio_fm_name_zh);
                break;
            case 5:
                holder.mIvBkgImage.setImageResource(R.drawable.bg_radio_ing);
                holder.mEnRadioName.setText(R.string.radio_ing_name_en);
                holder.mZhRadioName.setText(R.string.radio_ing_name_zh);
                break;
        }

        // 播放状态
        ModelFacade.getPlayer().observePosition().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer state) {
                AnimationDrawable ad = (AnimationDrawable) holder.mIvLeftTip.getDrawable();
                AnimationDrawable ad2 = (AnimationDrawable) holder.mIvRightTip.getDrawable();
                // A position value of 0 starts both tip animations, and any other value stops
                // them. Visibility is handled separately by the radio-type stream.
                if (state == 0) {
                    ad.start();
                    ad2.start();
                } else {
                    ad.stop();
                    ad2.stop();
                }
            }
        });

        // 当前电台
        ModelFacade.getPlayer().observeRadioType().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer curIndex) {
                // Every card subscribes, so one emission expands the card whose type matches and
                // collapses the previous one. The two changes run on separate animators, so they
                // can overlap.
                if (curIndex == index) {
                    holder.mIvLeftTip.setVisibility(View.VISIBLE);
                    holder.mIvRightTip.setVisibility(View.VISIBLE);
                    holder.mMask.setBackgroundResource(R.color.current_radio_blur_mask);
                    holder.setState(Holder.STATE_SHOWN);
                } else {
                    holder.mIvLeftTip.setVisibility(View.GONE);
                    holder.mIvRightTip.setVisibility(View.GONE);
                    holder.mMask.setBackgroundResource(R.color.common_blur_mask);
                    holder.setState(Holder.STATE_HIDDEN);
                }
            }
        });

        // 当前的背景图片
        if (index == 4 || index == 3 || index == 5) {
            ModelFacade.getMusicSettings().observeCover(index).compose(bindToLifecycle()).subscribe(new Action1<String>() {
                @Override
                public void call(String currentCover) {
                    if (!TextUtils.isEmpty(currentCover)) {
                        if (index == 3) {
                            ImageLoader.load(DensityUtils.getImageUrl(DorbedorApplication.getAppContext(), currentCover), holder.mIvBkgImage, R.drawable.bg_radio_now);
                        }
                        if (index == 4) {
                            ImageLoader.load(DensityUtils.getImageUrl(DorbedorApplication.getAppContext(), currentCover), holder.mIvBkgImage, R.drawable.bg_radio_fm);
                        }
                        if (index == 5) {
                            ImageLoader.load(DensityUtils.getImageUrl(DorbedorApplication.getAppContext(), currentCover), holder.mIvBkgImage, R.drawable.bg_radio_ing);
                        }
                    }
                }
            });
        }

        // 更新小红点
        if (index == 4 || index == 3 || index == 5) {
            // Each emission of the change stream is mapped to true, so any change shows the card's
            // update dot.
            ModelFacade.getMusicSettings().observeRadioChanges(index).map(published -> true).compose(bindToLifecycle()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean hasNew) {
                    if (hasNew) {
                        holder.mUpdateTip.setVisibility(View.VISIBLE);
                    } else {
                        holder.mUpdateTip.setVisibility(View.GONE);
                    }
                }
            });
        }

        holderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the Holder back from the tag that bindHolder set.
                final Holder tag = (Holder) v.getTag();

                // The gene card with gene status 0 goes to gene setup instead of playing, and
                // types 3 to 5 open a detail screen. Every other card starts playback and, 400 ms
                // later, opens the player screen and logs an event keyed by the player's radio
                // type at that moment.
                if (tag.index == 1 && ModelFacade.getUserManager().getGene(0).getGeneStatus() == 0) {
                    openMyGene();
                } else if (tag.index == 4 || tag.index == 3 || tag.index == 5) {
                    openRadioDetail(tag.index, 0);
                } else {
                    ModelFacade.getPlayer().playRadio(tag.index);
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // A routing failure is printed and otherwise ignored, and the event
                            // below is still logged.
                            try {
                                Routers.getInstance().open(new PlayerNode(null));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UmengManager.trackEventWithKeys(ChooseRadioEvent.eventId[ModelFacade.getPlayer().getRadioType()], ChooseRadioEvent.class);
                        }
                    }, 400);
                }

                // scroll to

                for (int i = 0; i < holders.length; i++) {
                    if (holders[i] == tag) {
                        // Centres the card in the screen once it is expanded to a full screen
                        // width, given that card i starts at i * screenWidth / 2. On a 1080x1920
                        // screen, slot 2 gives 420 - 1080 = -660, so the view scrolls to 660. Slot
                        // 0 gives 420, which is clamped to 0 and scrolls to the top.
                        int offsetY = (DorbedorApplication.screenHeight - DorbedorApplication.screenWidth) / 2 - i * DorbedorApplication.screenWidth / 2;
                        if (offsetY >= 0) {
                            offsetY = 0;
                        }
                        mSLScrollView.smoothScrollTo(0, -offsetY);
                        break;
                    }
                }
            }
        });
        return holder;
    }

    /**
     * Owns the left SlidingMenu. It inflates the menu layout, finds each row's icon, title and
     * count views, and turns row clicks into screen launches; the fragment pushes data in through
     * the update methods.
     */
    class SideMenuWrapper implements View.OnClickListener, SlidingMenu.OnOpenedListener {
        private Activity activity;
        private SlidingMenu slidingMenu;
        private View clickedView;

        @BindView(R.id.login) public FrameLayout fLLogin;
        @BindView(R.id.opus) public FrameLayout fLOpus;
        @BindView(R.id.favor) public FrameLayout fLFavor;
        @BindView(R.id.offline) public FrameLayout fLOffline;
        @BindView(R.id.gene) public FrameLayout fLGene;
        @BindView(R.id.message) public FrameLayout fLMessage;
        @BindView(R.id.subscription) public FrameLayout fLSubscription;
        @BindView(R.id.fans) public FrameLayout fLFans;

        public ImageView avatarView;
        public TextView lineOneText;
        public TextView lineTwoText;
        public FrameLayout settingButton;
        public TextView opusCountText;
        public TextView favorCountText;
        public TextView offlineCountText;
        public TextView geneText;
        public TextView messageTipText;
        public TextView subscriptionTipText;
        public TextView fansTipText;
        @BindView(R.id.red_tip) public View messRedTip;
        public View fansRedTip;

        /**
         * Must run once the fragment view has a parent ViewGroup, because the constructor swaps
         * that view for the SlidingMenu and re-adds it as the menu's content. The menu slides in
         * from the left, can be dragged from anywhere on the screen, and leaves 56 dp of content
         * visible when open.
         */
        SideMenuWrapper(Activity activity) {
            this.activity = activity;
            slidingMenu = new SlidingMenu(this.activity);
            slidingMenu.setMode(SlidingMenu.LEFT);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            slidingMenu.setBehindOffset(DensityUtils.dip2px(this.activity, 56.0f));
            slidingMenu.setMenu(R.layout.mine_menu);
            slidingMenu.setOnOpenedListener(this);
            // Binding against the SlidingMenu resolves the annotated ids inside the menu layout.
            ButterKnife.bind(this, slidingMenu);

            avatarView = (ImageView) fLLogin.findViewById(R.id.avatar);
            lineOneText = (TextView) fLLogin.findViewById(R.id.line_one);
            lineTwoText = (TextView) fLLogin.findViewById(R.id.line_two);
            settingButton = (FrameLayout) fLLogin.findViewById(R.id.setting);
            opusCountText = (TextView) fLOpus.findViewById(R.id.content);
            favorCountText = (TextView) fLFavor.findViewById(R.id.content);
            offlineCountText = (TextView) fLOffline.findViewById(R.id.content);
            geneText = (TextView) fLGene.findViewById(R.id.content);
            messageTipText = (TextView) fLMessage.findViewById(R.id.tip_content);
            subscriptionTipText = (TextView) fLSubscription.findViewById(R.id.tip_content);
            fansTipText = (TextView) fLFans.findViewById(R.id.tip_content);
            // The message and fans rows both contain a red_tip view, so each tip is looked up
            // inside its own row, and this replaces whatever the binding found.
            messRedTip = fLMessage.findViewById(R.id.red_tip);
            fansRedTip = fLFans.findViewById(R.id.red_tip);

            ((ImageView) fLOpus.findViewById(R.id.icon)).setImageResource(R.drawable.ic_draw_opus);
            ((ImageView) fLFavor.findViewById(R.id.icon)).setImageResource(R.drawable.ic_draw_favor);
            ((ImageView) fLOffline.findViewById(R.id.icon)).setImageResource(R.drawable.ic_draw_colud_down);
            ((ImageView) fLGene.findViewById(R.id.icon)).setImageResource(R.drawable.ic_draw_gene);
            ((ImageView) fLMessage.findViewById(R.id.icon)).setImageResource(R.drawable.ic_draw_msg);
            ((ImageView) fLSubscription.findViewById(R.id.icon)).setImageResource(R.drawable.ic_draw_following);
            ((ImageView) fLFans.findViewById(R.id.icon)).setImageResource(R.drawable.ic_draw_relation);

            ((TextView) fLOpus.findViewById(R.id.title)).setText(R.string.mine_menu_opus_name);
            ((TextView) fLFavor.findViewById(R.id.title)).setText(R.string.mine_menu_favor_name);
            ((TextView) fLOffline.findViewById(R.id.title)).setText(R.string.mine_menu_offline_name);
            ((TextView) fLGene.findViewById(R.id.title)).setText(R.string.mine_menu_gene_name);
            ((TextView) fLMessage.findViewById(R.id.title)).setText(R.string.mine_menu_message_name);
            ((TextView) fLSubscription.findViewById(R.id.title)).setText(R.string.mine_menu_subscription_name);
            ((TextView) fLFans.findViewById(R.id.title)).setText(R.string.mine_menu_relation_name);

            // 用侧滑菜单替换原有的内容视图
            final View view = getView();
            // The fragment view is detached from its parent, the SlidingMenu takes its place, and
            // the view becomes the menu's content, so the cards scroll inside the sliding
            // container.
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
            parent.addView(slidingMenu);
            slidingMenu.setContent(view);
            fLLogin.setOnClickListener(this);
            settingButton.setOnClickListener(this);
            fLOpus.setOnClickListener(this);
            fLFavor.setOnClickListener(this);
            fLOffline.setOnClickListener(this);
            fLGene.setOnClickListener(this);
            fLMessage.setOnClickListener(this);
            fLSubscription.setOnClickListener(this);
            fLFans.setOnClickListener(this);
            ModelFacade.getUserManager().observeGene(0).compose(bindToLifecycle())
                    .subscribe(new Action1<NGene>() {
                        @Override
                        public void call(NGene gene) {
                            // Gene status 2 shows an in-progress text, status 1 shows the gene
                            // summary, and any other status shows the not-set text.
                            if (gene.getGeneStatus() == 2) {
                                geneText.setText("正在运算");
                            } else if (gene.getGeneStatus() == 1) {
                                // 最多显示前三项
                                String str = gene.getShowString();
                                // Cuts the text before the third slash, so at most three
                                // slash-separated items show. For "a/b/c/d" the searches find
                                // slashes at 1, 3 and 5, so "a/b/c" is shown. "a/b/c" has only two
                                // slashes, so the third search returns -1 and the whole text is
                                // shown. Each search starts one past the previous hit, so a slash
                                // at position 0 is never counted.
                                int last = 0;
                                for (int i = 0; i < 3; i++) {
                                    last = last + 1;
                                    last = str.indexOf("/", last);
                                    if (last == -1) {
                                        break;
                                    }
                                }
                                if (last != -1) {
                                    geneText.setText(str.substring(0, last));
                                } else {
                                    geneText.setText(str);
                                }
                            } else {
                                geneText.setText("尚未设置基因");
                            }
                        }
                    });
        }

        @Override
        public void onClick(View v) {
            // Kept only for the duration of this call and cleared at the end.
            clickedView = v;
            if (clickedView == settingButton) {
                openSettings();
            } else if (clickedView == fLLogin) {
                UmengManager.trackEventWithKeys(ChooseRadioEvent.eventId[8], ChooseRadioEvent.class);
                // Signed-in users go to settings. Others get the sign-in screen over a blurred
                // capture of the current screen, sliding in from the bottom.
                if (ModelFacade.getUserManager().getCurrentUser().uid > 0) {
                    openSettings();
                } else {
                    Intent intent = new Intent(activity, SignActivity.class);
                    intent.putExtra("image", captureBlurredBackground());
                    intent.putExtra("finish_direction", 0);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
                }
            } else if (clickedView == fLOpus) {
                final NUser user = ModelFacade.getUserManager().getCurrentUser();
                Intent intent = new Intent(activity, MusicianActivity.class);
                intent.putExtra("user", user);
                intent.putExtra("uid", user.uid);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
            } else if (clickedView == fLFavor) {
                // The favourite and offline rows open the same screen, told apart only by the
                // radio_type extra.
                Intent intent = new Intent(activity, CacheShowActivity.class);
                intent.putExtra("radio_type", 2);
                startActivity(intent);
            } else if (clickedView == fLOffline) {
                Intent intent = new Intent(activity, CacheShowActivity.class);
                intent.putExtra("radio_type", 50);
                startActivity(intent);
            } else if (clickedView == fLGene) {
                Intent intent = new Intent(activity, ShowMyGeneActivity.class);
                intent.putExtra("image", captureBlurredBackground());
                intent.putExtra("finish_direction", 0);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.fragment_slide_to_left, R.anim.stay_still);
            } else if (clickedView == fLMessage) {
                openMessages();
                // The message tip is cleared as soon as the row is opened, without waiting for a
                // new count.
                messageTipText.setText("");
                messRedTip.setVisibility(View.GONE);
            } else if (clickedView == fLSubscription) {
                // The subscription and fans rows open the same screen and log the same event.
                startActivity(new Intent(getActivity(), RelationActivity.class));
                UmengManager.trackEventWithKeys(RelationEvent.eventId[0], RelationEvent.class);
            } else if (clickedView == fLFans) {
                startActivity(new Intent(getActivity(), RelationActivity.class));
                UmengManager.trackEventWithKeys(RelationEvent.eventId[0], RelationEvent.class);
            }
            clickedView = null;
        }

        @Override
        public void onOpened() {
        }

        /**
         * Logs event key 9 and opens settings over a blurred capture of the current screen.
         */
        private void openSettings() {
            UmengManager.trackEventWithKeys(ChooseRadioEvent.eventId[9], ChooseRadioEvent.class);
            Intent intent = new Intent(activity, SettingActivity.class);
            intent.putExtra("image", captureBlurredBackground());
            startActivity(intent);
            activity.overridePendingTransition(R.anim.fragment_slide_to_left, R.anim.stay_still);
        }

        public void updateUserInfo(NUser user) {
            // Signed-in musicians see works and fans but not subscriptions, and other signed-in
            // users see the reverse. Signed-out users see only the favourite, offline and gene
            // rows plus a sign-in prompt.
            if (user.uid > 0) {
                if (user.is_musician) {
                    fLOpus.setVisibility(View.VISIBLE);
                    fLSubscription.setVisibility(View.GONE);
                    fLFans.setVisibility(View.VISIBLE);
                } else {
                    fLOpus.setVisibility(View.GONE);
                    fLSubscription.setVisibility(View.VISIBLE);
                    fLFans.setVisibility(View.GONE);
                }
                fLFavor.setVisibility(View.VISIBLE);
                fLOffline.setVisibility(View.VISIBLE);
                fLGene.setVisibility(View.VISIBLE);
                fLMessage.setVisibility(View.VISIBLE);

                lineOneText.setText(R.string.login_in_line_one_text);
                lineTwoText.setTextColor(getResources().getColor(R.color.white));
                lineTwoText.setText(user.nick);
                ImageLoader.load(DensityUtils.getImageUrl(activity, user.big_cover), avatarView, R.drawable.ic_avatar_null);

                if (user.is_musician) {
                    // Fetches the musician's track list to fill the works row. An empty list or a
                    // failed fetch shows the empty-state text.
                    ModelFacade.getMusicSettings().getMusician(user.uid).compose(bindToLifecycle()).subscribe(new Action1<NMusician>() {
                        @Override
                        public void call(NMusician musician) {
                            if (musician.music_list.size() > 0) {
                                opusCountText.setText(musician.music_list.size() + "首");
                            } else {
                                opusCountText.setText("尚未添加");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            opusCountText.setText("尚未添加");
                        }
                    });
                }
            } else {
                fLOpus.setVisibility(View.GONE);
                fLFavor.setVisibility(View.VISIBLE);
                fLOffline.setVisibility(View.VISIBLE);
                fLGene.setVisibility(View.VISIBLE);
                fLMessage.setVisibility(View.GONE);
                fLSubscription.setVisibility(View.GONE);
                fLFans.setVisibility(View.GONE);
                lineOneText.setText(R.string.login_line_one_text);
                lineTwoText.setTextColor(getResources().getColor(R.color.dorbedor));
                lineTwoText.setText(R.string.login_line_two_text);
                avatarView.setImageResource(R.drawable.ic_avatar_null);
            }
        }

        public void updateMessageCount(NNewMessageCount count) {
            // Shows the sum of new music and recommendation messages; for example, 2 + 3 shows 5
            // followed by a unit suffix. A null count clears the tip.
            if (count != null && (count.new_music_count + count.new_rec_count) > 0) {
                messageTipText.setText((count.new_music_count + count.new_rec_count) + "条新消息");
                messRedTip.setVisibility(View.VISIBLE);
            } else {
                messageTipText.setText("");
                messRedTip.setVisibility(View.GONE);
            }
            // 粉丝
            final NUser user = ModelFacade.getUserManager().getCurrentUser();
            // The new-fan tip is only shown for a signed-in musician with at least one new
            // follower.
            if (user.uid > 0 && user.is_musician && count != null && count.new_follow_count > 0) {
                fansTipText.setText(count.new_follow_count + "位新粉丝");
                fansRedTip.setVisibility(View.VISIBLE);
            } else {
                fansTipText.setText("");
                fansRedTip.setVisibility(View.GONE);
            }

        }

        /**
         * A positive count is shown with a unit suffix, and zero or less shows the empty-state
         * text.
         */
        public void updateFavorCount(int integer) {
            if (integer > 0) {
                favorCountText.setText(integer + "首");
            } else {
                favorCountText.setText("尚未添加");
            }
        }

        /**
         * Same rule as the favourite row: a positive count with a suffix, otherwise the
         * empty-state text.
         */
        public void updateOfflineCount(int count) {
            if (count > 0) {
                offlineCountText.setText(count + "首");
            } else {
                offlineCountText.setText("尚未添加");
            }
        }
    }
}

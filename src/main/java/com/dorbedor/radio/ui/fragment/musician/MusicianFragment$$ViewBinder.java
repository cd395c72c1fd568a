/*
 * Binds MusicianFragment's views and click handlers onto a fragment instance, and later releases
 * them. bind returns a FragmentUnbinder, and its constructor does all the work: it runs the base
 * binder's lookups first, then finds each required view by resource id in source, casts it and
 * stores it on target. For the clickable ids it also installs a DebouncingOnClickListener that
 * forwards to the matching target method. Those clickable views are kept in private fields so that
 * unbind, after super.unbind(), can null every target field and detach each listener. A binding is
 * made by one construction and released by one unbind call.
 */
package com.dorbedor.radio.ui.fragment.musician;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.SubscribeButton;

/**
 * The type parameter lets the same binder serve MusicianFragment and any subclass; the base
 * binder's type is parameterised the same way, so its bindings apply to the same target.
 */
public class MusicianFragment$$ViewBinder<T extends MusicianFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding happens entirely inside the unbinder's constructor, so creating it both binds the
    // views and hands back the object that undoes the binding.
    return new FragmentUnbinder<T>(target, finder, source);
  }

  protected static class FragmentUnbinder<T extends MusicianFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    protected FragmentUnbinder(final T target, Finder finder, Object source) {
      // The base constructor runs first, so fields declared on BaseFragment are filled before
      // these. The target that unbind reads later through this.target is held by the base
      // unbinder.
      super(target, finder, source);

      // If no view with this id exists in source, or the view has another type, ButterKnife fails
      // with an error whose text includes the description string. That is why each lookup carries
      // the field name.
      target.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
      target.mTopBarLayout = finder.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", CollapsingToolbarLayout.class);
      target.mToolBar = finder.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
      target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
      View view;
      // One lookup serves both the field and the click method, so the description names both for
      // the error message.
      view = finder.findRequiredView(source, R.id.musician_subscribe, "field 'mSubscribeBtn' and method 'onSubscribeClick'");
      target.mSubscribeBtn = (SubscribeButton) finder.castView(view, R.id.musician_subscribe, "field 'mSubscribeBtn'");
      // The unbinder keeps its own reference because unbind must remove the listener after the
      // target's field has already been nulled.
      subscribeView = view;
      // A debouncing listener ignores further clicks until the first one has been handled and
      // re-enabled on the main thread, so a rapid double tap calls onSubscribeClick only once.
      // Each listener captures target.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSubscribeClick(p0);
        }
      });
      target.mNickMaskIv = finder.findRequiredViewAsType(source, R.id.nick_mask, "field 'mNickMaskIv'", ImageView.class);
      // Bound as a plain View with no cast, so any view type with this id is accepted.
      target.mNickBg = finder.findRequiredView(source, R.id.nick_mask_layout, "field 'mNickBg'");
      target.mListLayout = finder.findRequiredViewAsType(source, R.id.music_list, "field 'mListLayout'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.music_list_more, "field 'mMusicListMore' and method 'onMusicListMoreClick'");
      target.mMusicListMore = view;
      musicListMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMusicListMoreClick(p0);
        }
      });
      target.mProfileName = finder.findRequiredViewAsType(source, R.id.profile_name, "field 'mProfileName'", TextView.class);
      target.mProfileLoc = finder.findRequiredViewAsType(source, R.id.profile_location, "field 'mProfileLoc'", TextView.class);
      target.mProfileStyle = finder.findRequiredViewAsType(source, R.id.profile_style, "field 'mProfileStyle'", TextView.class);
      target.mProfileContent = finder.findRequiredViewAsType(source, R.id.profile_content, "field 'mProfileContent'", TextView.class);
      view = finder.findRequiredView(source, R.id.profile_more, "field 'mProfileMore' and method 'onProfileMoreClick'");
      target.mProfileMore = view;
      profileMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onProfileMoreClick(p0);
        }
      });
      target.mPhotoPager = finder.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'mPhotoPager'", ViewPager.class);
      target.mIndicate = finder.findRequiredViewAsType(source, R.id.page_indicate, "field 'mIndicate'", TextView.class);
      target.mNickTv = finder.findRequiredViewAsType(source, R.id.nick, "field 'mNickTv'", TextView.class);
      target.mTopBarBg = finder.findRequiredViewAsType(source, R.id.top_bar_bg, "field 'mTopBarBg'", ImageView.class);
      target.mRightOptionIc = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mRightOptionIc'", ImageView.class);
      view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mRightOption' and method 'onShareClick'");
      target.mRightOption = view;
      shareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareClick(p0);
        }
      });
      target.mScrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
      target.mScrollContent = finder.findRequiredViewAsType(source, R.id.scroll_content, "field 'mScrollContent'", LinearLayout.class);
      target.mMusicModel = finder.findRequiredView(source, R.id.music_model, "field 'mMusicModel'");
      target.mProfileModel = finder.findRequiredView(source, R.id.profile_model, "field 'mProfileModel'");
      target.mPhotoModel = finder.findRequiredView(source, R.id.photo_model, "field 'mPhotoModel'");
      target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
      target.mPlaylistMode = finder.findRequiredView(source, R.id.playlist_model, "field 'mPlaylistMode'");
      target.mPlaylistContent = finder.findRequiredViewAsType(source, R.id.playlist_content, "field 'mPlaylistContent'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.playlist_more, "field 'mPlaylistMore' and method 'onPlaylistMoreClick'");
      target.mPlaylistMore = view;
      playlistMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlaylistMoreClick(p0);
        }
      });
      target.mNowContent = finder.findRequiredViewAsType(source, R.id.profile_now_content, "field 'mNowContent'", LinearLayout.class);
      target.mShowModel = finder.findRequiredView(source, R.id.show_model, "field 'mShowModel'");
      target.mShowContent = finder.findRequiredViewAsType(source, R.id.show_list, "field 'mShowContent'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.show_more, "field 'mShowMore' and method 'onShowMoreClick'");
      target.mShowMore = view;
      showMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShowMoreClick(p0);
        }
      });
      target.mMusicModelGap = finder.findRequiredView(source, R.id.music_model_gap, "field 'mMusicModelGap'");
      target.tagGroup = finder.findRequiredView(source, R.id.tag_group, "field 'tagGroup'");
      target.tag1Count = finder.findRequiredViewAsType(source, R.id.tag1_count, "field 'tag1Count'", TextView.class);
      target.tag2Count = finder.findRequiredViewAsType(source, R.id.tag2_count, "field 'tag2Count'", TextView.class);
      target.tag3Count = finder.findRequiredViewAsType(source, R.id.tag3_count, "field 'tag3Count'", TextView.class);
      // The tag1 view is only a click source: nothing on target stores it, and only tag1View below
      // keeps it for unbinding. tag2, tag3, download and play_all follow the same pattern.
      view = finder.findRequiredView(source, R.id.tag1, "method 'musicTag'");
      tag1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.musicTag(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tag2, "method 'mattersTag'");
      tag2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mattersTag(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tag3, "method 'affectTag'");
      tag3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.affectTag(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.download, "method 'onDownloadClick'");
      downloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDownloadClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.play_all, "method 'onPlayAllClick'");
      playAllView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlayAllClick(p0);
        }
      });
    }

    /**
     * Each field holds one view that received a click listener in the constructor. unbind clears
     * them after detaching the listener.
     */
    private View subscribeView;
    private View musicListMoreView;
    private View profileMoreView;
    private View shareView;
    private View playlistMoreView;
    private View showMoreView;
    private View tag1View;
    private View tag2View;
    private View tag3View;
    private View downloadView;
    private View playAllView;

    @Override
    public void unbind() {
      // Read before super.unbind() so the target fields below can still be reached even if the
      // base unbinder drops its own reference during that call.
      T target = this.target;
      super.unbind();

      // Nulling the fields stops the fragment from holding views from a destroyed layout. Every
      // field assigned in the constructor is cleared here, so a field added there must be added
      // here too.
      target.mCoordinatorLayout = null;
      target.mTopBarLayout = null;
      target.mToolBar = null;
      target.mAppBarLayout = null;
      target.mSubscribeBtn = null;
      target.mNickMaskIv = null;
      target.mNickBg = null;
      target.mListLayout = null;
      target.mMusicListMore = null;
      target.mProfileName = null;
      target.mProfileLoc = null;
      target.mProfileStyle = null;
      target.mProfileContent = null;
      target.mProfileMore = null;
      target.mPhotoPager = null;
      target.mIndicate = null;
      target.mNickTv = null;
      target.mTopBarBg = null;
      target.mRightOptionIc = null;
      target.mRightOption = null;
      target.mScrollView = null;
      target.mScrollContent = null;
      target.mMusicModel = null;
      target.mProfileModel = null;
      target.mPhotoModel = null;
      target.mTopBar = null;
      target.mPlaylistMode = null;
      target.mPlaylistContent = null;
      target.mPlaylistMore = null;
      target.mNowContent = null;
      target.mShowModel = null;
      target.mShowContent = null;
      target.mShowMore = null;
      target.mMusicModelGap = null;
      target.tagGroup = null;
      target.tag1Count = null;
      target.tag2Count = null;
      target.tag3Count = null;

      // Removing the listeners matters because each anonymous listener captures target. Leaving
      // them on the views would keep the fragment reachable from the view tree.
      subscribeView.setOnClickListener(null);
      subscribeView = null;
      musicListMoreView.setOnClickListener(null);
      musicListMoreView = null;
      profileMoreView.setOnClickListener(null);
      profileMoreView = null;
      shareView.setOnClickListener(null);
      shareView = null;
      playlistMoreView.setOnClickListener(null);
      playlistMoreView = null;
      showMoreView.setOnClickListener(null);
      showMoreView = null;
      tag1View.setOnClickListener(null);
      tag1View = null;
      tag2View.setOnClickListener(null);
      tag2View = null;
      tag3View.setOnClickListener(null);
      tag3View = null;
      downloadView.setOnClickListener(null);
      downloadView = null;
      playAllView.setOnClickListener(null);
      playAllView = null;
    }
  }
}

/*
 * Connects MainActivity's layout to the activity's fields and click handlers, and later removes
 * those connections. bind returns an unbinder whose constructor looks up each required view by id
 * through the Finder. It stores nine of those views into the activity's fields and attaches a
 * debounced click listener to seventeen of them. Each listener forwards to either onNormalClick or
 * onClickWithClose. The unbinder keeps its own reference to every view that has a listener so that
 * unbind can detach it, and unbind works only once.
 */
package com.dorbedor.radio.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  /**
   * All lookups happen inside the unbinder's constructor, so a missing or wrongly typed view
   * throws before bind returns, and the caller never holds a half-built unbinder.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new MainActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the activity and one reference per view that has a listener. Views with no listener,
   * such as mMineMenu, mAvatarDefault and mMyMessRedDot, are stored only on the activity.
   */
  protected static class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
    /**
     * A null target marks bindings as cleared; unbind checks it first and sets it last.
     */
    protected T target;

    /**
     * These references exist only so unbind can remove listeners. Most of the clickable views, for
     * example offline_list or setting, have no field on the activity at all.
     */
    private View mainTopBarView;

    private View avatarView;

    private View nickView;

    private View affectValueView;

    private View offlineListView;

    private View favorListView;

    private View recentListView;

    private View playlistListView;

    private View myShowView;

    private View myHomepageView;

    private View myProfileView;

    private View myAccountView;

    private View settingView;

    private View signInView;

    private View searchView;

    private View myMessageView;

    private View mainTagMenuView;

    protected MainActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is absent from the layout, and the description string
      // names the field and method in that error.
      view = finder.findRequiredView(source, R.id.main_topbar, "field 'mMainTopBar' and method 'onNormalClick'");
      // castView checks the found view against ViewGroup and reports a mismatch with the field
      // name, before the listener below is attached.
      target.mMainTopBar = (ViewGroup) finder.castView(view, R.id.main_topbar, "field 'mMainTopBar'");
      mainTopBarView = view;
      // A DebouncingOnClickListener ignores a click that arrives before the previous one has been
      // processed on the main thread, so a double tap triggers the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onNormalClick(v);
        }
      });
      // findRequiredViewAsType finds and casts in one call. No listener is attached, so no private
      // reference is kept.
      target.mMineMenu = finder.findRequiredViewAsType(source, R.id.mine_menu, "field 'mMineMenu'", ScrollView.class);
      view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onClickWithClose'");
      target.mAvatar = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'");
      avatarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      target.mAvatarDefault = finder.findRequiredViewAsType(source, R.id.default_avatar, "field 'mAvatarDefault'", ImageView.class);
      // The avatar, nick and affect_value views all go to onClickWithClose; there, avatar and nick
      // share one case, while affect_value has its own.
      view = finder.findRequiredView(source, R.id.nick, "field 'mNick' and method 'onClickWithClose'");
      target.mNick = (TextView) finder.castView(view, R.id.nick, "field 'mNick'");
      nickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      view = finder.findRequiredView(source, R.id.affect_value, "field 'mAffectValue' and method 'onClickWithClose'");
      target.mAffectValue = (TextView) finder.castView(view, R.id.affect_value, "field 'mAffectValue'");
      affectValueView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      // sign_in is wired to onNormalClick rather than onClickWithClose. onNormalClick forwards to
      // onClickWithClose's sign_in case only when the user id is zero or less.
      view = finder.findRequiredView(source, R.id.sign_in, "field 'mSignIn' and method 'onNormalClick'");
      target.mSignIn = (TextView) finder.castView(view, R.id.sign_in, "field 'mSignIn'");
      signInView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onNormalClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.my_homepage, "field 'mMyHomepage' and method 'onClickWithClose'");
      // mMyHomepage is declared as a plain View, so no cast is needed here.
      target.mMyHomepage = view;
      myHomepageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      // Only a field is set for the red dot. It has no click handling, and unbind just nulls the
      // field.
      target.mMyMessRedDot = finder.findRequiredView(source, R.id.my_message_red_dot, "field 'mMyMessRedDot'");
      // From here on, views are looked up only to receive a listener, which is why the description
      // lists a method and no field.
      view = finder.findRequiredView(source, R.id.offline_list, "method 'onClickWithClose'");
      offlineListView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      view = finder.findRequiredView(source, R.id.favor_list, "method 'onClickWithClose'");
      favorListView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      view = finder.findRequiredView(source, R.id.recent_list, "method 'onClickWithClose'");
      recentListView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      view = finder.findRequiredView(source, R.id.playlist_list, "method 'onClickWithClose'");
      playlistListView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      view = finder.findRequiredView(source, R.id.my_show, "method 'onClickWithClose'");
      myShowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      view = finder.findRequiredView(source, R.id.my_profile, "method 'onClickWithClose'");
      myProfileView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      view = finder.findRequiredView(source, R.id.my_account, "method 'onClickWithClose'");
      myAccountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      view = finder.findRequiredView(source, R.id.setting, "method 'onClickWithClose'");
      settingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      view = finder.findRequiredView(source, R.id.search, "method 'onClickWithClose'");
      searchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      view = finder.findRequiredView(source, R.id.my_message, "method 'onClickWithClose'");
      myMessageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickWithClose(v);
        }
      });
      // main_tag_menu is the control that opens the personal menu, through onNormalClick.
      view = finder.findRequiredView(source, R.id.main_tag_menu, "method 'onNormalClick'");
      mainTagMenuView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onNormalClick(v);
        }
      });
    }

    /**
     * unbind undoes the constructor in three steps: it nulls the activity's fields, detaches and
     * drops every listener, then clears the target.
     */
    @Override public void unbind() {
      T target = this.target;
      // Because target is nulled at the end of the first call, a second call throws here instead
      // of hitting the already-null view references below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMainTopBar = null;
      target.mMineMenu = null;
      target.mAvatar = null;
      target.mAvatarDefault = null;
      target.mNick = null;
      target.mAffectValue = null;
      target.mSignIn = null;
      target.mMyHomepage = null;
      target.mMyMessRedDot = null;

      // Each listener captures the activity, so detaching them stops the views from keeping the
      // activity reachable after unbinding.
      mainTopBarView.setOnClickListener(null);
      mainTopBarView = null;
      avatarView.setOnClickListener(null);
      avatarView = null;
      nickView.setOnClickListener(null);
      nickView = null;
      affectValueView.setOnClickListener(null);
      affectValueView = null;
      signInView.setOnClickListener(null);
      signInView = null;
      myHomepageView.setOnClickListener(null);
      myHomepageView = null;
      offlineListView.setOnClickListener(null);
      offlineListView = null;
      favorListView.setOnClickListener(null);
      favorListView = null;
      recentListView.setOnClickListener(null);
      recentListView = null;
      playlistListView.setOnClickListener(null);
      playlistListView = null;
      myShowView.setOnClickListener(null);
      myShowView = null;
      myProfileView.setOnClickListener(null);
      myProfileView = null;
      myAccountView.setOnClickListener(null);
      myAccountView = null;
      settingView.setOnClickListener(null);
      settingView = null;
      searchView.setOnClickListener(null);
      searchView = null;
      myMessageView.setOnClickListener(null);
      myMessageView = null;
      mainTagMenuView.setOnClickListener(null);
      mainTagMenuView = null;

      this.target = null;
    }
  }
}

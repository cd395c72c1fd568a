/*
 * Binds every view and click handler of the song action menu onto MorePopMenu, after the base
 * binder has bound the optional root view. The constructor looks up each required view by id,
 * casts it to its field type and, for the eleven action items, stores the view and attaches a
 * debounced listener that forwards to the matching handler. unbind() nulls all fields and detaches
 * those listeners, so it depends on construction having completed.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.flexbox.FlexboxLayout;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.CommentCountIcon;

public class MorePopMenu$$ViewBinder<T extends MorePopMenu> extends BasePopMenu$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // bind() only creates the unbinder; all lookups happen in its constructor.
    return new MorePopMenuUnbinder<>(target, finder, source);
  }

  /**
   * Extends the base unbinder so its constructor and unbind() run the root view steps before the
   * menu's own.
   */
  protected static class MorePopMenuUnbinder<T extends MorePopMenu> extends BasePopMenu$$ViewBinder.BasePopMenuUnbinder<T> {
    /**
     * Each view field below holds a clickable item only so unbind() can remove the listener set in
     * the constructor.
     */
    private View addToPlaylistView;
    private View favorView;
    private View shareView;
    private View cacheView;
    private View commentView;
    private View musicianView;
    private View lyricsView;
    private View deleteView;
    private View helpView;
    private View upgradeQualityView;
    private View payView;

    protected MorePopMenuUnbinder(final T target, Finder finder, Object source) {
      // Runs first, so target.mRootView and its click listener are set before this constructor
      // binds the same root_view id again as a FlexboxLayout.
      super(target, finder, source);
      View view;
      // root_view is required here although the base binding treats it as optional; the
      // description string names the field for the error the finder raises when the id is missing
      // or of another type.
      target.flexboxLayout = (com.google.android.flexbox.FlexboxLayout)finder.findRequiredViewAsType(source, R.id.root_view, "field 'flexboxLayout'", FlexboxLayout.class);
      target.addToPlaylistIcon = (android.widget.ImageView)finder.findRequiredViewAsType(source, R.id.add_to_playlist_icon, "field 'addToPlaylistIcon'", ImageView.class);
      target.addToPlaylistTip = (android.widget.TextView)finder.findRequiredViewAsType(source, R.id.add_to_playlist_tip, "field 'addToPlaylistTip'", TextView.class);
      target.favorIcon = (android.widget.ImageView)finder.findRequiredViewAsType(source, R.id.favor_icon, "field 'favorIcon'", ImageView.class);
      target.favorTip = (android.widget.TextView)finder.findRequiredViewAsType(source, R.id.favor_tip, "field 'favorTip'", TextView.class);
      target.cacheIcon = (android.widget.ImageView)finder.findRequiredViewAsType(source, R.id.cache_icon, "field 'cacheIcon'", ImageView.class);
      target.cacheTip = (android.widget.TextView)finder.findRequiredViewAsType(source, R.id.cache_tip, "field 'cacheTip'", TextView.class);
      // commentIc must be a CommentCountIcon, since MorePopMenu calls setCommentCount on it.
      target.commentIc = (com.dorbedor.radio.ui.widget.CommentCountIcon)finder.findRequiredViewAsType(source, R.id.comment_ic, "field 'commentIc'", CommentCountIcon.class);
      target.lyricsIc = (android.widget.ImageView)finder.findRequiredViewAsType(source, R.id.lyrics_ic, "field 'lyricsIc'", ImageView.class);
      target.lyricsTitle = (android.widget.TextView)finder.findRequiredViewAsType(source, R.id.lyrics_title, "field 'lyricsTitle'", TextView.class);
      target.upgradeQualityIc = (android.widget.ImageView)finder.findRequiredViewAsType(source, R.id.upgrade_quality_ic, "field 'upgradeQualityIc'", ImageView.class);
      target.payIc = (android.widget.ImageView)finder.findRequiredViewAsType(source, R.id.pay_ic, "field 'payIc'", ImageView.class);
      // Each clickable item is looked up as a plain View first, because the same object is both
      // cast into the LinearLayout field and kept for listener removal.
      view = finder.findRequiredView(source, R.id.add_to_playlist, "field 'addToPlaylist' and method 'onAddToPlaylist'");
      target.addToPlaylist = (android.widget.LinearLayout)finder.castView(view, R.id.add_to_playlist, "field 'addToPlaylist'");
      addToPlaylistView = view;
      // DebouncingOnClickListener drops a click that comes in immediately after another, so a fast
      // double tap runs onAddToPlaylist only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onAddToPlaylist(view);
        }
      });
      // Same pattern for favor: field, stored view, debounced listener; the handler receives the
      // clicked view.
      view = finder.findRequiredView(source, R.id.favor, "field 'favor' and method 'onFavor'");
      target.favor = (android.widget.LinearLayout)finder.castView(view, R.id.favor, "field 'favor'");
      favorView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onFavor(view);
        }
      });
      // share's handler does not close the menu itself, unlike favor and cache.
      view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onShare'");
      target.share = (android.widget.LinearLayout)finder.castView(view, R.id.share, "field 'share'");
      shareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onShare(view);
        }
      });
      view = finder.findRequiredView(source, R.id.cache, "field 'cache' and method 'onCache'");
      target.cache = (android.widget.LinearLayout)finder.castView(view, R.id.cache, "field 'cache'");
      cacheView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onCache(view);
        }
      });
      // comment forwards to onComment even in menus where MorePopMenu later removes this item from
      // the layout; the listener stays attached until unbind().
      view = finder.findRequiredView(source, R.id.comment, "field 'comment' and method 'onComment'");
      target.comment = (android.widget.LinearLayout)finder.castView(view, R.id.comment, "field 'comment'");
      commentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onComment(view);
        }
      });
      view = finder.findRequiredView(source, R.id.musician, "field 'musician' and method 'onMusician'");
      target.musician = (android.widget.LinearLayout)finder.castView(view, R.id.musician, "field 'musician'");
      musicianView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onMusician(view);
        }
      });
      view = finder.findRequiredView(source, R.id.lyrics, "field 'lyrics' and method 'onLyrics'");
      target.lyrics = (android.widget.LinearLayout)finder.castView(view, R.id.lyrics, "field 'lyrics'");
      lyricsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onLyrics(view);
        }
      });
      // delete is bound in every mode; whether it stays visible is decided by MorePopMenu after
      // binding.
      view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'onDelete'");
      target.delete = (android.widget.LinearLayout)finder.castView(view, R.id.delete, "field 'delete'");
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onDelete(view);
        }
      });
      view = finder.findRequiredView(source, R.id.help, "field 'help' and method 'onHelp'");
      target.help = (android.widget.LinearLayout)finder.castView(view, R.id.help, "field 'help'");
      helpView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onHelp(view);
        }
      });
      // upgradeQuality is required here even in modes where it is later removed from
      // flexboxLayout.
      view = finder.findRequiredView(source, R.id.upgrade_quality, "field 'upgradeQuality' and method 'onUpgradeQuality'");
      target.upgradeQuality = (android.widget.LinearLayout)finder.castView(view, R.id.upgrade_quality, "field 'upgradeQuality'");
      upgradeQualityView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onUpgradeQuality(view);
        }
      });
      // A missing id at any step above stops the constructor with an error, so no unbinder is
      // returned.
      view = finder.findRequiredView(source, R.id.pay, "field 'pay' and method 'onPay'");
      target.pay = (android.widget.LinearLayout)finder.castView(view, R.id.pay, "field 'pay'");
      payView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.onPay(view);
        }
      });
    }

    @Override
    public void unbind() {
      // Captured before super.unbind() so the fields are cleared on the same fragment the root
      // view belonged to.
      T target = this.target;
      // Base cleanup first: the root field is nulled and its listener removed.
      super.unbind();
      // Every field is cleared, including items that removeUnusedEntries() removed from
      // flexboxLayout.
      target.flexboxLayout = null;
      target.addToPlaylistIcon = null;
      target.addToPlaylistTip = null;
      target.favorIcon = null;
      target.favorTip = null;
      target.cacheIcon = null;
      target.cacheTip = null;
      target.commentIc = null;
      target.lyricsIc = null;
      target.lyricsTitle = null;
      target.upgradeQualityIc = null;
      target.payIc = null;
      target.addToPlaylist = null;
      target.favor = null;
      target.share = null;
      target.cache = null;
      target.comment = null;
      target.musician = null;
      target.lyrics = null;
      target.delete = null;
      target.help = null;
      target.upgradeQuality = null;
      target.pay = null;

      // Listener fields are used without null checks because the constructor set every one of them
      // or failed.
      addToPlaylistView.setOnClickListener(null);
      addToPlaylistView = null;
      favorView.setOnClickListener(null);
      favorView = null;
      shareView.setOnClickListener(null);
      shareView = null;
      cacheView.setOnClickListener(null);
      cacheView = null;
      commentView.setOnClickListener(null);
      commentView = null;
      musicianView.setOnClickListener(null);
      musicianView = null;
      lyricsView.setOnClickListener(null);
      lyricsView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;
      helpView.setOnClickListener(null);
      helpView = null;
      upgradeQualityView.setOnClickListener(null);
      upgradeQualityView = null;
      // After this, the unbinder holds none of the item views.
      payView.setOnClickListener(null);
      payView = null;
    }
  }
}

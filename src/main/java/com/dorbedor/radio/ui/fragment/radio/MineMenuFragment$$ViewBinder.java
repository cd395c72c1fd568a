/*
 * Wires the views of the menu fragment's layout into its fields and click handler, and undoes that
 * wiring on unbind. The binder's bind method only builds a MineMenuUnbinder; that unbinder's
 * constructor does all the lookups, after its base class has done its own binding. Twelve
 * clickable views get a DebouncingOnClickListener that forwards to the fragment's single onClick,
 * and each one is also kept in a private field. unbind uses those fields to detach the listeners,
 * and it nulls every fragment field set here, so the fragment holds no views after its view is
 * torn down.
 */
package com.dorbedor.radio.ui.fragment.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

public class MineMenuFragment$$ViewBinder<T extends com.dorbedor.radio.ui.fragment.radio.MineMenuFragment> extends com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // No views are looked up here. Binding happens entirely inside the unbinder's constructor,
        // so the returned object holds everything unbind later has to release.
        return new MineMenuUnbinder<T>(target, finder, source);
    }

    /**
     * The unbinder's fields hold the clickable views. Several of them, such as setting, account
     * and the list entries, have no matching fragment field, so these references are the only way
     * unbind can reach them to remove their listeners.
     */
    protected static class MineMenuUnbinder<T extends com.dorbedor.radio.ui.fragment.radio.MineMenuFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
        private View myOpusView;
        private View avatarView;
        private View signInView;
        private View affectHelpView;
        private View mineMessCountView;
        private View settingView;
        private View accountView;
        private View favorListView;
        private View offlineListView;
        private View recentListView;
        private View playlistListView;
        private View showView;

        protected MineMenuUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);

            // findRequiredViewAsType checks the view's type. The quoted description goes into the
            // exception thrown when the id is absent from the layout or the view has the wrong
            // type.
            target.mBg = finder.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", ImageView.class);
            target.mMainBody = finder.findRequiredView(source, R.id.main_body, "field 'mMainBody'");
            View view;
            // One local variable is reused for each clickable view: it is found once, then
            // assigned to the fragment field, stored in the unbinder field, and given a listener.
            view = finder.findRequiredView(source, R.id.my_opus, "field 'mMyOpus' and method 'onClick'");
            target.mMyOpus = view;
            myOpusView = view;
            // The debouncing listener drops clicks that arrive too close together, then calls
            // doClick. Every listener here forwards to target.onClick, which branches on the
            // view's id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.mUserName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
            view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onClick'");
            // castView casts a view that was already found to the declared field type. The plain
            // View is still kept for listener removal.
            target.mAvatar = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'");
            avatarView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.sign_in_or_sign_up, "field 'mSignInSignUp' and method 'onClick'");
            target.mSignInSignUp = (TextView) finder.castView(view, R.id.sign_in_or_sign_up, "field 'mSignInSignUp'");
            signInView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.affect_help, "field 'mAffectHelp' and method 'onClick'");
            target.mAffectHelp = view;
            affectHelpView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.mAffect = finder.findRequiredViewAsType(source, R.id.affect, "field 'mAffect'", TextView.class);
            view = finder.findRequiredView(source, R.id.mine_mess_count, "field 'mMineMessCount' and method 'onClick'");
            target.mMineMessCount = (TextView) finder.castView(view, R.id.mine_mess_count, "field 'mMineMessCount'");
            mineMessCountView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.mFavorListCount = finder.findRequiredViewAsType(source, R.id.favor_list_count, "field 'mFavorListCount'", TextView.class);
            target.mOfflineListCount = finder.findRequiredViewAsType(source, R.id.offline_list_count, "field 'mOfflineListCount'", TextView.class);
            target.mRecentListCount = finder.findRequiredViewAsType(source, R.id.recent_list_count, "field 'mRecentListCount'", TextView.class);
            target.feedbackRedTip = finder.findRequiredView(source, R.id.feedback_red_tip, "field 'feedbackRedTip'");
            // This view is bound only for the click method, so no fragment field is assigned; the
            // unbinder field is its sole reference.
            view = finder.findRequiredView(source, R.id.setting, "method 'onClick'");
            settingView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.account, "method 'onClick'");
            accountView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.favor_list, "method 'onClick'");
            favorListView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.offline_list, "method 'onClick'");
            offlineListView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.recent_list, "method 'onClick'");
            recentListView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.playlist_list, "method 'onClick'");
            playlistListView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source, R.id.show, "method 'onClick'");
            showView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read into a local before the base unbind runs. Clearing the fragment
            // fields below therefore does not depend on this.target after that call.
            T target = this.target;
            super.unbind();

            // The fragment's bound fields are nulled so it keeps no references to the destroyed
            // view hierarchy. Any fragment code that reads them after unbind will see null.
            target.mBg = null;
            target.mMainBody = null;
            target.mMyOpus = null;
            target.mUserName = null;
            target.mAvatar = null;
            target.mSignInSignUp = null;
            target.mAffectHelp = null;
            target.mAffect = null;
            target.mMineMessCount = null;
            target.mFavorListCount = null;
            target.mOfflineListCount = null;
            target.mRecentListCount = null;
            target.feedbackRedTip = null;

            // Each listener is removed before its reference is dropped, so the view no longer
            // holds the anonymous listener or, through it, the fragment. Call unbind at most once:
            // a second call throws NullPointerException because these fields are already null.
            myOpusView.setOnClickListener(null);
            myOpusView = null;
            avatarView.setOnClickListener(null);
            avatarView = null;
            signInView.setOnClickListener(null);
            signInView = null;
            affectHelpView.setOnClickListener(null);
            affectHelpView = null;
            mineMessCountView.setOnClickListener(null);
            mineMessCountView = null;
            settingView.setOnClickListener(null);
            settingView = null;
            accountView.setOnClickListener(null);
            accountView = null;
            favorListView.setOnClickListener(null);
            favorListView = null;
            offlineListView.setOnClickListener(null);
            offlineListView = null;
            recentListView.setOnClickListener(null);
            recentListView = null;
            playlistListView.setOnClickListener(null);
            playlistListView = null;
            showView.setOnClickListener(null);
            showView = null;
        }
    }
}

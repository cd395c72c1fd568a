/*
 * Connects the FillInInfo fragment's fields and handlers to views of its layout, and later undoes
 * that link. bind hands the work to FillInInfoBinder, whose constructor first lets the parent
 * binder act on the same target, then looks up each view by id, stores it in the fragment's field,
 * and attaches click or focus listeners that forward to fragment methods. Views that carry a
 * listener are also kept in the binder's own fields, so unbind can detach each listener and drop
 * every reference once the fragment's view goes away.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

/**
 * Keeps the parent binder's behaviour and only swaps in a binder that knows this fragment's views.
 */
public class FillInInfo$$ViewBinder<T extends FillInInfo> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FillInInfoBinder<>(target, finder, source);
    }

    /**
     * Holds one reference per view that has a listener attached; the fragment's own fields hold
     * the rest, so unbind needs both sets to clear everything.
     */
    protected static class FillInInfoBinder<T extends FillInInfo> extends FragmentUnbinder<T> {
        /**
         * Each of these is set in the constructor and cleared in unbind, and is kept only so its
         * listener can be removed.
         */
        private View backView;
        private View birthdayPickView;
        private View doneView;
        private View genderPickerView;
        private View nickView;
        private View passwordView;
        private View switchPasswordVisibleView;
        private View topBarRightSection;
        private View userBriefView;

        protected FillInInfoBinder(final T target, Finder finder, Object source) {
            // Lets the parent binder act on the same target and source before any view of this
            // layout is looked up.
            super(target, finder, source);
            // findRequiredView throws if the id is absent from source, and the quoted text names
            // the field in that error message.
            target.mTopBar = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
            // One lookup serves both a field and a click handler, so the description string names
            // both.
            View view = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mTopBarRightSection' and method 'onTopBarRightClick'");
            target.mTopBarRightSection = view;
            this.topBarRightSection = view;
            // DebouncingOnClickListener lets one click through and ignores further clicks until
            // the main thread has run its next posted task, so a double tap calls
            // onTopBarRightClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onTopBarRightClick();
                }
            });
            // The AsType variant also checks the view's class, failing with the quoted name if the
            // id points at some other kind of widget.
            target.mIVRightIcon = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mIVRightIcon'", ImageView.class);
            target.mTvTopBarRightText = finder.findRequiredViewAsType(source, R.id.top_bar_right_text, "field 'mTvTopBarRightText'", TextView.class);
            // The nick and password fields share the fragment's single onFocusChange handler,
            // which receives the view that changed so it can tint the right one.
            view = finder.findRequiredView(source, R.id.nick, "field 'mEtNick' and method 'onFocusChange'");
            // castView narrows the view already found to EditText, while the untyped view is kept
            // for the listener and for unbind.
            target.mEtNick = (EditText) finder.castView(view, R.id.nick, "field 'mEtNick'");
            this.nickView = view;
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View p0, boolean p1) {
                    target.onFocusChange(p0, p1);
                }
            });
            view = finder.findRequiredView(source, R.id.password, "field 'mEtPassword' and method 'onFocusChange'");
            target.mEtPassword = (EditText) finder.castView(view, R.id.password, "field 'mEtPassword'");
            this.passwordView = view;
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View p0, boolean p1) {
                    target.onFocusChange(p0, p1);
                }
            });
            target.mIvPasswordVisible = finder.findRequiredViewAsType(source, R.id.pass_visible_ic, "field 'mIvPasswordVisible'", ImageView.class);
            target.mTvGenderLabel = finder.findRequiredViewAsType(source, R.id.gender_label, "field 'mTvGenderLabel'", TextView.class);
            target.mTvBirthdayLabel = finder.findRequiredViewAsType(source, R.id.birthday_label, "field 'mTvBirthdayLabel'", TextView.class);
            target.mTvBriefLabel = finder.findRequiredViewAsType(source, R.id.brief_label, "field 'mTvBriefLabel'", TextView.class);
            target.mMainBody = finder.findRequiredView(source, R.id.main_body, "field 'mMainBody'");
            target.mFLUserInputSection = finder.findRequiredViewAsType(source, R.id.user_input_section, "field 'mFLUserInputSection'", FrameLayout.class);
            target.mEtUserInput = finder.findRequiredViewAsType(source, R.id.user_input, "field 'mEtUserInput'", EditText.class);
            target.mTvWordThresholdTip = finder.findRequiredViewAsType(source, R.id.word_threshold_tip, "field 'mTvWordThresholdTip'", TextView.class);
            // Views from here on have no fragment field; they exist only to carry a click handler,
            // so the binder's own field is the sole reference to them.
            view = finder.findRequiredView(source, R.id.top_bar_back, "method 'back'");
            this.backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // back and onSwitchPasswordVisibleClick receive the clicked view, while the
                    // other handlers take no argument, matching the fragment methods' signatures.
                    target.back(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.switch_pass_word_visible, "method 'onSwitchPasswordVisibleClick'");
            this.switchPasswordVisibleView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onSwitchPasswordVisibleClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.gender_picker, "method 'onGenderPickerClick'");
            this.genderPickerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onGenderPickerClick();
                }
            });
            view = finder.findRequiredView(source, R.id.birthday_pick, "method 'onBirthdayPickerClick'");
            this.birthdayPickView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBirthdayPickerClick();
                }
            });
            view = finder.findRequiredView(source, R.id.user_brief, "method 'onUserBriefClick'");
            this.userBriefView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onUserBriefClick();
                }
            });
            view = finder.findRequiredView(source, R.id.done, "method 'onDoneClick'");
            this.doneView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onDoneClick();
                }
            });
        }

        @Override
        public void unbind() {
            // Reads the target into a local before super.unbind() runs, so the steps below keep
            // their reference whatever the parent does with its own state.
            FillInInfo target = (FillInInfo) this.target;
            super.unbind();
            // Nulling each field lets the fragment drop its view tree; code in FillInInfo that
            // touches these fields after unbind would see null.
            target.mTopBar = null;
            target.mTopBarRightSection = null;
            target.mIVRightIcon = null;
            target.mTvTopBarRightText = null;
            target.mEtNick = null;
            target.mEtPassword = null;
            target.mIvPasswordVisible = null;
            target.mTvGenderLabel = null;
            target.mTvBirthdayLabel = null;
            target.mTvBriefLabel = null;
            target.mMainBody = null;
            target.mFLUserInputSection = null;
            target.mEtUserInput = null;
            target.mTvWordThresholdTip = null;
            // Listeners are detached before the reference is dropped, so the views no longer hold
            // anonymous classes that point back at the fragment.
            this.topBarRightSection.setOnClickListener(null);
            this.topBarRightSection = null;
            this.nickView.setOnFocusChangeListener(null);
            this.nickView = null;
            this.passwordView.setOnFocusChangeListener(null);
            this.passwordView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.switchPasswordVisibleView.setOnClickListener(null);
            this.switchPasswordVisibleView = null;
            this.genderPickerView.setOnClickListener(null);
            this.genderPickerView = null;
            this.birthdayPickView.setOnClickListener(null);
            this.birthdayPickView = null;
            this.userBriefView.setOnClickListener(null);
            this.userBriefView = null;
            this.doneView.setOnClickListener(null);
            this.doneView = null;
        }
    }
}

/*
 * Connects the nine share buttons in a SharePopMenu layout to its onClick method, and disconnects
 * them later. bind returns a ShareButtonsBinding. Its constructor first lets the BasePopMenu
 * binding run. It then looks up each button by id and installs a debouncing listener that passes
 * the clicked view to target.onClick. unbind reverses this after the base unbind: it clears each
 * listener and then each stored reference.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;

/**
 * The type bound lets any SharePopMenu subclass pass through to the BasePopMenu binder unchanged.
 */
public class SharePopMenu$$ViewBinder<T extends SharePopMenu> extends BasePopMenu$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The returned Unbinder holds every button reference. The caller must keep it and call
        // unbind once the view is gone, because the listeners capture target and keep it reachable
        // until they are cleared.
        return new ShareButtonsBinding<T>(target, finder, source);
    }

    protected static class ShareButtonsBinding<T extends SharePopMenu> extends BasePopMenuUnbinder<T> {

        /**
         * Each button gets its own field so that unbind can reach the same view instances that
         * received listeners.
         */
        private View weiboButton;
        private View momentsButton;
        private View wechatButton;
        private View qqButton;
        private View qzoneButton;
        private View tweiboButton;
        private View renrenButton;
        private View doubanButton;
        private View messageButton;


        protected ShareButtonsBinding(final T target, Finder finder, Object source) {
            // The base binding runs first, so whatever BasePopMenu binds is in place before the
            // share buttons are looked up.
            super(target, finder, source);

            // findRequiredView throws when source has no view with this id. The string names the
            // bound method in that error message.
            weiboButton = finder.findRequiredView(source, R.id.share_btn_weibo, "method 'onClick'");
            // The debouncing listener ignores further clicks until its re-enable has been posted
            // to the main thread, so a rapid double tap produces a single onClick.
            weiboButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    // Every button forwards to the same target method, and SharePopMenu.onClick
                    // tells them apart by v.getId().
                    target.onClick(v);
                }
            });

            momentsButton = finder.findRequiredView(source, R.id.share_btn_moments, "method 'onClick'");
            momentsButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });

            wechatButton = finder.findRequiredView(source, R.id.share_btn_wechat, "method 'onClick'");
            wechatButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });

            qqButton = finder.findRequiredView(source, R.id.share_btn_qq, "method 'onClick'");
            qqButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });

            qzoneButton = finder.findRequiredView(source, R.id.share_btn_qzone, "method 'onClick'");
            qzoneButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });

            tweiboButton = finder.findRequiredView(source, R.id.share_btn_tweibo, "method 'onClick'");
            tweiboButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });

            renrenButton = finder.findRequiredView(source, R.id.share_btn_renren, "method 'onClick'");
            renrenButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });

            doubanButton = finder.findRequiredView(source, R.id.share_btn_douban, "method 'onClick'");
            doubanButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });

            messageButton = finder.findRequiredView(source, R.id.share_btn_message, "method 'onClick'");
            messageButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override public void unbind() {
            // Unbind must be called at most once. A second call finds the fields already null and
            // throws NullPointerException.
            super.unbind();

            // Setting the listener to null drops the anonymous listener, which is what releases
            // the captured target.
            weiboButton.setOnClickListener(null);
            weiboButton = null;

            momentsButton.setOnClickListener(null);
            momentsButton = null;

            wechatButton.setOnClickListener(null);
            wechatButton = null;

            qqButton.setOnClickListener(null);
            qqButton = null;

            qzoneButton.setOnClickListener(null);
            qzoneButton = null;

            tweiboButton.setOnClickListener(null);
            tweiboButton = null;

            renrenButton.setOnClickListener(null);
            renrenButton = null;

            doubanButton.setOnClickListener(null);
            doubanButton = null;

            messageButton.setOnClickListener(null);
            messageButton = null;
        }
    }
}

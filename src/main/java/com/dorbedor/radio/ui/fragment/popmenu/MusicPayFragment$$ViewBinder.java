/*
 * Wires MusicPayFragment's views and click handlers after the base binder has done its part, and
 * undoes both on unbind. The unbinder's constructor looks up each required view in source through
 * the Finder and stores it in a fragment field. For each clickable view it attaches a
 * DebouncingOnClickListener that forwards to the matching fragment method. The six clickable views
 * are also kept in the unbinder's own fields, because unbind needs them to detach those listeners
 * after it has nulled the fragment fields.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.CircleImageView;

public class MusicPayFragment$$ViewBinder<T extends MusicPayFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All binding happens in the unbinder's constructor, so the returned object is also the
        // only handle for undoing it.
        return new FragmentUnbinder<>(target, finder, source);
    }

    protected static class FragmentUnbinder<T extends MusicPayFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
        private View conformView;
        private View spaceView;
        private View reduceView;
        private View plusView;
        private View alipayView;
        private View weixinPayView;

        protected FragmentUnbinder(final T target, Finder finder, final Object source) {
            // The base constructor runs first, so the base fragment's own bindings are in place
            // before any field here is set.
            super(target, finder, source);


            // findRequiredViewAsType fails if the id is absent from source or the view has another
            // type; the quoted string only names the field in that failure message.
            target.payAvatar = finder.findRequiredViewAsType(source, R.id.pay_avatar, "field 'payAvatar'", CircleImageView.class);
            target.payName = finder.findRequiredViewAsType(source, R.id.pay_name, "field 'payName'", TextView.class);
            target.payMusicName = finder.findRequiredViewAsType(source, R.id.pay_music_name, "field 'payMusicName'", TextView.class);
            target.payEt = finder.findRequiredViewAsType(source, R.id.pay_et, "field 'payEt'", EditText.class);
            target.payAlipayCheck = finder.findRequiredView(source, R.id.pay_alipay_check, "field 'payAlipayCheck'");

            target.payWeixinpayCheck = finder.findRequiredView(source, R.id.pay_weixinpay_check, "field 'payWeixinpayCheck'");

            target.payWeixinpayUnCheck = finder.findRequiredView(source, R.id.pay_weixinpay_uncheck, "field 'payWeixinpayUnCheck'");

            target.payAlipayUnCheck = finder.findRequiredView(source, R.id.pay_alipay_uncheck, "field 'payAlipayUnCheck'");

            // pay_conform is both a field and a click target: it is found once as a View, cast to
            // Button for the field, and the raw View is kept for the listener.
            View conform = finder.findRequiredView(source, R.id.pay_conform, "field 'payConform' and method 'conform'");
            target.payConform = (Button) finder.castView(conform, R.id.pay_conform, "field 'payConform'");
            conformView = conform;
            // The debouncing listener ignores further clicks until the current one has been
            // handled, so one tap cannot start two confirms.
            conformView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.conform(view);
                }
            });

            target.payInfo = finder.findRequiredViewAsType(source, R.id.pay_info, "field 'payInfo'", TextView.class);

            // The space view is stored on the fragment and also kept here, so its listener can be
            // removed in unbind.
            View space = finder.findRequiredView(source, R.id.space, "field 'space' and method 'space'");
            target.space = space;
            spaceView  = space;
            spaceView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.space(view);
                }
            });

            target.keyboardAnchor = finder.findRequiredView(source, R.id.edit_anchor, "field 'keyboardAnchor'");

            target.panelFrameLayout = finder.findRequiredViewAsType(source, R.id.place_holder, "field 'panelFrameLayout'", KPSwitchFSPanelFrameLayout.class);

            // The reduce, plus and two payment views are bound only as click targets; the
            // unbinder's fields hold the only reference to them, so the fragment has none.
            reduceView = finder.findRequiredView(source, R.id.pay_reduce, "method 'reduce'");
            reduceView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.reduce(view);
                }
            });
            plusView = finder.findRequiredView(source, R.id.pay_plus, "method 'plus'");
            plusView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.plus(view);
                }
            });
            alipayView = finder.findRequiredView(source, R.id.pay_alipay, "method 'alipay'");
            alipayView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.alipay(view);
                }
            });
            weixinPayView = finder.findRequiredView(source, R.id.pay_weixinpay, "method 'weixinPay'");
            weixinPayView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // weixinPay takes no View, so unlike the other handlers the clicked view is
                    // not forwarded.
                    target.weixinPay();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is taken into a local before super.unbind, so the fields below are
            // cleared on it whatever the base does with this.target.
            T target = this.target;

            super.unbind();

            target.payAvatar = null;
            target.payName = null;
            target.payMusicName = null;
            target.payEt = null;
            target.payAlipayCheck = null;
            target.payWeixinpayCheck = null;
            target.payWeixinpayUnCheck = null;
            target.payAlipayUnCheck = null;
            target.payConform = null;
            target.payInfo = null;
            target.space = null;
            target.keyboardAnchor = null;
            target.panelFrameLayout = null;

            // Listeners are detached through the stored views, which the constructor must have
            // set; each field is nulled right after its listener is removed.
            conformView.setOnClickListener(null);
            conformView = null;
            spaceView.setOnClickListener(null);
            spaceView = null;
            reduceView.setOnClickListener(null);
            reduceView = null;
            plusView.setOnClickListener(null);
            plusView = null;
            alipayView.setOnClickListener(null);
            alipayView = null;
            weixinPayView.setOnClickListener(null);
            weixinPayView = null;
        }
    }
}

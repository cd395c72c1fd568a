/*
 * Shows a pay screen for one music item, where the user enters an amount in yuan with two
 * decimals, picks one of two payment paths and confirms. The music item arrives as a bundle field
 * before onViewCreated. onViewCreated fills the header, seeds the amount, limits typing to two
 * decimals and subscribes to weixin pay results. The amount field holds cents, and setAmount keeps
 * payEt's text in step with it. The plus and reduce buttons change the amount in steps of 100
 * cents. conform parses payEt, checks it against music.price and then creates a server order for
 * the chosen path. PayHelper is initialised in onViewCreated and released in onDetach.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.pay.PayHelper;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NPayResponse;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.account.PaySuccessNode;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.CircleImageView;
import com.dorbedor.radio.wxapi.WXPayEntryActivity;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 支付界面
 */
@RouteTarget(name = "musicPay", needLogin = true)
public class MusicPayFragment extends BaseFragment {

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    public int getSwipeEdge() {
        return 4;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_pay;
    }

    @BindView(R.id.pay_avatar)
    CircleImageView payAvatar;
    @BindView(R.id.pay_name)
    TextView payName;
    @BindView(R.id.pay_music_name)
    TextView payMusicName;
    @BindView(R.id.pay_et)
    EditText payEt;
    @BindView(R.id.pay_alipay_check)
    View payAlipayCheck;
    @BindView(R.id.pay_weixinpay_check)
    View payWeixinpayCheck;
    @BindView(R.id.pay_weixinpay_uncheck)
    View payWeixinpayUnCheck;
    @BindView(R.id.pay_alipay_uncheck)
    View payAlipayUnCheck;
    @BindView(R.id.pay_conform)
    Button payConform;
    @BindView(R.id.pay_info)
    TextView payInfo;
    @BindView(R.id.space)
    View space;
    @BindView(R.id.edit_anchor)
    View keyboardAnchor;
    @BindView(R.id.place_holder)
    KPSwitchFSPanelFrameLayout panelFrameLayout;
    /**
     * Set by MusicPayNode.bind from the route bundle; onViewCreated and conform read its price,
     * author and mediaName, so it must be present before the view is created.
     */
    @BundleField
    NMusic music;

    @OnClick(R.id.space)
    public void space(View v) {

        KeyboardUtils.hideKeyBoard(getActivity(), payEt);

        // 等键盘收起后执行返回
        KeyboardUtils.postRunDelayed(new Runnable() {
            @Override
            public void run() {
                back();
            }
        }, 300);

    }

    /**
     * Cents last written by setAmount or the buttons; typed text reaches it only when conform
     * parses payEt, so plus and reduce step from that value, not from what was typed since.
     */
    private int amount = 0;

    /**
     * Steps down 100 cents but never below 1 cent: 250 becomes 150, while 100 would give 0, which
     * is not positive, so the amount becomes 1 and shows "0.01".
     */
    @OnClick(R.id.pay_reduce)
    public void reduce(View v) {
        if (amount - 100 <= 0) {
            setAmount(1);
        } else {
            amount -= 100;
            setAmount(amount);
        }
    }

    /**
     * Adds 100 cents with no upper bound, e.g. 250 becomes 350 and shows "3.50".
     */
    @OnClick(R.id.pay_plus)
    public void plus(View v) {
        amount += 100;
        setAmount(amount);
    }

    /**
     * Each path has a check and an uncheck view kept in opposite states; the chosen path is stored
     * in payType, which conform reads.
     */
    @OnClick(R.id.pay_alipay)
    public void alipay(View v) {
        payAlipayCheck.setVisibility(View.VISIBLE);
        payWeixinpayCheck.setVisibility(View.INVISIBLE);

        payWeixinpayUnCheck.setVisibility(View.VISIBLE);
        payAlipayUnCheck.setVisibility(View.INVISIBLE);
        payType = PAY_TYPE_ALIPAY;
    }

    @OnClick(R.id.pay_weixinpay)
    public void weixinPay() {
        payAlipayCheck.setVisibility(View.INVISIBLE);
        payWeixinpayCheck.setVisibility(View.VISIBLE);

        payWeixinpayUnCheck.setVisibility(View.INVISIBLE);
        payAlipayUnCheck.setVisibility(View.VISIBLE);

        payType = PAY_TYPE_WEIXIN;
    }

    /**
     * Starts on the alipay path, matching the check marks onViewCreated shows at start.
     */
    private int payType = PAY_TYPE_ALIPAY;

    private static final int PAY_TYPE_ALIPAY = 0;
    private static final int PAY_TYPE_WEIXIN = 1;

    /**
     * Validates the typed amount, writes it back through setAmount and then starts the order for
     * payType; nothing is sent if parsing or the minimum check fails.
     */
    @OnClick(R.id.pay_conform)
    public void conform(View v) {

        KeyboardUtils.hideKeyBoard(getActivity(), payEt);

        final String s = payEt.getText().toString();

        String amountStr = s;

        // Text starting with a point gets a leading zero, so ".5" is parsed as "0.5".
        if (s.startsWith(".")) {
            amountStr = "0" + s;
        }

        try {
            // toInt 取整，有若干个 1/100
            final int cents = (int) (Double.parseDouble(amountStr) * 100);

            // A free item (price 0) needs at least 1 cent; a priced item needs at least its price,
            // shown in the hint as yuan, e.g. price 250 shows "2.50".
            if (music.price == 0) {
                if (cents < 1) {
                    ToastUtils.shortShowText(R.string.fragment_music_pay_hint1);
                    return;
                }
            } else {
                if (cents < music.price) {
                    String pirceStr = getString(R.string.fragment_music_pay_hint2, String.format(Locale.getDefault(), "%d.%02d", music.price / 100, music.price % 100));
                    ToastUtils.shortShowText(pirceStr);
                    return;
                }
            }

            // 此处为了更新
            setAmount(cents);

            // The order response is flat-mapped into a call to PayHelper.payAlipay on a new
            // thread, which keeps that call off the main thread; its result string is checked on
            // the main thread. Only "success" leads to going back and opening PaySuccessNode with
            // music and amount, deferred by runOnResume until the fragment is resumed.
            if (payType == PAY_TYPE_ALIPAY) {
                ModelFacade.getPayRepository().createAlipayOrder("music", amount, music)
                        .flatMap(new Func1<NPayResponse, Observable<String>>() {

                            @Override
                            public Observable<String> call(final NPayResponse response) {
                                return Observable.create(new Observable.OnSubscribe<String>() {
                                    @Override
                                    public void call(final Subscriber<? super String> subscriber) {
                                        try {
                                            String result = PayHelper.payAlipay(getActivity(), response.paras);
                                            subscriber.onNext(result);
                                        } catch (Exception e) {
                                            subscriber.onError(e);
                                        }
                                    }
                                }).subscribeOn(Schedulers.newThread());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // 支付结果返回
                                String result = ModelFacade.getPayRepository().checkPayResult(s);
                                if ("success".equals(result)) {
                                    // 等键盘收起后执行返回
                                    KeyboardUtils.runOnResume(MusicPayFragment.this, new Runnable() {
                                        @Override
                                        public void run() {
                                            back();
                                            Routers.getInstance().open(new PaySuccessNode(music, amount));
                                        }
                                    });
                                } else {
                                    ToastUtils.shortShowText(R.string.fragment_music_pay_error);
                                }
                            }
                        }, new HttpErrorAction() {
                            // The base handler runs first; then errorMessage is shown when
                            // isChineseMessage() holds, a no-network toast when NetworkHelper
                            // reports no connection, and otherwise the generic pay error.
                            @Override
                            public void call(Throwable t) {
                                super.call(t);
                                if (isChineseMessage()) {
                                    ToastUtils.shortShowText(errorMessage);
                                } else if (!NetworkHelper.isConnected()) {
                                    ToastUtils.showNoNetToast();
                                } else {
                                    ToastUtils.shortShowText(R.string.fragment_music_pay_error);
                                }
                            }
                        });
            } else if (payType == PAY_TYPE_WEIXIN) {

                // Builds an explicit ACTION_SEND image intent to a component of the package named
                // below and asks the package manager whether anything resolves it; an empty result
                // shows a toast and creates no order.
                Intent testIntent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

                testIntent.setComponent(cmp);
                testIntent.setAction(Intent.ACTION_SEND);
                testIntent.setType("image/*");

                List<ResolveInfo> infoList = getActivity().getPackageManager().queryIntentActivities(testIntent, 64);

                if (infoList.size() == 0) {
                    ToastUtils.shortShowText(R.string.fragment_music_pay_weixin_unknow);
                } else {
                    // The order fields are handed to PayHelper.sendPayRequest together with the
                    // cents; the payment outcome arrives later through
                    // WXPayEntryActivity.observePayResult, subscribed in onViewCreated.
                    ModelFacade.getPayRepository().createWeixinOrder("music", amount, music)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<NPayResponse>() {
                                @Override
                                public void call(NPayResponse s) {
                                    // 启动微信
                                    PayHelper.sendPayRequest(s.appId, s.nonceStr,
                                            s.wxpackage, s.partnerId, s.prepayId,
                                            s.timeStamp, s.sign, cents);
                                }
                            }, new HttpErrorAction() {
                                @Override
                                public void call(Throwable t) {
                                    super.call(t);
                                    if (isChineseMessage()) {
                                        ToastUtils.shortShowText(errorMessage);
                                    } else if (!NetworkHelper.isConnected()) {
                                        ToastUtils.showNoNetToast();
                                    } else {
                                        ToastUtils.shortShowText(R.string.fragment_music_pay_error);
                                    }
                                }
                            });
                }

            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.shortShowText(R.string.fragment_music_pay_format_error);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        // PayHelper must be initialised here before any pay call in conform; onDetach releases it.
        super.onViewCreated(v, savedInstanceState);

        // 初始化支付服务
        PayHelper.init(getActivity().getApplication(), "");

        // The assert only checks when assertions are enabled; otherwise a null music fails at
        // music.author just below.
        assert music != null;
        ImageHelper.loadUrlBlurred(DensityUtils.getCompressedUrl(
                getActivity(), music.author.big_cover, true), payAvatar);
        payName.setText(music.author.nick);
        payMusicName.setText(music.mediaName);
        payAlipayCheck.setVisibility(View.VISIBLE);
        payWeixinpayCheck.setVisibility(View.INVISIBLE);
        payWeixinpayUnCheck.setVisibility(View.VISIBLE);
        payAlipayUnCheck.setVisibility(View.INVISIBLE);

        // Ties panelFrameLayout to the activity's keyboard state and to payEt as the input view;
        // onPause records the keyboard status for this same layout.
        KeyboardUtil.attach(getActivity(), panelFrameLayout);
        KPSwitchConflictUtil.attach(panelFrameLayout, null, payEt);

        // A free item starts at 100 cents; a priced item starts at its price, and payInfo reuses
        // the text setAmount just wrote, e.g. price 250 gives "2.50".
        if (music.price == 0) {
            setAmount(100);
            payInfo.setText(getString(R.string.fragment_music_pay_100, "0.01"));
        } else {
            setAmount(music.price);
            payInfo.setText(getString(
                    R.string.fragment_music_pay_100,
                    payEt.getText().toString()));
        }

        // Limits input to two decimals: before each edit it saves the text and cursor, and after
        // the edit it restores them if more than two digits follow the point, e.g. typing 4 into
        // "1.23" gives "1.234", which is turned back into "1.23".
        payEt.addTextChangedListener(new TextWatcher() {

            // 标记上一个好的状态
            private int previousSelectionEnd;
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousSelectionEnd = payEt.getSelectionEnd();
                previousText = payEt.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String str = payEt.getText().toString();

                // A point-led text with up to two decimals gets a leading zero, ".5" becoming
                // "0.5"; setText re-enters this watcher, but the new text starts with "0", so this
                // branch does not repeat.
                if (str.startsWith(".") && str.length() - 1 <= 2) {
                    // 自动补齐个 0 (小数超过 2 位时由下面恢复上一个好的状态)
                    String zero = "0" + str;
                    payEt.setText(zero);
                    payEt.setSelection(payEt.getText().length());
                }

                final int i = str.indexOf(".");
                // 如果存在不能超过2位
                if (i != -1) {

                    if (str.length() - (i + 1) > 2) {
                        payEt.setText(previousText);
                        // The cursor goes back to one before the saved end, capped at the restored
                        // text's length.
                        payEt.setSelection(Math.min(previousSelectionEnd - 1, payEt.length()));
                    }
                }
            }
        });


        // 微信支付结果
        WXPayEntryActivity.observePayResult().compose(bindToLifecycle())
                .subscribe(new SimpleSubscriber<Integer>() {
                    // Tied to the fragment's lifecycle by bindToLifecycle; each Integer from the
                    // pay entry activity closes this screen and becomes the amount of a
                    // PaySuccessNode that has no music.
                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);

                        getActivity().onBackPressed();
                        // 支付成功后打开支付成功页
                        Routers.getInstance().open(new PaySuccessNode(null, integer));
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // 记录下之前的开启关闭软键盘的位置，以便恢复
        panelFrameLayout.recordKeyboardStatus(getActivity().getWindow());
    }

    /**
     * Splits cents into yuan and a two-digit remainder, e.g. 1234 shows "12.34" and 5 shows
     * "0.05", and stores the cents in amount.
     */
    private void setAmount(int amountCents) {
        amount = amountCents;
        int cents = amount % 100;
        int yuan = (amount - cents) / 100;
        payEt.setText(String.format(Locale.getDefault(), "%d.%02d", yuan, cents));
    }

    @Override
    public void onDetach() {
        // Released before super.onDetach, pairing with the PayHelper.init call in onViewCreated.
        PayHelper.release();
        super.onDetach();
    }
}

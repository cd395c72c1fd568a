/*
 * Presents share buttons for a gene result, passed as the "gene" argument, and posts that result
 * to a chosen social platform through the Umeng social SDK. onViewCreated picks a background from
 * a screen capture stored by CaptureFactory, connects nine platform buttons to onClick and the
 * close button to onBackButtonClick, then registers the platform handlers in umengShareInit.
 * onClick builds a content object for the chosen platform from model.share, sets it on the shared
 * controller and starts the share. The controller and the completion listener are static, so every
 * instance shares them, and the controller holds whatever content the latest click set.
 */
package com.dorbedor.radio.fragments.gene;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.api.IMGene;
import com.dorbedor.radio.fragments.ChooseFM;
import com.dorbedor.radio.ui.fragment.player.PlayerFragment;
import com.dorbedor.radio.utils.CaptureFactory;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.DoubanShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareFragment extends GeneBaseFragment implements View.OnClickListener {
    /**
     * Set from the arguments in onCreate. Its share field supplies the image, text and target URL
     * for every button, so it must be non-null before any click.
     */
    private IMGene model;
    /**
     * Static, so one service instance is shared by every ShareFragment instance in the process.
     * onClick sets content on it with setShareMedia immediately before each share call, which is
     * why those two steps stay together.
     */
    private static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Static completion callback reported as a toast. Only eCode 200 counts as success; any other
     * code is appended to the failure text, so a code of 500 shows 分享失败500.
     */
    private static SocializeListeners.SnsPostListener mSnsShareListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            if (eCode == 200) {
                ToastUtils.shortShowText("分享成功");
            } else {
                ToastUtils.shortShowText("分享失败" + eCode);
            }
        }

    };


    private FrameLayout mFlClose;
    private LinearLayout mLlWeibo;
    private LinearLayout mLlMoments;
    private LinearLayout mLlWchat;
    private LinearLayout mLlQQ;
    private LinearLayout mLlQzone;
    private LinearLayout mLlTweibo;
    private LinearLayout mLlRenren;
    private LinearLayout mLlDouban;
    private LinearLayout mLlMessage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and must carry "gene". Without it model is null, and the
        // first click fails when reading model.share.
        model = (IMGene) getArguments().getSerializable("gene");

        mLayoutResID = R.layout.fragment_share;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getBoolean returns false when "from_choose_fm" is absent, so the player screen's capture
        // is the default background.
        if (getArguments().getBoolean("from_choose_fm")) {
            setBackground(CaptureFactory.getCapture(ChooseFM.class.getSimpleName()));
        } else {
            setBackground(CaptureFactory.getCapture(PlayerFragment.class.getSimpleName()));
        }
        mSwipeBackLayout.setEdgeTrackingEnabled(4);
        mFlClose = (FrameLayout) view.findViewById(R.id.close);
        mLlWeibo = (LinearLayout) view.findViewById(R.id.share_btn_weibo);
        mLlMoments = (LinearLayout) view.findViewById(R.id.share_btn_moments);
        mLlWchat = (LinearLayout) view.findViewById(R.id.share_btn_wechat);
        mLlQQ = (LinearLayout) view.findViewById(R.id.share_btn_qq);
        mLlQzone = (LinearLayout) view.findViewById(R.id.share_btn_qzone);
        mLlTweibo = (LinearLayout) view.findViewById(R.id.share_btn_tweibo);
        mLlRenren = (LinearLayout) view.findViewById(R.id.share_btn_renren);
        mLlDouban = (LinearLayout) view.findViewById(R.id.share_btn_douban);
        mLlMessage = (LinearLayout) view.findViewById(R.id.share_btn_message);


        mLlWeibo.setOnClickListener(this);
        mLlMoments.setOnClickListener(this);
        mLlWchat.setOnClickListener(this);
        mLlQQ.setOnClickListener(this);
        mLlQzone.setOnClickListener(this);
        mLlTweibo.setOnClickListener(this);
        mLlRenren.setOnClickListener(this);
        mLlDouban.setOnClickListener(this);
        mLlMessage.setOnClickListener(this);

        // The close button has its own listener and never reaches the switch in onClick.
        mFlClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackButtonClick();
            }
        });
        // Runs on every view creation after the buttons are connected, so the handlers are added
        // to the SDK again each time the view is built.
        umengShareInit();
    }

    /**
     * Builds the WeChat, QQ, QZone and Tencent Weibo text as a fixed prefix plus the part of text
     * from the first # up to, but not including, the first full-width ！. For 测试#摇滚#！ the first #
     * is at index 2 and ！ is at index 6, so #摇滚# is appended. If either mark is missing, or ！
     * comes before #, substring throws StringIndexOutOfBoundsException.
     */
    private String processShareText(String text) {
        String textString = "#I'M 独立音乐#基因测试，原来这些年我都在听";

        int startPos = text.indexOf("#");
        int endPos = text.indexOf("！");
        return textString + text.substring(startPos, endPos);
    }

    /**
     * Sina Weibo, Tencent Weibo, Renren and Douban go through postShare, while Moments, WeChat,
     * QQ, QZone and SMS go through directShare. All nine cases use the same network image. WeChat,
     * QQ, QZone and Tencent Weibo get the shortened processShareText version, and the others get
     * the full text.
     */
    @Override
    public void onClick(View view) {
        UMImage image = new UMImage(getActivity(), model.share.image);//网络图片
        switch (view.getId()) {
            case R.id.share_btn_weibo:
                SinaShareContent sina = new SinaShareContent();
                sina.setShareContent(model.share.text);
                sina.setShareImage(image);
                mController.setShareMedia(sina);
                mController.postShare(getActivity(), SHARE_MEDIA.SINA, mSnsShareListener);
                break;
            case R.id.share_btn_moments:
                // Moments gets the full text rather than processShareText, together with the fixed
                // title and the target URL.
                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setShareContent(model.share.text);
                //设置朋友圈分享的内容
                circleMedia.setTargetUrl(model.share.url);
                circleMedia.setTitle("你是音乐杂食动物，还是风格单一物种？");
                circleMedia.setShareImage(image);
                mController.setShareMedia(circleMedia);
                mController.directShare(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, mSnsShareListener);
                break;
            case R.id.share_btn_wechat:
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(processShareText(model.share.text));
                weixinContent.setTitle("你是音乐杂食动物，还是风格单一物种？");
                weixinContent.setTargetUrl(model.share.url);
                weixinContent.setShareImage(image);
                mController.setShareMedia(weixinContent);
                mController.directShare(getActivity(), SHARE_MEDIA.WEIXIN, mSnsShareListener);
                break;
            case R.id.share_btn_qq:
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setTitle("你是音乐杂食动物，还是风格单一物种？");
                qqShareContent.setShareContent(processShareText(model.share.text));
                qqShareContent.setTargetUrl(model.share.url);
                qqShareContent.setShareImage(image);
                mController.setShareMedia(qqShareContent);
                mController.directShare(getActivity(), SHARE_MEDIA.QQ, mSnsShareListener);
                break;
            case R.id.share_btn_qzone:
                QZoneShareContent qzone = new QZoneShareContent();
                qzone.setTitle("你是音乐杂食动物，还是风格单一物种？");
                qzone.setShareContent(processShareText(model.share.text));
                qzone.setTargetUrl(model.share.url);
                qzone.setShareImage(image);
                mController.setShareMedia(qzone);
                mController.directShare(getActivity(), SHARE_MEDIA.QZONE, mSnsShareListener);
                break;
            case R.id.share_btn_tweibo:
                TencentWbShareContent tencentWeibo = new TencentWbShareContent();
                tencentWeibo.setTitle("你是音乐杂食动物，还是风格单一物种？");
                tencentWeibo.setShareContent(processShareText(model.share.text));
                tencentWeibo.setTargetUrl(model.share.url);
                tencentWeibo.setShareImage(image);
                mController.setShareMedia(tencentWeibo);
                mController.postShare(getActivity(), SHARE_MEDIA.TENCENT, mSnsShareListener);
                break;
            case R.id.share_btn_renren:
                RenrenShareContent renren = new RenrenShareContent();
                renren.setShareContent(model.share.text);
                renren.setShareImage(image);
                mController.setShareMedia(renren);
                mController.postShare(getActivity(), SHARE_MEDIA.RENREN, mSnsShareListener);
                break;
            case R.id.share_btn_douban:
                DoubanShareContent douBan = new DoubanShareContent();
                douBan.setShareContent(model.share.text);
                douBan.setShareImage(image);
                mController.setShareMedia(douBan);
                mController.postShare(getActivity(), SHARE_MEDIA.DOUBAN, mSnsShareListener);
                break;
            case R.id.share_btn_message:
                SmsShareContent sms = new SmsShareContent();
                sms.setShareContent(model.share.text);
                sms.setShareImage(image);
                mController.setShareMedia(sms);
                mController.directShare(getActivity(), SHARE_MEDIA.SMS, mSnsShareListener);
                break;
            // Other ids are ignored, since only the nine share buttons use this listener.
            default:
                break;
        }
    }


    /**
     * 配置分享平台参数</br>
     */
    private void umengShareInit() {
        // 添加微信分享
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // addToSocialSDK hands the handler to the Umeng SDK, and this happens again on every call
        // to umengShareInit.
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // setToCircle(true) assigns this second handler, built with the same ids as wxHandler, to
        // Moments, the WEIXIN_CIRCLE target used in onClick. wxHandler is left without the flag
        // and backs the plain WEIXIN target.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // QQ and QZone each get their own handler object even though both use the same id and key
        // pair, matching the separate QQ and QZONE targets in onClick.
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        //添加短信
        SmsHandler smsHandler = new SmsHandler();
        // The SMS handler takes no credentials and backs the SHARE_MEDIA.SMS target used by the
        // message button.
        smsHandler.addToSocialSDK();

        // 设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

    }


}

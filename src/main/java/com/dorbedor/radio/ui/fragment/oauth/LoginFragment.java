/*
 * Login screen with password sign-in, third-party sign-in, a sign-up entry and a password-recovery
 * entry. onViewCreated connects the keyboard panel helper to both text fields, styles the top bar,
 * and subscribes to the user manager's signed-in stream. That subscription, not the login calls'
 * success callbacks, shows the success toast, closes the keyboard and loading dialog, and leaves
 * the screen. clickLogin and clickLogin3rd only start a login request and handle its failure.
 * onPause records the keyboard state for the panel layout, and onActivityResult passes results on
 * to UmengManager.handleShareResultInApp.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.ResultCallback;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.LoginEvent;

import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 登陆界面
 */
public class LoginFragment extends BaseFragment {

  /**
   * 标识登陆来源
   */
  public static final String KEY_SOURCE_FROM = "source_from";

  public static final int LOGIN_SOURCE_DEFAULT = 0;

  public static final int LOGIN_SOURCE_ALTERNATE = 1;

  @BindView(R.id.top_bar)
  View mTopBar;

  @BindView(R.id.top_bar_right_text)
  TextView mTopRightText;

  @BindView(R.id.top_bar_right_option)
  View mTopRightSection;

  @BindView(R.id.login_3rd_party)
  LinearLayout mLlLogin3rdParty;

  @BindView(R.id.login_account)
  EditText mEtAccount;

  @BindView(R.id.login_password)
  EditText mEtPassword;

  @BindView(R.id.pass_visible_ic)
  protected ImageView mIvPasswordVisible;

  /**
   * panel帮助布局
   */
  @BindView(R.id.place_holder)
  KPSwitchFSPanelFrameLayout panelFrameLayout;

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The panel layout is attached to the activity so it can track keyboard height. Each text
    // field is then linked to it with a null switch button, so focusing a field coordinates the
    // keyboard and panel without any toggle control.
    cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(getActivity(), panelFrameLayout);
    cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.attach(panelFrameLayout, null, mEtAccount);
    cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.attach(panelFrameLayout, null, mEtPassword);

    // topbar 信息
    setTitle(R.string.login);
    // The top-right slot becomes the sign-up entry. Both the text and its clickable container are
    // made visible.
    mTopRightText.setVisibility(View.VISIBLE);
    mTopRightText.setTextColor(ContextCompat.getColor(getContext(), R.color
            .dorbedor));
    mTopRightText.setText(R.string.register_title);
    mTopRightSection.setVisibility(View.VISIBLE);

    mTopBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

    // 默认设置密码不可见
    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    // The icon starts as visibility_on to match the hidden password; onSwitchPasswordVisibleClick
    // swaps the two states together.
    mIvPasswordVisible.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.ic_common_visibility_on,
            null));

    // Bound to the fragment lifecycle, so emissions stop once the view is torn down. A false value
    // does nothing, and a true value ends the loading state started by clickLogin or
    // clickLogin3rd.
    ModelFacade.getUserManager().observeSignedIn().compose(bindToLifecycle()).subscribe(new SimpleSubscriber<Boolean>() {
      @Override
      public void onNext(Boolean login) {
        super.onNext(login);
        if (login) {
          ToastUtils.shortShowText(getString(R.string.common_login_success));
          KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
          dismissLoading();
          // Leaving the screen is posted 100 ms later instead of being called inline after the
          // keyboard is hidden.
          getView().postDelayed(new Runnable() {
            @Override
            public void run() {
              back();
            }
          }, 100);
        }
      }
    });

    // These are the same two tint values that onFocusChange applies to a focused and an unfocused
    // field.
    setBackgroundTint(mEtAccount, -1);
    setBackgroundTint(mEtPassword, ContextCompat.getColor(getContext(), R.color.common_separator_color));
  }

  @Override
  public void onPause() {
    super.onPause();

    // The keyboard state is saved on pause so the panel layout has it when the fragment resumes.
    panelFrameLayout.recordKeyboardStatus(getActivity().getWindow());
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_login;
  }

  @Override
  protected boolean isGestureEnabled() {
    return false;
  }

  @OnClick(R.id.top_bar_back)
  public void back(View view) {
    // The panel and keyboard are hidden first. The base no-argument back then runs 300 ms later;
    // it is written as LoginFragment.super.back() because it is called from inside the Runnable.
    cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(panelFrameLayout);
    view.postDelayed(new Runnable() {
      @Override
      public void run() {
        LoginFragment.super.back();
      }
    },300);
  }

  @OnClick(R.id.top_bar_right_option)
  public void onSignUpClick(View view) {
    // If the panel or keyboard is open, it is hidden and SendSMSCode opens 500 ms later. The
    // activity is checked again at that point because the fragment may have detached in the
    // meantime. Otherwise SendSMSCode opens at once.
    if (KeyboardUtils.isPanelVisible(panelFrameLayout)) {
      cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(panelFrameLayout);
      // 面板收起后再跳转
      view.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (getActivity() != null)
            Routers.getInstance().openFragment(getActivity().getSupportFragmentManager(), new SendSMSCode(), null, false);
        }
      }, 500);
    } else {
      Routers.getInstance().openFragment(getActivity().getSupportFragmentManager(), new SendSMSCode(), null, false);
    }
  }

  @OnFocusChange({R.id.login_account, R.id.login_password})
  public void onFocusChange(View view, boolean focus) {
    // One handler serves both fields: a field gaining focus gets tint -1, and a field losing focus
    // gets the separator color.
    if (focus) {
      setBackgroundTint(view, -1);
    } else {
      int color = ContextCompat.getColor(getContext(), R.color.common_separator_color);
      setBackgroundTint(view, color);
    }
  }

  /**
   * 切换密码可见性
   */
  @OnClick(R.id.switch_pass_word_visible)
  public void onSwitchPasswordVisibleClick(View view) {
    // The check compares the whole input type against two exact combinations. For example,
    // TEXT|PASSWORD becomes TEXT|VISIBLE_PASSWORD and the icon becomes visibility_off; any other
    // input type is left unchanged.
    if (mEtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType
            .TYPE_TEXT_VARIATION_PASSWORD)) {
      mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      if (mEtPassword.isFocused()) {
        // The cursor is moved to the end of the text after the type change, but only while the
        // field has focus.
        Selection.setSelection(mEtPassword.getText(), mEtPassword.length());
      }
      mIvPasswordVisible.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.ic_common_visibility_off, null));
    } else if (mEtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType
            .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
      mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      if (mEtPassword.isFocused()) {
        Selection.setSelection(mEtPassword.getText(), mEtPassword.length());
      }
      mIvPasswordVisible.setImageDrawable(VectorDrawableCompat.create(view.getResources(), R.drawable.ic_common_visibility_on, null));
    }
  }

  /**
   * 用户登陆
   */
  @OnClick(R.id.login)
  public void clickLogin() {
    // Both values are trimmed, so an account of only spaces counts as empty. In that case the
    // password field is cleared as well, and the email prompt is shown.
    String account = mEtAccount.getEditableText().toString().trim();
    String password = mEtPassword.getEditableText().toString().trim();
    if (TextUtils.isEmpty(account)) {
      mEtPassword.getEditableText().clear();
      ToastUtils.shortShowText(getString(R.string.fragment_login_please_input_email));
    } else if (TextUtils.isEmpty(password)) {
      ToastUtils.shortShowText(getString(R.string.fragment_login_please_input_key));
    } else {
      // Event index 0 is tracked only when both fields are filled.
      UmengManager.trackEventByIndex(0, LoginEvent.class);
      showLoadingDialogCancelable();
      ModelFacade.getUserManager().loginWithPassword(account, password)
              .compose(bindToLifecycle())
              .subscribe(new Action1<NUser>() {
                @Override
                public void call(NUser user) {
                }
              }, new HttpErrorAction() {
                @Override
                public void call(Throwable throwable) {
                  super.call(throwable);
                  dismissLoading();
                  showErrorToast();
                }
              }, new Action0() {
                @Override
                public void call() {
                }
              });
    }
  }

  /**
   * 找回密码
   */
  @OnClick(R.id.find_password)
  public void clickFindPassword() {
    // Opens a web page node titled with the password-recovery string, then tracks event index 1.
    Routers.getInstance().open(new WebViewNode("https://www.musicradio.example/api/reset/", getString(R.string
            .fragment_login_get_back_password), false));
    UmengManager.trackEventByIndex(1, LoginEvent.class);
  }


  /**
   * 用QQ登录
   */
  @OnClick(R.id.sns_qq)
  public void clickLoginQQ() {
    // Platform type 0 is passed and event index 2 is tracked; the Weibo handler below uses 1 and
    // index 3.
    clickLogin3rd(0);
    UmengManager.trackEventByIndex(2, LoginEvent.class);
  }

  /**
   * 用微博登录
   */
  @OnClick(R.id.sns_weibo)
  public void clickLoginWeibo() {
    clickLogin3rd(1);
    UmengManager.trackEventByIndex(3, LoginEvent.class);
  }

  /**
   * 用微信登录
   */
  @OnClick(R.id.sns_weixin)
  public void clickLoginWeChat() {
    // Platform type 2 is passed, and no tracking event is sent for this platform.
    clickLogin3rd(2);
  }

  /**
   * 第三方平台登录
   *
   * @param platformType 0 为 QQ，1 为微博，其余为微信
   */
  public void clickLogin3rd(int platformType) {
    // The loading dialog is closed by onOther, by a failed loginWithThirdParty, or by the
    // login-state observer.
    showLoadingDialogCancelable();

    // Any value other than 0 or 1 maps to WEIXIN. For example, 2 and 7 both give "WEIXIN".
    String platform;
    switch (platformType) {
      case 0:
        platform = "QQ";
        break;
      case 1:
        platform = "SINA";
        break;
      default:
        platform = "WEIXIN";
        break;
    }

    // A final copy is needed so the anonymous callback can read the chosen platform.
    final String platformName = platform;

    UmengManager.fetchPlatformInfo(getActivity(), platform, new ResultCallback<Map<String, String>, Throwable>() {
      @Override
      public void onNext(Map<String, String> result) {
        // The platform callback can arrive after the fragment has left its activity, so nothing is
        // done in that case. The loading dialog stays open until the signed-in observer or a later
        // failure closes it.
        if (!isDetached() && getActivity() != null) {
          // The token defaults to empty when the result map has no accessToken entry. The
          // expiration is passed through as is, even if it is null.
          String token = "";
          if (result.get("accessToken") != null) {
            token = result.get("accessToken");
          }
          String expiration = result.get("expiration");
          String uid = "";
          String name = "";
          String sourceType = "";

          // Each platform gives loginWithThirdParty its sourceType: SINA weibo, QQ tencent, WEIXIN
          // wechat. WeChat sends an empty name.
          if (platformName.equals("SINA")) {
            name = result.get("name");
            sourceType = "weibo";
            uid = result.get("uid");
          } else if (platformName.equals("QQ")) {
            name = result.get("name");
            sourceType = "tencent";
            uid = result.get("uid");
          } else if (platformName.equals("WEIXIN")) {
            name = "";
            uid = result.get("uid");
            sourceType = "wechat";
          }

          // The request is not composed with bindToLifecycle, so the error callback checks
          // attachment itself before showing the failure toast and closing the dialog.
          ModelFacade.getUserManager().loginWithThirdParty(name, uid, sourceType, token, expiration)
                  .subscribe(new Action1<NUser>() {
                    @Override
                    public void call(NUser nUser) {
                    }
                  }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                      if (!isDetached() && getActivity() != null) {
                        ToastUtils.shortShowText(getString(R.string.common_login_fail));
                        dismissLoading();
                      }
                    }
                  });
        }
      }

      @Override
      public void onOther(Throwable throwable) {
        // The dialog is always closed here, but a toast appears only when a throwable is supplied.
        dismissLoading();
        if (throwable != null) {
          ToastUtils.shortShowText(throwable.getMessage());
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UmengManager.handleShareResultInApp(requestCode, resultCode, data);
  }
}

/*
 * Flips between two inflated faces, subscribe and subscribed, with a fade on each switch. It can
 * also scale the whole button down to nothing, or back up, around its centre. After it is
 * attached, its width is set to half the screen width.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

import com.dorbedor.radio.R;

public class SubscribeButton extends ViewAnimator {

  public static final int STATE_SUBSCRIBE = 0;

  public static final int STATE_SUBSCRIBED = 1;

  public SubscribeButton(Context context) {
    super(context);
    init();
  }

  public SubscribeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private int currentState;

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.widget_subscribe_btn, this, true);

    // The pivot is the view's centre, and fillAfter keeps the last frame, so after hide() the
    // button stays scaled to zero until show() runs.
    shrinkAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    shrinkAnimation.setDuration(200);
    shrinkAnimation.setFillAfter(true);

    growAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    growAnimation.setDuration(200);
    growAnimation.setFillAfter(true);

    // Posted so it runs once the view is attached and has layout params; on a 1080 px wide display
    // the button becomes 540 px wide.
    post(new Runnable() {
      @Override
      public void run() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = getResources().getDisplayMetrics().widthPixels / 2;
        setLayoutParams(lp);
      }
    });
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Each attach takes the remembered state from the child shown (child 0 subscribe, child 1
    // subscribed), so a state set before the view was attached is kept.
    currentState = getDisplayedChild();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public void setCurrentState(int state) {
    // A repeat call with the same state returns here, so the face is not flipped back.
    if (state == currentState) return;
    currentState = state;
    if (state == STATE_SUBSCRIBED) {
      setInAnimation(getContext(), R.anim.umeng_socialize_fade_in);
      setOutAnimation(getContext(), R.anim.umeng_socialize_fade_out);
    } else if (state == STATE_SUBSCRIBE) {
      setEnabled(true);
      setInAnimation(getContext(), R.anim.umeng_socialize_fade_in);
      setOutAnimation(getContext(), R.anim.umeng_socialize_fade_out);
    }
    // showNext moves to the next child and wraps, so with two children it toggles. It lands on the
    // matching face only if the shown child matched currentState before the call, and a value
    // other than the two constants also toggles.
    showNext();
  }

  private ScaleAnimation shrinkAnimation;

  private ScaleAnimation growAnimation;

  public void hide() {
    startAnimation(shrinkAnimation);
  }

  public void show() {
    startAnimation(growAnimation);
  }

  public static interface OnSubscribeClickListener {

    void onSubscribeClickListener(View v);
  }

  private OnSubscribeClickListener subscribeClickListener;

  public void setOnSubscribeClickListener(OnSubscribeClickListener subscribeClickListener) {
    this.subscribeClickListener = subscribeClickListener;
  }
}

/*
 * Shows a full-screen input layer where a logged-in user types and sends a comment on a target
 * identified by commentType and targetToken. The router fills the bundle fields through
 * AddCommentNode.bind before the view exists. onViewCreated wires the keyboard panel, opens the
 * keyboard shortly after, and sets listeners for sending, dismissing and recoloring the send
 * button. Sending hands the text to the comment repository and then leaves through the activity's
 * back action. The keyboard listener attached in onViewCreated is detached in onDestroyView, so
 * those two must stay paired.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ToastUtils;

@RouteTarget(name = "AddComment", needLogin = true)
public class AddCommentFragment extends BaseFragment {

    /**
     * Values for commentType; the fragment does not interpret them and passes commentType
     * unchanged to publishCommentInput along with targetToken.
     */
    public static final int TYPE_MUSIC = 0;
    public static final int TYPE_PLAYLIST = 1;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_COMMENT = 4;
    public static final int MAX_LENGTH_SMALL = 5;
    public static final int MAX_LENGTH = 5;

    @Override
    protected boolean shouldShowMusicTip() {
        return false;
    }

    @BindView(R.id.user_input_box)
    View anchorView;
    @BindView(R.id.user_input_box_edit_text)
    EditText mEditText;
    @BindView(R.id.user_input_box_send)
    Button mSend;
    @BindView(R.id.background)
    View mBackground;

    private KPSwitchFSPanelFrameLayout keyboardPanel;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Filled from the route bundle by AddCommentNode.bind under the keys mCommentType,
     * mTargetToken and hint; a missing int key gives 0 and a missing hint gives null.
     */
    @BundleField
    int commentType;
    @BundleField
    int targetToken;
    @BundleField
    String hint;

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
        return R.layout.widget_edit_layer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no hint in the bundle, the layout's own hint text is kept.
        if (this.hint != null) {
            mEditText.setHint(hint);
        }

        keyboardPanel = (KPSwitchFSPanelFrameLayout) view.findViewById(R.id.place_holder);
        // attach returns the global layout listener it installed; it is kept so onDestroyView can
        // detach exactly that listener.
        keyboardListener = KeyboardUtil.attach(getActivity(), keyboardPanel);
        KPSwitchConflictUtil.attach(keyboardPanel, null, mEditText);

        // Focus and the soft keyboard are requested 100 ms later through the view's message queue
        // instead of directly inside onViewCreated.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
                KPSwitchConflictUtil.showKeyboard(keyboardPanel, mEditText);
            }
        }, 100);

        // The text watcher is added further down, so clearing the text here does not fire
        // afterTextChanged and the send button keeps the layout's initial color until the first
        // edit.
        mEditText.setText("");

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString();
                // Only a zero-length string counts as empty here: input of three spaces passes
                // this check and is published as is.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.shortShowText(R.string.fragment_music_comment_empty_alert);
                } else if (!NetworkHelper.isConnected()) {
                    ToastUtils.shortShowText(R.string.no_net_tip);
                } else {
                    // Disabling the button stops a second tap from publishing the same text twice;
                    // it is not re-enabled because the fragment is left right after.
                    v.setEnabled(false);
                    ModelFacade.getCommentRepository().publishCommentInput(content, commentType, targetToken);
                    hideInputPanel();
                    // Leaving waits 100 ms so the panel and keyboard are hidden first.
                    mBackground.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().onBackPressed();
                        }
                    }, 100);
                }
            }
        });


        // Tapping the background discards the text without publishing, hides the input and leaves
        // after 200 ms.
        mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputPanel();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                }, 200);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the send button's color follows the text; the button stays clickable and
                // the empty check in the click handler is what blocks empty input.
                if (!TextUtils.isEmpty(s.toString())) {
                    mSend.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else {
                    mSend.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_font_color_gray));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records on the activity's window whether the keyboard was showing when the fragment
        // paused.
        keyboardPanel.recordKeyboardStatus(getActivity().getWindow());
    }

    @Override
    public void onDestroyView() {
        // The null check plus reset makes detach run at most once for each attach, even if this is
        // reached again.
        if (keyboardListener != null) {
            KeyboardUtil.detach(getActivity(), keyboardListener);
            keyboardListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Hides both the placeholder panel and the soft keyboard; used before each exit path.
     */
    private void hideInputPanel() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(keyboardPanel);
    }

}

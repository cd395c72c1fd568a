/*
 * Overlay that shows one of three panels, or hides itself entirely: an animated loading bar, a
 * no-network panel with a retry button, or an empty panel with an optional title and action. init
 * inflates the panel layout into this view, binds the fields through ButterKnife and starts in the
 * loading state. Each show method, and setStateToNoNet, makes this view visible and sets the other
 * panels to GONE. Because loadingLayer's setVisibility starts or stops its animation, switching
 * away from loading also stops the bar loop.
 */
package com.dorbedor.radio.ui.widget.pullrefreshload;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;

public class LoadingErrorEmptyLayout extends FrameLayout {

    @BindView(R.id.error_action)
    public Button errorAction;
    @BindView(R.id.no_net_layer)
    public LinearLayout noNetLayer;
    @BindView(R.id.loading_layer)
    public HistogramProgressBar loadingLayer;
    @BindView(R.id.empty_title)
    public TextView emptyTitle;
    @BindView(R.id.empty_text)
    public TextView emptyText;
    @BindView(R.id.empty_action)
    public TextView emptyAction;
    @BindView(R.id.empty_layer)
    public LinearLayout emptyLayer;
    @BindView(R.id.locate_layer)
    public FrameLayout locateLayer;

    public LoadingErrorEmptyLayout(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingErrorEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadingErrorEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_loading_error_empty_layout, this, true);
        // Binding has to follow inflation because the views are looked up among the children just
        // added, and showLoading then needs those bound fields.
        ButterKnife.bind(this);
        showLoading();
    }

    public void setLocateBounds(int l, int t, int r, int b) {
        // Moves the locate layer by setting its edges directly, without new layout params; the
        // next layout pass of this view sets them again from its layout params.
        locateLayer.setLeft(l);
        locateLayer.setTop(t);
        locateLayer.setRight(r);
        locateLayer.setBottom(b);
    }

    public void resetLocateLayout() {
        // Fills the whole overlay, and setLayoutParams also requests a new layout, which discards
        // any bounds set by setLocateBounds.
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        locateLayer.setLayoutParams(params);
    }

    public void setStateToNoNet(final OnClickListener listener) {
        // Leaves the clickable flag as the previous state set it, and the listener replaces any
        // earlier one on the retry button.
        setVisibility(VISIBLE);
        loadingLayer.setVisibility(GONE);
        emptyLayer.setVisibility(GONE);
        noNetLayer.setVisibility(VISIBLE);
        errorAction.setOnClickListener(listener);
    }

    public void showLoading() {
        // Clickable in the loading state, so the overlay consumes taps instead of letting them
        // reach views beneath it.
        setClickable(true);
        setVisibility(VISIBLE);
        emptyLayer.setVisibility(GONE);
        noNetLayer.setVisibility(GONE);
        loadingLayer.setVisibility(VISIBLE);
    }

    public void showEmpty(String emptyMsg, String emptyTitleStr) {
        setClickable(false);
        setVisibility(VISIBLE);
        loadingLayer.setVisibility(GONE);
        noNetLayer.setVisibility(GONE);
        emptyLayer.setVisibility(VISIBLE);
        emptyAction.setVisibility(GONE);

        // A null title hides the title view, but an empty string still shows it.
        if (emptyTitleStr == null) {
            emptyTitle.setVisibility(GONE);
        } else {
            emptyTitle.setVisibility(VISIBLE);
            emptyTitle.setText(emptyTitleStr);
        }
        emptyText.setText(emptyMsg);
    }

    public void showEmptyRes(@StringRes int emptyMsg, @StringRes int emptyTitleStr) {
        setClickable(false);
        setVisibility(VISIBLE);
        loadingLayer.setVisibility(GONE);
        noNetLayer.setVisibility(GONE);
        emptyLayer.setVisibility(VISIBLE);
        emptyAction.setVisibility(GONE);

        // Zero means no title resource; setText looks up any other value as a string resource.
        if (emptyTitleStr == 0) {
            emptyTitle.setVisibility(GONE);
        } else {
            emptyTitle.setVisibility(VISIBLE);
            emptyTitle.setText(emptyTitleStr);
        }
        emptyText.setText(emptyMsg);
    }

    public void showEmptyState() {
        setClickable(false);
        setVisibility(VISIBLE);
        loadingLayer.setVisibility(GONE);
        noNetLayer.setVisibility(GONE);
        emptyLayer.setVisibility(VISIBLE);
        // The action button appears only if a listener was attached earlier, for example by a
        // WithAction call, and the title and text keep whatever they last held.
        emptyAction.setVisibility(emptyAction.hasOnClickListeners() ? VISIBLE : GONE);

        emptyTitle.setVisibility(VISIBLE);
        emptyText.setVisibility(VISIBLE);
    }

    public void showEmptyWithAction(String emptyMsg, String actionText, final OnClickListener listener) {
        setClickable(false);
        setVisibility(VISIBLE);
        loadingLayer.setVisibility(GONE);
        noNetLayer.setVisibility(GONE);
        emptyLayer.setVisibility(VISIBLE);

        // The action variants hide the title, and each call replaces the action's click listener.
        emptyAction.setVisibility(VISIBLE);
        emptyTitle.setVisibility(GONE);
        emptyText.setText(emptyMsg);
        emptyAction.setText(actionText);
        emptyAction.setOnClickListener(listener);
    }

    public void showEmptyResWithAction(@StringRes int emptyMsg, @StringRes int actionText, final OnClickListener listener) {
        setClickable(false);
        setVisibility(VISIBLE);
        loadingLayer.setVisibility(GONE);
        noNetLayer.setVisibility(GONE);
        emptyLayer.setVisibility(VISIBLE);

        emptyAction.setVisibility(VISIBLE);
        emptyTitle.setVisibility(GONE);
        emptyText.setText(emptyMsg);
        emptyAction.setText(actionText);
        emptyAction.setOnClickListener(listener);
    }

    public void hide() {
        // loadingLayer is hidden here as well so its own setVisibility runs and stops the
        // animation loop, which hiding this overlay alone does not do.
        setVisibility(GONE);
        setClickable(false);
        loadingLayer.setVisibility(GONE);
        noNetLayer.setVisibility(GONE);
        emptyLayer.setVisibility(GONE);
        emptyAction.setVisibility(GONE);
    }
}

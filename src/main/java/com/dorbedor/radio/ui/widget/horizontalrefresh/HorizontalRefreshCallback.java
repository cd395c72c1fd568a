package com.dorbedor.radio.ui.widget.horizontalrefresh;

/**
 * Told by HorizontalRefreshLayout which edge was pulled far enough to refresh. The host calls
 * finishRefresh when it is done.
 */
public interface HorizontalRefreshCallback {

    void onLeftRefresh();

    void onRightRefresh();
}

/*
 * Callback reporting that a view was toggled shown or hidden.
 */
package com.dorbedor.radio.ui.widget;

import android.view.View;

public interface ViewToggleListener {

    void onToggle(View toggleView, boolean show);

}

/*
 * Pair of callbacks, one for becoming active and one for becoming inactive.
 */
package com.dorbedor.radio.ui.widget;

public interface ActivationCallback {
    void onActivate();
    void onDeactivate();
}

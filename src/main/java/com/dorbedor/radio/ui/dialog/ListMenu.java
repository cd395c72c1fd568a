package com.dorbedor.radio.ui.dialog;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;

/**
 * The menu a ListDialog inflates its entries into: each item gives one button, with the item's
 * title as text and its id passed back on click.
 */
public class ListMenu extends MenuBuilder {

    public ListMenu(Context context) {
        super(context);
    }
}

/*
 * Shows a dialog whose body is a column of buttons, one per item of a menu resource, with an
 * optional title, width and fixed screen position. Callers configure the nested Builder, and
 * create() hands that Builder to the dialog as params. When the dialog is first shown, onCreate
 * reads params to lay out the window and inflate the buttons. A button click passes its menu item
 * id to the listener and closes the dialog.
 */
package com.dorbedor.radio.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;

public class ListDialog extends AlertDialog implements View.OnClickListener {

    /**
     * The Builder that created this dialog, read in buildContent. Builder.create sets it before
     * show, and changes made to the Builder before the first show are still picked up.
     */
    private Builder params;

    /**
     * Package-private so dialogs come from Builder.create, which sets the params that onCreate
     * needs.
     */
    ListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buildContent(getContext());
    }

    private void buildContent(Context context) {
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();

        // A width of 0, the Builder default, means screen width minus 80 dp in pixels. For
        // example, on a 1080 px screen where 80 dp is 240 px, the window is 840 px wide.
        if (params.width != 0) {
            lpWindow.width = params.width;
        } else {
            lpWindow.width = DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 80.0F);
        }
        // Both coordinates must be zero or more; the -1 defaults keep the theme's placement. When
        // set, x and y are offsets from the top-left corner with no margins.
        if (params.positionX >= 0 && params.positionY >= 0) {
            lpWindow.gravity = Gravity.START | Gravity.TOP;
            lpWindow.x = params.positionX;
            lpWindow.y = params.positionY;
            lpWindow.horizontalMargin = 0;
            lpWindow.verticalMargin = 0;
        }

        LinearLayout content = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_list_dialog, null);
        TextView tvTitle = (TextView) content.findViewById(R.id.title);
        if (params.title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(params.title);
        }
        // Buttons are appended below the title in menu order, each tagged with its item id.
        for (int i = 0; i < params.menu.size(); i++) {
            Button btnItem = (Button) LayoutInflater.from(context).inflate(R.layout.item_list_dialog_list, content, false);
            btnItem.setText(params.menu.getItem(i).getTitle());
            content.addView(btnItem);
            btnItem.setTag(params.menu.getItem(i).getItemId());
            btnItem.setOnClickListener(this);
        }
        setContentView(content);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only buttons tagged with an item id react. With no listener set, a click neither reports
        // anything nor closes the dialog.
        if ((tag != null) && (tag instanceof Integer) && params.listener != null) {
            // The menu item id is passed as the which argument.
            params.listener.onClick(this, (int) tag);
            dismiss();
        }
    }


    public static class Builder {

        private final Context context;
        private final int theme;

        private String title;
        /**
         * Created along with the Builder and filled by setMenu.
         */
        private final ListMenu menu;
        private int width;
        /**
         * -1 means no explicit position; buildContent checks both coordinates.
         */
        private int positionX = -1;
        private int positionY = -1;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
            this.menu = new ListMenu(context);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The resource is resolved immediately through the Builder's context.
         */
        public Builder setTitle(int titleResId) {
            this.title = context.getString(titleResId);
            return this;
        }

        public Builder setMenu(int resId) {
            MenuInflater flater = new MenuInflater(context);
            flater.inflate(resId, menu);
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setPosition(int x, int y) {
            positionX = x;
            positionY = y;
            return this;
        }

        public Builder setOnItemClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ListDialog show() {
            ListDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Each call makes a new dialog that shares this Builder, so later setters also affect any
         * dialog not yet shown.
         */
        public ListDialog create() {
            final ListDialog dialog = new ListDialog(context, theme);
            dialog.params = this;
            return dialog;
        }
    }

}

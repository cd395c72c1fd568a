package com.dorbedor.radio.ui.widget.horizontalrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * What a HorizontalRefreshLayout shows at one edge while that edge is pulled: by default a
 * narrow column with a short text.
 */
public class HorizontalRefreshItem {

    protected final int side;
    protected final int textRes;

    /**
     * @param side    HorizontalRefreshLayout.LEFT or RIGHT
     * @param textRes the text to show, or 0 for none
     */
    public HorizontalRefreshItem(int side, int textRes) {
        this.side = side;
        this.textRes = textRes;
    }

    public int getSide() {
        return side;
    }

    protected View createView(Context context) {
        TextView text = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        text.setWidth((int) (48 * density));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (textRes != 0) {
            text.setText(textRes);
        }
        return text;
    }
}

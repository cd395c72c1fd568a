/*
 * A compound view that inflates an icon and a count label into itself and shows a comment total. A
 * count of zero or less gets the plain icon and no text; a positive count gets the numbered icon
 * and the number, with the label's left padding widened as the number gains digits.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;

/**
 * 评论按钮
 */
public class CommentCountIcon extends FrameLayout {

    private ImageView iconView;

    private TextView countView;

    public CommentCountIcon(Context context) {
        super(context);
        inflateViews(context);
    }

    public CommentCountIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public CommentCountIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated views to this layout lets them be found by id directly
        // afterwards.
        mInflater.inflate(R.layout.widget_comment_count_ic, this, true);
        iconView = (ImageView) findViewById(R.id.playlist_detail_comment_ic);
        countView = (TextView) findViewById(R.id.comment_count);
    }

    public void setCommentCount(int commentCount) {
        iconView.setImageResource(commentCount > 0 ? R.drawable.ic_common_comment_number :
                R.drawable.ic_common_comment);
        // Example: 7 gets a left padding of DensityUtils.dp(19), 42 gets 22 and 150 gets 25. For
        // zero or less the padding from the last positive count stays and only the text is
        // cleared.
        if(commentCount <= 0)
            countView.setText("");
        else if(commentCount < 10){
            countView.setPadding(DensityUtils.dp(getContext(),19), countView.getPaddingTop(),
                    countView.getPaddingRight(), countView.getPaddingBottom());
        }else if(commentCount >= 10 && commentCount < 100){
            countView.setPadding(DensityUtils.dp(getContext(),22), countView.getPaddingTop(),
                    countView.getPaddingRight(), countView.getPaddingBottom());
        }else if(commentCount >= 100){
            countView.setPadding(DensityUtils.dp(getContext(),25), countView.getPaddingTop(),
                    countView.getPaddingRight(), countView.getPaddingBottom());
        }
        countView.setText(commentCount > 0 ? commentCount + "" : "");
    }
}

/*
 * Shows a row of five tappable areas below the player, each holding an icon, plus a comment count
 * over the comment icon. After inflation the views are bound, and every area sends its clicks to
 * onClick, which picks the OpsClickListener callback that matches the area id. changeRadioType
 * chooses which icon set fills the areas. In both sets area 1 holds like and area 2 holds comment,
 * so likeOrDislike and setCommentCount can always update those two images.
 */
package com.dorbedor.radio.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;

import java.util.List;

public class PlayerPageBottomOperator extends LinearLayout implements View.OnClickListener{

    /**
     * These fields are public so the binder in the same package can assign them; the icon of area
     * i is mImage i.
     */
    @BindView(R.id.bottom_operator_area_0_image)public ImageView mImage0;
    @BindView(R.id.bottom_operator_area_1_image)public ImageView mImage1;
    @BindView(R.id.bottom_operator_area_2_image)public ImageView mImage2;
    @BindView(R.id.bottom_operator_area_3_image)public ImageView mImage3;
    @BindView(R.id.bottom_operator_area_4_image)public ImageView mImage4;
    @BindViews({R.id.bottom_operator_area_0,R.id.bottom_operator_area_1,
            R.id.bottom_operator_area_2,R.id.bottom_operator_area_3,R.id.bottom_operator_area_4})
    public List<View>mOps;
    @BindView(R.id.comment_count)public TextView mCommentCount;
    public interface OpsClickListener{
        void onPlaylistClick();
        void onLikeClick();
        void onCommentClick();
        void onPayClick();
        void onMoreClick();
    }
    /**
     * This is null until setOpsOnClickListener is called, and onClick checks it on every tap.
     */
    private OpsClickListener opsListener;

    public PlayerPageBottomOperator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come before the loop, because mOps is null until then.
        ButterKnife.bind(this, this);
        // 给每个项设置监听
        for (View view : mOps) {
            view.setOnClickListener(this);
        }
    }

    private int radioType;

    public void changeRadioType(int radioType) {
        // Every area is shown again first, so an area 0 hidden by an earlier type does not stay
        // hidden after switching to a type that uses it.
        for (View view : mOps) {
            view.setVisibility(VISIBLE);
        }
        this.radioType = radioType;
        switch (radioType) {
            // these radio types hide the first entry
            case NRadio.RadioGENE:
            case NRadio.RadioHOT:
                // With area 0 gone, the four defaultIcons fill areas 1 to 4. The playlist icon is
                // dropped, and like through more stay in the same areas they use in the full set.
                mOps.get(0).setVisibility(View.GONE);
                mImage1.setImageResource(defaultIcons[0]);
                mImage2.setImageResource(defaultIcons[1]);
                mImage3.setImageResource(defaultIcons[2]);
                mImage4.setImageResource(defaultIcons[3]);
                break;
            default:
                // All other types show all five icons, with playlist in area 0.
                mImage0.setImageResource(radioTypeIcons[0]);
                mImage1.setImageResource(radioTypeIcons[1]);
                mImage2.setImageResource(radioTypeIcons[2]);
                mImage3.setImageResource(radioTypeIcons[3]);
                mImage4.setImageResource(radioTypeIcons[4]);
                break;
        }
    }

    /**
     * Only the clickable flag of direct children changes; views nested deeper keep their own flag.
     */
    public void disableChildClicks() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(false);
        }
    }

    public void enableChildClicks() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(true);
        }
    }

    /**
     * These four icons are for types that hide area 0, in the order areas 1 to 4 receive them.
     */
    private int defaultIcons[] = {
            R.drawable.ic_common_like,R.drawable.ic_common_comment,
            R.drawable.ic_common_pay, R.drawable.ic_more_normal,
            };

    // 1 喜欢
    // 2 评论
    // 4 更多
    private int radioTypeIcons[] = {
            R.drawable.ic_common_playlist,R.drawable.ic_common_like,
            R.drawable.ic_common_comment,
            R.drawable.ic_common_pay, R.drawable.ic_more_normal
    };

    /**
     * Swaps the like icon and tints it red when liked and white otherwise. mImage1 must be a
     * TintImageView in the layout, or the cast throws ClassCastException.
     */
    public void likeOrDislike(boolean isLike) {
        mImage1.setImageResource(isLike ? R.drawable.ic_common_liked
                : R.drawable.ic_common_like);
        if (isLike) {
            TintImageView mLikeImage = (TintImageView) this.mImage1;
            mLikeImage.setColorFilter(ColorStateList.valueOf(ContextCompat.getColor(getContext(),R.color.common_ic_red)));
        } else {
            TintImageView mLikeImage = (TintImageView) this.mImage1;
            mLikeImage.setColorFilter(ColorStateList.valueOf(ContextCompat.getColor(getContext(),R.color.white)));
        }
    }

    public void setCommentCount(int commentCount) {
        mImage2.setImageResource(commentCount > 0 ? R.drawable.ic_common_comment_number
                : R.drawable.ic_common_comment);
        // Left padding grows with the number of digits, so the number stays placed on the icon: 7
        // gets 19dp, 42 gets 22dp and 150 gets 25dp. Zero or a negative count clears the text and
        // leaves the padding as it was.
        if (commentCount <= 0) {
            mCommentCount.setText("");
        }else if(commentCount<10){
            mCommentCount.setPadding(DensityUtils.dpToPx(getContext(),19.0F),mCommentCount.getPaddingTop(),
                    mCommentCount.getPaddingRight(),mCommentCount.getPaddingBottom());
        } else if (commentCount >= 10 && commentCount<100) {
            mCommentCount.setPadding(DensityUtils.dpToPx(getContext(),22.0F),mCommentCount.getPaddingTop(),
                    mCommentCount.getPaddingRight(),mCommentCount.getPaddingBottom());
        }else if(commentCount>=100){
            mCommentCount.setPadding(DensityUtils.dpToPx(getContext(),25.0F),mCommentCount.getPaddingTop(),
                    mCommentCount.getPaddingRight(),mCommentCount.getPaddingBottom());
        }
        // The count becomes its decimal text, so 42 shows as "42".
        mCommentCount.setText(commentCount > 0 ? commentCount + "" : "");
    }

    @Override
    public void onClick(View v) {
        // Area ids map as follows: 0 is playlist, 1 is like, 2 is comments, 3 is pay and
        // 4 is more. A click does nothing while no listener is set, and other ids are ignored.
        switch (v.getId()) {
            case R.id.bottom_operator_area_0:
                if (opsListener != null) {
                    opsListener.onPlaylistClick();
                }
                break;
            case R.id.bottom_operator_area_1:
                if (opsListener != null) {
                    opsListener.onLikeClick();
                }
                break;
            case R.id.bottom_operator_area_2:
                if (opsListener != null) {
                    opsListener.onCommentClick();
                }
                break;
            case R.id.bottom_operator_area_3:
                if (opsListener != null) {
                    opsListener.onPayClick();
                }
                break;
            case R.id.bottom_operator_area_4:
                if (opsListener != null) {
                    opsListener.onMoreClick();
                }
                break;
        }
    }

    /**
     * This replaces any earlier listener, and passing null turns clicks into no-ops.
     */
    public void setOpsOnClickListener(OpsClickListener opsListener) {
        this.opsListener = opsListener;
    }
}

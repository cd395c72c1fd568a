/*
 * Draws the pull-to-refresh indicator for PullRefreshLayout: an icon that turns about its vertical
 * axis as content is pulled down, with a label beneath it showing the pull, release or refreshing
 * text. offsetTopAndBottom adds up the pull distance, picks the label by comparing the total with
 * an 82 dp threshold, and adds a Y rotation proportional to each step. start() begins a handler
 * loop that turns the icon 5 degrees every 32 ms until stop() cancels it. The Camera keeps its
 * rotation across both paths, and matrix is rebuilt from it before each redraw, so draw() only
 * applies it.
 */
package com.dorbedor.radio.ui.widget.pullrefreshload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;

public class RotatingIconDrawable extends RefreshDrawable {

    private final PullRefreshLayout refreshLayout;
    private final int iconSize;
    private final Bitmap icon;
    private final TextPaint textPaint;

    private int gap;
    private final int releaseOffset;
    private int cachedIconSize;
    private int offset;
    private boolean running;
    private String label;
    private final Matrix matrix;
    private final Camera camera;

    public RotatingIconDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);
        this.refreshLayout = layout;
        cachedIconSize = context.getResources().getDimensionPixelOffset(R.dimen.refresh_ic_height);
        iconSize = context.getResources().getDimensionPixelOffset(R.dimen.refresh_ic_height);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_refresh_im);
        // A bitmap that already has the target width is used without scaling; otherwise it is
        // scaled to a square of iconSize.
        if (bitmap.getWidth() == iconSize) {
            icon = bitmap;
        } else {
            icon = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
        }

        gap = DensityUtils.dpToPx(context, 20.0F);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.spToPx(context, 14.0F));
        textPaint.setColor(ContextCompat.getColor(context, R.color.btn_text_unfocused));
        textPaint.setTextAlign(Paint.Align.CENTER);
        matrix = new Matrix();
        camera = new Camera();


        releaseOffset = DensityUtils.dpToPx(context, 82.0F);
    }

    @Override
    public void setPercent(float percent) {

    }

    @Override
    public void setColorSchemeColors(int[] colors) {

    }

    @Override
    public void offsetTopAndBottom(int offset) {
        // The argument is a delta, so the pull distance is the running sum of all calls.
        this.offset += offset;
        if (this.offset >= releaseOffset) {
            label = getContext().getString(R.string.common_refresh_release_label);
        } else {
            label = getContext().getString(R.string.common_refresh_pull_label);
        }
        // The rotation tracks each delta, so a total pull of releaseOffset turns the icon 1/(2) *
        // 270 = 135 degrees; negative deltas turn it back.
        camera.rotateY((offset / (releaseOffset * 2f)) * 270);
        camera.getMatrix(matrix);
        // Moving the icon centre to the origin before the camera transform and back afterwards
        // makes it spin about its own centre.
        matrix.preTranslate(-iconSize / 2, -iconSize / 2);
        matrix.postTranslate(iconSize / 2, iconSize / 2);
        invalidateSelf();
    }

    @Override
    public void start() {
        running = true;
        // Only the first frame is scheduled here; each handled message schedules the next one.
        animHandler.sendEmptyMessageDelayed(0, 32);
        label = getContext().getString(R.string.common_refresh_refreshing_label);
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        // A null token removes every pending message, which ends the rotation loop.
        animHandler.removeCallbacksAndMessages(null);
        label = getContext().getString(R.string.common_refresh_pull_label);
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    // Keeps rotating the icon every 32 ms while refreshing
    @SuppressLint("HandlerLeak")
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            camera.rotateY(-5f);
            camera.getMatrix(matrix);
            matrix.preTranslate(-iconSize / 2, -iconSize / 2);
            matrix.postTranslate(iconSize / 2, iconSize / 2);
            invalidateSelf();
            // Rescheduling from inside the handler keeps the loop going until stop() clears the
            // queue.
            animHandler.sendEmptyMessageDelayed(0, 32);
        }
    };

    @Override
    public void draw(Canvas canvas) {
        // Centres the icon horizontally and puts its top iconSize + 2 * gap above the pulled edge,
        // so at offset 0 the icon and label sit entirely above the view.
        canvas.translate(refreshLayout.getWidth() / 2 - iconSize / 2, offset - (iconSize + gap * 2));
        canvas.save();
        canvas.drawBitmap(icon, matrix, null);
        canvas.restore();
        // Continues from the first translate, to the icon's horizontal centre one gap below its
        // bottom; the label baseline goes there, centred by Align.CENTER.
        canvas.translate((iconSize / 2), iconSize + gap);
        canvas.drawText(label, 0, 0, textPaint);
    }
}

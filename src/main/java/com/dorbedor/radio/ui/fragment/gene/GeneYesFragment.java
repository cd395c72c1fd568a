/*
 * Shows the user's gene as a central circle surrounded by coloured genre labels in a horizontally
 * scrollable area, and keeps each label drifting back and forth. onViewCreated reads the NGene
 * argument, then showGene builds the labels: computeLabelPositions places their centres on rings
 * through scatterPositions, and a delayed pass sizes the container, places the circle and centres
 * the scroll. startLabelAnimations then gives each label an endlessly reversing animator.
 * labelPositions, labelViews and labelAnimators are shared between these steps and the lifecycle
 * callbacks, which pause, resume and cancel the animators. Taps play the gene radio, open the
 * share or setting screens, or show a revise dialog.
 */
package com.dorbedor.radio.ui.fragment.gene;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.ChooseIMGeneNode;
import com.dorbedor.radio.ui.activity.PlayerNode;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.popmenu.SetGenePopNode;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.widget.TintImageView;

public class GeneYesFragment extends BaseFragment {
    /**
     * Key of the Serializable NGene argument; onViewCreated casts and dereferences it directly, so
     * the argument has to be supplied.
     */
    public static final String GENE_KEY = "gene";

    @BindView(R.id.h_scroll_view)
    protected HorizontalScrollView mHScrollView;
    @BindView(R.id.labels_container)
    protected FrameLayout mFlLabelsContainer;

    // Top right operation
    @BindView(R.id.top_bar_right_option)
    protected View mTopRightSection;
    @BindView(R.id.top_bar_right_option_ic)
    protected TintImageView mTopRightIcon;
    @BindView(R.id.top_bar_right_text)
    protected TextView mTvRightText;

    @BindView(R.id.circle_gene_image)
    protected FrameLayout mIvCircleGene;
    @BindView(R.id.center_label)
    protected ImageView mIvCenterLabel;

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_my_gene;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.fragment_my_gene_mygene);
        mTvRightText.setText(R.string.fragment_my_gene_setting);
        mTopRightIcon.setImageResource(R.drawable.ic_action_share);
        mTopRightSection.setVisibility(View.VISIBLE);
        mTopRightIcon.setVisibility(View.VISIBLE);

        // These pixel sizes must be set before showGene runs, because computeLabelPositions and
        // the delayed layout pass both read them.
        labelHalfSize = DensityUtils.dpToPx(getActivity(), 36);
        circleHalfSize = DensityUtils.dpToPx(getActivity(), 60);
        orbitRadius = DensityUtils.dpToPx(getActivity(), 96);

        NGene gene = (NGene) getArguments().getSerializable(GENE_KEY);
        ImageHelper.loadUrlWithResSize(gene.image4app, R.drawable.gene_app_165, mIvCenterLabel);

        showGene(gene);
        // This has to follow showGene because it reads the labelPositions and labelViews that
        // showGene fills. When showGene returned early, they are null and an empty animator array
        // is made, so the lifecycle loops below do nothing.
        startLabelAnimations();

        mIvCircleGene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is opened only when playRadio(1) returns 0; any other value makes
                // the tap do nothing.
                int radioId = ModelFacade.getPlayer().playRadio(NRadio.RadioGENE);
                if (radioId == 0) {
                    Routers.getInstance().open(new PlayerNode(null));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Animator pause and resume exist only from API 19; on older versions the label animators
        // keep running while the fragment is paused.
        if (Build.VERSION.SDK_INT >= 19) { // KITKAT
            for (int i = 0; i < labelAnimators.length; ++i) {
                labelAnimators[i].resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 19) { // KITKAT
            for (int i = 0; i < labelAnimators.length; ++i) {
                labelAnimators[i].pause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super.onDestroyView stops the update listeners from writing layout
        // params into labels whose views are going away.
        for (int i = 0; i < labelAnimators.length; ++i) {
            labelAnimators[i].cancel();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onShareClick() {
        // The shared gene is index 0 from the user manager, not the NGene passed in the arguments.
        NGene currentGene = ModelFacade.getUserManager().getGene(0);
        Routers.getInstance().open(new ShareNode(2, currentGene));
    }

    @OnClick(R.id.set_gene)
    protected void onSettingClick() {
        Routers.getInstance().open(new SetGenePopNode());
    }

    /**
     * circleHalfSize, labelHalfSize and orbitRadius are pixel values set in onViewCreated.
     * labelPositions holds interleaved label centres within the container: element 2i is the x of
     * label i and element 2i+1 is its y.
     */
    private int circleHalfSize;
    private int labelHalfSize;
    private int orbitRadius;
    private int[] labelPositions;
    /**
     * Same layout as labelPositions, with each coordinate moved by a random amount within half the
     * 32dp extension either way; each label animates between its position and its target.
     */
    private int[] labelTargets;
    private ValueAnimator[] labelAnimators;
    private TextView[] labelViews;

    /**
     * For a null gene or an empty genre list, no labels are built and labelPositions and
     * labelViews stay null, which startLabelAnimations checks.
     */
    private void showGene(NGene gene) {
        if (gene == null || gene.genre_list == null || gene.genre_list.size() == 0) {
            return;
        }
        final int count = gene.genre_list.size();
        labelPositions = computeLabelPositions(count);

        // Clearing the container and re-adding the circle first keeps it as the bottom child, so
        // the labels added after it draw on top.
        mFlLabelsContainer.removeAllViews();
        mFlLabelsContainer.addView(mIvCircleGene);
        labelViews = new TextView[count];
        for (int i = 0; i < count; ++i) {
            // Label i takes genre i and the centre pair at 2i and 2i+1; its margins are then
            // written by its animator's update listener.
            labelViews[i] = createLabel(getActivity().getLayoutInflater(), gene.genre_list.get(i).zh,
                    gene.genre_list.get(i).color, labelPositions[i << 1], labelPositions[(i << 1) + 1],
                    labelHalfSize);
            mFlLabelsContainer.addView(labelViews[i]);
        }

        // Scroll the scrollView after labels positions initialized
        mHScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIvCircleGene == null) {// Fragment has gone
                    return;
                }

                // Get left&right boundary of labels
                int left = labelPositions[0];
                // left and right start at the first label's x and widen to the smallest and
                // largest label x among all labels.
                int right = labelPositions[0];
                for (int i = 0; i < count; ++i) {
                    if (labelPositions[i << 1] > right) {
                        right = labelPositions[i << 1];
                    }
                    if (labelPositions[i << 1] < left) {
                        left = labelPositions[i << 1];
                    }
                }

                // Example with labelHalfSize 108, circleHalfSize 180 and a 1080px-wide screen:
                // label x from 200 to 1400 gives factor 1200 and fullWidth 1416. That is wider
                // than the screen, so the circle's leftMargin is (1416 - 360) / 2 = 528.
                int factor = right - left;
                int circleContainerSize = circleHalfSize * 2;
                // HorizontalScrollView full width
                int fullWidth = factor + labelHalfSize * 2;
                int hScrollViewWidth = fullWidth;

                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) mIvCircleGene.getLayoutParams();
                // Fix position of circle container
                if (factor + labelHalfSize * 2 < getResources().getDisplayMetrics().widthPixels) {// labels
                    // not fill
                    // width
                    lp.leftMargin = (getResources().getDisplayMetrics().widthPixels - circleContainerSize) / 2;
                } else {
                    lp.leftMargin = (fullWidth - circleContainerSize) / 2;
                }
                // This puts the circle's centre at heightPixels / 2 - orbitRadius, the same centre
                // row that computeLabelPositions uses for the rings. With height 1920, orbitRadius
                // 288 and a 360px circle, topMargin is 960 - 288 - 180 = 492.
                lp.topMargin = getResources().getDisplayMetrics().heightPixels / 2 - orbitRadius
                        - circleContainerSize / 2;
                mIvCircleGene.setLayoutParams(lp);
                mIvCircleGene.setVisibility(View.VISIBLE);

                mFlLabelsContainer.getLayoutParams().width = hScrollViewWidth;
                // Scrolling by half the overflow centres the content; in the 1416px example that
                // is (1416 - 1080) >> 1 = 168. A negative value from narrower content is clamped
                // by HorizontalScrollView, which leaves it at the start.
                mHScrollView.scrollTo((hScrollViewWidth - getResources().getDisplayMetrics().widthPixels) >> 1,
                        0);
            }
        }, 100l);
    }

    private TextView createLabel(LayoutInflater inflater, String name, String color, int x, int y,
                                 int halfSize) {
        // Passing the fragment's root view with attachToRoot false gives the label layout params
        // from that root without adding it there; the animator later casts these params to
        // MarginLayoutParams.
        TextView label =
                (TextView) inflater.inflate(R.layout.item_gene_label, (ViewGroup) getView(), false);
        label.setText(name);
        ((GradientDrawable) label.getBackground().mutate()).setColor(Color.parseColor(color));
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each label opens the same dialog, which shows the genre_text of gene 0;
                // confirming it opens the gene chooser.
                DialogHelper.showGeneReviseDialog(v.getContext(),
                        ModelFacade.getUserManager().getGene(0).genre_text, new Runnable() {
                            @Override
                            public void run() {
                                Routers.getInstance().open(new ChooseIMGeneNode(false, false));
                            }
                        });
            }
        });
        return label;
    }

    // Scatter label centers on rings of growing radius around the circle
    private int[] computeLabelPositions(int count) {
        // The array holds count (x, y) pairs. y is both the vertical limit for raw ring offsets
        // and part of the later shift. The starting r keeps labels clear of the orbit, and
        // segments is πr / (1.8 × labelHalfSize), so adjacent slots sit about 3.6 label half-sizes
        // apart along the ring. For example, with orbitRadius 288 and labelHalfSize 108, r = 396
        // and segments = (int) 6.40 = 6.
        int[] labels = new int[count << 1];
        int y = getResources().getDisplayMetrics().heightPixels / 2 - orbitRadius - labelHalfSize;
        int r = orbitRadius + labelHalfSize;
        int segments = (int) (r * Math.PI / (labelHalfSize * 1.8));
        // Angles are shifted by at most π/20 either way, and radii by at most 28px either way.
        double jitter = Math.PI / 10D;
        int index = 0;
        int fluctuation = 56;
        // Rings are filled outward until every label has a slot. In the example, the next ring has
        // r = (int) (396 + 302.4) = 698 and 11 segments.
        do {
            index =
                    scatterPositions(r, fluctuation, jitter, y, segments, labels, index);
            r += 2.8 * labelHalfSize; // separation
            segments = (int) (r * Math.PI / (labelHalfSize * 1.8));
        } while (index < count);

        // Despite their names, top and bottom track the largest and smallest raw x. Because they
        // start at 0, the span always includes the circle's centre column.
        int top = 0;
        int bottom = 0;
        for (int i = 0; i < count; ++i) {
            // Raw y lies within ±y, so adding y + labelHalfSize moves it to between labelHalfSize
            // and 2y + labelHalfSize. That keeps every label's top margin at zero or more, and the
            // ring centre at heightPixels / 2 - orbitRadius.
            labels[(i << 1) + 1] += (labelHalfSize + y);
            if (labels[i << 1] > top) {
                top = labels[i << 1];
            }
            if (labels[i << 1] < bottom) {
                bottom = labels[i << 1];
            }
        }

        int factor = top - bottom;
        int x;
        // Example with labelHalfSize 108 and a 1080px screen: raw x within ±300 gives factor 600.
        // Since 600 + 216 < 1080, x = 300 + 108 + (1080 - 816) / 2 = 540, which puts the ring
        // centre mid-screen. With raw x within ±600, x = 708, so the leftmost label's edge lands
        // at 0.
        if (factor + labelHalfSize * 2 < getResources().getDisplayMetrics().widthPixels) {//
            // labels
            // not
            // fill width
            x = factor / 2 + labelHalfSize;
            // horizontally center
            int offsetX = (getResources().getDisplayMetrics().widthPixels - factor - labelHalfSize * 2) / 2;
            x += offsetX;
        } else {// labels have fill width, position relative to start x-axis is half of factor
            x = factor / 2 + labelHalfSize;
        }

        for (int i = 0; i < count; ++i) {
            labels[i << 1] += x;
        }

        return labels;
    }

    /**
     * Tries segments evenly spaced angles on a ring of radius r, each with random radius and angle
     * noise, and skips any point whose |y| exceeds range. Points are appended to pos from index
     * on, and the next free index is returned.
     */
    private int scatterPositions(int r, int fluctuation, double jitter, int range, int segments,
                                 int[] pos, int index) {
        for (int i = 0; i < segments; ++i) {
            int fluctuationR = r + (int) (fluctuation * (Math.random() - 0.5));
            // randomly shift the angle by up to half of jitter either way
            double randomRadian =
                    2 * Math.PI * i / segments + (Math.random() - 0.5) * jitter;
            int x = (int) (fluctuationR * Math.cos(randomRadian));
            int y = (int) (fluctuationR * Math.sin(randomRadian));
            if (Math.abs(y) > range) { // out of vertical range
                continue;
            }
            // Once the array holds all count pairs, the loop stops; the caller's loop then ends
            // because index has reached count.
            if ((index << 1) + 1 < pos.length) {
                pos[index << 1] = x;
                pos[(index << 1) + 1] = y;
                ++index;
            } else {
                break;
            }
        }
        return index;
    }

    private void startLabelAnimations() {
        if (labelPositions == null || labelViews == null) {
            labelAnimators = new ValueAnimator[0];
            return;
        }
        // Each target coordinate is offset by a random amount in [-extension / 2, extension / 2).
        final int extension = DensityUtils.dpToPx(getActivity(), 32);// extending length
        labelTargets = new int[labelPositions.length];
        labelAnimators = new ValueAnimator[labelViews.length];
        for (int i = 0; i < labelTargets.length; ++i) {
            labelTargets[i] = labelPositions[i] + (int) (extension * (Math.random() - 0.5));
        }
        for (int i = 0; i < labelViews.length; ++i) {
            animateLabel(i, labelPositions[i << 1], labelTargets[i << 1], labelPositions[(i << 1) + 1],
                    labelTargets[(i << 1) + 1]);
        }
    }

    private void animateLabel(final int index, final int startX, final int endX, final int startY,
                              final int endY) {
        // Only the animated fraction is used, so the int range just drives timing. The same
        // fraction moves x and y together along a straight line from start to target.
        ValueAnimator animator = ValueAnimator.ofInt(startX, endX);
        // INFINITE repeats with REVERSE make each label swing between its start and its target
        // indefinitely, until onDestroyView cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) labelViews[index].getLayoutParams();
                // Subtracting labelHalfSize turns the interpolated centre into a top-left margin,
                // which assumes each label is 2 × labelHalfSize across.
                lp.leftMargin = (int) (startX + (endX - startX) * fraction) - labelHalfSize;
                lp.topMargin = (int) (startY + (endY - startY) * fraction) - labelHalfSize;
                labelViews[index].setLayoutParams(lp);
            }
        });
        labelAnimators[index] = animator;
        // The random 1000–2000 ms duration keeps the labels from moving in step.
        animator.setDuration(1000 + (long) (1000 * Math.random()));
        animator.start();
    }
}

/*
 * Renders the NGene passed in the fragment arguments as a horizontally scrolling field of round
 * labels, one per genre entry, each tinted by a colour resource looked up from its gid. A
 * LinesContainer and the circle image sit under the labels. Positions come from a fixed table of
 * ten dp pairs when there are at most ten labels, or from the randomized column layout in
 * computeLabelPositions when there are more. onCreateView stores mInflater and mRootView before
 * calling renderGene, because createLabelView inflates each label with both. Taps on a label or on
 * the circle open ChooseGeneActivity, and the top-bar and bottom buttons open gene setup, share,
 * play the gene radio or close the screen.
 */
package com.dorbedor.radio.fragments.gene;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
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

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.activitys.ChooseGeneActivity;
import com.dorbedor.radio.activitys.ChooseGeneEntryActivity;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.views.LinesContainer;

public class ShowMyGeneFragment extends BaseFragment{
    public static final String GENE_ARG = "gene";
    /**
     * Saved in onCreateView so that renderGene can inflate labels later. mRootView is the parent
     * the labels are inflated against.
     */
    private LayoutInflater mInflater;
    private ViewGroup mRootView;

    @BindView(R.id.h_scroll_view)
    protected HorizontalScrollView mHScrollView;
    @BindView(R.id.labels_container)
    protected FrameLayout mFlLabelsContainer;
    @BindView(R.id.lines_container)
    protected LinesContainer mLinesContainer;
    @BindView(R.id.circle_gene_image)
    protected ImageView mIvCircleGene;

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_my_gene;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        mRootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        TextView tvTitle = (TextView) mRootView.findViewById(R.id.top_bar_title);
        tvTitle.setText(R.string.fragment_my_gene_mygene);

        TextView rightBtnText = (TextView) mRootView.findViewById(R.id.top_bar_right_text);
        rightBtnText.setText(R.string.fragment_my_gene_setting);

        View rightBtn = mRootView.findViewById(R.id.top_bar_right);
        rightBtn.setVisibility(View.VISIBLE);
        // The right top-bar slot shows text only: its icon is hidden and its text label is made
        // visible.
        rightBtn.findViewById(R.id.right_icon).setVisibility(View.GONE);
        rightBtn.findViewById(R.id.top_bar_right_text).setVisibility(View.VISIBLE);

        // Reads the gene stored under GENE_ARG. This runs after mInflater and mRootView are set,
        // which label creation needs.
        renderGene((NGene) getArguments().getSerializable(GENE_ARG));

        mIvCircleGene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseGeneActivity.class);
                // Opens gene selection with the entry id entry_choose_self, the same extra that
                // each label's click sends.
                intent.putExtra("choose_gene_entry", R.id.entry_choose_self);
                startActivity(intent);
            }
        });

        return mRootView;
    }

    @OnClick(R.id.top_bar_right)
    protected void onSettingClick(){
        Intent intent = new Intent(getActivity(), ChooseGeneEntryActivity.class);
        // Passes the result of captureBlurredBackground() to the gene-entry screen as the "image"
        // extra.
        intent.putExtra("image", captureBlurredBackground());
        startActivity(intent);
    }

    @OnClick(R.id.share)
    protected void onShareClick(){
        // Shares gene 0 from the user manager, not the gene this fragment received in its
        // arguments.
        shareContent(ModelFacade.getUserManager().getGene(0));
    }

    @OnClick(R.id.play_all)
    protected void onPlayAlClick(){
        ModelFacade.getPlayer().playRadio(NRadio.RadioGENE);
    }

    @OnClick(R.id.top_bar_back)
    protected void onBackPress(){
        getActivity().finish();
    }

    private void renderGene(NGene gene){
        // A missing gene or an empty genre list draws nothing and leaves the container as it was.
        if (gene == null || gene.genre_list == null || gene.genre_list.size() == 0) return;

        String[] labels = gene.getShowString().split("/");
        int labelCount = gene.genre_list.size();

        // Each genre needs exactly one '/'-separated piece of getShowString(), and a count
        // mismatch draws nothing. split never returns null, so only the length check can fail.
        if (labels == null || labels.length != labelCount) return;

        // This is the height available to labels, e.g. 1920px minus 192dp at density 3 (576px)
        // gives 1344px.
        int areaHeight = DorbedorApplication.screenHeight - DensityUtils.dpToPx(getActivity(), 192.0F);

        // preset label positions in dp, stored as x/y pairs
        int[] spiralPos = new int[]{96, 158, -112, -56, 168, -32, 64, -112, -56, 128, -184, 104, -180, -136, 200, 88, -40, -160, 216, -136};

        int presetCount = spiralPos.length >> 1;
        // Converts the ten dp pairs to pixels. x is shifted by 220dp, and y is negated and
        // measured from the middle of the area, so a positive dp y lies above the centre. At
        // density 3 with a 1344px area, the first pair (96, 158) becomes x = 948 and y = 672 - 474
        // = 198.
        for (int i = 0; i < presetCount; i++){
            spiralPos[i << 1] = DensityUtils.dpToPx(getActivity(), spiralPos[i << 1] + 220);
            spiralPos[(i << 1) + 1] = - DensityUtils.dpToPx(getActivity(), spiralPos[(i << 1) + 1]) + areaHeight / 2;
        }

        // labelWidth (36dp) acts as a half-size: margins subtract it from a centre, and its double
        // (72dp) is what the lines view and computeLabelPositions receive as the label size.
        int labelWidth = DensityUtils.dpToPx(getActivity(), 36.0F);

        int[] labelPos;

        // Up to ten labels take the preset pairs in order, while more than ten get a random layout
        // whose x values start at zero.
        if (labelCount > spiralPos.length >> 1) {
            labelPos = computeLabelPositions(labelCount, labelWidth << 1, 0, areaHeight);
        }else{
            labelPos = new int[labelCount * 2];
            for (int i = 0; i < labelCount; i++){
                labelPos[i << 1] = spiralPos[i << 1];
                labelPos[(i << 1) + 1] = spiralPos[(i << 1) + 1];
            }
        }
        mLinesContainer.setLines(labelPos, areaHeight, labelWidth << 1);

        // Clearing the container and re-adding the lines view and the circle image before the
        // labels keeps those two under every label, because FrameLayout draws children in
        // insertion order.
        mFlLabelsContainer.removeAllViews();

        mFlLabelsContainer.addView(mLinesContainer);
        mFlLabelsContainer.addView(mIvCircleGene);

        for (int i = 0; i < labelCount; i++) {
            // Label i takes its text from labels[i], its colour from genre_list[i].gid and its
            // centre from pair i of labelPos.
            TextView tv = createLabelView(mInflater, labels[i], gene.genre_list.get(i).gid, labelPos[i * 2], labelPos[i * 2 + 1], labelWidth);
            mFlLabelsContainer.addView(tv);
        }

        // 滚动到label的正中间（水平）
        mHScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLinesContainer != null) {
                    // Centres the lines view's layout width on the screen, e.g. a width of 2000px
                    // on a 1080px screen scrolls to (2000 - 1080) / 2 = 460.
                    int fullWidth = mLinesContainer.getLayoutParams().width;
                    mHScrollView.scrollTo((fullWidth - DorbedorApplication.screenWidth) >> 1, 0);
                }
            }
        }, 100);
    }

    private TextView createLabelView(final LayoutInflater inflater, String text, final int gid, int x, int y, int labelWidth) {
        // Inflating against mRootView without attaching gives the label layout params, which are
        // cast to FrameLayout params and then given margins.
        final TextView tv = (TextView) inflater.inflate(R.layout.item_gene_label, mRootView, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv.getLayoutParams();
        tv.setText(text);
        // mutate() gives this label its own background drawable, so setting its colour does not
        // tint other labels that share the same resource.
        GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();
        drawable.setColor(getGenreColor(gid));
        // Margins offset the centre by labelWidth on both axes, so a label 2 * labelWidth across
        // is centred on (x, y).
        lp.leftMargin = x - labelWidth;
        lp.topMargin = y - labelWidth;
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseGeneActivity.class);
                intent.putExtra("choose_gene_entry", R.id.entry_choose_self);
                startActivity(intent);
            }
        });
        return tv;
    }

    private int getGenreColor(int gid) {
        Resources res = getResources();
        // Looks up a colour named "gid_<gid>", e.g. gid 12 gives gid_12. getIdentifier returns 0
        // when there is none, which falls back to R.color.dorbedor.
        int colorId = res.getIdentifier("gid_" + String.valueOf(gid), "color", getActivity().getPackageName());
        if (colorId == 0) {
            colorId = R.color.dorbedor;
        }
        return res.getColor(colorId);
    }

    /**
     * Places labels in columns of colCountInitial vertical cells with random jitter inside each
     * cell. The first half of the labels (rounded up) fills columns rightward from x = 0 and the
     * rest fill columns leftward, then every x is shifted so the leftmost column starts at zero.
     */
    private int[] computeLabelPositions(int labelCount, int labelWidth, int centerX, int areaHeight) {
        // safeDistance (110dp) sizes the zone near x = 0 that placements keep clear of.
        int safeDistance = DensityUtils.dpToPx(DorbedorApplication.getAppContext(), 110.0F);

        int colCountInitial = 4;
        // Lowers the cell count from 4 until each cell height, areaHeight / count, is at least
        // labelWidth, e.g. 1344px with a 216px label keeps 4 cells of 336px.
        for (; areaHeight/colCountInitial < labelWidth && colCountInitial > 0; colCountInitial--);

        int rowCount = labelCount / colCountInitial;
        if (rowCount * colCountInitial != labelCount) rowCount++;

        // 横向间距略大于label直径
        int colW = (int) (labelWidth * 2.5);
        int rowH = areaHeight/colCountInitial;

        for (; (rowCount * colCountInitial - labelCount) * colW * rowH < safeDistance * safeDistance; rowCount++);

        int dw = colW - labelWidth;
        int dh = rowH - labelWidth;

        int[] labelPositions = new int[labelCount << 1];

        //if odd cnt, then right more one
        int rightCount = labelCount - labelCount/2;

        int posIndex = 0;

        // initialize positions of labels of the right
        int masterX = 0;
        while (true) {
            boolean rightFlag = false;
            // Each row pass tries one cell of column masterX. A rejected cell stays empty and the
            // same label tries the next row, so rejections push labels into later columns.
            for (int row = 0; row < colCountInitial; row++){
                if (posIndex >= rightCount) {
                    rightFlag = true;
                    break;
                }

                // A position is the cell's corner plus half a label plus random jitter in [0, dw)
                // horizontally and [0, dh) vertically.
                labelPositions[posIndex << 1] = masterX * colW + (labelWidth /2) + (int)(dw * Math.random());
                labelPositions[(posIndex << 1) + 1] = row * rowH + (labelWidth /2) + (int)(dh * Math.random());

                //avoid putting items in specific range
                if (labelPositions[posIndex << 1] - labelWidth/2 >= safeDistance/2 ||
                        labelPositions[(posIndex << 1) + 1] + labelWidth/2 <= (areaHeight - safeDistance)/2){
                    // A right-side spot is kept if its left edge is at least safeDistance/2 from x
                    // = 0 or its bottom is above (areaHeight - safeDistance)/2. Only spots that
                    // fail both tests are rejected.
                    posIndex++;
                }
            }

            if (rightFlag){
                // initialize positions of labels of the left
                int leftX = 0;
                while (true) {
                    boolean leftFlag = false;
                    for (int row = 0; row < colCountInitial; row++){
                        if (posIndex >= labelCount) {
                            leftFlag = true;
                            break;
                        }

                        // Left columns mirror x into negative values that grow away from zero as
                        // leftX rises, and y is chosen the same way as on the right.
                        labelPositions[posIndex << 1] = -(leftX * colW + (labelWidth /2) + (int)(dw * Math.random()));
                        labelPositions[(posIndex << 1) + 1] = row * rowH + (labelWidth /2) + (int)(dh * Math.random());

                        //avoid putting items in specific range
                        if (Math.abs(labelPositions[posIndex << 1] + labelWidth/2) >= safeDistance/2 ||
                                labelPositions[(posIndex << 1) + 1] - labelWidth/2 >= (areaHeight + safeDistance)/2){
                            // A left-side spot is kept if its right edge is at least
                            // safeDistance/2 from zero or its top lies below (areaHeight +
                            // safeDistance)/2.
                            posIndex++;
                        }
                    }

                    if (leftFlag) {
                        // shift all labels right so the left columns start at a positive x
                        int offset = (leftX + 1) * colW;
                        // The farthest left column reaches down to -(2 * colW - labelWidth/2) when
                        // leftX is 1, so adding the offset of 2 * colW puts its centres at
                        // labelWidth/2 or more.
                        for (int i = 0; i < labelCount; i++){
                            labelPositions[i << 1] += offset;
                        }
                        return labelPositions;
                    }
                    leftX++;
                }
            }
            // The right side needs another column. The left loop is entered only once all
            // rightCount labels are placed, and it always ends in a return.
            masterX++;
        }
    }
}

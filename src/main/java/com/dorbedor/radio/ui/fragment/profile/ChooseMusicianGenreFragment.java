/*
 * Screen for choosing the user's musician genres, with a cap on how many can be selected. Once the
 * view is created it loads the genre id-to-name map asynchronously. fillLabels then builds one
 * checkbox per genre, tagged with its id and pre-checked from profile.style. selectedLabels
 * mirrors the checked boxes: syncSelectedLabels rebuilds it from the views after filling and after
 * each accepted tap, and the click handler counts it to refuse a check beyond the cap. The save
 * tap syncs once more, hands that map to the EditProfileFragment, and goes back.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUserProfile;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.LineWrapLayout;

import rx.functions.Action1;

@RouteTarget(name = "ChooseMusicianGenre")
public class ChooseMusicianGenreFragment extends BaseFragment {

    public static final String SOURCE_FROM_KEY = "source_from";

    /** 最多选择3个标签 */
    public static final int SOURCE_SINGLE = 1;
    /** 最多选择10个标签 */
    public static final int SOURCE_MULTI = 2;
    /**
     * Set by the route's bind before the view is created. SOURCE_SINGLE caps the choice at 3; any
     * other value gives a cap of 10 in the click handler.
     */
    @BundleField
    int sourceFrom = SOURCE_SINGLE;

    @BindView(R.id.top_bar_right_option)
    protected View mTopBarRightSection;
    @BindView(R.id.top_bar_right_text)
    protected TextView mTvTopBarRightText;
    @BindView(R.id.labels_container)
    protected LineWrapLayout mLineWrapLayout;

    /**
     * Maps selected genre ids to names. It is created in onViewCreated, so fillLabels and
     * syncSelectedLabels need onViewCreated to have run first.
     */
    private SparseArray<String> selectedLabels;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_musician_genre;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.choose_musician_genre_title);
        // The capacity is only an initial size; the real limit is enforced in the click handler.
        if (sourceFrom == SOURCE_MULTI) selectedLabels = new SparseArray<>(10);
        else selectedLabels = new SparseArray<>(3);

        mTvTopBarRightText.setTextColor(getResources().getColor(R.color.dorbedor));
        mTvTopBarRightText.setText(R.string.choose_musician_genre_save);
        mTopBarRightSection.setVisibility(View.VISIBLE);
        mTvTopBarRightText.setVisibility(View.VISIBLE);

        mLineWrapLayout.setCellWidth(DensityUtils.dpToPx(getActivity(), 16.0F));
        mLineWrapLayout.setCellHeight(DensityUtils.dpToPx(getActivity(), 16.0F));

        // 初始化
        ModelFacade.getContentCacheManager().getMusicianGenres()
                .compose(bindToLifecycle())
                .subscribe(new Action1<SparseArray<String>>() {
                    @Override
                    public void call(SparseArray<String> musicianTypes) {
                        NUserProfile profile = ModelFacade.getUserManager().getUserStatus().profile;
                        // A profile without styles is passed as an empty array, so every box
                        // starts unchecked.
                        fillLabels(musicianTypes, profile.style == null ? (new Integer[0]) : profile.style);
                    }
                }, new HttpErrorAction());
    }

    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        EditProfileFragment editProfileFragment = (EditProfileFragment) getFragmentManager().findFragmentByTag(EditProfileFragment.class.getSimpleName());
        if (editProfileFragment != null) {
            syncSelectedLabels();
            // The fragment's own SparseArray instance is handed over, not a copy.
            editProfileFragment.onChoseTagDone(selectedLabels);
        }
        back();
    }

    public void fillLabels(final SparseArray<String> labels, Integer[] selectedLabels) {
        mLineWrapLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.valueAt(i);//类型名称
            // The container's parent is passed only so the inflater can build layout params; the
            // box is added to the container further down.
            final CheckBox checkBox = (CheckBox) inflater.inflate(
                    R.layout.item_choose_musician_genre,
                    (ViewGroup) mLineWrapLayout.getParent(), false);
            checkBox.setText(label);
            checkBox.setTag(labels.keyAt(i));//类型Id
            for (Integer tag : selectedLabels) {//默认选中
                // The Integer is unboxed here, so ids compare by value, not by object identity.
                if (tag == labels.keyAt(i)) {
                    checkBox.setChecked(true);
                    break;
                }
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int threshold;
                    if (sourceFrom == SOURCE_SINGLE) {
                        threshold = 3;
                    } else {
                        threshold = 10;
                    }
                    // A CheckBox flips its state before the click listener runs, so isChecked
                    // already shows the new state. For example, in single mode with 3 genres held,
                    // a fourth check finds size 3, which is not below 3, so the check is undone
                    // and the tip shows 3.
                    if (checkBox.isChecked()) {//从未选择到选择
                        if (ChooseMusicianGenreFragment.this.selectedLabels.size() < threshold) {//未达到上限
                            syncSelectedLabels();
                        } else {
                            checkBox.setChecked(false);
                            ToastUtils.shortShowText(String.format(getString(R.string.choose_musician_genre_threshold_tip), threshold));
                        }
                    } else {//从选择到未选择
                        syncSelectedLabels();
                    }
                }
            });
            mLineWrapLayout.addView(checkBox);
        }
        // Syncing here lets the cap count the pre-checked boxes. The pre-checks themselves are not
        // capped, so a profile holding more styles than the cap is shown in full, and new checks
        // are refused until enough boxes are cleared.
        syncSelectedLabels();
    }

    /**
     * Expects every container child to be a CheckBox tagged with an Integer id, as fillLabels
     * creates them. Deleting a key that is absent does nothing.
     */
    private void syncSelectedLabels() {
        for (int i = 0; i < mLineWrapLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) mLineWrapLayout.getChildAt(i);
            int labelId = (Integer) checkBox.getTag();
            if (checkBox.isChecked()) {
                if (selectedLabels.indexOfKey(labelId) < 0) {
                    selectedLabels.put(labelId,
                            (String) checkBox.getText());
                }
            } else {
                selectedLabels.delete(labelId);
            }
        }
    }
}

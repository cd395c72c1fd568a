/*
 * Shows the empty gene screen: a title bar, a square DNA image and a setting button. The setting
 * button opens ChooseGeneEntryActivity with the result of captureBlurredBackground() as the
 * "image" extra, and back finishes the activity.
 */
package com.dorbedor.radio.fragments.gene;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.activitys.ChooseGeneEntryActivity;
import com.dorbedor.radio.fragments.BaseFragment;

public class ShowMyGeneNullFragment extends BaseFragment {
    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show_my_gene_null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.top_bar_title);
        tvTitle.setText(R.string.fragment_my_gene_mygene);

        final View dnaImage = rootView.findViewById(R.id.dna_image);
        // The image is a square whose side is half the screen width, e.g. 540px on a 1080px-wide
        // screen.
        dnaImage.getLayoutParams().width = DorbedorApplication.screenWidth / 2;
        dnaImage.getLayoutParams().height = DorbedorApplication.screenWidth / 2;

        return rootView;
    }

    @OnClick(R.id.setting)
    protected void onSettingClick(){
        Intent intent = new Intent(getActivity(), ChooseGeneEntryActivity.class);
        // This is the same entry flow as the setting button on the populated gene screen.
        intent.putExtra("image", captureBlurredBackground());
        startActivity(intent);
    }

    @OnClick(R.id.top_bar_back)
    protected void onBackPress(){
        getActivity().finish();
    }
}

/*
 * Shows the user's current gene as an image, a label, an action button and a share button, all
 * driven by the gene data and two waiting flags read from the application's UserDataController.
 * updateModel copies those three values into fields and calls updateView, which draws them only
 * when the view exists. updateModel runs in onCreate (before any view, so only the data is
 * loaded), in onResume, and whenever a BaseEvent of type 51002 or 51003 arrives. The action button
 * either leaves the flow or opens SetGeneFragment, and the share button opens ShareFragment; each
 * is pushed onto the back stack under its own name.
 */
package com.dorbedor.radio.fragments.gene;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.api.IMGene;
import com.dorbedor.radio.datacontroller.UserDataController;
import com.dorbedor.radio.events.BaseEvent;
import com.dorbedor.radio.fragments.ChooseFM;
import com.dorbedor.radio.ui.fragment.player.PlayerFragment;
import com.dorbedor.radio.utils.CaptureFactory;

import de.greenrobot.event.EventBus;

public class MyGeneFragment extends GeneBaseFragment {

    private ImageView geneImageView;
    private TextView geneLabel;
    private TextView doneButton;
    private FrameLayout shareButton;
    //====================
    private IMGene model;
    private boolean isAllGeneWaiting;
    private boolean isAllGeneWaitingYes;

    public MyGeneFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateModel();
        mLayoutResID = R.layout.fragment_my_gene;
        // Registered for the fragment's whole lifetime and unregistered in onDestroy, so events
        // still update the fields while the view is gone; the null-view check in updateView keeps
        // that from touching views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 基本设置
        ImageView closeButton = (ImageView) ((FrameLayout) getView().findViewById(R.id.top_bar_back)).getChildAt(0);
        // Replaces the icon on the first child of top_bar_back, which the line above takes by
        // position and casts to ImageView.
        closeButton.setImageResource(R.drawable.selector_btn_close);
        // getArguments must be non-null. The flag chooses which stored capture backs the blur: the
        // one under ChooseFM's name when the flag is set, otherwise the player's.
        if (getArguments().getBoolean("from_choose_fm")) {
            setBackground(CaptureFactory.getCapture(ChooseFM.class.getSimpleName()));
        } else {
            setBackground(CaptureFactory.getCapture(PlayerFragment.class.getSimpleName()));
        }

        // 主视图
        geneImageView = (ImageView) view.findViewById(R.id.geneImageView);
        geneLabel = (TextView) view.findViewById(R.id.geneLabel);
        doneButton = (TextView) view.findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 收听基因电台，或进入完善基因
                if (isAllGeneWaitingYes && model.status == IMGene.GeneStatus.GeneSetYES) {
                    // Taken only when the gene is set and the waiting-for-yes flag is on:
                    // onBackButtonClick clears that flag and navigates back, then a BaseEvent of
                    // type 9001 is posted.
                    onBackButtonClick();
                    EventBus.getDefault().post(new BaseEvent(9001));
                } else {
                    // Otherwise SetGeneFragment is added under the back-stack name gotoSetGene,
                    // which SetChooseGeneFragment later pops inclusively to return here.
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.fragment_slide_to_left,
                                    R.anim.fragment_slide_to_right,
                                    R.anim.fragment_slide_to_left,
                                    R.anim.fragment_slide_to_right)
                            .add(R.id.fragment_container, new SetGeneFragment())
                            .addToBackStack("gotoSetGene")
                            .commit();
                }
            }
        });
        // 分享片段
        shareButton = (FrameLayout) view.findViewById(R.id.top_bar_right);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // put args
                Bundle bundle = new Bundle();
                // ShareFragment gets the current model and the same from_choose_fm flag this
                // fragment was opened with.
                bundle.putSerializable("gene", model);
                bundle.putBoolean("from_choose_fm", getArguments().getBoolean("from_choose_fm"));
                // show share
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.setArguments(bundle);
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.fragment_slide_to_top,
                                R.anim.fragment_slide_to_bottom,
                                R.anim.fragment_slide_to_top,
                                R.anim.fragment_slide_to_bottom)
                        .add(R.id.fragment_container, shareFragment)
                        .addToBackStack("gotoShareGene")
                        .commit();
            }
        });
    }

    @Override
    public void onBackButtonClick() {
        // Clears the waiting-for-yes flag in the shared controller before navigating, so the next
        // updateModel reads it as off.
        DorbedorApplication.getUserDataController().setAllGeneWaitingYes(false);
        super.onBackButtonClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are first filled here: onCreate ran before the view existed, and onViewCreated
        // only wires the views.
        updateModel();
    }

    // Set Model

    private void updateModel() {
        UserDataController udc = DorbedorApplication.getUserDataController();
        model = udc.allGeneData;
        isAllGeneWaiting = udc.isAllGeneWaiting();
        isAllGeneWaitingYes = udc.isAllGeneWaitingYes();
        updateView();
    }

    // Update View

    private void updateView() {
        // Skips drawing until the view has been created, and again after it is destroyed.
        if (getView() == null) return;

        // title
        setTitle(isAllGeneWaitingYes ? "基因运算" : "我的基因");
        // main gene view
        if (isAllGeneWaiting) {
            // The waiting drawable must be an animation-list, because it is cast to
            // AnimationDrawable and started.
            geneImageView.setImageResource(R.drawable.gene_monster);
            ((AnimationDrawable) geneImageView.getDrawable()).start();
        } else {
            // The gene image is found by name: imageLocalString is resolved at runtime as a
            // drawable in the app's package.
            geneImageView.setImageResource(getResources().getIdentifier(model.imageLocalString, "drawable", getActivity().getPackageName()));
        }
        // gene label string
        if (isAllGeneWaiting) {
            geneLabel.setText("基因更新中...");
        } else {
            // Reads the status from the controller's current allGeneData rather than from model,
            // though right after updateModel both are the same reference.
            if (DorbedorApplication.getUserDataController().allGeneData.status == IMGene.GeneStatus.GeneSetYES) {
                geneLabel.setText(model.showString);
            } else {
                geneLabel.setText("");
            }
        }
        // done button
        // 如果也是等待收听状态，则告训其切换完毕可以收听了
        if (isAllGeneWaitingYes && model.status == IMGene.GeneStatus.GeneSetYES) {
            // The text follows the same condition as the click handler, so the label names the
            // action a tap will take.
            doneButton.setText("收听基因电台");
        } else {
            doneButton.setText("完善基因");
        }
        // share button
        shareButton.setEnabled(!isAllGeneWaiting && model.status == IMGene.GeneStatus.GeneSetYES);
    }

    // Event Handle

    public void onEventMainThread(BaseEvent event) {
        // Only event types 51002 and 51003 reload the data; any other BaseEvent is ignored. The
        // onEventMainThread name makes EventBus deliver on the main thread, so touching views here
        // is allowed.
        switch (event.eventType) {
            case 51002:
            case 51003:
                updateModel();
                break;
        }
    }
}

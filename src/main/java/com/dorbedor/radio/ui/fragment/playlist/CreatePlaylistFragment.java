/*
 * Builds the screen for creating a playlist, or for editing one when the router supplied a
 * playlist; the playlist has a cover, a name, tags and a description. Name and description share
 * one input overlay: tapping a section sets inputMode, copies the shown text into mEtUserInput and
 * opens the overlay. The top-right button either confirms that text back into the section or, when
 * the overlay is closed, validates everything and sends it to the playlist repository. Tags come
 * back from the tag chooser through onChooseTagChange, and the cover goes through an image pick
 * and then a square crop in onActivityResult. The back key first closes the keyboard panel, then
 * the overlay, and asks before leaving when there are unsaved changes.
 */
package com.dorbedor.radio.ui.fragment.playlist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NPlaylist;
import com.dorbedor.radio.models.model.NPlaylistDetail;
import com.dorbedor.radio.models.model.NTag;
import com.dorbedor.radio.models.model.NTagGroup;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.PlaylistDetailNode;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.IntentHelper;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.PlaylistCreateEvent;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.List;

import rx.functions.Action1;

@RouteTarget(name = "CreatePlaylist", needLogin = true)
public class CreatePlaylistFragment extends BaseFragment
        implements View.OnKeyListener, ChooseTagFragment.OnChooseTagChangeListener {
    public static final int MODE_NAME_INPUT = 0;
    public static final int MODE_DESC_INPUT = 1;
    public static final String CREATE_FROM_PLAYLIST_KEY = "create_from_playlist";
    public static final String CREATE_FROM_TYPE_KEY = "create_from_type";

    private static final int REQUEST_MEDIA_PICK = 8509;
    /**
     * The limits do not stop typing. The counter turns red past them, and confirming or submitting
     * over a limit only shows a toast.
     */
    private static final int NAME_MAX_LENGTH = 40;
    private static final int DESC_MAX_LENGTH = 1000;
    /**
     * Values of inputMode. They decide which section the shared input edits, which limit applies
     * and which title the overlay shows.
     */
    private static final int MODE_NAME = 0;
    private static final int MODE_DESC = 1;
    /**
     * Filled from the route bundle by CreatePlaylistNode.bind; null means create mode. After a
     * successful save it holds the detail returned by the server.
     */
    @Nullable
    @BundleField
    NPlaylist playlist;
    /**
     * Also filled from the route bundle, where a missing key reads as 0. It only affects what
     * opens after an update succeeds.
     */
    @BundleField
    int sourceType = 0;
    @BindView(R.id.place_holder)
    protected KPSwitchFSPanelFrameLayout panelFrameLayout;
    @BindView(R.id.top_bar)
    protected View mTopBar;
    @BindView(R.id.top_bar_right_option)
    protected View mTopBarRightSection;
    @BindView(R.id.top_bar_right_option_ic)
    protected ImageView mIVRightIcon;
    @BindView(R.id.top_bar_right_text)
    protected TextView mTvTopBarRightText;
    @BindView(R.id.cover)
    protected ImageView mIvCover;
    @BindView(R.id.name_tag)
    protected TextView mTvNameTag;
    @BindView(R.id.name_content)
    protected TextView mTvNameContent;
    @BindView(R.id.label_tag)
    protected TextView mTvLabelTag;
    @BindView(R.id.label_content)
    protected TextView mTvLabelContent;
    @BindView(R.id.desc_tag)
    protected TextView mTvDescTag;
    @BindView(R.id.desc_content)
    protected TextView mTvDescContent;
    @BindView(R.id.user_input_section)
    protected View mFLUserInputSection;
    @BindView(R.id.user_input)
    protected EditText mEtUserInput;
    @BindView(R.id.word_threshold_tip)
    protected TextView mTvWordThresholdTip;
    /**
     * Starts as the playlist's tag_list in edit mode and is then replaced by each
     * onChooseTagChange. It is sent unchanged with create or update, so it may be null when no
     * tags were ever chosen.
     */
    private List<NTag> selectedTags;
    /**
     * Must be set before showUserInputSection runs, because that method picks the title from this
     * value.
     */
    private int inputMode = MODE_NAME;
    /**
     * File URI of the cropped cover. It is null until a crop has written a file.
     */
    private Uri photoUri;
    /**
     * Output file URI of the crop in progress; it becomes the cover only once the file exists.
     */
    private Uri cropUri;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_playlist;
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the panel with the keyboard-switch helpers and ties it to mEtUserInput, so
        // that the panel and the soft keyboard can be switched together.
        KeyboardUtil.attach(getActivity(), panelFrameLayout);
        KPSwitchConflictUtil.attach(panelFrameLayout, null, mEtUserInput);
        // In edit mode the sections are prefilled from the playlist. back() later compares against
        // these same values to detect changes.
        if (playlist != null) {
            selectedTags = playlist.tag_list;
            setTitle(R.string.create_playlist_edit_title);
            ImageHelper.loadUrlBlurred(
                    DensityUtils.getImageUrl(getActivity(), playlist.cover, false), mIvCover);
            updateNameView(playlist.name);
            updateLabelView(playlist.genre_text);
            updateDescView(playlist.desc);
        } else {
            setTitle(R.string.create_playlist_create_title);
        }
        mTopBar.setBackgroundResource(R.drawable.create_playlist_top_bar_mask);
        mTopBarRightSection.setVisibility(View.VISIBLE);
        mIVRightIcon.setVisibility(View.GONE);
        mTvTopBarRightText.setVisibility(View.VISIBLE);
        mTvTopBarRightText.setTextColor(getResources().getColor(R.color.dorbedor));
        mTvTopBarRightText.setText(R.string.common_complete);
        // Sets the top section's height to the screen width, so it is square, matching the square
        // crop used for covers.
        view.findViewById(R.id.top_section_container).getLayoutParams().height =
                DensityUtils.getScreenWidth(getActivity());
        mEtUserInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed on every edit. For example, 45 characters in name mode
                // show "45 / 40" in red, and deleting down to 40 turns it white again.
                int currentLength = mEtUserInput.getEditableText().length();
                int maxLength = 0;
                if (inputMode == MODE_NAME) {
                    maxLength = NAME_MAX_LENGTH;
                } else if (inputMode == MODE_DESC) {
                    maxLength = DESC_MAX_LENGTH;
                }
                mTvWordThresholdTip.setText(currentLength + " / " + maxLength);
                if (currentLength > maxLength) {
                    mTvWordThresholdTip.setTextColor(getResources().getColor(R.color.red));
                } else {
                    mTvWordThresholdTip.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    /**
     * The checks run from the innermost state outward: an open panel is closed first, then the
     * input overlay, and only then does the screen leave. Every back press is consumed, and any
     * other key is left to the default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean intercept;
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyboardUtils.isPanelVisible(panelFrameLayout)) {
            KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
            intercept = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mFLUserInputSection.getVisibility() == View.VISIBLE) {
            hideUserInputSection();
            intercept = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            intercept = true;
        } else {
            intercept = false;
        }
        return intercept;
    }

    @OnClick(R.id.top_bar_back)
    @Override
    public void back() {
        if (mFLUserInputSection.getVisibility() == View.VISIBLE) {
            KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
            hideUserInputSection();
        } else {
            // Unsaved changes mean any shown text differs from its starting value (the playlist's
            // value in edit mode, empty in create mode) or a cropped cover file is still on disk.
            // For example, typing the name "Road" in create mode makes hasContent true, so the
            // dialog is shown.
            boolean hasContent = (!mTvNameContent.getText().equals(playlist != null ? playlist.name : ""))
                    || (!mTvLabelContent.getText().equals(playlist != null && playlist.genre_text != null ? playlist.genre_text : ""))
                    || (!mTvDescContent.getText().equals(playlist != null && playlist.desc != null ? playlist.desc : ""))
                    || (photoUri != null && new File(photoUri.getPath()).exists());
            if (hasContent) {
                DialogHelper.showUncommittedPlaylistDialog(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        // Leaving runs only from the dialog's callback, so staying on the dialog
                        // leaves all input in place.
                        CreatePlaylistFragment.super.back();
                    }
                });
            } else {
                super.back();
            }
        }
    }

    /**
     * Has two roles. With the overlay open it confirms the typed text into the current section.
     * Otherwise it validates the whole form and saves it.
     */
    @OnClick(R.id.top_bar_right_option)
    protected void onTopBarRightClick() {
        if (mFLUserInputSection.getVisibility() == View.VISIBLE) {
            int maxLength = 0;
            int currentLength = mEtUserInput.getEditableText().length();
            if (inputMode == MODE_NAME) {
                maxLength = NAME_MAX_LENGTH;
                UmengManager.trackEventByIndex(3, PlaylistCreateEvent.class);
            } else if (inputMode == MODE_DESC) {
                maxLength = DESC_MAX_LENGTH;
                UmengManager.trackEventByIndex(5, PlaylistCreateEvent.class);
            }
            // Over the limit, the overlay stays open with its text intact so the user can shorten
            // it.
            if (currentLength > maxLength) {
                ToastUtils.shortShowText(inputMode == MODE_NAME
                        ? R.string.create_playlist_playlist_name_beyond_limit_tip
                        : R.string.create_playlist_playlist_desc_beyond_limit_tip);
            } else {
                hideUserInputSection();
                mTvTopBarRightText.setText(R.string.common_complete);
                if (inputMode == MODE_NAME) {
                    updateNameView(mEtUserInput.getText().toString());
                } else if (inputMode == MODE_DESC) {
                    updateDescView(mEtUserInput.getText().toString());
                }
                KeyboardUtils.hidePanelAndKeyboard(panelFrameLayout);
            }
        } else {
            UmengManager.trackEventByIndex(0, PlaylistCreateEvent.class);
            // The name must be non-empty and at most 40 characters, and the description at most
            // 1000. Tags are not checked here.
            if (TextUtils.isEmpty(mTvNameContent.getText().toString())) {
                ToastUtils.shortShowText(R.string.create_playlist_playlist_name_null_tip);
            } else if (mTvNameContent.getText().toString().length() > NAME_MAX_LENGTH) {
                ToastUtils.shortShowText(R.string.create_playlist_playlist_name_beyond_limit_tip);
            } else if (mTvDescContent.getText().toString().length() > DESC_MAX_LENGTH) {
                ToastUtils.shortShowText(R.string.create_playlist_playlist_desc_beyond_limit_tip);
            } else {
                // Update is chosen when a playlist was supplied and create otherwise. Both paths
                // dismiss the loading dialog in their success and their error callbacks alike.
                showLoadingDialog();
                if (playlist != null) {
                    ModelFacade.getPlaylistRepository().updatePlaylist(mTvNameContent.getText().toString(),
                            mTvDescContent.getText().toString(),
                            null,
                            playlist.playlist_id,
                            selectedTags,
                            photoUri == null ? null : new File(photoUri.getPath()))
                            .compose(bindToLifecycle())
                            .subscribe(new Action1<NPlaylistDetail>() {
                                @Override
                                public void call(NPlaylistDetail playlistDetail) {
                                    // On success the screen closes first and the detail page then
                                    // opens on the returned playlist.
                                    playlist = playlistDetail;
                                    dismissLoading();
                                    CreatePlaylistFragment.super.back();
                                    // source type 1 returns to the caller without opening the detail page
                                    if (sourceType != 1) {
                                        Routers.getInstance().open(new PlaylistDetailNode(playlistDetail, false, 0));
                                    }
                                    // The cropped file is deleted only after a successful upload.
                                    // On error it stays, so submitting again sends the same cover.
                                    if (CreatePlaylistFragment.this.photoUri != null) {
                                        new File(photoUri.getPath()).delete();
                                        photoUri = null;
                                    }
                                }
                            }, new HttpErrorAction() {
                                @Override
                                public void call(Throwable throwable) {
                                    super.call(throwable);
                                    dismissLoading();
                                    showErrorMessage();
                                }
                            });
                } else {
                    ModelFacade.getPlaylistRepository().createPlaylist(mTvNameContent.getText().toString(),
                            mTvDescContent.getText().toString()
                            , null
                            , null
                            , selectedTags
                            , photoUri == null ? null : new File(photoUri.getPath()))
                            .compose(bindToLifecycle())
                            .subscribe(new Action1<NPlaylistDetail>() {
                                @Override
                                public void call(NPlaylistDetail playlistDetail) {
                                    playlist = playlistDetail;
                                    dismissLoading();
                                    CreatePlaylistFragment.super.back();
                                    // Unlike update, create always opens the detail page, whatever
                                    // sourceType holds.
                                    Routers.getInstance().open(new PlaylistDetailNode(playlistDetail, false, 0));
                                    if (CreatePlaylistFragment.this.photoUri != null) {
                                        new File(photoUri.getPath()).delete();
                                        photoUri = null;
                                    }
                                }
                            }, new HttpErrorAction() {
                                @Override
                                public void call(Throwable throwable) {
                                    super.call(throwable);
                                    dismissLoading();
                                    showErrorMessage();
                                }
                            });

                }
            }
        }
    }

    @OnClick(R.id.photo_pick)
    public void onPickPhotoClick() {
        UmengManager.trackEventByIndex(1, PlaylistCreateEvent.class);
        // The request code here must equal the value onActivityResult checks to start cropping.
        IntentHelper.pickImage(this, 9162);
    }

    @OnClick(R.id.name_section)
    protected void onNameSectionClick() {
        UmengManager.trackEventByIndex(2, PlaylistCreateEvent.class);
        // The shown name is copied into the input and the caret is put at its end, so editing
        // continues from the current text.
        inputMode = MODE_NAME;
        mEtUserInput.setHint(R.string.create_playlist_playlist_input_playlist_name_tip);
        mEtUserInput.setText(mTvNameContent.getText());
        mEtUserInput.setSelection(mTvNameContent.getText().length());
        showUserInputSection();
        KeyboardUtils.bindPanel(panelFrameLayout, mEtUserInput);
    }

    @OnClick(R.id.label_section)
    protected void onLabelSectionClick() {
        // The current tags are wrapped in a group for the chooser, or null is passed when none
        // were chosen. The choice comes back through onChooseTagChange.
        NTagGroup tagGroup = new NTagGroup();
        tagGroup.tag_list = selectedTags;
        Routers.getInstance().open(new ChooseTagNode(selectedTags == null ? null : tagGroup));
    }

    @OnClick(R.id.desc_section)
    protected void onDescSectionClick() {
        UmengManager.trackEventByIndex(4, PlaylistCreateEvent.class);
        inputMode = MODE_DESC;
        mEtUserInput.setHint(R.string.create_playlist_playlist_input_playlist_desc_tip);
        mEtUserInput.setText(mTvDescContent.getText());
        mEtUserInput.setSelection(mTvDescContent.getText().length());
        showUserInputSection();
        KeyboardUtils.bindPanel(panelFrameLayout, mEtUserInput);
    }

    @Override
    public void onChooseTagChange(List<NTag> selectedTags) {
        UmengManager.trackEventByIndex(6, PlaylistCreateEvent.class);
        this.selectedTags = selectedTags;
        StringBuilder tagBuilder = new StringBuilder(selectedTags.size() * 4);
        for (int i = 0; i < selectedTags.size(); i++) {
            if (i == selectedTags.size() - 1) {
                tagBuilder.append(selectedTags.get(i).name);
            } else {
                tagBuilder.append(selectedTags.get(i).name);
                tagBuilder.append(" / ");
            }
        }
        updateLabelView(tagBuilder.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9162: image picked, start cropping it
        if (requestCode == 9162 && resultCode == Activity.RESULT_OK) {
            // The crop output is named by the current time in milliseconds inside the app's
            // external DCIM directory, so each pick gets a new file.
            cropUri = Uri.fromFile(new File(getActivity()
                    .getExternalFilesDir(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath() + "/" + System.currentTimeMillis()));
            // The crop is forced square and capped at 1500 by 1500 pixels.
            Crop.of(data.getData(), cropUri)
                    .asSquare()
                    .withMaxSize(1500, 1500)
                    .start(getActivity(), this);
        // 6709: result of the crop started above
        } else if (requestCode == 6709
                && resultCode == Activity.RESULT_OK) {
            // Shows the cover only if the crop actually wrote the file. Otherwise the earlier
            // cover, if any, is kept.
            if (cropUri != null && new File(cropUri.getPath()).exists()) {
                photoUri = cropUri;
                ImageHelper.loadUrlBlurred(photoUri.toString(), mIvCover);
            }
            cropUri = null;
        } else {
            // Request codes this screen does not handle go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the window's keyboard state into the panel layout when the screen pauses.
        panelFrameLayout.recordKeyboardStatus(getActivity().getWindow());
    }

    /**
     * Switches the top bar into overlay mode: a confirm label, a title chosen by inputMode and an
     * opaque background.
     */
    private void showUserInputSection() {
        mFLUserInputSection.setVisibility(View.VISIBLE);
        mTvTopBarRightText.setText(R.string.create_playlist_top_right_confirm);
        if (inputMode == MODE_NAME) {
            setTitle(R.string.create_playlist_edit_name_title);
        } else {
            setTitle(R.string.create_playlist_edit_desc_title);
        }
        mTopBar.setBackgroundColor(getResources().getColor(R.color.create_playlist_top_bar_bg));
    }

    /**
     * Restores the form state of the top bar. The title depends on create or edit mode, and the
     * background is transparent again.
     */
    private void hideUserInputSection() {
        mFLUserInputSection.setVisibility(View.GONE);
        mTvTopBarRightText.setText(R.string.common_complete);
        if (playlist != null) {
            setTitle(R.string.create_playlist_edit_title);
        } else {
            setTitle(R.string.create_playlist_create_title);
        }
        mTopBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * An empty or null name shows the default tag text and leaves the content empty. The empty
     * content is what back() and the submit check read as "no name". The label and description
     * views below follow the same rule.
     */
    private void updateNameView(String name) {
        if (TextUtils.isEmpty(name)) {
            mTvNameTag.setText(R.string.create_playlist_default_playlist_name);
            mTvNameContent.setText("");
        } else {
            mTvNameTag.setText(R.string.create_playlist_playlist_name);
            mTvNameContent.setText(name);
        }
    }

    private void updateLabelView(String label) {
        if (TextUtils.isEmpty(label)) {
            mTvLabelTag.setText(R.string.create_playlist_default_playlist_label);
            mTvLabelContent.setText("");
        } else {
            mTvLabelTag.setText(R.string.create_playlist_playlist_label);
            mTvLabelContent.setText(label);
        }
    }

    private void updateDescView(String desc) {
        if (TextUtils.isEmpty(desc)) {
            mTvDescTag.setText(R.string.create_playlist_default_playlist_desc);
            mTvDescContent.setText("");
        } else {
            mTvDescTag.setText(R.string.create_playlist_playlist_desc);
            mTvDescContent.setText(desc);
        }
    }
}

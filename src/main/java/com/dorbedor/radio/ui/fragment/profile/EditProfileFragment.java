/*
 * Shows the current user's profile as editable sections and sends each change to the server.
 * onViewCreated takes the profile and user from the bundled status, fills the texts through
 * showProfile, and shows or hides sections by the profile's identity. A click stores the section
 * id in lastClickedId and opens a dialog or an input screen. Dialog results are written into
 * editedProfile at once, while input screens report back through onStringReturn, onStringArrReturn
 * or onChoseTagDone. Every change goes through updateProfile, whose response replaces profile and
 * is rendered by showProfile. The avatar goes through pick, crop and upload in onActivityResult.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.inner.NUserStatus;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.model.NUserProfile;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.dialog.ListDialog;
import com.dorbedor.radio.ui.dialog.TimeRangePicker;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.oauth.ResetPwNode;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.IntentHelper;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

/**
 * Registered with the router under the name EditProfileInner. As a CallBackListener it receives
 * values through onStringReturn, onStringArrReturn and onChoseTagDone.
 */
@RouteTarget(name = "EditProfileInner")
public class EditProfileFragment extends BaseFragment implements View.OnKeyListener, CallbackFragment.CallBackListener {
    /**
     * Filled from the route bundle. onViewCreated reads its profile and user without a null check,
     * so it must be present before the view is created.
     */
    @BundleField
    NUserStatus userStatus;

    /**
     * Last profile known from the server. It starts as the bundled one and is replaced by each
     * successful update response; all identity checks read it.
     */
    protected NUserProfile profile;
    /**
     * Holds only the fields being changed in the next request. Every submit passes this same
     * instance, and a successful update calls setNull on it.
     */
    protected NUserProfile editedProfile = new NUserProfile();
    protected NUser user;

    /**
     * Destination of the crop. It is kept across the two activity results so the second can find
     * the file, and it is reset to null when that file is missing.
     */
    private Uri photoUri;
    /**
     * Id of the last clicked section. onStringReturn uses it to decide which field a returned
     * string belongs to, because the same input screens serve several sections.
     */
    private int lastClickedId = 0;

    @BindView(R.id.avatar)
    protected ImageView mAvatar;
    @BindView(R.id.nick_label)
    protected TextView mNickLabel;
    @BindView(R.id.nick_w_r)
    protected TextView mNickNameWR;
    @BindView(R.id.nick_r)
    protected TextView mNickNameR;
    @BindView(R.id.capacity_section)
    protected LinearLayout mCapacitySection;
    @BindView(R.id.capacity)
    protected TextView mCapacity;
    @BindView(R.id.business_time_section)
    protected LinearLayout mBusinessHourSection;
    @BindView(R.id.business_time)
    protected TextView mBusinessHour;
    @BindView(R.id.tuner_section)
    protected LinearLayout mTunerSection;
    @BindView(R.id.tuner)
    protected TextView mTuner;
    @BindView(R.id.wifi)
    protected TextView mWifi;
    @BindView(R.id.wifi_section)
    protected LinearLayout mWifiSection;
    @BindView(R.id.min_consume_section)
    protected LinearLayout mMinConsumeSection;
    @BindView(R.id.min_consume)
    protected TextView mMinConsume;
    @BindView(R.id.device_list_section)
    protected LinearLayout mDeviceListSection;
    @BindView(R.id.device_list)
    protected TextView mDeviceList;
    @BindView(R.id.sign_status_section)
    protected LinearLayout mSignStatusSection;
    @BindView(R.id.sign_status)
    protected TextView mSignStatus;
    @BindView(R.id.style_section)
    protected LinearLayout mStyleSection;
    @BindView(R.id.style_label)
    protected TextView mStyleLabel;
    @BindView(R.id.style)
    protected TextView mStyle;
    @BindView(R.id.location_section)
    protected LinearLayout mLocationSection;
    @BindView(R.id.location)
    protected TextView mLocation;
    @BindView(R.id.gender_section)
    protected LinearLayout mGenderSection;
    @BindView(R.id.birthday_section)
    protected LinearLayout mBirthdaySection;
    @BindView(R.id.brand_type_section)
    protected LinearLayout mBrandTypeSection;
    @BindView(R.id.brand_type)
    protected TextView mBrandType;
    @BindView(R.id.gender)
    protected TextView mGender;
    @BindView(R.id.birthday)
    protected TextView mBirthday;
    @BindView(R.id.brief)
    protected TextView mBrief;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.edit_profile_title);

        // From here on, profile.identity must be non-null, because equals is called on it.
        profile = userStatus.profile;
        user = userStatus.user;
        // Bound to the lifecycle so the subscription ends with the fragment. Each user emission
        // reloads the avatar from user.cover and puts the nick into the view for the current
        // identity.
        ModelFacade.getUserManager().observeUser().compose(bindToLifecycle()).subscribe(new SimpleSubscriber<NUser>() {
            @Override
            public void onNext(NUser user) {
                super.onNext(user);
                ImageHelper.loadUrlWithRes(DensityUtils.getSizedImageUrl(getActivity(), user.cover, true), mAvatar, R.drawable.ic_avatar_null);
                // Ordinary users see the nick in mNickNameWR. All other identities use mNickNameR
                // and get a help icon on the label.
                if (profile.identity.equals("user")) {
                    mNickNameWR.setText(user.nick);
                } else {
                    mNickNameR.setText(user.nick);
                    mNickLabel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_common_help), null, null, null);
                }
            }
        });
        // Fills the texts before the visibility switch below. Fields in sections that get hidden
        // are still filled but are not seen.
        showProfile(profile);

        // Show the sections that belong to the user's identity
        if (profile.identity.equals("user")) {
            mNickNameWR.setVisibility(View.VISIBLE);
            mNickNameR.setVisibility(View.GONE);
            mStyleSection.setVisibility(View.GONE);
        } else if (profile.identity.equals("musician")) {
            mSignStatusSection.setVisibility(View.VISIBLE);
        } else if (profile.identity.equals("dj")) {
            // only the default sections
        } else if (profile.identity.equals("changdi")) {
            // For the changdi identity the style label changes, all venue sections are shown, and
            // gender and birthday are hidden. Any identity not listed keeps the layout's default
            // visibility.
            mStyleLabel.setText(R.string.edit_profile_label_venue_style);
            mCapacitySection.setVisibility(View.VISIBLE);
            mBusinessHourSection.setVisibility(View.VISIBLE);
            mTunerSection.setVisibility(View.VISIBLE);
            mWifiSection.setVisibility(View.VISIBLE);
            mMinConsumeSection.setVisibility(View.VISIBLE);
            mDeviceListSection.setVisibility(View.VISIBLE);
            mLocationSection.setVisibility(View.VISIBLE);
            mGenderSection.setVisibility(View.GONE);
            mBirthdaySection.setVisibility(View.GONE);
        } else if (profile.identity.equals("changpai")) {
            mBrandTypeSection.setVisibility(View.VISIBLE);
            mGenderSection.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes the back key and calls back() instead. Any other key returns false and is left
        // to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return false;
    }

    @OnClick({R.id.avatar_section, R.id.nick_section, R.id.brand_type_section, R.id.capacity_section, R.id.business_time_section, R.id.tuner_section, R.id.wifi_section, R.id.min_consume_section, R.id.gender_section, R.id.birthday_section, R.id.sign_status_section, R.id.style_section, R.id.location_section, R.id.device_list_section, R.id.brief_section, R.id.reset_password})
    protected void onClick(View view) {
        // Recorded before dispatch so a later onStringReturn can be matched to this section.
        // Clicks on dialog sections also overwrite it.
        lastClickedId = view.getId();
        switch (view.getId()) {
            case R.id.avatar_section:
                // 9162 is the request code that onActivityResult tests before starting the crop of
                // the picked image.
                IntentHelper.pickImage(this, 9162);
                break;
            case R.id.nick_section:
                // Ordinary users type a nick into a one-line input, while other identities open
                // EditNickIntroNode. Only the first case's result is applied in onStringReturn.
                if (profile.identity.equals("user")) {
                    Routers.getInstance().open(new OneLineInputNode(1));
                } else {
                    Routers.getInstance().open(new EditNickIntroNode());
                }
                break;
            case R.id.brand_type_section:
                Routers.getInstance().open(new ChooseBrandTypeNode());
                break;
            case R.id.capacity_section:
                Routers.getInstance().open(new OneLineInputNode(3));
                break;
            case R.id.business_time_section:
                new TimeRangePicker(getActivity(), new TimeRangePicker.TimeRangeListener() {
                    @Override
                    public void onTimeRangeSet(int start_sh, int start_m, int end_h, int end_m) {
                        // Hours are not padded but minutes are always two digits. A range of 9:05
                        // to 22:30 gives open_time "9:05" and close_time "22:30".
                        editedProfile.open_time = start_sh + ":" + (start_m < 10 ? "0" : "") + start_m;
                        editedProfile.close_time = end_h + ":" + (end_m < 10 ? "0" : "") + end_m;
                        submitProfile(editedProfile);
                    }
                });
                break;
            case R.id.tuner_section:
                new ListDialog.Builder(getActivity(), R.style.IMAlertDialogStyle).setMenu(R.menu.menu_have_or_not_have).setOnItemClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The shared have/not-have menu maps to 1 and 2, the same codes
                        // showProfile renders. Any other item still submits, leaving tuner as it
                        // was.
                        switch (which) {
                            case R.id.have:
                                editedProfile.tuner = 1;
                                break;
                            case R.id.not_have:
                                editedProfile.tuner = 2;
                                break;
                        }
                        submitProfile(editedProfile);
                    }
                }).show();
                break;
            case R.id.wifi_section:
                new ListDialog.Builder(getActivity(), R.style.IMAlertDialogStyle).setMenu(R.menu.menu_have_or_not_have).setOnItemClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.have:
                                editedProfile.wifi = 1;
                                break;
                            case R.id.not_have:
                                editedProfile.wifi = 2;
                                break;
                        }
                        submitProfile(editedProfile);
                    }
                }).show();
                break;
            case R.id.min_consume_section:
                Routers.getInstance().open(new OneLineInputNode(4));
                break;
            case R.id.gender_section:
                // Ordinary users get menu_gender_picker and others get menu_multi_gender_picker.
                // Both feed the same handler below.
                int menuId = profile.identity.equals("user") ? R.menu.menu_gender_picker : R.menu.menu_multi_gender_picker;
                new ListDialog.Builder(getActivity(), R.style.IMAlertDialogStyle).setMenu(menuId).setOnItemClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.man:
                                editedProfile.gender = "m";
                                editedProfile.is_group = 0;
                                break;
                            case R.id.female:
                                editedProfile.gender = "f";
                                editedProfile.is_group = 0;
                                break;
                            case R.id.group:
                                // Group sets is_group to 1 but leaves gender untouched.
                                // showProfile shows the group label over any gender because it
                                // checks is_group last.
                                editedProfile.is_group = 1;
                                break;
                        }
                        submitProfile(editedProfile);
                    }
                }).show();
                break;
            case R.id.birthday_section:
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        editedProfile.year = year;
                        // DatePicker months are 0-based, while the profile stores 1-based months.
                        // Picking 5 March 2000 delivers month 2 and stores month 3.
                        editedProfile.month = month + 1;
                        editedProfile.day = dayOfMonth;
                        submitProfile(editedProfile);
                    }
                }, profile.year != 0 ? profile.year : 1991, profile.month - 1, profile.day).show();
                break;
            case R.id.sign_status_section:
                Routers.getInstance().open(new SignStatusNode());
                break;
            case R.id.style_section:
                // The genre chooser gets 2 for the changdi identity and 1 for all others. Its
                // result arrives in onChoseTagDone.
                Routers.getInstance().open(new ChooseMusicianGenreNode(profile.identity.equals("changdi") ? 2 : 1));
                break;
            case R.id.location_section:
                Routers.getInstance().open(new OneLineInputNode(2));
                break;
            case R.id.device_list_section:
                Routers.getInstance().open(new MultiLineInputNode(2));
                break;
            case R.id.brief_section:
                Routers.getInstance().open(new MultiLineInputNode(1));
                break;
            case R.id.reset_password:
                Routers.getInstance().open(new ResetPwNode());
                break;
        }
    }

    /**
     * Applies only the fields that are set, so a partial update response does not blank fields it
     * omits. A null profile does nothing.
     */
    protected void showProfile(NUserProfile profile) {
        if (profile != null) {
            if (profile.year > 0) {
                Calendar c = Calendar.getInstance();
                // Calendar months are 0-based: year 2000, month 3, day 5 becomes set(2000, 2, 5)
                // and is shown as 2000-03-05. A year of 0 or less leaves the text as it is.
                c.set(profile.year, profile.month - 1, profile.day);
                mBirthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            }
            if (!TextUtils.isEmpty(profile.gender)) {
                if (profile.gender.equals("m")) {
                    mGender.setText(R.string.register_gender_man);
                } else if (profile.gender.equals("f")) {
                    mGender.setText(R.string.register_gender_female);
                }
            }
            // Checked after gender, so a group profile shows the group label whatever its gender.
            if (profile.is_group != null && profile.is_group == 1) {
                mGender.setText(R.string.register_gender_group);
            }
            if (profile.style != null && profile.style.length > 0) {
                // Genre names arrive asynchronously. The callback reads this.profile rather than
                // the argument, so it shows the styles of whichever profile is current when the
                // names arrive.
                ModelFacade.getContentCacheManager().getMusicianGenres().compose(bindToLifecycle()).subscribe(new Action1<SparseArray<String>>() {
                    @Override
                    public void call(SparseArray<String> stringSparseArray) {
                        mStyle.setText(NUserProfile.getStyleName(EditProfileFragment.this.profile.style, stringSparseArray));
                    }
                }, new HttpErrorAction());
            }
            if (profile.capacity != null) {
                mCapacity.setText(profile.capacity + "");
            }
            if (!TextUtils.isEmpty(profile.open_time) && !TextUtils.isEmpty(profile.close_time)) {
                mBusinessHour.setText(profile.open_time + " - " + profile.close_time);
            }
            if (profile.tuner != null) {
                // 1 and 2 are the same have/not-have codes the dialogs write. Other values leave
                // the text unchanged.
                if (profile.tuner == 1) {
                    mTuner.setText(R.string.edit_profile_have);
                } else if (profile.tuner == 2) {
                    mTuner.setText(R.string.edit_profile_not_have);
                }
            }
            if (profile.wifi != null) {
                if (profile.wifi == 1) {
                    mWifi.setText(R.string.edit_profile_have);
                } else if (profile.wifi == 2) {
                    mWifi.setText(R.string.edit_profile_not_have);
                }
            }
            if (!TextUtils.isEmpty(profile.min_consume)) {
                mMinConsume.setText(profile.min_consume);
            }
            if (profile.address != null) {
                mLocation.setText(profile.address);
                // Also copies the address onto the fragment's own profile. When the argument is
                // that same object, this changes nothing.
                this.profile.address = profile.address;
            }
            if (profile.device_list != null) {
                mDeviceList.setText(profile.device_list);
            }
            if (profile.brand_type != null) {
                mBrandType.setText(profile.getAllBrandName());
            }
            if (profile.signed_status != null) {
                mSignStatus.setText(profile.signed_status);
            }
            if (profile.desc != null) {
                mBrief.setText(profile.desc);
            }
        }
    }

    /**
     * Plain field edits go through here. Only the avatar upload and the user nick pass an image or
     * a nick name.
     */
    protected void submitProfile(NUserProfile profile) {
        updateProfile(profile, null, null);
    }

    protected void updateProfile(@NonNull final NUserProfile profile, @Nullable final File image, @Nullable final String nickName) {
        // The loading dialog is shown only for image uploads. The success and error paths both
        // dismiss it under that same condition.
        if (image != null) showLoadingDialog();
        ModelFacade.getUserManager().updateProfile(profile, image, nickName).compose(bindToLifecycle()).subscribe(new Action1<NUserProfile>() {
            @Override
            public void call(NUserProfile ret) {
                // The server's response replaces the cached profile, so later identity and style
                // lookups use the updated data.
                EditProfileFragment.this.profile = ret;
                if (nickName != null) {
                    mNickNameWR.setText(nickName);
                }
                if (image != null) {
                    // Shows the local file rather than a server URL, so the avatar changes without
                    // another download.
                    ImageHelper.loadUrlWithRes("file://" + image.getAbsolutePath(), mAvatar, R.drawable.ic_avatar_null);
                    dismissLoading();
                }
                showProfile(ret);
                // setNull is called on the submitted object after the response has been rendered.
                // For every caller here, that object is editedProfile.
                profile.setNull();
            }
        }, new HttpErrorAction() {
            @Override
            public void call(Throwable e) {
                super.call(e);
                // HttpErrorAction's own handling runs first, then a generic error toast is shown.
                showErrorToast();
                if (image != null) dismissLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts a square crop of the picked image into a new file in the app's external DCIM
        // folder. The file is named by the current time in milliseconds and has no extension.
        if (requestCode == 9162 && resultCode == getActivity().RESULT_OK) {
            // Crop the picked image into a new file
            photoUri = Uri.fromFile(new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + System.currentTimeMillis()));
            Crop.of(data.getData(), photoUri).asSquare().start(getActivity(), this);
        } else if (requestCode == 6709 && resultCode == getActivity().RESULT_OK) {
            // Upload the cropped image as the new avatar
            if (photoUri != null) {
                File file = new File(photoUri.getPath());
                // If the cropped file is missing, nothing is uploaded and photoUri is cleared.
                // Otherwise the file goes up together with any pending edits in editedProfile.
                if (!file.exists()) {
                    photoUri = null;
                } else {
                    updateProfile(editedProfile, file, null);
                }
            }
        } else {
            // Any other request code, or a result that is not RESULT_OK, goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onChoseTagDone(SparseArray<String> labels) {
        // Only the keys of the returned labels are stored as style ids, in the SparseArray's
        // ascending key order. Keys 3 and 7 give style [3, 7], and the label texts are not used.
        editedProfile.style = new Integer[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            editedProfile.style[i] = labels.keyAt(i);
        }
        submitProfile(editedProfile);
    }

    @Override
    public void onStringReturn(String value) {
        // Routes the string by the last clicked section. A result that arrives with any other
        // lastClickedId is ignored.
        switch (lastClickedId) {
            case R.id.nick_section:
                // Only ordinary users apply the nick here, through updateProfile, so the label
                // updates on success. For other identities the string is dropped.
                if (profile.identity.equals("user")) {
                    updateProfile(editedProfile, null, value);
                }
                break;
            case R.id.capacity_section:
                // keep only the digits
                Pattern p = Pattern.compile("\\d");
                Matcher m = p.matcher(value);
                StringBuilder sb = new StringBuilder();
                // Each find returns one digit, so "about 1,500" becomes "1500". Input without
                // digits becomes an empty string, which is still submitted.
                while (m.find()) {
                    sb.append(m.group());
                }
                editedProfile.capacity = sb.toString();
                submitProfile(editedProfile);
                break;
            case R.id.min_consume_section:
                // keep only the digits
                Pattern p1 = Pattern.compile("\\d");
                Matcher m1 = p1.matcher(value);
                StringBuilder sb1 = new StringBuilder();
                // Same digit filter as for capacity, applied to min_consume.
                while (m1.find()) {
                    sb1.append(m1.group());
                }
                editedProfile.min_consume = sb1.toString();
                submitProfile(editedProfile);
                break;
            case R.id.sign_status_section:
                editedProfile.signed_status = value;
                submitProfile(editedProfile);
                break;
            case R.id.location_section:
                editedProfile.address = value;
                submitProfile(editedProfile);
                break;
            case R.id.device_list_section:
                editedProfile.device_list = value;
                submitProfile(editedProfile);
                break;
            case R.id.brief_section:
                editedProfile.desc = value;
                submitProfile(editedProfile);
                break;
        }
    }

    @Override
    public void onStringArrReturn(List<String> value) {
        // Joins the values with commas and drops the trailing one. ["a", "b"] gives "a,b", and an
        // empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (String s : value) sb.append(s).append(",");
        if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1) sb.delete(sb.length() - 1, sb.length());
        editedProfile.brand_type = sb.toString();
        submitProfile(editedProfile);
    }
}

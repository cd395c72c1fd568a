/*
 * Connects EditProfileFragment's view fields and click handling to its inflated layout, and undoes
 * that connection on unbind. bind creates a ViewHolderUnbinder. Its constructor first lets the
 * base class bind its own views, then looks up every required view by id, stores it in the
 * fragment's fields, and attaches a debouncing click listener to sixteen sections that all forward
 * to the fragment's single onClick. The unbinder keeps its own references to those sixteen
 * clickable views. That lets unbind clear the fragment's fields first and then detach each
 * listener. Construction must come before unbind, and unbind relies on every saved view being
 * present.
 */
package com.dorbedor.radio.ui.fragment.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

/**
 * Typed on T so the unbinder can assign the fragment's fields directly. The only choice it makes
 * is which unbinder type to create.
 */
public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups and listener wiring happen inside the unbinder's constructor. The returned
    // object is both the result of binding and the handle the caller keeps to undo it.
    return new ViewHolderUnbinder<>(target, finder, source);
  }

  /**
   * Extends the base fragment's unbinder, so the base views are bound before the ones declared
   * here and are released together with them.
   */
  protected static class ViewHolderUnbinder<T extends EditProfileFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
    /**
     * Each of these sixteen fields holds one clickable view so that unbind can detach its
     * listener. They are non-null only from construction until unbind runs.
     */
    private View capacitySectionView;

    private View businessHourSectionView;

    private View tunerSectionView;

    private View wifiSectionView;

    private View minConsumeSectionView;

    private View deviceListSectionView;

    private View signStatusSectionView;

    private View styleSectionView;

    private View locationSectionView;

    private View genderSectionView;

    private View birthdaySectionView;

    private View brandTypeSectionView;

    private View avatarSectionView;

    private View nickSectionView;

    private View briefSectionView;

    private View resetPasswordView;

    protected ViewHolderUnbinder(final T target, Finder finder, Object source) {
      // Lets the base class bind its own views before any field of this fragment is set.
      super(target, finder, source);
      // A required lookup fails at bind time if the id is absent from the layout or the view is
      // not an ImageView, and the error names the field in the quoted description. A layout change
      // therefore fails here rather than as a later null.
      target.mAvatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
      target.mNickLabel = finder.findRequiredViewAsType(source, R.id.nick_label, "field 'mNickLabel'", TextView.class);
      target.mNickNameWR = finder.findRequiredViewAsType(source, R.id.nick_w_r, "field 'mNickNameWR'", TextView.class);
      target.mNickNameR = finder.findRequiredViewAsType(source, R.id.nick_r, "field 'mNickNameR'", TextView.class);
      // One local is reused for each clickable section: the view is looked up once, cast into the
      // field, saved for unbind and given a listener, in that order.
      View view;
      // The description mentions both the field and onClick because this one view serves both
      // uses. castView then checks that it is a LinearLayout.
      view = finder.findRequiredView(source, R.id.capacity_section, "field 'mCapacitySection' and method 'onClick'");
      target.mCapacitySection = (LinearLayout) finder.castView(view, R.id.capacity_section, "field 'mCapacitySection'");
      capacitySectionView = view;
      // DebouncingOnClickListener calls doClick only for a click it accepts and drops a repeat
      // that arrives before clicks are enabled again, so a double tap does not open two editors.
      // The listener captures target, which is why unbind removes it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every section forwards to the same target.onClick, which tells the sections apart by
          // the view's id.
          target.onClick(p0);
        }
      });
      // Each value TextView is a separate required lookup with no listener; only the enclosing
      // section takes clicks.
      target.mCapacity = finder.findRequiredViewAsType(source, R.id.capacity, "field 'mCapacity'", TextView.class);
      view = finder.findRequiredView(source, R.id.business_time_section, "field 'mBusinessHourSection' and method 'onClick'");
      target.mBusinessHourSection = (LinearLayout) finder.castView(view, R.id.business_time_section, "field 'mBusinessHourSection'");
      businessHourSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mBusinessHour = finder.findRequiredViewAsType(source, R.id.business_time, "field 'mBusinessHour'", TextView.class);
      view = finder.findRequiredView(source, R.id.tuner_section, "field 'mTunerSection' and method 'onClick'");
      target.mTunerSection = (LinearLayout) finder.castView(view, R.id.tuner_section, "field 'mTunerSection'");
      tunerSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mTuner = finder.findRequiredViewAsType(source, R.id.tuner, "field 'mTuner'", TextView.class);
      // mWifi is bound before its section, unlike the other pairs. The order does not matter
      // because each lookup is independent.
      target.mWifi = finder.findRequiredViewAsType(source, R.id.wifi, "field 'mWifi'", TextView.class);
      view = finder.findRequiredView(source, R.id.wifi_section, "field 'mWifiSection' and method 'onClick'");
      target.mWifiSection = (LinearLayout) finder.castView(view, R.id.wifi_section, "field 'mWifiSection'");
      wifiSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.min_consume_section, "field 'mMinConsumeSection' and method 'onClick'");
      target.mMinConsumeSection = (LinearLayout) finder.castView(view, R.id.min_consume_section, "field 'mMinConsumeSection'");
      minConsumeSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mMinConsume = finder.findRequiredViewAsType(source, R.id.min_consume, "field 'mMinConsume'", TextView.class);
      view = finder.findRequiredView(source, R.id.device_list_section, "field 'mDeviceListSection' and method 'onClick'");
      target.mDeviceListSection = (LinearLayout) finder.castView(view, R.id.device_list_section, "field 'mDeviceListSection'");
      deviceListSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mDeviceList = finder.findRequiredViewAsType(source, R.id.device_list, "field 'mDeviceList'", TextView.class);
      view = finder.findRequiredView(source, R.id.sign_status_section, "field 'mSignStatusSection' and method 'onClick'");
      target.mSignStatusSection = (LinearLayout) finder.castView(view, R.id.sign_status_section, "field 'mSignStatusSection'");
      signStatusSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mSignStatus = finder.findRequiredViewAsType(source, R.id.sign_status, "field 'mSignStatus'", TextView.class);
      view = finder.findRequiredView(source, R.id.style_section, "field 'mStyleSection' and method 'onClick'");
      target.mStyleSection = (LinearLayout) finder.castView(view, R.id.style_section, "field 'mStyleSection'");
      styleSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mStyleLabel = finder.findRequiredViewAsType(source, R.id.style_label, "field 'mStyleLabel'", TextView.class);
      target.mStyle = finder.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
      view = finder.findRequiredView(source, R.id.location_section, "field 'mLocationSection' and method 'onClick'");
      target.mLocationSection = (LinearLayout) finder.castView(view, R.id.location_section, "field 'mLocationSection'");
      locationSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mLocation = finder.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
      view = finder.findRequiredView(source, R.id.gender_section, "field 'mGenderSection' and method 'onClick'");
      target.mGenderSection = (LinearLayout) finder.castView(view, R.id.gender_section, "field 'mGenderSection'");
      genderSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.birthday_section, "field 'mBirthdaySection' and method 'onClick'");
      target.mBirthdaySection = (LinearLayout) finder.castView(view, R.id.birthday_section, "field 'mBirthdaySection'");
      birthdaySectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.brand_type_section, "field 'mBrandTypeSection' and method 'onClick'");
      target.mBrandTypeSection = (LinearLayout) finder.castView(view, R.id.brand_type_section, "field 'mBrandTypeSection'");
      brandTypeSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mBrandType = finder.findRequiredViewAsType(source, R.id.brand_type, "field 'mBrandType'", TextView.class);
      target.mGender = finder.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", TextView.class);
      target.mBirthday = finder.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthday'", TextView.class);
      target.mBrief = finder.findRequiredViewAsType(source, R.id.brief, "field 'mBrief'", TextView.class);
      // The avatar, nick, brief and reset-password views get only a click handler and no fragment
      // field, so the saved reference here is the only one kept for them.
      view = finder.findRequiredView(source, R.id.avatar_section, "method 'onClick'");
      avatarSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.nick_section, "method 'onClick'");
      nickSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.brief_section, "method 'onClick'");
      briefSectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.reset_password, "method 'onClick'");
      resetPasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // Copies target into a local before calling super.unbind(), so the clears below do not
      // depend on what the base class leaves in this.target.
      T target = this.target;
      super.unbind();
      // Clearing each bound field releases the fragment's hold on the views. Any access to these
      // fields after unbind sees null.
      target.mAvatar = null;
      target.mNickLabel = null;
      target.mNickNameWR = null;
      target.mNickNameR = null;
      target.mCapacitySection = null;
      target.mCapacity = null;
      target.mBusinessHourSection = null;
      target.mBusinessHour = null;
      target.mTunerSection = null;
      target.mTuner = null;
      target.mWifi = null;
      target.mWifiSection = null;
      target.mMinConsumeSection = null;
      target.mMinConsume = null;
      target.mDeviceListSection = null;
      target.mDeviceList = null;
      target.mSignStatusSection = null;
      target.mSignStatus = null;
      target.mStyleSection = null;
      target.mStyleLabel = null;
      target.mStyle = null;
      target.mLocationSection = null;
      target.mLocation = null;
      target.mGenderSection = null;
      target.mBirthdaySection = null;
      target.mBrandTypeSection = null;
      target.mBrandType = null;
      target.mGender = null;
      target.mBirthday = null;
      target.mBrief = null;

      // Removing the listeners breaks the chain from view to listener to fragment. Each saved view
      // is dereferenced without a check, so unbind expects a completed constructor and runs once.
      capacitySectionView.setOnClickListener(null);
      capacitySectionView = null;
      businessHourSectionView.setOnClickListener(null);
      businessHourSectionView = null;
      tunerSectionView.setOnClickListener(null);
      tunerSectionView = null;
      wifiSectionView.setOnClickListener(null);
      wifiSectionView = null;
      minConsumeSectionView.setOnClickListener(null);
      minConsumeSectionView = null;
      deviceListSectionView.setOnClickListener(null);
      deviceListSectionView = null;
      signStatusSectionView.setOnClickListener(null);
      signStatusSectionView = null;
      styleSectionView.setOnClickListener(null);
      styleSectionView = null;
      locationSectionView.setOnClickListener(null);
      locationSectionView = null;
      genderSectionView.setOnClickListener(null);
      genderSectionView = null;
      birthdaySectionView.setOnClickListener(null);
      birthdaySectionView = null;
      brandTypeSectionView.setOnClickListener(null);
      brandTypeSectionView = null;
      avatarSectionView.setOnClickListener(null);
      avatarSectionView = null;
      nickSectionView.setOnClickListener(null);
      nickSectionView = null;
      briefSectionView.setOnClickListener(null);
      briefSectionView = null;
      resetPasswordView.setOnClickListener(null);
      resetPasswordView = null;
    }
  }
}

/*
 * Binds the phone-number input for ISOPHONEFragment subclasses after the base fragment's views.
 * The view is looked up as optional, so a layout without R.id.phone_number binds without error and
 * leaves mITLPhoneNumber null; unbind() clears the field after the base unbinder has run.
 */
package com.dorbedor.radio.ui.fragment.oauth;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;

import net.rimoto.intlphoneinput.IntlPhoneInput;

public class ISOPHONEFragment$$ViewBinder<T extends ISOPHONEFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ISOPHONEFragmentUnbinder<T>(target, finder, source);
  }

  protected static class ISOPHONEFragmentUnbinder<T extends ISOPHONEFragment> extends FragmentUnbinder<T> {
    protected ISOPHONEFragmentUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // View definitions.
      target.mITLPhoneNumber = finder.findOptionalViewAsType(source, R.id.phone_number, "field 'mITLPhoneNumber'", IntlPhoneInput.class);
    }

    @Override public void unbind() {
      T target = this.target;

      super.unbind();

      // View definitions.
      target.mITLPhoneNumber = null;
    }
  }
}

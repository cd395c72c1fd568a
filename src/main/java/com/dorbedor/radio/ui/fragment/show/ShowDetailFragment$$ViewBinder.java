/*
 * Connects ShowDetailFragment's view fields and click handlers to the inflated layout, and later
 * detaches them. bind() hands the work to a ViewBinding. Its constructor first runs the base
 * fragment's binder. It then looks up each required view by id, stores it on the fragment, and
 * attaches a debouncing listener that forwards taps to the matching fragment method. Views that
 * received a listener are also kept inside ViewBinding, so unbind() can detach those listeners
 * after it has nulled the fragment's fields.
 */
package com.dorbedor.radio.ui.fragment.show;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment$$ViewBinder;
import com.dorbedor.radio.ui.widget.CircleImageView;
import com.dorbedor.radio.ui.widget.LineWrapLayout;
import com.dorbedor.radio.ui.widget.TintImageView;

/**
 * T is bounded by ShowDetailFragment, so the handlers below can reach its package-visible fields
 * and methods directly, on any subclass too.
 */
public class ShowDetailFragment$$ViewBinder<T extends ShowDetailFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The ViewBinding constructor does every lookup at once, so a missing view fails here
        // rather than on first use. The returned object is the one whose unbind() undoes all of
        // it.
        return new ViewBinding<>(target, finder, source);
    }
    
    /**
     * Holds one reference for each view that received a click listener. These references exist
     * only so unbind() can clear those listeners, because the fragment's own fields are nulled
     * separately.
     */
    protected static class ViewBinding<T extends ShowDetailFragment> extends BaseFragment$$ViewBinder.FragmentUnbinder<T> {
        private View subscribeView;
        private View venueView;
        private View favorView;
        private View shareView;
        private View footerView;
        private View locateView;
        /**
         * Holds the description_more_touch_area view, which is bound only for its click and has no
         * matching fragment field.
         */
        private View descriptionTouchArea;
    
        protected ViewBinding(final T target, Finder finder, Object source) {
            // The base bindings run before any of this fragment's lookups, so the base class's
            // views are already set by the time the lookups below execute.
            super(target, finder, source);
            // Each findRequiredViewAsType throws if the id is absent from the source or the view
            // has another type. The quoted string names the field in that error.
            target.mTopBarBg = finder.findRequiredViewAsType(source, R.id.top_bar_bg, "field 'mTopBarBg'", ImageView.class);
            target.mShowType = finder.findRequiredViewAsType(source, R.id.show_type, "field 'mShowType'", TextView.class);
            target.mCollapsingTopBarLayout = finder.findRequiredViewAsType(source, R.id.collapsing_top_bar_layout, "field 'mCollapsingTopBarLayout'", CollapsingToolbarLayout.class);
            target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
            target.mInfoBlurBg = finder.findRequiredViewAsType(source, R.id.info_blur_bg, "field 'mInfoBlurBg'", ImageView.class);
            target.mShowName = finder.findRequiredViewAsType(source, R.id.show_name, "field 'mShowName'", TextView.class);
            // When one view both fills a field and takes a click, it is looked up once with
            // findRequiredView and cast separately. That single lookup serves both bindings.
            View view = finder.findRequiredView(source, R.id.show_location, "field 'mShowLocation' and method 'onLocate'");
            target.mShowLocation = (TextView) finder.castView(view, R.id.show_location, "field 'mShowLocation'");
            locateView = view;
            // DebouncingOnClickListener filters rapid repeat clicks and passes the rest to
            // doClick. doClick forwards the clicked view to the fragment.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onLocate(v);
                }
            });
            target.mTimesContent = finder.findRequiredViewAsType(source, R.id.times, "field 'mTimesContent'", LinearLayout.class);
            target.mPriceContent = finder.findRequiredViewAsType(source, R.id.price_content, "field 'mPriceContent'", LineWrapLayout.class);
            target.mInfoModel = finder.findRequiredViewAsType(source, R.id.info_model, "field 'mInfoModel'", FrameLayout.class);
            target.mArtistsGrid = finder.findRequiredViewAsType(source, R.id.artists, "field 'mArtistsGrid'", GridLayout.class);
            target.mArtistModel = finder.findRequiredViewAsType(source, R.id.artist_model, "field 'mArtistModel'", LinearLayout.class);
            target.mDescription = finder.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
            target.mDescriptionMore = finder.findRequiredViewAsType(source, R.id.description_more, "field 'mDescriptionMore'", TextView.class);
            target.mDescriptionModel = finder.findRequiredViewAsType(source, R.id.description_model, "field 'mDescriptionModel'", LinearLayout.class);
            target.mPublisherPic = finder.findRequiredViewAsType(source, R.id.playlist_author_pic, "field 'mPublisherPic'", CircleImageView.class);
            target.mPublisherMusicianFlag = finder.findRequiredViewAsType(source, R.id.playlist_musician_flag, "field 'mPublisherMusicianFlag'", ImageView.class);
            target.mPublisherEditBy = finder.findRequiredViewAsType(source, R.id.edit_by, "field 'mPublisherEditBy'", TextView.class);
            target.mPublisherName = finder.findRequiredViewAsType(source, R.id.playlist_author_name, "field 'mPublisherName'", TextView.class);
            View view2 = finder.findRequiredView(source, R.id.subscribe_txt, "field 'mSubscribeTxt' and method 'subscribePublisher'");
            target.mSubscribeTxt = (TextView) finder.castView(view2, R.id.subscribe_txt, "field 'mSubscribeTxt'");
            subscribeView = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.subscribePublisher(v);
                }
            });
            target.mRightOptionIc = finder.findRequiredViewAsType(source, R.id.top_bar_right_option_ic, "field 'mRightOptionIc'", TintImageView.class);
            // The share handler goes on the FrameLayout container, not on the TintImageView icon
            // bound just above, so a tap anywhere in that area triggers it.
            View view3 = finder.findRequiredView(source, R.id.top_bar_right_option, "field 'mRightOption' and method 'share'");
            target.mRightOption = (FrameLayout) finder.castView(view3, R.id.top_bar_right_option, "field 'mRightOption'");
            shareView = view3;
            view3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.share(v);
                }
            });
            // Fields typed as plain View need no type check, so the lookup result is assigned
            // without a cast.
            target.mTopBarRoot = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBarRoot'");
            target.mArtistsMore = finder.findRequiredView(source, R.id.artists_more, "field 'mArtistsMore'");
            // The chained assignment stores the footer in both the fragment field and the local
            // that receives the listener. No cast is needed because mFooter is a View.
            View view4 = target.mFooter = finder.findRequiredView(source, R.id.footer, "field 'mFooter' and method 'gotoPublisher'");
            footerView = view4;
            view4.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.gotoPublisher(v);
                }
            });
            target.mFavorIc = finder.findRequiredViewAsType(source, R.id.favor_ic, "field 'mFavorIc'", ImageView.class);
            // The description names only the method because this view has no field in the
            // fragment.
            View view5 = finder.findRequiredView(source, R.id.description_more_touch_area, "method 'gotoDescriptionMore'");
            descriptionTouchArea = view5;
            view5.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.gotoDescriptionMore(v);
                }
            });
            // The view with id locate goes to onVenue. The show_location view bound earlier goes
            // to onLocate.
            View view6 = finder.findRequiredView(source, R.id.locate, "method 'onVenue'");
            venueView = view6;
            view6.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onVenue(v);
                }
            });
            View view7 = finder.findRequiredView(source, R.id.favor, "method 'favor'");
            favorView = view7;
            view7.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.favor(v);
                }
            });
        }
    
        /**
         * Runs in three steps: base unbind, then the fragment's view fields, then listener removal
         * on the retained views. Clearing the listeners drops the references that the anonymous
         * classes hold to the fragment, even if the views themselves stay alive.
         */
        @Override public void unbind() {
            // The target is copied to a local before super.unbind(). The field clears below
            // therefore do not depend on what the base class does with its own reference.
            ShowDetailFragment target = (ShowDetailFragment) (this.target);
            super.unbind();
            target.mTopBarBg = null;
            target.mShowType = null;
            target.mCollapsingTopBarLayout = null;
            target.mAppBarLayout = null;
            target.mInfoBlurBg = null;
            target.mShowName = null;
            target.mShowLocation = null;
            target.mTimesContent = null;
            target.mPriceContent = null;
            target.mInfoModel = null;
            target.mArtistsGrid = null;
            target.mArtistModel = null;
            target.mDescription = null;
            target.mDescriptionMore = null;
            target.mDescriptionModel = null;
            target.mPublisherPic = null;
            target.mPublisherMusicianFlag = null;
            target.mPublisherEditBy = null;
            target.mPublisherName = null;
            target.mSubscribeTxt = null;
            target.mRightOptionIc = null;
            target.mRightOption = null;
            target.mTopBarRoot = null;
            target.mArtistsMore = null;
            target.mFooter = null;
            target.mFavorIc = null;
    
            // Each listener is removed and its view reference dropped together. All seven views
            // stored in the constructor are handled here.
            locateView.setOnClickListener(null);
            locateView = null;
            subscribeView.setOnClickListener(null);
            subscribeView = null;
            shareView.setOnClickListener(null);
            shareView = null;
            footerView.setOnClickListener(null);
            footerView = null;
            descriptionTouchArea.setOnClickListener(null);
            descriptionTouchArea = null;
            venueView.setOnClickListener(null);
            venueView = null;
            favorView.setOnClickListener(null);
            favorView = null;
        }
    }
}

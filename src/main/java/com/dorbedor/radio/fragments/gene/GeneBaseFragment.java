/*
 * Base for the gene screens: it wraps each subclass's layout in a SwipeBackLayout and routes both
 * the top-bar back button and a completed swipe to onBackButtonClick. That method pops the
 * fragment back stack and finishes the activity when there was nothing to pop. Subclasses must set
 * mLayoutResID before onCreateView runs, and the ones here do it in onCreate. setBackground and
 * setTitle look up views, so they work only once the view exists.
 */
package com.dorbedor.radio.fragments.gene;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.widget.swipeback.SwipeBackLayout;

public class GeneBaseFragment extends Fragment {

	/**
	 * The default of -1 is not a valid layout, so inflation in onCreateView fails if a subclass
	 * never assigns it.
	 */
	protected int mLayoutResID = -1;
	protected SwipeBackLayout mSwipeBackLayout;
	protected ImageView mIvBlurBackground;
	protected ImageView mIvBlurBackgroundBelow;
	protected Bitmap mBlurBackgroundBitmap = null;

	private FragmentSwipeListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so it already exists when onCreateView registers it with the swipe layout.
		mListener = new FragmentSwipeListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The swipe layout is inflated without a parent and becomes the fragment's root. The
		// subclass content is inflated against container only for its layout params (attachToRoot
		// is false), then added as the swipe layout's child and content view.
		mSwipeBackLayout = (SwipeBackLayout) inflater.inflate(
				R.layout.swipeback_fragment_layout, null);
		mSwipeBackLayout.addSwipeListener(mListener);
		mSwipeBackLayout.setEdgeTrackingEnabled(1);
		mSwipeBackLayout.setEnableGesture(true);

		View rootView = inflater.inflate(mLayoutResID, container, false);
		mSwipeBackLayout.addView(rootView);
		mSwipeBackLayout.setContentView(rootView);
		return mSwipeBackLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FrameLayout mFlBack = (FrameLayout) getView().findViewById(
				R.id.top_bar_back);
		// Layouts without a top_bar_back view simply get no back handler.
		if (mFlBack != null) {
			mFlBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackButtonClick();
				}
			});
		}
	}

	public void onBackButtonClick() {
		// popBackStack is queued, not run at once, so the count read next still includes the entry
		// being popped. The activity therefore finishes only when the stack was already empty;
		// with one entry the count reads 1 and nothing finishes.
		getFragmentManager().popBackStack();
		if (getFragmentManager().getBackStackEntryCount() == 0) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.stay_still,
					R.anim.slide_out_to_bottom);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	public void setBackground(Bitmap bitmap) {
		mBlurBackgroundBitmap = bitmap;
		// The image views are looked up on the first call and then cached, so this must run after
		// the view exists; both background layers get the same bitmap.
		if (mIvBlurBackground == null || mIvBlurBackgroundBelow == null) {
			mIvBlurBackground = (ImageView) getView().findViewById(
					R.id.blur_background);
			mIvBlurBackgroundBelow = (ImageView) getView().findViewById(
					R.id.blur_background_below);
		}
		mIvBlurBackground.setImageBitmap(bitmap);
		mIvBlurBackgroundBelow.setImageBitmap(bitmap);
	}

	public void setTitle(String title) {
		TextView mTvTitle = (TextView) getView()
				.findViewById(R.id.top_bar_title);
		mTvTitle.setText(title);
	}

	public void scrollToFinishActivity() {
		// Does nothing until onCreateView has built the swipe layout.
		if (mSwipeBackLayout != null) {
			mSwipeBackLayout.scrollToFinishActivity();
		}
	}

	class FragmentSwipeListener implements SwipeBackLayout.SwipeListener {

		@Override
		public void onSwipeStateChanged(int state, float scrollPercent) {
			// swiped fully out and settled: treat as back
			if (scrollPercent >= 1 && state == 0) {
				onBackButtonClick();
			}
		}

		@Override
		public void onEdgeTouch(int edgeFlag) {
		}

		@Override
		public void onSwipeEnd() {
		}
	}
}

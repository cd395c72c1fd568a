/*
 * Lists the songs of play list 1 in a swipe-menu list and plays or toggles a song on tap. Each
 * row's single swipe-menu item posts BaseEvent 7000 with that row's song. mLastCurrentIdx
 * remembers which row last showed the animated current-song tip. When the player's current index
 * moves, onUpdateView hides the tip on that old row and shows it on the new row. It also starts or
 * stops the tip's animation to match the playing state, and onResume refreshes the view and then
 * scrolls to that row.
 */
package com.dorbedor.radio.fragments;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorbedor.radio.R;
import com.dorbedor.radio.adapters.FavRadioMusicListAdapter;
import com.dorbedor.radio.core.AudioPlayerProxy;
import com.dorbedor.radio.entitys.Music;
import com.dorbedor.radio.events.BaseEvent;
import com.dorbedor.radio.utils.CaptureFactory;
import com.dorbedor.radio.utils.Device;
import com.dorbedor.radio.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class FavRadioMusicList extends BaseFragment {
	private FrameLayout mFlBack;

	private SwipeMenuListView mSlListView;
	private FavRadioMusicListAdapter mListViewAdapter;
	private SwipMenu mSwipMenuAdapter;

	/**
	 * -1 means no row has been recorded yet; in that state onUpdateView only records the current
	 * index and onResume skips scrolling.
	 */
	private int mLastCurrentIdx = -1;
	private TextView mTvTitle;
	private AnimationDrawable mCurTipAnim;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutResID = R.layout.fragment_fav_radio_music_list;

		// Read before super.onCreateView; when the adapter survives from an earlier creation, its
		// data is reloaded here from play list 1.
		mLastCurrentIdx = AudioPlayerProxy.getCurrentIndex();
		if (mListViewAdapter != null) {
			mListViewAdapter.setDataList(AudioPlayerProxy.getPlayList(1));
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		onUpdateView();
		// onUpdateView runs first so mLastCurrentIdx holds the player's current index before the
		// list is scrolled to it.
		if (-1 != mLastCurrentIdx) {
			mSlListView.setSelection(mLastCurrentIdx);
		}
	}

	@Override
	public void onInitView(LayoutInflater inflater, ViewGroup container) {
		
		mSwipeBackLayout.setEdgeTrackingEnabled(1);

		mFlBack = (FrameLayout) mRootView.findViewById(R.id.top_bar_back);
		mTvTitle = (TextView) mRootView.findViewById(R.id.top_bar_title);
		mSlListView = (SwipeMenuListView) mRootView.findViewById(R.id.listView);

		mListViewAdapter = new FavRadioMusicListAdapter(mActivity);
		mSwipMenuAdapter = new SwipMenu();
		mSlListView.setAdapter(mListViewAdapter);
		mSlListView.setMenuCreator(mSwipMenuAdapter);
		
		mFlBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new BaseEvent(4002));
			}
		});

		mSlListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				Music music = mListViewAdapter.getItem(position);
				if (music != null) {
					EventBus.getDefault().post(new BaseEvent(7000, music));
				}
				return false;
			}
		});

		mSlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Music music = mListViewAdapter.getItem(position);

				// Tapping the current song toggles playback; any other song becomes current only
				// if canBePlay accepts it, otherwise a not-cached tip is shown and playback is
				// left alone. The list position is used directly as the play list index because
				// the adapter holds play list 1.
				if (music.equals(AudioPlayerProxy.getCurrent())) {
					AudioPlayerProxy.getInstance().toggle();
				} else {
					if (AudioPlayerProxy.canBePlay(music)) {
						AudioPlayerProxy.setCurrentIndex(position);
						AudioPlayerProxy.playCurrent();
					} else {
						ToastUtil.shortShowText(R.string.muisc_not_cache_tip);
					}
				}
			}
		});

		mListViewAdapter.setDataList(AudioPlayerProxy.getPlayList(1));

	}

	@Override
	protected void onUpdateView() {
		super.onUpdateView();
		setBackground(CaptureFactory.getCapture(PlayerPage.class.getSimpleName()));
		mListViewAdapter.setTipRunning(AudioPlayerProxy.getInstance().isPlaying());
		if (mTvTitle != null) {
			String tip = "（共" + mListViewAdapter.getCount() + "首）";
			mTvTitle.setText("红心歌单" + tip);
		}

		if (-1 == mLastCurrentIdx) {
			mLastCurrentIdx = AudioPlayerProxy.getCurrentIndex();
		} else {
			// Child views exist only for visible rows, so a list index maps to child (index -
			// firstVisibleIdx); getChildAt returns null for an out-of-range index, which the null
			// checks below handle.
			int firstVisibleIdx = mSlListView.getFirstVisiblePosition();
			ViewGroup rowView = null;

			if (firstVisibleIdx <= mLastCurrentIdx) {
				rowView = (ViewGroup) mSlListView.getChildAt(mLastCurrentIdx - firstVisibleIdx);
			}

			// move a music tip to another music, old tip
			if (rowView != null && mLastCurrentIdx != AudioPlayerProxy.getCurrentIndex()) {
				// Each row's first child carries the adapter's Holder tag; the old tip is hidden
				// only when the current index has changed.
				ViewGroup itemView = (ViewGroup) rowView.getChildAt(0);
				FavRadioMusicListAdapter.Holder holder = (FavRadioMusicListAdapter.Holder) itemView.getTag();
				holder.mPbCurrentTip.setVisibility(View.GONE);
			}

			mLastCurrentIdx = AudioPlayerProxy.getCurrentIndex();

			// show new tip
			ViewGroup currentRow = (ViewGroup) mSlListView.getChildAt(mLastCurrentIdx - firstVisibleIdx);
			if (currentRow != null) {
				ViewGroup currentItem = (ViewGroup) currentRow.getChildAt(0);
				FavRadioMusicListAdapter.Holder holder = (FavRadioMusicListAdapter.Holder) currentItem.getTag();
				holder.mPbCurrentTip.setVisibility(View.VISIBLE);
				mCurTipAnim = (AnimationDrawable) holder.mPbCurrentTip.getIndeterminateDrawable();
				boolean isPlaying = AudioPlayerProxy.getInstance().isPlaying();
				boolean isRunning = mCurTipAnim.isRunning();
				// The animation is started only if stopped and stopped only if running, so
				// repeated updates keep it in step with the player.
				if (isPlaying && !isRunning) {
					mCurTipAnim.start();
				} else if (!isPlaying && isRunning) {
					mCurTipAnim.stop();
				}
			}
		}

	}

	@Override
	public void onScrollFinish() {
		EventBus.getDefault().post(new BaseEvent(4002));
	}

	/**
	 * Builds one red delete item, 120dp wide, for each row's swipe menu.
	 */
	class SwipMenu implements SwipeMenuCreator {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem item = new SwipeMenuItem(mActivity);
			item.setBackground(new ColorDrawable(Color.parseColor("#f44336")));
			item.setWidth(Device.dp2px(mActivity, 120.0F));
			item.setTitle("删除");
			item.setTitleColor(Color.WHITE);
			item.setTitleSize(24);
			menu.addMenuItem(item);
		}

	}

	/**
	 * The null check allows calls before onInitView has created the adapter.
	 */
	public void notifyDataSetChanged() {
		if (mListViewAdapter != null) {
			mListViewAdapter.notifyDataSetChanged();
		}
	}

}

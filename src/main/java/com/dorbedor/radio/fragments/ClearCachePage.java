/*
 * Shows how much music is cached for each of three radio play lists and lets the user clear one
 * list at a time. onInitView labels the three block layouts and wires each block's clear button to
 * a confirmation dialog. The dialog's right button clears the matching cache through DownloadProxy
 * and then calls onUpdateView. onUpdateView reads the cache lists and cache size from
 * DownloadProxy and fills each block's song count and total play time. It also shows cache usage
 * against total storage, as text and as a percentage on the compass view, while the back button
 * and a finished swipe-back both post the same BaseEvent code.
 */
package com.dorbedor.radio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.core.DownloadProxy;
import com.dorbedor.radio.core.download.StorageUtils;
import com.dorbedor.radio.dialogs.ClearCacheDialog;
import com.dorbedor.radio.entitys.Music;
import com.dorbedor.radio.events.BaseEvent;
import com.dorbedor.radio.utils.CaptureFactory;
import com.dorbedor.radio.views.CompassView;
import com.dorbedor.radio.widgets.CompassViewController;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 清除缓存音乐的页面
 *
 */
public class ClearCachePage extends BaseFragment {

	private CompassView mCompassView;
	private TextView mPercentageText;
	private TextView mMemoryText;
	private CompassViewController mCompassViewController;

	/**
	 * Filled in onInitView with the gene, favor and hot blocks in that order; an index into this
	 * array is also the index into mPlayListTypes, so the two arrays must keep the same order.
	 */
	private LinearLayout[] mRadioBlockLayouts;
	// play list type for each radio block: gene, favor, hot
	private final int[] mPlayListTypes = new int[] { 2, 1, 0 };
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutResID = R.layout.fragment_clear_cache;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onInitView(LayoutInflater inflater, ViewGroup container) {
		
		
		mSwipeBackLayout.setEdgeTrackingEnabled(1);
		setBackground(CaptureFactory.getCapture(ChooseFM.class.getSimpleName()));
		
		FrameLayout mFlBack = (FrameLayout) mRootView.findViewById(R.id.top_bar_back);
		mFlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(
						new BaseEvent(4005));
			}
		});
		
		TextView titleText = (TextView) mRootView.findViewById(R.id.top_bar_title);
		titleText.setText(R.string.setting_list_clear_cache);
		
		mCompassView = (CompassView) mRootView
				.findViewById(R.id.clear_cache_compass_view);
		mPercentageText = (TextView) mRootView
				.findViewById(R.id.clear_cache_percentage);
		
		
		// The controller drives both the compass view and the percentage text; onUpdateView feeds
		// it a value through setPercentage.
		mCompassViewController = new CompassViewController(mCompassView, mPercentageText);
		
		mMemoryText = (TextView) mRootView
				.findViewById(R.id.memory_text);

		mRadioBlockLayouts = new LinearLayout[3];
		mRadioBlockLayouts[0] = (LinearLayout) mRootView
				.findViewById(R.id.radio_block_gene);
		mRadioBlockLayouts[1] = (LinearLayout) mRootView
				.findViewById(R.id.radio_block_favor);
		mRadioBlockLayouts[2] = (LinearLayout) mRootView
				.findViewById(R.id.radio_block_hot);

		for (int i = 0; i < 3; i++) {
			LinearLayout mRadioBlockLayout = mRadioBlockLayouts[i];

			TextView mTvRadioNameEn = (TextView) mRadioBlockLayout.findViewById(R.id.radio_name_en);
			TextView mTvRadioNameZh = (TextView) mRadioBlockLayout.findViewById(R.id.radio_name_zh);
			LinearLayout mLlClearCacheButton = (LinearLayout) mRadioBlockLayout
					.findViewById(R.id.clear_cache_button);

			switch (i) {
			case 0:
				mTvRadioNameEn.setText(R.string.radio_gene_name_en);
				mTvRadioNameZh.setText(R.string.radio_gene_name_zh);
				break;
			case 1:
				mTvRadioNameEn.setText(R.string.radio_favor_name_en);
				mTvRadioNameZh.setText(R.string.radio_favor_name_zh);
				break;
			case 2:
				mTvRadioNameEn.setText(R.string.radio_hot_name_en);
				mTvRadioNameZh.setText(R.string.radio_hot_name_zh);
			}

			// The block index is stored on the button so the click handler can recover which block
			// was tapped; for example, the favor button carries 1.
			mLlClearCacheButton.setTag(R.id.TAG_CLEAR_CACHE_BUTTON_INDEX, i);
			
			mLlClearCacheButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final int cacheListIndex = (Integer) v.getTag(R.id.TAG_CLEAR_CACHE_BUTTON_INDEX);
					ClearCacheDialog dialog = new ClearCacheDialog();
					// Maps the block index to its play list type, e.g. index 0 (gene) gives type 2
					// and index 2 (hot) gives type 0.
					final int type = mPlayListTypes[cacheListIndex];
					dialog.setRadioType(type);
					// Runs only when the dialog's right button is pressed; the cache is cleared
					// first, then onUpdateView re-reads DownloadProxy so counts, sizes and button
					// states reflect the emptied list.
					dialog.setRightBtnCallback(new Runnable(){
						@Override
						public void run() {
							DownloadProxy.clearCacheList(type);
							onUpdateView();
						}});
					dialog.show(getFragmentManager(), "");
				}
			});
		}

	}
	@Override
	public void onUpdateView() {
		
		
		for (int i = 0; i < 3; i++) {
			LinearLayout mRadioBlockLayout = mRadioBlockLayouts[i];

			LinearLayout mLlClearCacheButton = (LinearLayout) mRadioBlockLayout
					.findViewById(R.id.clear_cache_button);
			TextView mTvRadioMusicCount = (TextView) mRadioBlockLayout.findViewById(R.id.radio_music_count);
			TextView  mTvRadioMusicLength = (TextView) mRadioBlockLayout.findViewById(R.id.radio_music_length);
			
			
			List<Music> cacheList = DownloadProxy.getCacheList(mPlayListTypes[i]);
			// A null or empty list disables the clear button and shows the no-cache placeholders,
			// so the dialog can only be opened for a list that has something to clear.
			if(cacheList != null && cacheList.size() > 0) {
				mLlClearCacheButton.setEnabled(true);
				mTvRadioMusicCount.setText(cacheList.size() + "首");
				mTvRadioMusicLength.setText(timeStringForCachedList(cacheList));
			}else{
				mLlClearCacheButton.setEnabled(false);
				mTvRadioMusicCount.setText("无缓存");
				mTvRadioMusicLength.setText("00:00:00");
			}
		}
		
		
		long cachedMemory = DownloadProxy.getCachedMemory(); // KB
		String cachedMemoryString = "";
		// The unit uses integer division, so values are truncated: 2,621,440 KB is above 1,048,576
		// and gives 2621440 / 1048576 = 2, shown as 2G rather than 2.5G.
		if(cachedMemory > 1024 * 1024) {// >1G
			cachedMemoryString = cachedMemory / (1024 * 1024) + "G";
		}else if (cachedMemory > 1024) {// >1M
			cachedMemoryString = cachedMemory / (1024) + "M";
		}else{
			cachedMemoryString = cachedMemory + "K";
		}
		
		// Divided by 1024 to share the KB unit of cachedMemory, then formatted with the same
		// thresholds.
		long totalMemory = StorageUtils.getTotalStorage() / 1024; // KB 
		String totalMemoryString = "";
		if(totalMemory > 1024 * 1024) {// >1G
			totalMemoryString = totalMemory / (1024 * 1024) + "G";
		}else if (totalMemory > 1024) {// >1M
			totalMemoryString = totalMemory / (1024) + "M";
		}else{
			totalMemoryString = totalMemory + "K";
		}
		mMemoryText.setText("占用：" + cachedMemoryString + " / " + "总空间：" + totalMemoryString);
		
		
		// Multiplying by 100f forces float arithmetic so the ratio is not truncated to 0; with
		// totalMemory 0 the result is Infinity, or NaN when cachedMemory is also 0.
		float percentage = cachedMemory * 100f / totalMemory;
		mCompassViewController.setPercentage(percentage);
		
	}
	
	@Override
	public void onScrollFinish() {
		EventBus.getDefault().post(new BaseEvent(4005));
	}
	
	
	/**
	 * Sums each Music length as a float and formats the total as hours:minutes:seconds, treating
	 * lengths as seconds; the int casts drop fractions, e.g. 3725.5 gives 1, then 62.09 % 60 = 2,
	 * then 5, shown as 01:02:05.
	 */
	private String timeStringForCachedList(List<Music> cacheList){
		float timeTotol = 0;
		for(Music music : cacheList){
			timeTotol += music.getLength();
		}
		return String.format("%02d:%02d:%02d", (int) (timeTotol / 3600), (int) (timeTotol / 60 % 60), (int) (timeTotol % 60));
	}

}

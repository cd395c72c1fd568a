/*
 * Adapts a list of Music items to item_fav_listview rows showing the media name and author nick.
 * The row whose Music equals AudioPlayerProxy.getCurrent() gets an animated progress indicator.
 * Whether that animation runs comes from a flag set through setTipRunning, and the start or stop
 * is posted to run after the row is bound.
 */
package com.dorbedor.radio.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.core.AudioPlayerProxy;
import com.dorbedor.radio.entitys.Music;

import java.util.ArrayList;
import java.util.List;

public class FavRadioMusicListAdapter extends BaseAdapter{
	private List<Music> mDataList = new ArrayList<Music>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Drawable of the current row's indicator, overwritten each time that row is bound; the posted
	 * runnable reads the field when it runs, so it acts on the most recently bound one.
	 */
	private AnimationDrawable mTipAnim;
    private boolean mIsTipRunning = true;

	public FavRadioMusicListAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * A null list is ignored and the previous list kept; otherwise the given list is held by
	 * reference, not copied, so later changes to it show on the next redraw.
	 */
	public void setDataList(List<Music> dataList) {
		if (dataList != null) {
			this.mDataList = dataList;
		}
	}

    /**
     * Only stores the flag; the animation starts or stops the next time the current row is bound.
     */
    public void setTipRunning(boolean isRunning){
        mIsTipRunning = isRunning;
    }

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Music getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.item_fav_listview,
					null);
			holder.mPbCurrentTip = (ProgressBar) convertView
					.findViewById(R.id.current_tip);
			holder.mMusicName = (TextView) convertView
					.findViewById(R.id.music_name);
			holder.mMusicianName = (TextView) convertView
					.findViewById(R.id.musician_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Music music = getItem(position);
		if (music.equals(AudioPlayerProxy.getCurrent())) {
			holder.mPbCurrentTip.setVisibility(View.VISIBLE);
			mTipAnim = (AnimationDrawable) holder.mPbCurrentTip
					.getIndeterminateDrawable();
			holder.mPbCurrentTip.post(new Runnable() {
				@Override
				public void run() {
					if (mIsTipRunning && !mTipAnim.isRunning()) {
						mTipAnim.start();
					}else if(!mIsTipRunning && mTipAnim.isRunning()){
						mTipAnim.stop();
					}
				}
			});
		} else {
			holder.mPbCurrentTip.setVisibility(View.GONE);
		}
		holder.mMusicName.setText(music.getMediaName());
		holder.mMusicianName.setText(music.getAuthor_nick());

		return convertView;
	}

	public class Holder {
		public ProgressBar mPbCurrentTip;
		TextView mMusicName;
		TextView mMusicianName;
	}
}

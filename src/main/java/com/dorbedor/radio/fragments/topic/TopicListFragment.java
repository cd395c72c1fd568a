/*
 * Shows the current topics as a list of full-width cards. When the view is created, it requests
 * page 1 of the PAGE_TYPE_ING topic list. On success it stores the list in topics, saves the cover
 * under "newest_topic" and binds the list through TopicAdapter; on failure it shows a no-network
 * toast. The adapter reads topics directly, so showTopics must run after every change to that
 * field. Tapping a card opens that topic's detail.
 */
package com.dorbedor.radio.fragments.topic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.utils.ToastUtil;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.helper.ImageLoader;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.model.NTopicList;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.TopicDetailEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TopicListFragment extends BaseFragment {

    /**
     * Position of the row most recently built by getView. It starts at -1 so that row 0 counts as
     * new on the first layout.
     */
    private int lastAnimatedPosition = -1;

    /**
     * Set only by the load callback. It is null until the first success and is read by the adapter
     * on every call.
     */
    private List<NTopic> topics;
    private TopicAdapter adapter;

    @BindView(R.id.topic_listview)
    ListView topicLv;

    /**
     * The guard covers a click before any list has loaded. Otherwise position indexes topics
     * directly, matching the adapter's row order.
     */
    @OnItemClick(R.id.topic_listview)
    void onListItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (topics == null || topics.size() == 0) {
            return;
        }
        // Records the event id at index 4 of TopicDetailEvent.eventId before opening the detail,
        // with 0 as the second argument.
        UmengManager.trackEventWithKeys(TopicDetailEvent.eventId[4], TopicDetailEvent.class);
        openTopicDetail(topics.get(position), 0);
    }

    @Override
    public int getAnimType() {
        return 1;
    }

    @Override
    protected boolean shouldLoadBackground() {
        return false;
    }

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_list;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        showLoading(null);

        // Only page 1 is requested. The stream is composed with bindToLifecycle and observed on
        // the main thread, so both callbacks may touch views.
        ModelFacade.getTopicRepository().getTopicList(NTopicList.PAGE_TYPE_ING, 1).compose(this.<NTopicList>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<NTopicList>() {

                            @Override
                            public void call(NTopicList nTopics) {
                                onTopicsLoaded(nTopics);
                            }

                            public void onTopicsLoaded(NTopicList nTopics) {
                                topics = nTopics.topic_list;
                                // The list's cover is saved under the key "newest_topic" on each
                                // successful load, overwriting the previous value.
                                PreferenceUtils.putString("newest_topic", nTopics.topic_cover);
                                showTopics();
                                hideLoading();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onLoadError(throwable);
                            }

                            public void onLoadError(Throwable throwable) {
                                // On failure topics keeps its prior value and showTopics is not
                                // called, so the list stays as it was and only the loading
                                // indicator is cleared.
                                ToastUtil.shortShowText(getString(R.string.no_net_tip));
                                hideLoading();
                            }
                        }
                );
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
    }

    private void showTopics() {
        // An empty or missing list creates no adapter, but an existing one is told the list changed.
        if (topics == null || topics.size() == 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        } else {
            // The first non-empty load creates the adapter. A new list view gets it attached; otherwise it is refreshed.
            if (adapter == null) {
                adapter = new TopicAdapter();
            }
            if (topicLv.getAdapter() != adapter) {
                topicLv.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class TopicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null topics counts as zero rows, which lets showTopics notify an attached adapter
            // after the list becomes null.
            return topics == null ? 0 : topics.size();
        }

        @Override
        public Object getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its three views are cached in a ViewHolder tag. A recycled
            // row reuses them, so the title's icon font is set only at inflation.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_topic_list, null);
                holder = new ViewHolder();
                holder.bgImage = (ImageView) convertView.findViewById(R.id.item_topic_list_bg);
                holder.timeText = (TextView) convertView.findViewById(R.id.item_topic_list_time);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_topic_list_title);
                Typeface iconFont = Typeface.createFromAsset(getResources().getAssets(), "fonts/iconfont.ttf");
                holder.titleText.setTypeface(iconFont);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A row inflated with a null parent has no layout params, so new rows get MATCH_PARENT
            // width. Rows that already have params only get their height reset to the computed
            // item height.
            if (convertView.getLayoutParams() != null) {
                convertView.getLayoutParams().height = DensityUtils.getTopicItemHeight(getActivity());
            } else {
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        DensityUtils.getTopicItemHeight(getActivity())));
            }

            // The time text is restyled to size 32 (scaled pixels) and bold on every bind. The
            // title is wrapped in curly quotes, e.g. Rain becomes “ Rain ”.
            holder.timeText.setTextSize(32);
            holder.timeText.setTypeface(null, Typeface.BOLD);
            holder.timeText.setText(topics.get(position).date);
            holder.titleText.setText("“ " + topics.get(position).title + " ”");

            // Request a resized copy of the image by inserting the resize path right after the host
            String cover = topics.get(position).big_cover;
            // A null cover gives -1 and is passed on unchanged, as is a cover without that host.
            // Otherwise the segment lands right after the matched host, so a following path
            // "/a.jpg" becomes "/resize_360x480_90/a.jpg".
            int hostIndex = cover == null ? -1 : cover.indexOf("img.cdn.example");
            if (hostIndex >= 0) {
                StringBuilder s = new StringBuilder(cover);
                s.insert(hostIndex + "img.cdn.example".length(), "/resize_360x480_90");
                cover = s.toString();
            }
            ImageLoader.displayImage(cover, holder.bgImage, R.drawable.bg_topic_nopic);

            // Animate only items that appear below the last one shown
            if (position > lastAnimatedPosition) {
                AnimatorSet set = new AnimatorSet();

                // Over 400 ms the row rises from 150 px below its place, untilts from 8 degrees
                // about the X axis and fades in from fully transparent.
                set.setDuration(400)
                        .playTogether(
                                ObjectAnimator.ofFloat(convertView, View.TRANSLATION_Y, 150, 0),
                                ObjectAnimator.ofFloat(convertView, View.ROTATION_X, 8, 0),
                                ObjectAnimator.ofFloat(convertView, View.ALPHA, 0, 1));
                set.start();
            }
            // Updated for every row, not only animated ones. For example, after rows 0–4 are shown
            // it holds 4; scrolling up to rebind row 1 sets it to 1, so a later rebind of row 2
            // animates again.
            lastAnimatedPosition = position;
            return convertView;
        }
    }

    private static class ViewHolder {

        ImageView bgImage;
        TextView timeText;
        TextView titleText;
    }

    /**
     * Treats time as whole seconds since the epoch, multiplying by 1000 for Date's milliseconds,
     * and formats it as year/month/day in the default time zone. Null or non-numeric text throws
     * NumberFormatException.
     */
    public static String formatPublishDate(String time) {
        Date date = new Date(Long.parseLong(time) * 1000);
        return (new SimpleDateFormat("yyyy/MM/dd")).format(date);
    }

}

/*
 * Shows one pageable list of past topics, fetched from the topic repository by the type name in
 * its arguments, and highlights the row whose id equals topicId. The paging base class calls
 * requestPage and then onPageRefreshed or onPageAppended, which cast the result to NTopicList and
 * feed the adapter. Appended pages are also passed to the hosting RadioDetailActivity, so the
 * fragment must run inside that activity. Without the month flag, a tap makes the activity show
 * that topic and goes back; with it, a tap opens a new detail screen.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.model.NTopicList;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.RadioDetailActivity;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.umengstatistics.event.RadioDetailEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;

import rx.Observable;

public class TopicListFragment extends BaseListPagingFragment {
    /**
     * Value of the "type" argument; 5 enables the pinned label on row 0, and the value is also the
     * tracking event parameter.
     */
    private int fragmentType;
    /**
     * Key passed to getTopicList; TopicPastFragment appends "_month" for the type 5 month tab.
     */
    private String typeName;
    /**
     * Id of the highlighted topic; starts as the "tid" argument and is overwritten by locateList
     * and by item taps.
     */
    private int topicId;
    /**
     * True on the month tab: turns off the pinned label and the highlight, and makes a tap open a
     * new detail screen.
     */
    private boolean showMonth;

    @Override
    protected void onPageRefreshed(NObjectList result, int page) {
        refreshTopics((NTopicList) result, page);
    }

    @Override
    protected void onPageAppended(NObjectList result, int page) {
        loadMoreTopics((NTopicList) result, page);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(BaseFragment fragment) {
        return newAdapter(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation, since a null bundle throws here; missing int keys
        // read as 0 and a missing "type_string" reads as null.
        Bundle bundle = getArguments();
        fragmentType = bundle.getInt("type");
        typeName = bundle.getString("type_string");
        topicId = bundle.getInt("tid");
        showMonth = bundle.getBoolean("month", false);
    }


    /**
     * Scrolls so that the match sits one row below the top, for example a match at index 4 scrolls
     * to position 3 and index 0 stays at 0. notifyDataSetChanged rebinds every row so the
     * highlight moves; with no loaded match only topicId changes.
     */
    public void locateList(int tid) {
        this.topicId = tid;
        for (int i = 0; i < ((TopicAdapter) adapter).getItems().size(); i++) {
            if (((NTopic) ((TopicAdapter) adapter).getItems().get(i)).topic_id == tid) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(Math.max(0, i - 1), 0);
                ((TopicAdapter) adapter).notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addItemDecoration(DividerDecoration.create(getContext()));
    }


    @Override
    protected Observable<NTopicList> requestPage(int page) {
        return ModelFacade.getTopicRepository().getTopicList(typeName, page);
    }

    @Override
    protected void onLoadError(Throwable error, @Nullable String message) {

    }

    protected TopicAdapter newAdapter(BaseFragment fragment) {
        return new TopicAdapter(fragment);
    }

    protected void refreshTopics(NTopicList topicList, int page) {
        ((TopicAdapter) adapter).onRefresh(topicList.topic_list);
    }

    /**
     * Only appended pages reach the activity; the refreshed first page is not forwarded.
     */
    protected void loadMoreTopics(NTopicList topicList, int page) {
        ((TopicAdapter) adapter).onLoadMore(topicList.topic_list);
        ((RadioDetailActivity) getActivity()).appendTopics(topicList.topic_list, page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_comment_refresh_load_list_layer;
    }

    @Override
    protected boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowMusicTip() {
        return false;
    }

    protected class TopicAdapter extends PagingAdapter {

        public TopicAdapter(BaseFragment fragment) {
            super(fragment);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            bindHolder((TopicHolder) holder1, position);
        }

        public TopicHolder inflateHolder(ViewGroup parent, int viewType) {
            return new TopicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_past_list, parent, false));
        }

        /**
         * Both branches of each check set every styled property, because a recycled holder keeps
         * the previous row's visibility and colours.
         */
        public void bindHolder(final TopicHolder holder, int position) {
            // The first weekly item of type 5 is marked as pinned
            if (fragmentType == 5 && position == 0 && !showMonth) {
                holder.rightText.setVisibility(View.VISIBLE);
                holder.rightText.setText(getString(R.string.fragment_radio_past_topping));
                holder.rightText.setTextSize(16);
            } else {
                holder.rightText.setVisibility(View.GONE);
            }

            // The highlight reads the fragment-wide topicId, so a change only shows after
            // rebinding.
            if (((NTopic) items.get(position)).topic_id == topicId && !showMonth) {
                holder.itemRoot.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dorbedor));
                holder.rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                holder.time.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                holder.itemRoot.setBackgroundResource(R.drawable.selector_list_item);
                holder.rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.dorbedor));
                holder.time.setTextColor(ContextCompat.getColor(getContext(), R.color.search_list_item_text));
            }

            holder.title.setText(((NTopic) items.get(position)).title);
            holder.time.setText(((NTopic) items.get(position)).date);
            ImageHelper.loadUrlBlurred(DensityUtils.buildImageUrl(holder.itemRoot.getContext(), ((NTopic) items.get(position)).big_cover, new boolean[]{true}), holder.leftImage);

            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens rather than the bound position,
                    // which can be stale once the list has changed.
                    topicId = ((NTopic) items.get(holder.getAdapterPosition())).topic_id;
                    if (showMonth) {
                        // 5120 is the type that TopicPastFragment gives the month tab of type 5.
                        Routers.getInstance().open(new RadioDetailNode(5120, topicId, false, true));
                    } else {
                        ((RadioDetailActivity) getActivity()).setCurrentPage(topicId);
                        // Tells the activity which topic to show, then leaves this screen.
                        getActivity().onBackPressed();
                    }
                    // Tracked in both branches, with the list's type as the event parameter.
                    UmengManager.trackEventByIndex(5, RadioDetailEvent.class, new int[]{fragmentType});
                }
            });
        }


        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The constructor runs the generated binder, so the view fields are set once construction
     * finishes.
     */
    static class TopicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_root) View itemRoot;
        @BindView(R.id.item_left_image) ImageView leftImage;
        @BindView(R.id.item_past_list_title) TextView title;
        @BindView(R.id.item_past_list_time) TextView time;
        @BindView(R.id.item_past_list_right_text) TextView rightText;

        public TopicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}

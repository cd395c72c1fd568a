/*
 * Shows a paged, pull-to-refresh list of past topics for one radio type, fetched from the topic
 * repository with the type string and a page number. The page and totalPage fields track paging:
 * pull-down resets to page 1 and replaces the list, pull-up asks for the next page and appends it,
 * and a failed later page is rolled back. Each loaded page is also passed to the host activity.
 * The row whose topic id matches the current topic is highlighted and scrolled to. Tapping a row
 * makes the host switch to that topic and then closes this screen with a back press.
 */
package com.dorbedor.radio.ui.fragment.radio.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.model.NTopicList;
import com.dorbedor.radio.ui.activity.RadioDetailActivity;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.RadioDetailEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RadioDetailPastFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    @BindView(R.id.past_list)
    PullToRefreshListView pastList;
    @BindView(R.id.no_net_retry)
    View retryLayer;
    @BindView(R.id.loading_layer)
    View loadingLayer;
    /**
     * 1-based page of the latest request, overwritten with the page number the server returns.
     */
    private int page = 1;
    /**
     * -1 means the total is unknown; it is reset on pull-down and set from each response.
     */
    private int totalPage = -1;
    private PastListAdapter pastAdapter;

    /**
     * Chooses the title, the pinned label on the first row, and the tracking value index.
     */
    private int type;
    /**
     * Sent to the repository to pick the topic list.
     */
    private String typeString;
    /**
     * 高亮当前话题
     */
    private int topicId;

    public RadioDetailPastFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_detail_past;
    }

    protected boolean useScrollHelper() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        type = getArguments().getInt("type");
        typeString = getArguments().getString("type_string");
        topicId = getArguments().getInt("tid");
        // A type other than these three leaves the title unchanged.
        switch (type) {
            case NRadio.RadioNOW:
                setTitle(getString(R.string.fragment_radio_past_title_now));
                break;
            case NRadio.RadioFM:
                setTitle(getString(R.string.fragment_radio_past_title_fm));
                break;
            case NRadio.RadioING:
                setTitle(getString(R.string.fragment_radio_past_title_ing));
                break;
        }

        pastAdapter = new PastListAdapter();
        pastList.setAdapter(pastAdapter);
        loadData();
        pastList.setOnScrollListener(new ImageHelper.ScrollListener());
        pastList.setMode(PullToRefreshBase.Mode.BOTH);
        pastList.setOnRefreshListener(this);
        pastList.setOnItemClickListener(this);
    }

    private void loadData() {
        // The loading layer becomes the empty view only while nothing is shown, so a refresh of a
        // filled list does not blank it.
        if (pastAdapter.getCount() == 0) {
            retryLayer.setVisibility(View.GONE);
            pastList.setEmptyView(loadingLayer);
        }
        // The page is captured so the callback can tell whether this was a first-page load, even
        // though page may be changed by then.
        final int requestedPage = page;
        ModelFacade.getTopicRepository().getTopicList(typeString, requestedPage).compose(this.<NTopicList>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NTopicList>() {
                    @Override
                    public void call(NTopicList response) {
                        onSuccess(response);
                    }

                    public void onSuccess(NTopicList response) {
                        pastList.onRefreshComplete();
                        // A page-1 response replaces the items; any other page is appended.
                        pastAdapter.addItems(response.topic_list, requestedPage == 1);
                        page = response.page;
                        totalPage = response.total_page;
                        // For example, page 3 of 3 marks the list as having no more pages;
                        // otherwise both pull directions stay enabled.
                        if (page == totalPage) {
                            pastList.setStatusToNoMore();
                        } else {
                            pastList.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        ((RadioDetailActivity) getActivity()).appendTopics(response.topic_list, response.page);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        pastList.onRefreshComplete();
                        // Undoing the increment from pull-up makes the next pull-up retry the same
                        // page. A failed first page instead shows the retry layer, whose button
                        // runs a pull-down refresh.
                        if (page != 1) {
                            page--;
                        } else {
                            retryLayer.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onPullDownToRefresh(pastList);
                                }
                            });
                            pastList.setEmptyView(retryLayer);
                            loadingLayer.setVisibility(View.GONE);
                        }
                        ToastUtils.showNoNetToast();
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        totalPage = -1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        page++;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is not a topic row, so it is ignored and the rest are shifted down by
        // one to index the adapter.
        if (position == 0) {
            return;
        }
        position -= 1;
        // type is used as an index into value1s, so it must lie within that array.
        UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[5], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[type]});
        // The host turns to the chosen topic, then this screen closes with a back press.
        ((RadioDetailActivity) getActivity()).setCurrentPage(pastAdapter.getItemAt(position).topic_id);
        getActivity().onBackPressed();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && pastAdapter != null) {
            // The tid argument is read again so the highlight and scroll follow its current value
            // each time the fragment is shown.
            topicId = getArguments().getInt("tid");
            pastAdapter.notifyDataSetChanged();
            scrollToCurrentTopic();
        }
    }

    /**
     * Selects the first item whose id matches the current topic; nothing happens if none matches.
     */
    private void scrollToCurrentTopic() {
        if (pastAdapter != null) {
            for (int i = 0; i < pastAdapter.getItems().size(); i++) {
                if (pastAdapter.getItems().get(i).topic_id == topicId) {
                    pastList.setSelection(i);
                    break;
                }
            }
        }
    }

    private class PastListAdapter extends BaseAdapter {
        private List<NTopic> items = new ArrayList<NTopic>();

        public void addItems(List<NTopic> ts, boolean clear) {
            // Taken before clearing, so the auto-scroll to the current topic happens only when the
            // list is first filled, not on later refreshes.
            boolean isFirst = items.size() == 0;
            if (clear) {
                items.clear();
            }
            items.addAll(ts);
            notifyDataSetChanged();
            if (clear && isFirst) {
                scrollToCurrentTopic();
            }
        }

        public List<NTopic> getItems() {
            return items;
        }

        public NTopic getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_radio_past_list, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first row of the RadioING type gets the pinned label; every other row hides
            // it, since recycled views may still show it.
            if (type == NRadio.RadioING && position == 0) {
                holder.rightText.setVisibility(View.VISIBLE);
                holder.rightText.setText(getString(R.string.fragment_radio_past_topping));
                holder.rightText.setTextSize(16);
            } else {
                holder.rightText.setVisibility(View.GONE);
            }
            // Both branches set all three colours, so a recycled row never keeps the highlight of
            // the topic it showed before.
            if (items.get(position).topic_id == topicId) {
                holder.itemRoot.setBackgroundColor(getResources().getColor(R.color.dorbedor));
                holder.rightText.setTextColor(getResources().getColor(R.color.white));
                holder.time.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.itemRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.rightText.setTextColor(getResources().getColor(R.color.dorbedor));
                holder.time.setTextColor(getResources().getColor(R.color.search_list_item_text));
            }
            holder.title.setText(items.get(position).title);
            holder.time.setText(items.get(position).date);
            ImageHelper.loadUrl(DensityUtils.getImageUrl(DorbedorApplication.getInstance(), items.get(position).big_cover, true), holder.leftImage);
            return convertView;
        }

    }

    /**
     * Binds a row's views once when the row is inflated; getView stores it in the row's tag and
     * reuses it for recycled rows.
     */
    static class ViewHolder {
        @BindView(R.id.item_root)
        View itemRoot;
        @BindView(R.id.item_left_image)
        ImageView leftImage;

        @BindView(R.id.item_past_list_title)
        TextView title;

        @BindView(R.id.item_past_list_time)
        TextView time;

        @BindView(R.id.item_past_list_right_text)
        TextView rightText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}

/*
 * Shows a paged list of past topics for the radio whose type and id come from the hosting
 * RadioDetailActivity, and highlights the topic passed in the "tid" argument. loadPage fetches one
 * page from the topic repository and applies the result on the main thread. Pulling down resets
 * the page counters and reloads page 1, and pulling up asks for the next page. The currentPage and
 * totalPages fields are shared by the refresh callbacks and the response handlers. Tapping a row
 * records its topic id in the repository and then leaves the screen through the activity's back
 * action.
 */
package com.dorbedor.radio.fragments;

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
import com.dorbedor.radio.activitys.RadioDetailActivity;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.model.NTopicList;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.RadioDetailEvent;
import com.dorbedor.radio.ui.util.ToastUtils;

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
    private RadioDetailPastFragment.PastListAdapter pastAdapter;
    /**
     * Pages are numbered from 1; a pull-up raises this before its request, and a failed request
     * for a later page lowers it again.
     */
    private int currentPage = 1; //当前页数
    /**
     * Stays -1 until the first response arrives, so the last-page check cannot match before then.
     */
    private int totalPages = -1; //一共多少页
    private int pageType;//类型
    private String radioId;//电台id
    /**
     * Rows whose topic_id equals this value are drawn highlighted; onHiddenChanged reads it again
     * from the arguments.
     */
    private int topicId;//当前专辑id

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_detail_past;
    }

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a RadioDetailActivity, because the cast throws for any other activity.
        pageType = ((RadioDetailActivity) getActivity()).radioType;
        radioId =  ((RadioDetailActivity) getActivity()).typeTag;
        topicId =  getArguments().getInt("tid");
        //设置标题
        switch (pageType) {
            case 3:
                setTitle("声海NOW往期");
                break;
            case 4:
                setTitle("声海FM往期");
                break;
            case 5:
                setTitle("声海ING往期");
                break;
        }
        pastAdapter = new RadioDetailPastFragment.PastListAdapter();
        pastList.setAdapter(pastAdapter);
        loadPage();
        floatingButton.setOnScrollListener(new ImageHelper.ScrollListener());
        floatingButton.setOnScrollHandler(pastList.getInnerListView());
        // Both pull directions stay enabled until a response shows that the last page has been
        // reached.
        pastList.setMode(PullToRefreshBase.Mode.BOTH);
        pastList.setOnRefreshListener(this);
        pastList.setOnItemClickListener(this);
    }

    private void loadPage() {
        // The loading layer is used as the empty view only while no rows are shown; once the list
        // has rows, the list's own refresh header shows progress instead.
        if (pastAdapter.getCount() == 0) {
            retryLayer.setVisibility(View.GONE);
            pastList.setEmptyView(loadingLayer);
        }
        //每页20条
        final int requestedPage = currentPage;
        ModelFacade.getTopicRepository().getTopicList(radioId, requestedPage).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NTopicList>() {
                    @Override
                    public void call(NTopicList data) {
                        pastList.onRefreshComplete();
                        // The page this request asked for decides replace or append, whatever
                        // currentPage holds now.
                        pastAdapter.updateData(data.topic_list, requestedPage == 1);
                        // The server's page numbers replace the local counters, so the next
                        // pull-up continues from the page the server reports.
                        currentPage = data.page;
                        totalPages = data.total_page;
                        // For example, page 3 of total_page 3 leaves only pull-from-start, which
                        // turns off further paging; page 2 of 3 keeps both directions.
                        pastList.setMode(currentPage == totalPages ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        pastList.onRefreshComplete();
                        // A failed request for a later page only undoes the pull-up increment. A
                        // failed request for page 1 replaces the loading view with the retry
                        // layer.
                        if (currentPage!=1) {
                            currentPage--;
                        }else{
                            retryLayer.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry goes through the pull-down path, so it resets both
                                    // counters and asks for page 1 again.
                                    onPullDownToRefresh(pastList);
                                }
                            });
                            pastList.setEmptyView(retryLayer);
                            loadingLayer.setVisibility(View.GONE);
                        }
                        ToastUtils.shortShowText(R.string.no_net_tip);
                    }
                });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPage = 1;
        totalPages = -1;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // For example, after page 2 is loaded this requests page 3.
        currentPage++;
        loadPage();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a data row, so each row's adapter index is its position minus one, and
        // list position 1 shows items[0].
        if (0!=position) {
            // The analytics value is looked up by pageType, so value1s must have an entry for
            // every page type this screen can receive.
            UmengManager.trackEventWithKeys(RadioDetailEvent.eventId[5], RadioDetailEvent.class, new String[]{RadioDetailEvent.value1s[pageType]});
            int topicId = pastAdapter.getItemAt(position - 1).topic_id;
            // The chosen topic id is stored in the shared repository before the back action closes
            // this screen.
            ModelFacade.getTopicRepository().setDetailTopicId(topicId);
            getActivity().onBackPressed();
        }

    }


    private class PastListAdapter extends BaseAdapter {

        private List<NTopic> items = new ArrayList<NTopic>();

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Pass true to replace the current rows, for example on a page-1 load, and false to append
         * them; rows are not checked for duplicates.
         */
        public void updateData(List<NTopic> datas, boolean isFirstData) {
            if (isFirstData) {
                items.clear();
            }
            items.addAll(datas);
            notifyDataSetChanged();
        }

        public NTopic getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so stable row ids are not available to the list.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            RadioDetailPastFragment.ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_radio_past_list, viewGroup, false);
                holder = new RadioDetailPastFragment.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RadioDetailPastFragment.ViewHolder) convertView.getTag();
            }
            // The label is set on the first row only for page type 5; every other row hides it
            // again, because recycled views keep their earlier state.
            if(pageType== 5 && position==0){
                holder.rightText.setVisibility(View.VISIBLE);
                holder.rightText.setText("—正在打榜—");
                holder.rightText.setTextSize(16);
            }
           else {
                holder.rightText.setVisibility(View.GONE);
            }
            // Each highlighted or normal branch sets the background and both text colors, so a
            // recycled view never keeps the colors of another topic.
            if (items.get(position).topic_id==topicId) {//说明是当前选中的item
                holder.itemRoot.setBackgroundColor(getResources().getColor(R.color.dorbedor));
                holder.rightText.setTextColor(getResources().getColor(R.color.white));
                holder.time.setTextColor(getResources().getColor(R.color.white));
            }else{
                holder.itemRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
                holder.rightText.setTextColor(getResources().getColor(R.color.dorbedor));
                holder.time.setTextColor(getResources().getColor(R.color.search_list_item_text));
            }
            holder.title.setText(items.get(position).title);
            holder.time.setText(items.get(position).date);
            // The cover URL is built from big_cover by DensityUtils before it is handed to the
            // image loader.
            ImageHelper.loadUrl(
                    DensityUtils.buildImageUrl(DorbedorApplication.getAppContext(), items.get(position).big_cover, true),
                    holder.leftImage
            );
            return convertView;
        }
    }

    /**
     * The view holder is stored as the row view's tag, so ButterKnife binds each inflated row only
     * once.
     */
    static class ViewHolder {
        @BindView(R.id.item_left_image)
        ImageView leftImage;
        @BindView(R.id.item_past_list_title)
        TextView title;
        @BindView(R.id.item_past_list_time)
        TextView time;
        @BindView(R.id.item_past_list_right_text)
        TextView rightText;
        @BindView(R.id.item_root)
        View itemRoot;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The adapter is null until onViewCreated has run. Redrawing after the argument is read
        // again updates the highlighted row.
        if(!hidden && null!= pastAdapter) {
            topicId =  getArguments().getInt("tid");
            pastAdapter.notifyDataSetChanged();
        }
    }
}

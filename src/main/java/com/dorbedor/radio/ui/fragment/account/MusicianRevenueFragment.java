/*
 * Shows a musician's sales revenue as a paged list of bill records, topped by a total-income row
 * and a record-count row. It also offers links to a web page, a sale intro screen and the
 * musician's own page. The user comes in as a bundle field. onViewCreated checks that user's
 * income and either shows an empty view or starts paging through RevenueAdapter. The adapter
 * fetches pages from the pay repository and shifts positions by two to make room for the header
 * rows. It builds each record's text with the music name highlighted, and that name plays the
 * track when clicked. The clicked row is found through the adapter position stored as the content
 * view's tag.
 */
package com.dorbedor.radio.ui.fragment.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NBillRecord;
import com.dorbedor.radio.models.model.NBillRecordList;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.adapter.RecyclerPagingAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import rx.functions.Action1;

@RouteTarget(name = "Revenue")
public class MusicianRevenueFragment extends BaseFragment {

    /**
     * Filled by RevenueNode.bind from the route bundle. onViewCreated, onClick and the adapter all
     * dereference it, so it must be non-null.
     */
    @BundleField NUser user;

    @Override protected int getLayoutId() {
        return R.layout.fragment_revenue;
    }

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.pull_refresh_layout) PullRefreshLayout mPullRefreshLayout;
    @BindView(R.id.lee_layout) LoadingErrorEmptyLayout mLeeLayout;
    @BindView(R.id.empty_view) View mEmptyView;

    @Override protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.account_revenue_record_title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final RevenueAdapter adapter = new RevenueAdapter(getActivity(), mPullRefreshLayout);
        // With zero income nothing is fetched: the list container is hidden and the empty view is
        // shown instead.
        if (user.income == 0) {
            mLeeLayout.hide();
            mPullRefreshLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mPullRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Only this branch triggers a network load; the adapter then pages further through
            // loadPage.
            adapter.loadFirstPage();
        }
    }

    /**
     * Reached through the binder's debounced listeners; the clicked view's id picks which route to
     * open.
     */
    @OnClick({R.id.star_distribution, R.id.sale_intro, R.id.home_page}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.star_distribution:
                String url = "https://www.music.example/m/stardistribution";
                Routers.getInstance().open(new WebViewNode(url, "", false));
                break;
            case R.id.sale_intro:
                Routers.getInstance().open(new SaleIntroNode());
                break;
            case R.id.home_page:
                // Opens the musician page for the same user whose revenue is listed.
                Routers.getInstance().open(new MusicianNode(false, null, null, user.uid));
                break;
        }
    }

    class RevenueAdapter extends RecyclerPagingAdapter<NBillRecord, RecyclerView.ViewHolder> {

        /**
         * format is the content template filled with author nick and music name. The two spans are
         * shared by all rows, so they must find their record through the clicked view's tag, not
         * through captured state.
         */
        String format;
        SimpleDateFormat dateFormat;
        int highlightColor;
        ClickableSpan musicSpan;
        ClickableSpan offShelfSpan;

        public RevenueAdapter(Context context, PullRefreshLayout pullRefreshLayout) {
            super(context, pullRefreshLayout);
            format = getString(R.string.account_revenue_record_content);
            dateFormat = new SimpleDateFormat("MM/dd HH:mm");
            highlightColor = getResources().getColor(R.color.dorbedor);
            musicSpan = new ClickableSpan() {
                @Override public void onClick(View widget) {
                    // The tag is the adapter position set in onBindViewHolder. getRecord subtracts
                    // the two header rows, so position 2 maps to the first record.
                    NBillRecord record = getRecord((int) widget.getTag());
                    handlePlayerEvent(ModelFacade.getPlayer().playMusics(Arrays.asList(record.music)), widget);
                }

                // Keeps ClickableSpan's default drawing but turns the link underline off.
                @Override public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // Used for records whose music object or name is missing. Clicking them only shows an
            // off-shelf toast.
            offShelfSpan = new ClickableSpan() {
                @Override public void onClick(View widget) {
                    ToastUtils.shortShowText(R.string.account_music_off_shelf_tip);
                }

                @Override public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
        }

        /**
         * Positions 0 and 1 are always the two headers; every later position is a record.
         */
        final int TYPE_HEAD0 = 0, TYPE_HEAD1 = 1, TYPE_ITEM = 2;

        // Two header rows precede the records once there is any data
        @Override
        public int getItemCount() {
            // For example, a base count of 5 yields 7 rows: headers at 0 and 1, then records at 2
            // through 6. A base count of 0 stays 0, so no headers show.
            int itemCount = super.getItemCount();
            return itemCount == 0 ? itemCount : itemCount + 2;
        }

        @Override public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEAD0;
            if (position == 1) return TYPE_HEAD1;
            return TYPE_ITEM;
        }

        /**
         * Returns null for header positions; callers only pass item positions.
         */
        public NBillRecord getRecord(int position) {
            return position < 2 ? null : items.get(position - 2);
        }

        @Override
        protected void loadPage(int page, int size) {
            // page and size come from the paging base class. A successful response goes to
            // applyPage together with its record list.
            ModelFacade.getPayRepository().getSaleRecords(user.uid, page, size)
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<NBillRecordList>() {
                        @Override public void call(NBillRecordList nBillRecordList) {
                            applyPage(nBillRecordList, nBillRecordList.bill_record_list);
                        }
                    }, new Action1<Throwable>() {
                        @Override public void call(Throwable throwable) {
                            onLoadFailed();
                            // getItemCount is 0 before any data and at least 3 after, so a failed
                            // first page stays silent, while a failed later page shows the
                            // no-network toast.
                            if (getItemCount() > 1) ToastUtils.showNoNetToast();
                        }
                    });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each header type inflates its own layout; every other type gets the record row
            // layout.
            if (viewType == TYPE_HEAD0) return new ViewHolderHead0(inflater.inflate(R.layout.item_revenue_head_0, parent, false));
            else if (viewType == TYPE_HEAD1) return new ViewHolderHead1(inflater.inflate(R.layout.item_revenue_head_1, parent, false));
            return new ViewHolder(inflater.inflate(R.layout.item_revenue, parent, false));
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HEAD0) {
                ViewHolderHead0 head = (ViewHolderHead0) holder;
                // Income is divided by 100 as a float, so 12345 becomes 123.45 before it is
                // formatted.
                head.sum.setText(String.format(getString(R.string.account_total_sum), user.income / 100f));
            } else if (type == TYPE_HEAD1) {
                ViewHolderHead1 head = (ViewHolderHead1) holder;
                // The count comes from getTotalCount in the base class, not from the rows loaded
                // so far.
                head.title.setText(String.format(getString(R.string.account_revenue_record_count), getTotalCount()));
            } else {
                NBillRecord item = getRecord(position);
                ViewHolder vh = (ViewHolder) holder;
                vh.sum.setText(String.format(getString(R.string.account_sum), item.pay / 100f));
                // Stores the position so that musicSpan's click can look up this row's record.
                vh.content.setTag(position);
                vh.content.setText(buildContentText(item));
                // The timestamp is in seconds. Multiplying by 1000L gives milliseconds in long
                // arithmetic, so large values do not overflow int.
                vh.time.setText(dateFormat.format(new Date(item.timestamp * 1000L)));
            }
        }

        CharSequence buildContentText(NBillRecord record) {
            CharSequence contentText;
            if (record.music != null && record.music.mediaName != null) {
                String musicName = record.music.mediaName;
                // The span bounds are derived from the nick length. For a 3-character nick and a
                // 4-character name, start is 11 and end is 17 in the formatted text.
                int start = record.author_nick.length() + 8;
                int end = start + musicName.length() + 2;
                SpannableStringBuilder builder = new SpannableStringBuilder(String.format(format, record.author_nick, musicName));
                builder.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Only the "music" media type becomes clickable; other types are just coloured.
                if (record.media_type.equals("music")) {
                    builder.setSpan(musicSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                contentText = builder;
            } else {
                // Falls back to record.music_name. The whole line is greyed and made clickable for
                // the off-shelf toast.
                SpannableStringBuilder builder = new SpannableStringBuilder(String.format(format, record.author_nick, record.music_name));
                builder.setSpan(offShelfSpan, 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff686868")), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                contentText = builder;
            }
            return contentText;
        }
    }

    class ViewHolderHead0 extends RecyclerView.ViewHolder {

        @BindView(R.id.sum) TextView sum;

        ViewHolderHead0(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Applies the condensed font from assets to the total-sum text.
            Typeface tf = Typeface.createFromAsset(itemView.getContext().getResources().getAssets(), "fonts/Dorbedor_Sans_Condensed.ttf");
            sum.setTypeface(tf);
        }
    }

    class ViewHolderHead1 extends RecyclerView.ViewHolder {

        @BindView(R.id.title) TextView title;

        ViewHolderHead1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sum) TextView sum;
        @BindView(R.id.content) TextView content;
        @BindView(R.id.time) TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // LinkMovementMethod is needed for ClickableSpan clicks to reach their onClick.
            // Clearing the transformation method shows the spanned text as built.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setTransformationMethod(null);
        }
    }
}

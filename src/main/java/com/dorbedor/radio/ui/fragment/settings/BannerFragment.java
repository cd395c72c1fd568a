/*
 * Shows a paged list of banners under a transparent top bar. The paging base class calls
 * requestPage for 20 banners per page and hands each result to onPageRefreshed or onPageAppended.
 * These pass banner_review_list to the adapter's refresh or load-more. The adapter draws each
 * banner with a date header, a type tag and a blurred background that opens the banner's web page
 * when tapped. Binding the first row also reports that banner's date to the content cache as the
 * latest one viewed.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NBanner;
import com.dorbedor.radio.models.model.NBannerList;
import com.dorbedor.radio.models.model.NObjectList;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;

@RouteTarget(name = "Banner")
public class BannerFragment extends BaseListPagingFragment {
    @BindView(R.id.top_bar)
    protected RelativeLayout mTopBar;
    @BindView(R.id.top_bar_right_option)
    protected FrameLayout mFlRightOption;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFlRightOption.setVisibility(View.GONE);
        mTopBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }

    @Override
    protected Observable<NBannerList> requestPage(int page) {
        // The page size is fixed at 20, and the page number comes from the paging base class.
        return ModelFacade.getContentCacheManager().getBanners(page, 20);
    }

    @Override
    protected void onPageRefreshed(NObjectList result, int page) {
        // The cast holds because requestPage only emits NBannerList pages.
        refreshBanners((NBannerList) result, page);
    }

    @Override
    protected void onPageAppended(NObjectList result, int page) {
        loadMoreBanners((NBannerList) result, page);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(BaseFragment fragment) {
        return newAdapter(fragment);
    }

    /**
     * createAdapter goes through this protected factory, which a subclass can override to supply
     * its own BannerAdapter.
     */
    protected BannerAdapter newAdapter(BaseFragment fragment) {
        return new BannerAdapter(fragment);
    }

    protected void refreshBanners(NBannerList result, int page) {
        ((BannerAdapter) adapter).onRefresh(result.banner_review_list);
    }

    protected void loadMoreBanners(NBannerList result, int page) {
        ((BannerAdapter) adapter).onLoadMore(result.banner_review_list);
    }

    @Override
    protected void onLoadError(Throwable e, @Nullable String errorMsg) {
        // Every load error shows the no-network toast, whatever e or errorMsg holds.
        ToastUtils.showNoNetToast();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.main_body)
        FrameLayout mainBody;
        @BindView(R.id.main_body_bg)
        ImageView mainBodyBg;
        @BindView(R.id.tag)
        TextView  tag;
        @BindView(R.id.title_year)
        TextView  titleYear;
        @BindView(R.id.title_month)
        TextView  titleMonth;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class BannerAdapter extends PagingAdapter {

        /**
         * Parses online_date values such as 2016-03-05. Every bind shares the formatter and the
         * calendar, so each bind overwrites mCalendar before reading it.
         */
        private SimpleDateFormat mDateFormat  = new SimpleDateFormat("yyyy-MM-dd");
        private Calendar         mCalendar    = Calendar.getInstance();
        private int              mMainBodyHeight;
        private Map<String, Integer>    mTagIcons = new HashMap<>(3);
        private Map<String, String>     mTagTexts;

        public BannerAdapter(BaseFragment fragment) {
            super(fragment);
            // Gives the image area a 16:9 shape based on screen width. For example, a 1080 px wide
            // screen gives 1080 * 9 / 16 = 607 px after integer division.
            mMainBodyHeight = DensityUtils.getScreenWidth(getActivity()) * 9 / 16;
            mTagIcons.put("activity", R.drawable.ic_tag_event);
            mTagIcons.put("welfare", R.drawable.ic_tag_gift);
            mTagIcons.put("service", R.drawable.ic_tag_service);
            mTagTexts = new HashMap<>(3);
            mTagTexts.put("activity", getString(R.string.banner_fragment_tag_event));
            mTagTexts.put("welfare", getString(R.string.banner_fragment_tag_gift));
            mTagTexts.put("service", getString(R.string.banner_fragment_tag_service));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_banner, parent, false));
            Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/Dorbedor_Sans_Condensed.ttf");
            viewHolder.titleYear.setTypeface(typeface);
            viewHolder.mainBody.getLayoutParams().height = mMainBodyHeight;
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            final NBanner banner = (NBanner) items.get(position);
            try {
                String date = banner.online_date;
                // If the date fails to parse, control jumps to the catch and the header and month
                // texts are left untouched. The tag and image below are still bound.
                mCalendar.setTime(mDateFormat.parse(date));
                boolean sameDate;
                if (position == 0) {
                    sameDate = false;
                    // Reports the first banner's date in seconds, since getTime() gives
                    // milliseconds and the division truncates.
                    ModelFacade.getContentCacheManager().viewLatestBanner(mCalendar.getTime().getTime() / 1000);
                } else {
                    // Dates are compared as raw strings. A row with the same online_date as the
                    // row above gets no year header.
                    sameDate = date.equals(((NBanner) items.get(position - 1)).online_date);
                }
                if (sameDate) {
                    viewHolder.titleYear.setVisibility(View.GONE);
                } else {
                    // The year header shows on the first item and wherever the year changes
                    boolean sameYear = position == 0 ? true
                            : !date.substring(0, 4).equals(((NBanner) items.get(position - 1)).online_date.substring(0, 4));
                    // True for position 0, or when the first four characters differ from the
                    // previous row's date. For example, 2016-01-02 after 2015-12-30 shows the
                    // header.
                    if (sameYear) {
                        viewHolder.titleYear.setVisibility(View.VISIBLE);
                        StringBuilder sb;
                        String year = mCalendar.get(Calendar.YEAR) + "";
                        // Put a space between the digits of the year
                        sb = new StringBuilder(year.length() * 2 - 1);
                        for (int i = 0; i < year.length() - 1; ++i) {
                            sb.append(year.charAt(i)).append(" ");
                        }
                        sb.append(year.charAt(year.length() - 1));
                        viewHolder.titleYear.setText(getString(R.string.banner_fragment_dorbedor) + "\n" + sb.toString());
                    } else {
                        viewHolder.titleYear.setVisibility(View.GONE);
                    }
                }
                // The month name comes from Locale.US, and the day is the last two characters of
                // the date string. So 2016-03-05 becomes a bar, a line break, then March.05.
                viewHolder.titleMonth.setText("|\n" + mCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US)
                        + "." + date.substring(date.length() - 2, date.length()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only activity, welfare and service have a tag text and icon; other types get none.
            viewHolder.tag.setText(mTagTexts.get(banner.banner_type));
            Integer tagIcon = mTagIcons.get(banner.banner_type);
            // A missing icon becomes 0, which leaves no left drawable. For those banner types the
            // tag text is null as well.
            viewHolder.tag.setCompoundDrawablesWithIntrinsicBounds(tagIcon != null ? tagIcon : 0, 0, 0, 0);

            String mainBgUrl = DensityUtils.buildImageUrl(holder.itemView.getContext(), banner.img_url, false);
            ImageHelper.loadUrlBlurred(mainBgUrl, viewHolder.mainBodyBg);
            viewHolder.mainBodyBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the h5_url of the banner bound at this position, with an empty page
                    // title.
                    Routers.getInstance().open(new WebViewNode(banner.h5_url, "", false));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts every loaded item, since appended pages add to the same list.
            return items.size();
        }
    }
}

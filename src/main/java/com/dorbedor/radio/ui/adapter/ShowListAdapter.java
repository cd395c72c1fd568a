/*
 * Shows a list of shows in a RecyclerView, one card per NShow with cover, publisher, start time,
 * title, artists and up to two prices, and opens the show's detail page on tap. Row data lives in
 * the inherited items list. onCreateViewHolder and onBindViewHolder forward to
 * createItemViewHolder and bindItem. insertOrDeleteItem edits the list in place and sends the
 * matching removal notification. The per-show layout logic sits in ViewHolder.bind.
 */
package com.dorbedor.radio.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.ShowDetailNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.BaseListPagingFragment;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.widget.CheckableLinearLayout;
import com.dorbedor.radio.ui.widget.CircleImageView;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.MusicianEvent;

import java.util.Calendar;
import java.util.Locale;

public class ShowListAdapter extends BaseListPagingFragment.PagingAdapter<NShow, ShowListAdapter.ViewHolder> {

    /**
     * One flag covers the whole adapter, and bind hides the publisher views only when it is false.
     */
    private boolean displayPublisher = true;

    public ShowListAdapter(BaseFragment fragment) {
        super(fragment);
    }

    public void setDisplayPublisher(boolean displayPublisher) {
        this.displayPublisher = displayPublisher;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ShowListAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_list, parent, false));
    }

    public void bindItem(ViewHolder holder, final int position) {
        holder.bind(items.get(position), displayPublisher);
    }

    @Override
    public int getItemCount() {
        // This reads items directly, so the list must be set before the RecyclerView asks for a
        // count.
        return items.size();
    }

    public void insertOrDeleteItem(NShow.Action action) {
        // Only action type 1 is handled. It removes the first item whose aid matches and announces
        // that single removal; no match, or any other type, leaves the list unchanged.
        switch (action.action_type) {
            case 1:
                int index = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).aid == action.aid) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    items.remove(index);
                    notifyItemRemoved(index);
                }
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both are static, shared by every holder and reset on each bind, so bind must not run on
         * two threads at once.
         */
        private static StringBuilder artistNames = new StringBuilder();
        private static Calendar calendar = Calendar.getInstance();

        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.publisher_cover)
        CircleImageView publisherCover;
        @BindView(R.id.publisher_name)
        TextView publisherName;
        @BindView(R.id.publisher_tag)
        TextView publisherTag;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.price)
        LinearLayout price;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.artists)
        TextView artists;
        @BindView(R.id.detail)
        TextView detail;
        @BindView(R.id.blur_bg)
        ImageView blurBg;

        @BindView(R.id.price1)
        CheckableLinearLayout price1;
        @BindView(R.id.price2)
        CheckableLinearLayout price2;
        @BindView(R.id.under_title)
        View underBar;
        @BindView(R.id.fin_tag)
        View finishTag;

        /**
         * These are not bound by annotation. They sit inside the two price layouts, which share
         * child ids, so each is looked up from its own parent after ButterKnife.bind.
         */
        TextView priceName1, priceName2, priceNumber1, priceNumber2, priceUnit1, priceUnit2;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            priceName1 = (TextView) price1.findViewById(R.id.price_name);
            priceName2 = (TextView) price2.findViewById(R.id.price_name);
            priceNumber1 = (TextView) price1.findViewById(R.id.price_number);
            priceNumber2 = (TextView) price2.findViewById(R.id.price_number);
            priceUnit1 = (TextView) price1.findViewById(R.id.unit);
            priceUnit2 = (TextView) price2.findViewById(R.id.unit);

            // The typeface is created from assets once per holder, not on each bind.
            time.setTypeface(Typeface.createFromAsset(itemView.getContext().getResources().getAssets(), "fonts/Dorbedor_Sans_Condensed.ttf"));
        }

        public void bind(final NShow show, boolean displayPublisher) {
            final Context context = itemView.getContext();
            boolean finish = false;
            // time holds seconds, so index 1 is compared with the current time divided by 1000.
            // Example: an end of 1000 seen at 2000 s counts as finished. With fewer than two
            // entries, the show is treated as not finished.
            if (show.time != null && show.time.size() >= 2) {
                finish = show.time.get(1) < System.currentTimeMillis() / 1000;
            }

            finishTag.setVisibility(finish ? View.VISIBLE : View.INVISIBLE);
            if (finish) {
                time.setTextColor(ContextCompat.getColor(context, R.color.btn_text_unfocused));
            } else {
                time.setTextColor(ContextCompat.getColor(context, R.color.white));
            }

            ImageHelper.loadBlurBackgroundCanvas(DensityUtils.getImageUrl(show.cover, 1), cover, blurBg);
            ImageHelper.loadUrlWithRes(DensityUtils.getAvatarUrl(context, show.publisher.cover, new boolean[]{true}), publisherCover, R.drawable.ic_avatar_null);
            publisherName.setText(show.publisher.nick);
            // Index 0 is required here even when the finish check was skipped. It is turned into
            // milliseconds for the shared calendar.
            calendar.setTimeInMillis(show.time.get(0) * 1000);
            if (DensityUtils.isSameDay(show.time.get(0) * 1000, System.currentTimeMillis())) {
                time.setText(String.format(context.getString(R.string.fragment_show_list_time_mask1),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
            } else {
                // Calendar months start at 0, hence the +1. The weekday is the short US-English
                // name in upper case, such as MON.
                time.setText(String.format(context.getString(R.string.fragment_show_list_time_mask2),
                        (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US).toUpperCase(),
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
            }

            title.setText(show.title);
            // Joins the artist nicks with '/' and stops at the first empty nick. Example: A, B, an
            // empty nick, then C gives A/B once the trailing slash is cut. An empty first nick
            // gives an empty string.
            artistNames.setLength(0);
            for (NUser u : show.artist_list) {
                if (TextUtils.isEmpty(u.nick)) {
                    break;
                }
                artistNames.append(u.nick);
                artistNames.append("/");
            }
            if (artistNames.length() != 0) {
                artistNames.deleteCharAt(artistNames.length() - 1);
            }

            artists.setText(String.format(context.getString(R.string.fragment_show_list_artists_mask), artistNames.toString()));

            // A price chip is checked only when a purchase link exists, the show is not finished,
            // and its price_type does not contain the ticket-type string.
            if (TextUtils.isEmpty(show.purchase_url) || finish) {
                price1.setChecked(false);
                price2.setChecked(false);
            } else {
                price1.setChecked(show.price.size() >= 1
                        && !show.price.get(0).price_type.contains(context.getString(R.string.fragment_show_ticket_type)));
                price2.setChecked(show.price.size() >= 2
                        && !show.price.get(1).price_type.contains(context.getString(R.string.fragment_show_ticket_type)));
            }

            // Zero prices hide the whole price row, one price shows only the first chip, and two
            // or more show the first two. Names longer than four characters are cut to four, so
            // Student becomes Stud.
            if (show.price.size() == 0) {
                price.setVisibility(View.GONE);
            } else if (show.price.size() == 1) {
                price.setVisibility(View.VISIBLE);
                price1.setVisibility(View.VISIBLE);
                price2.setVisibility(View.GONE);
                priceName1.setText(show.price.get(0).price_type.length() > 4 ? show.price.get(0).price_type.substring(0, 4) : show.price.get(0).price_type);
                priceNumber1.setText(String.valueOf(show.price.get(0).price_num));
            } else {
                price.setVisibility(View.VISIBLE);
                price1.setVisibility(View.VISIBLE);
                price2.setVisibility(View.VISIBLE);
                priceName1.setText(show.price.get(0).price_type.length() > 4 ? show.price.get(0).price_type.substring(0, 4) : show.price.get(0).price_type);
                priceNumber1.setText(String.valueOf(show.price.get(0).price_num));
                priceName2.setText(show.price.get(1).price_type.length() > 4 ? show.price.get(1).price_type.substring(0, 4) : show.price.get(1).price_type);
                priceNumber2.setText(String.valueOf(show.price.get(1).price_num));
            }

            if (!displayPublisher) {
                publisherCover.setVisibility(View.INVISIBLE);
                publisherName.setVisibility(View.INVISIBLE);
                publisherTag.setVisibility(View.INVISIBLE);
            }

            // Each bind sets a new listener that captures this show, so a reused row opens the
            // show it currently displays.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengManager.trackEventByIndex(11, MusicianEvent.class,
                            new int[]{});
                    Routers.getInstance().open(new ShowDetailNode(show, 0));
                }
            });

            // Integer math: the width left after 144 dp is halved, truncated, then tripled.
            // Example: a width of 1080 and dp2px giving 432 yields 324 * 3 = 972 before the fixed
            // dimension is added. An odd remainder such as 647 halves to 323.
            int itemHeight =  (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 144.0F)) / 2 * 3;
            itemHeight += context.getResources().getDimensionPixelSize(R.dimen.item_list_2_no_pic_height);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }
}

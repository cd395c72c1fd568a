/*
 * Pages a user's purchase records into a RecyclerView, with each row showing the amount, a styled
 * description and a timestamp. loadPage fetches a page for the user's uid, tied to the fragment's
 * lifecycle, and passes it to applyPage. When nothing has loaded, it shows an empty tip.
 * buildContentText colours the musician and track names and attaches four ClickableSpan instances
 * that every row shares. Each span finds its record through the content view's tag, which
 * onBindViewHolder sets to the row position. Records whose music is null are greyed out and have
 * their share section hidden.
 */
package com.dorbedor.radio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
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
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ConsumeRecordAdapter extends RecyclerPagingAdapter<NBillRecord, RecyclerView.ViewHolder> {

    /**
     * This may be null; loadPage checks it before showing the empty state.
     */
    protected LoadingErrorEmptyLayout emptyLayout2;
    String contentFormat;
    SimpleDateFormat dateFormat;
    NUser user;
    int accentColor;
    /**
     * There is one instance of each span for the whole adapter, not one per row. The record comes
     * from the clicked widget's tag at click time.
     */
    ClickableSpan musicianSpan, addToPlaylistSpan, downloadTipSpan, offShelfTipSpan;
    BaseFragment fragment;

    public ConsumeRecordAdapter(Context context, PullRefreshLayout pullRefreshLayout, LoadingErrorEmptyLayout emptyLayout, BaseFragment fragment, NUser user) {
        super(context, pullRefreshLayout);
        this.emptyLayout2 = emptyLayout;
        this.fragment = fragment;
        this.user = user;
        contentFormat = context.getString(R.string.account_consume_record_content);
        // Produces month/day hour:minute, e.g. "03/07 14:05". Record timestamps are converted from
        // seconds in onBindViewHolder.
        dateFormat = new SimpleDateFormat("MM/dd HH:mm");
        accentColor = context.getResources().getColor(R.color.dorbedor);

        musicianSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The widget is the row's content TextView. Its Integer tag was set to the adapter
                // position in onBindViewHolder.
                int position = (int) widget.getTag();
                NBillRecord record = getRecord(position);
                Routers.getInstance().open(new MusicianNode(false, null, null, record.music.author.uid));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour that super applies, but drops the underline. The other
                // three spans do the same.
                ds.setUnderlineText(false);
            }
        };

        addToPlaylistSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                int position = (int) widget.getTag();
                NBillRecord record = getRecord(position);
                // Plays the record's track as a one-item list and passes the player's result code
                // to the fragment together with the tapped widget.
                fragment.handlePlayerEvent(ModelFacade.getPlayer().playMusics(Arrays.asList(record.music)), widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        downloadTipSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ToastUtils.shortShowText(R.string.account_consume_record_download_tip);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        offShelfTipSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ToastUtils.shortShowText(R.string.account_music_off_shelf_tip);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
    }

    public NBillRecord getRecord(int position) {
        return items.get(position);
    }

    @Override
    protected void loadPage(int page, int numberPerPage) {
        // The page and page size pass straight to the repository. bindToLifecycle ties the
        // subscription to the fragment, so results stop arriving once it is torn down.
        ModelFacade.getPayRepository().getPurchaseRecords(user.uid, page, numberPerPage)
                .compose(fragment.bindToLifecycle())
                .subscribe(new rx.functions.Action1<NBillRecordList>() {
                           @Override
                           public void call(NBillRecordList billRecordList) {
                               // applyPage runs first, so the getItemCount check below sees this
                               // page's items.
                               applyPage(billRecordList, billRecordList.bill_record_list);
                               // The empty tip appears only when the adapter holds no items at all
                               // and this page was empty or null.
                               if (getItemCount() == 0 && (billRecordList.bill_record_list == null || billRecordList.bill_record_list.size() == 0)
                                       && emptyLayout2 != null) {
                                   emptyLayout2.showEmptyRes(R.string.account_consume_null_tip, R.string.account_consume_null_tip_0);
                               }
                           }
                       }
                        ,
                        throwable -> {
                            //error
                            onLoadFailed();
                            // After onLoadFailed, the no-network toast shows only when more than
                            // one item is already listed.
                            if (getItemCount() > 1) {
                                ToastUtils.showNoNetToast();
                            }
                        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_consume, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        NBillRecord record = getRecord(position);

        // pay is divided by 100 as a float before formatting; for example, 1250 becomes 12.5.
        vh.sum.setText(String.format(context.getString(R.string.account_sum), record.pay / 100F));

        // The tag must be set so the shared spans can resolve this row's record when tapped.
        vh.content.setTag(position);
        vh.content.setText(buildContentText(record));

        // The timestamp is in seconds. Multiplying by 1000L does the arithmetic in long, so large
        // values do not overflow int.
        vh.time.setText(dateFormat.format(new Date(record.timestamp * 1000L)));
        // INVISIBLE rather than GONE keeps the section's space, so rows without music keep the
        // same layout.
        if (record.music == null) {
            vh.shareSection.setVisibility(View.INVISIBLE);
        } else {
            vh.shareSection.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sum)
        TextView sum;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.share_section)
        View shareSection;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // LinkMovementMethod is what lets ClickableSpan taps in this TextView reach their
            // onClick handlers.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setTransformationMethod(null);
        }

        @OnClick(R.id.share_section)
        protected void onShareClick() {
            // The share section is visible only when record.music is non-null, so ShareNode
            // receives a real track.
            NBillRecord record = getRecord(getAdapterPosition());
            Routers.getInstance().open(new ShareNode(9, record.music));
        }
    }

    /**
     * Builds the description from contentFormat, filled with the author nickname and track name.
     * The spans differ depending on whether the music still exists.
     */
    public CharSequence buildContentText(NBillRecord record) {
        if (record.music == null) {
            // For an off-shelf record (music is null), the stored author_nick and music_name are
            // used. The whole text is greyed, and a tap shows the off-shelf tip.
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format(contentFormat, record.author_nick, record.music_name));
            builder.setSpan(offShelfTipSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff686868")), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        } else {

            String musicName = record.music.mediaName;
            // The offsets assume the format string places four characters before the nickname and
            // four between the nickname and the track part. For example, nick "Ana" gives 4–7; the
            // track part starts at 11, and name "Song" ends it at 11+2+4=17. These constants must
            // match the resource text.
            int musicianNameStart = 4;
            int musicianNameEnd = musicianNameStart + record.author_nick.length();

            int musicNameStart = musicianNameEnd + 4;
            // The +2 stretches the track span two characters past the name's length, covering
            // whatever surrounds the name in the format string.
            int musicNameEnd = musicNameStart + 2 + musicName.length();

            SpannableStringBuilder builder = new SpannableStringBuilder(String.format(contentFormat, record.author_nick, musicName));
            builder.setSpan(new ForegroundColorSpan(accentColor), musicianNameStart, musicianNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(accentColor), musicNameStart, musicNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Only media_type "music" gets the clickable musician and play spans; other types are
            // coloured only.
            if (record.media_type.equals("music")) {
                builder.setSpan(musicianSpan, musicianNameStart, musicianNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(addToPlaylistSpan, musicNameStart, musicNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // For priced tracks, a trailing space is appended and replaced visually by a download
            // icon, which shows the download tip when tapped.
            if (record.music.price > 0) {
                VectorDrawableCompat drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ve_ic_common_download_filled, null);
                // The bounds are shifted down by 2 pixels, offsetting the icon against the text
                // baseline.
                drawable.setBounds(0, 2, drawable.getIntrinsicWidth(), 2 + drawable.getIntrinsicHeight());
                builder.append(" ");
                // The span covers exactly the one appended space: newStart is length-1 and newEnd
                // is length.
                int newStart = builder.length() - 1;
                int newEnd = builder.length();
                builder.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), newStart, newEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(downloadTipSpan, newStart, newEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }
    }
}

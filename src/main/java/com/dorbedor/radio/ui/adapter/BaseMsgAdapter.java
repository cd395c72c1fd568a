/*
 * Base RecyclerView adapter that holds one action listener and a display type and passes both to
 * each holder it creates through MattersItemUtil. It offers create and bind helpers for subclasses
 * and defines the subscription count row. That row's holder fetches relation counts and avatars
 * for the current user. When playback changes, a subclass maps the track to a row and the adapter
 * redraws that row and the one that was playing before.
 */
package com.dorbedor.radio.ui.adapter;

import android.support.annotation.Nullable;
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
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.model.NUserList;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Read each time a holder is created, so changing it affects only holders built afterwards.
     */
    protected int displayType = 0;

    protected final MattersItemUtil.MatterActionListener itemClickListener;

    protected final int spanSize = 1;
    /**
     * Stays at -1 until notifyCurrentMusic or notifyPlayState finds a row. It is redrawn when
     * another row takes over.
     */
    private int playingPosition = -1;

    public BaseMsgAdapter(MattersItemUtil.MatterActionListener btc) {
        // A null listener throws here, so holders can call the listener without checking it.
        if (btc == null) {
            throw new RuntimeException("ItemClickEvent can not null!");
        }
        this.itemClickListener = btc;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public RecyclerView.ViewHolder createSubscriptionHolder(ViewGroup parent, LayoutInflater inflater) {
        return new SubscriptionHolder(inflater.inflate(R.layout.item_subscription_count, parent, false), displayType, itemClickListener);
    }

    public RecyclerView.ViewHolder createPicMatterHolder(ViewGroup parent) {
        return MattersItemUtil.createPicMatterHolder(parent, displayType, itemClickListener);
    }

    public RecyclerView.ViewHolder createMatterHolder(ViewGroup parent) {
        return MattersItemUtil.createMatterHolder(parent, displayType, itemClickListener);
    }

    /**
     * The holder must have come from createPicMatterHolder, or the cast fails. bindMatter and
     * bindCountHolder below depend on their holder types in the same way.
     */
    public void bindPicMatter(RecyclerView.ViewHolder holder, NComment matter) {
        ((MattersItemUtil.PicMatterHolder) holder).bind(matter);
    }

    public RecyclerView.ViewHolder createSimpleHolder(ViewGroup parent) {
        return MattersItemUtil.createTotalHolder(parent);
    }

    public void bindMatter(RecyclerView.ViewHolder holder, NComment matter) {
        ((MattersItemUtil.MatterHolder) holder).bind(matter);
    }

    public void bindCountHolder(RecyclerView.ViewHolder holder, int count) {
        ((MattersItemUtil.TotalCountHolder) holder).bindTotHolder(count);
    }

    /**
     * An inner class, so it is created through an adapter instance. A tap anywhere on the row
     * calls onTotalClick. The row shows data only after refreshCount is called.
     */
    public class SubscriptionHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.circle_0)
        ImageView circle0;
        @BindView(R.id.circle_1)
        ImageView circle1;
        @BindView(R.id.circle_2)
        ImageView circle2;
        @BindView(R.id.count)
        TextView countTxt;


        public SubscriptionHolder(View itemView, int displayType, final MattersItemUtil.MatterActionListener listener) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTotalClick();
                }
            });
        }

        /**
         * Asks for the first 20 relations: followers when the current user is a musician, and the
         * accounts they follow otherwise. The result arrives on the main thread, where the count
         * text uses the matching string together with total_count.
         */
        public void refreshCount() {
            final NUser user = ModelFacade.getUserManager().getCurrentUser();
            rx.Observable<NUserList> observable;
            if (user.is_musician) {
                observable = ModelFacade.getRelationRepository().fetchFollowers(0, 20);
            } else {
                observable = ModelFacade.getRelationRepository().fetchFollowing(0, 20);
            }

            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NUserList>() {
                        @Override
                        public void call(NUserList musicAuthorList) {
                            if (user.is_musician) {
                                countTxt.setText(String.format(countTxt.getResources().getString(R.string.fragment_track_fan_count), musicAuthorList.total_count));
                            } else {
                                countTxt.setText(String.format(countTxt.getResources().getString(R.string.fragment_track_subscription_count), musicAuthorList.total_count));
                            }
                            // setCompoundDrawables uses the drawable's existing bounds and does
                            // not set them itself.
                            countTxt.setCompoundDrawables(null, null, KeyboardUtils.getDrawableWithBounds(itemView.getContext(), R.drawable.ve_ic_dna_arrow), null);

                            // Only the avatar slots that total_count covers are loaded. For
                            // example, total_count 2 fills circle0 and circle1 and leaves circle2
                            // as it was.
                            ImageView[] imgs = {circle0, circle1, circle2};
                            for (int i = 0; i < imgs.length; i++) {
                                ImageView img = imgs[i];
                                if (i < musicAuthorList.total_count) {
                                    ImageHelper.loadUrlWithRes(
                                            DensityUtils.getImageUrl(
                                                    img.getContext(),
                                                    musicAuthorList.author_list.get(i).cover, true),
                                            img,
                                            R.drawable.ic_avatar_null
                                    );
                                }
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The count row keeps its current content when the request fails.
                        }
                    });
        }
    }

    /**
     * Returns the row for the given track, or a negative value when no row matches.
     * notifyPlayState calls it with null.
     */
    public abstract int findMusicPosition(@Nullable NMusic nMusic);

    /**
     * Redraws the newly found row and the previous row, then records the new one. Example: with
     * row 3 playing and the track found at row 5, rows 5 and 3 are refreshed and playingPosition
     * becomes 5. A negative result changes nothing.
     */
    public void notifyCurrentMusic(NMusic nMusic) {
        int res = findMusicPosition(nMusic);
        if (res >= 0) {
            notifyItemChanged(res);
            if (playingPosition >= 0) {
                notifyItemChanged(playingPosition);
            }
            playingPosition = res;
        }
    }


    /**
     * Does the same refresh as notifyCurrentMusic, but the lookup is done with null, so the
     * subclass decides which row that means. The integer argument does not take part in the
     * lookup.
     */
    public void notifyPlayState(Integer integer) {
        int res = findMusicPosition((NMusic) null);
        if (res >= 0) {
            notifyItemChanged(res);
            if (playingPosition >= 0) {
                notifyItemChanged(playingPosition);
            }
            playingPosition = res;
        }
    }
}

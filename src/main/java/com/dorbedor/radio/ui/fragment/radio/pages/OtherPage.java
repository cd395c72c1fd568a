/*
 * Fills the home card grid for the search, pick, now, fm and show entries. Only the now and fm
 * cards observe a cover from the music settings and reload their backgrounds on each emission; the
 * other cards keep their layout images. Each click logs its own event and opens a router node, and
 * detachFragment cancels the two cover subscriptions.
 */
package com.dorbedor.radio.ui.fragment.radio.pages;

import android.view.View;
import android.widget.ImageView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.PlaylistNode;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.activity.SearchNode;
import com.dorbedor.radio.ui.activity.ShowListNode;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.umengstatistics.UmengManager;

import rx.Subscription;

public class OtherPage extends RadioPage {

    @Override
    int getLayoutId() {
        return R.layout.page_radio_other;
    }

    @Override
    public void initViews() {

        final ImageView pick = (ImageView) rootView.findViewById(R.id.card_bg_pick);
        final ImageView now = (ImageView) rootView.findViewById(R.id.card_bg_now);
        final ImageView fm = (ImageView) rootView.findViewById(R.id.card_bg_fm);
        final ImageView show = (ImageView) rootView.findViewById(R.id.card_bg_show);
        final View search = rootView.findViewById(R.id.search);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.simpleEvent("home_search");
                Routers.getInstance().open(new SearchNode());
            }
        });

        // The cover URL goes through getSizedImageUrl with 1 before loading, and bg_radio_now is
        // the drawable handed to loadCover alongside it.
        Subscription nowSubscription = ModelFacade.getMusicSettings().observeCover(NRadio.RadioNOW).subscribe(new SimpleSubscriber<String>() {

            @Override
            public void onNext(String s) {
                super.onNext(s);
                ImageHelper.loadCover(DensityUtils.getSizedImageUrl(s, 1), now,
                        R.drawable.bg_radio_now);
            }
        });

        Subscription fmSubscription = ModelFacade.getMusicSettings().observeCover(NRadio.RadioFM).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                ImageHelper.loadCover(DensityUtils.getSizedImageUrl(s, 1), fm,
                        R.drawable.bg_radio_fm);
            }
        });

        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.simpleEvent("home_pick");
                Routers.getInstance().open(new PlaylistNode(0, 0, null));
            }
        });

        now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.simpleEvent("home_now");
                // now and fm both open RadioDetailNode and differ only in the first argument, 3
                // here and 4 for fm.
                Routers.getInstance().open(new RadioDetailNode(3, 0, false, false));
            }
        });

        fm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.simpleEvent("home_fm");
                Routers.getInstance().open(new RadioDetailNode(4, 0, false, false));
            }
        });


        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.simpleEvent("home_show");
                Routers.getInstance().open(new ShowListNode(false, null));
            }
        });
        // Only the two cover subscriptions are tracked here; the click listeners are not
        // subscriptions and are not held in the composite.
        subscriptions.addAll(nowSubscription, fmSubscription);
    }

    @Override
    public void detachFragment() {
        subscriptions.unsubscribe();
    }
}

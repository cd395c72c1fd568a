/*
 * Drives the home card for the ING radio by observing that radio's cover image and title from the
 * music settings and pushing each new value into the card. Play clicks become a stream that
 * fetches the latest "ing" topic and hands its music list to the player. Taps on the card area or
 * the title open the radio's detail screen. All three subscriptions join the page's composite, so
 * detachFragment stops them together.
 */
package com.dorbedor.radio.ui.fragment.radio.pages;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.RadioDetailNode;
import com.dorbedor.radio.ui.fragment.radio.NewMainFragment;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class IngPage extends RadioPage {
    @Override
    int getLayoutId() {
        return R.layout.page_radio_ing;
    }

    @Override
    public void initViews() {
        final ImageView image = (ImageView) rootView.findViewById(R.id.imageView);
        final TextView dateText = (TextView) rootView.findViewById(R.id.date);
        final ImageButton fab = (ImageButton) rootView.findViewById(R.id.fab);
        final ImageView background = (ImageView) rootView.findViewById(R.id.bg_ing);
        final View clickArea = rootView.findViewById(R.id.click_area);
        KeyboardUtils.setIMFont(dateText);

        // Shared by the click area and the date text, so both log the same event and open the same
        // detail node.
        View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.simpleEvent("home_ing_more");
                // 5 matches the id passed to observeCover and observeRadioTitle below, so the detail
                // screen shows the same radio as this card.
                Routers.getInstance().open(new RadioDetailNode(5, 0, false, false));
            }
        };
        clickArea.setOnClickListener(detailClickListener);
        dateText.setOnClickListener(detailClickListener);

        // Each cover emission reloads the image, with bg_radio_ing passed to loadCover as the
        // card's stock drawable.
        Subscription imgSubscription = ModelFacade.getMusicSettings().observeCover(NRadio.RadioING).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                ImageHelper.loadCover(DensityUtils.getImageUrl(rootView.getContext(), s), image,
                        R.drawable.bg_radio_ing);
            }
        });
        // The radio's title, not a formatted date, is what lands in the date view on each
        // emission.
        Subscription dateSubscription = ModelFacade.getMusicSettings().observeRadioTitle(NRadio.RadioING).subscribe(new SimpleSubscriber<String>() {
            @Override
            public void onNext(final String s) {
                super.onNext(s);
                dateText.setText(s);
            }
        });


        // each click on the fab loads the current topic and plays its music
        Subscription operationSubscription = RxView.clicks(fab)
                .flatMap(new Func1<Void, Observable<NTopic>>() {
                    // flatMap starts one fetch per click and merges the results, so two quick taps
                    // can each play a topic once their fetches return.
                    @Override
                    public Observable<NTopic> call(Void aVoid) {
                        return ModelFacade.getTopicRepository().fetchLatestTopic("ing");
                    }
                })
                .subscribe(new SimpleSubscriber<NTopic>() {
                    @Override
                    public void onNext(NTopic t) {
                        super.onNext(t);
                        UmengManager.simpleEvent("home_ing_play");
                        // The topic's music list and id go to playIngMusic with null as its second
                        // argument; handlePlayerEvent then gets the result with the fab as its
                        // view, as in the other pages.
                        fragment.handlePlayerEvent(ModelFacade.getPlayer().playIngMusic(t.music_list,
                                null, t.topic_id), fab);
                        Fragment parent = fragment.getParentFragment();
                        if(parent != null && parent instanceof NewMainFragment){
                            ((NewMainFragment)parent).hideMusicTip(fab);
                        }
                    }
                });
        // Registered together so detachFragment's single unsubscribe ends the image, title and
        // click streams, including any topic fetch still in flight inside the flatMap.
        subscriptions.addAll(imgSubscription, dateSubscription, operationSubscription);
    }

    @Override
    public void detachFragment() {
        subscriptions.unsubscribe();
    }
}

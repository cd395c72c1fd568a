package com.dorbedor.radio.ui.widget.musictipsnav;

import android.view.View;

import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.PlayerNode;

/**
 * The actions of the playing-music tip: a tap on its text opens the player, swiping to another
 * tip plays the previous or next track, and a tap on its cover pauses or resumes.
 */
public class MusicTipActions {

    private MusicTipActions() {
    }

    public static void setupGotoAction(MusicTipNavView nav) {
        nav.setOnInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.getInstance().open(new PlayerNode(null));
            }
        });
    }

    public static void setupPreNextAction(MusicTipNavView nav) {
        nav.setListener(new MusicTipNavView.SwitchListener() {
            @Override
            public void onSwitchToPrevious() {
                ModelFacade.getPlayer().playPrevious();
            }

            @Override
            public void onSwitchToNext() {
                ModelFacade.getPlayer().playNext();
            }
        });
    }

    public static void setupToggleAction(MusicTipNavView nav) {
        nav.setOnCoverClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelFacade.getPlayer().togglePlayPause();
            }
        });
    }
}

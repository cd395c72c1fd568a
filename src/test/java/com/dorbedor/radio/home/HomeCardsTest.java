package com.dorbedor.radio.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The home cards show the server's radios and start them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class HomeCardsTest {

    @Test
    public void newSongsShuffleAndIngCardPlaysTheLatestChart() throws Exception {
        // The device's media player plays any stream, a minute long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        MainActivity main = App.launchToMain();
        // Four of the eight latest songs; with eight, a shuffle draws four others.
        ViewGroup news = (ViewGroup) main.findViewById(R.id.new_list);
        App.waitFor(() -> titles(news).size() == 4);
        List<String> shown = titles(news);
        App.click(main, R.id.random);
        App.waitFor(() -> titles(news).size() == 4 && Collections.disjoint(shown, titles(news)));

        // The ING card shows the latest chart; its button plays that chart from its top song.
        TextView date = (TextView) main.findViewById(R.id.date);
        App.waitFor(() -> "ING 榜 第2期".equals(date.getText().toString()));
        ((View) main.findViewById(R.id.bg_ing).getParent()).findViewById(R.id.fab).performClick();
        App.waitFor(() -> ModelFacade.getPlayer().getCurrentMusic() != null);
        assertEquals("Static Lights", ModelFacade.getPlayer().getCurrentMusic().mediaName);
    }

    private static List<String> titles(ViewGroup list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.music_name)).getText().toString());
        }
        return titles;
    }
}

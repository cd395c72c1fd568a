package com.dorbedor.radio.show;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.ShowListActivity;
import com.dorbedor.radio.ui.fragment.radio.NewChooseRadioFragment;

import java.util.ArrayList;
import java.util.List;

/** Steps the show tests share: the home "show" card, the rows of a show list, texts on screen. */
final class Shows {

    private Shows() {
    }

    /** The home radio pager's last page has the "show" card, which opens the show list. */
    static Activity openShows() throws Exception {
        MainActivity main = App.launchToMain();
        ViewPager radios = radioPager(main.getWindow().getDecorView());
        radios.setCurrentItem(radios.getAdapter().getCount() - 1, false);
        App.idle(300);
        App.click(main, R.id.card_bg_show);
        return App.followStarted(ShowListActivity.class);
    }

    private static ViewPager radioPager(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null
                && ((ViewPager) view).getAdapter().getClass().getEnclosingClass() == NewChooseRadioFragment.class) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager pager = radioPager(((ViewGroup) view).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    /** The titles of the shows the list shows, top to bottom. */
    static List<String> titles(Activity shows) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = shows.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The row of the show with this title. */
    static View row(Activity shows, String title) {
        RecyclerView list = shows.findViewById(R.id.recycler_view);
        return list.getChildAt(titles(shows).indexOf(title));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

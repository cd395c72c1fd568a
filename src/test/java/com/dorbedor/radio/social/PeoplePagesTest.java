package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.row;
import static com.dorbedor.radio.social.Social.signIn;
import static com.dorbedor.radio.social.Social.waitForText;

import android.support.v7.widget.RecyclerView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the app's start: a musician's fans over more than one page. Its own class, as the fans it
 * adds would change the counts that other social tests read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class)
public class PeoplePagesTest {

    /** A next page of fans that failed to load while offline loads once the device is back online. */
    @Test
    public void pageThatFailedOfflineLoadsOnceOnline() throws Exception {
        // 20 new WeChat users follow Lin Qiu; with her two fans from before, the last two of them
        // go to the second page.
        for (int i = 1; i <= 20; i++) {
            String status = App.post("/auth/third_party", null, "login_from=wechat&openID=fan" + i + "&username=Fan+" + i);
            App.post("/user/subscribe/add", new JsonParser().parse(status).getAsJsonObject().get("sid").getAsString(), "uid=1");
        }
        MainActivity main = signIn("13800000001");
        App.click(main, R.id.main_tag_feed);
        row(waitForText(main, "22 fans")).performClick();
        waitForText(main, "Fans (22)");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_stack).findViewById(R.id.recycler_view);

        Social.nextPageOnceOnline(main, list, "Fan 20");
    }
}

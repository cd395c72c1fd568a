package com.dorbedor.radio.social;

import static com.dorbedor.radio.social.Social.confirm;
import static com.dorbedor.radio.social.Social.row;
import static com.dorbedor.radio.social.Social.signIn;
import static com.dorbedor.radio.social.Social.text;
import static com.dorbedor.radio.social.Social.top;
import static com.dorbedor.radio.social.Social.waitForText;
import static com.dorbedor.radio.social.Social.writeComment;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the app's start: the unread badge on the mine menu, received messages and a reply,
 * sent messages and deleting one, a like from another user on the notices page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServerApp.class, qualifiers = "w360dp-h3000dp")
public class MessagesTest {

    @Test
    public void receivedReplySentDeleteBadgeAndNotices() throws Exception {
        MainActivity main = signIn("13900000010");
        View badge = main.findViewById(R.id.my_message_red_dot);
        App.click(main, R.id.main_tag_menu);
        App.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        App.click(main, R.id.my_message);
        Activity messages = App.followStarted();

        // A received message can be answered, not deleted; one's own sent message can be deleted.
        View received = row(waitForText(messages, "谢谢"));
        Dialog shown = ShadowDialog.getLatestDialog();
        received.performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());
        received.findViewById(R.id.item_message_reply).performClick();
        writeComment(messages, "Thanks again");
        ((ViewPager) messages.findViewById(R.id.viewpager_message_list)).setCurrentItem(1, false);
        row(waitForText(messages, "Thanks again")).performClick();
        confirm();
        App.waitFor(() -> text(messages, "Thanks again") == null);
        App.waitFor(() -> badge.getVisibility() == View.GONE);

        // Lin Qiu likes Xiao Ming's comment on her phone: a notice, marked on the notices row.
        App.otherDevice("13800000001", "/music/comment/laud/add", "cid=601");
        App.click(messages, R.id.top_bar_back);
        App.click(main, R.id.my_message);
        Activity again = App.followStarted();
        View notices = row(waitForText(again, "Notifications"));
        App.waitFor(() -> notices.findViewById(R.id.red_tip).getVisibility() == View.VISIBLE);
        notices.performClick();
        App.waitFor(() -> text(top(again), "好听!") != null);
        assertNotNull(text(top(again), "Lin Qiu"));
    }
}

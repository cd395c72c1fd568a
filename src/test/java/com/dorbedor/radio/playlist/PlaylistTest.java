/*
 * Exercises the playlist screens end to end against the app's server, and each test resets the
 * server to its seed data first. Tests reach a screen from the home screen or through the router,
 * act on views found by their shown text or by id, and check both what is shown and what the
 * server stores. Screens pushed as fragments are reached through screen, which returns the last
 * child of the fragment_stack container, so the helpers act on the top fragment when there is one
 * and on the whole window otherwise. The click and tap helpers idle for 300 ms afterwards, so the
 * next lookup sees what the tap produced.
 */
package com.dorbedor.radio.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.PlaylistActivity;
import com.dorbedor.radio.ui.activity.PlaylistDetailActivity;
import com.dorbedor.radio.ui.activity.PlaylistNode;
import com.dorbedor.radio.ui.fragment.message.MusicCommentFragment;
import com.dorbedor.radio.ui.fragment.playlist.PlaylistDescFragment;
import com.dorbedor.radio.ui.fragment.popmenu.SharePopMenu;
import com.dorbedor.radio.ui.widget.VerticalViewPager;

import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Playlists, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class PlaylistTest {

    /** The tests of a class share the server; each starts from its seed. */
    @Before
    public void freshServer() throws Exception {
        // Without the reset, a playlist deleted or created by one test would change counts such as
        // "Created (1)" or the list sizes checked in the next test.
        App.server().reset();
    }

    /** The home screen's "pick" card lists the recommended playlists. */
    @Test
    public void pickCardListsRecommendedPlaylists() throws Exception {
        Activity lists = openRecommended(App.launchToMain());
        assertEquals(PlaylistActivity.class, lists.getClass());
        assertTrue(texts(lists).contains("Morning Folk"));
        assertTrue(texts(lists).contains("Recommended playlists"));
    }

    /** A signed-in user's own lists; deleting a playlist made, dropping one favoured. */
    @Test
    public void minePlaylistsDeleteOwnAndUnfavour() throws Exception {
        Activity lists = openMine(App.launchToMain());
        assertTrue(texts(lists).contains("Created (1)"));

        // The name's own text view is not long-clickable, so longTap climbs to the row that takes
        // the long press.
        longTap(screen(lists), "Road Trip");
        tap(dialog(), "Delete");
        // dialog() always reads the newest dialog, so this tap lands on the confirmation that
        // "Delete" opened, not on the first menu.
        tap(dialog(), "OK");
        // The deletion is awaited on the server first; the list on screen only refreshes
        // afterwards.
        App.waitFor(() -> App.server().playlist(202) == null);
        App.waitFor(() -> !texts(lists).contains("Road Trip"));

        ((ViewPager) screen(lists).findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The tab is switched without animation, and the idle lets the favourites page lay out
        // before its text is searched.
        App.idle(300);
        longTap(screen(lists), "Morning Folk");
        tap(dialog(), "Remove from favourites");
        tap(dialog(), "OK");
        // The server's favoured list is empty only once the unfavour request has arrived.
        App.waitFor(() -> App.server().playlistsOf(10, true).isEmpty());
        // Unfavouring leaves the playlist itself on the server, with its name.
        assertEquals("Morning Folk", App.server().playlist(201).get("name"));
    }

    /** Open a recommended playlist; play all, favour it, follow its author, open its comments. */
    @Test
    public void openPlaylistPlayFavourFollowComment() throws Exception {
        MainActivity main = App.launchToMain();
        App.signIn("13900000010");
        Activity lists = openRecommended(main);
        tap(screen(lists), "Loud Nights");
        Activity detail = App.followStarted();
        assertEquals(PlaylistDetailActivity.class, detail.getClass());
        App.waitFor(() -> texts(detail).contains("Street Echo"));
        assertTrue(texts(detail).containsAll(Arrays.asList("Static Lights", "Iron Summer", "Turn it up.", "Echo Band")));

        tap(screen(detail), "Play all");
        // The model is read with no wait, so "Play all" has to set the current song at once.
        assertEquals(104, ModelFacade.getPlayer().getCurrentMusic().mid);

        App.click(detail, R.id.playlist_detail_favor);
        App.waitFor(() -> App.server().playlistsOf(10, true).contains(203));

        // The author's row is the list's last, below the head: scrolled to, as a finger does.
        android.widget.ListView songs = screen(detail).findViewById(R.id.content_view);
        // Scrolling by the list's own height lays out the rows below, and withText only finds
        // views that exist.
        songs.scrollListBy(songs.getHeight());
        App.idle(300);
        tap(screen(detail), "Follow");
        App.waitFor(() -> texts(detail).contains("Following"));

        click(screen(detail), R.id.playlist_detail_download);
        // Download answers with a dialog, found through its text.
        assertNotNull(withText(dialog(), "Added to your offline songs."));

        click(screen(detail), R.id.top_bar_right_option);
        assertEquals(SharePopMenu.class, top(detail).getClass());
        // Back closes the share menu, so the comment button is on the top screen again.
        detail.onBackPressed();
        App.idle(500);
        click(screen(detail), R.id.playlist_detail_comment);
        assertEquals(MusicCommentFragment.class, top(detail).getClass());
    }

    /** A new playlist with a name, a tag, a description and a cover picked and cropped square. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so the description's lines are counted
    public void createPlaylistWithTagAndCroppedCover() throws Exception {
        Activity lists = openMine(App.launchToMain());
        App.click(lists, R.id.top_bar_right_option);
        View create = screen(lists);
        click(create, R.id.name_section);
        ((EditText) create.findViewById(R.id.user_input)).setText("Rainy Day");
        click(create, R.id.top_bar_right_option);
        click(create, R.id.desc_section);
        ((EditText) create.findViewById(R.id.user_input)).setText(RAIN);
        click(create, R.id.top_bar_right_option);

        click(create, R.id.label_section);
        // The tag list loads asynchronously; tapping before the tag text exists would find no
        // view.
        App.waitFor(() -> withText(screen(lists), "清晨") != null);
        tap(screen(lists), "清晨");
        // This right option belongs to the tag screen: it confirms the choice and returns to
        // create.
        click(screen(lists), R.id.top_bar_right_option);
        App.idle(300);
        // The chosen tag must be shown on the create screen once the tag screen closes.
        assertEquals("清晨", ((TextView) create.findViewById(R.id.label_content)).getText().toString());

        click(create, R.id.photo_pick);
        ShadowActivity shadow = shadowOf(lists);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick is answered with a media content URI; the app must then ask for a crop rather
        // than use the picture as it is.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // aspect_x and aspect_y of 1 make the crop square.
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.getIntExtra("aspect_y", 0));
        // The crop activity is not run here: the app's chosen output path is written directly, and
        // RESULT_OK with that URI is returned.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));

        click(create, R.id.top_bar_right_option);
        // The save starts the detail screen, so the test waits for that start before following it.
        Activity detail = follow(PlaylistDetailActivity.class);
        App.waitFor(() -> texts(detail).contains("Rainy Day"));
        // The seed already holds one created playlist, so index 1 is the one just made.
        int pid = App.server().playlistsOf(10, false).get(1);
        Map<String, Object> made = App.server().playlist(pid);
        assertEquals("Rainy Day", made.get("name"));
        assertEquals(RAIN, made.get("desc"));
        // Tags reach the server as numeric ids, not as the text shown.
        assertEquals(Arrays.asList(1), made.get("tags"));
        assertNotNull(made.get("cover"));
        // After saving, the crop's output file is gone from disk.
        assertFalse(new File(out.getPath()).exists());

        // The page shows the description cut to three lines; a tap on it opens the whole of it.
        tap(screen(detail).findViewById(R.id.more_tv));
        assertEquals(PlaylistDescFragment.class, top(detail).getClass());
        assertTrue(texts(detail).contains(RAIN));
    }

    /** From a song's menu in a playlist, add it to one of my playlists, then to a new one. */
    @Test
    public void addSongToMyPlaylistAndToNewOne() throws Exception {
        MainActivity main = App.launchToMain();
        App.signIn("13900000010");
        Activity lists = openRecommended(main);
        tap(screen(lists), "Loud Nights");
        Activity detail = App.followStarted();
        App.waitFor(() -> texts(detail).contains("Street Echo"));

        // Opens the row's "more" menu, which offers add_to_playlist.
        songMenu(detail, "Street Echo");
        click(screen(detail), R.id.add_to_playlist);
        App.waitFor(() -> withText(screen(detail), "Road Trip") != null);
        // around climbs from the "Road Trip" text to the row holding bg_image, and that image
        // takes the tap that picks the playlist.
        click(around(screen(detail), "Road Trip", R.id.bg_image), R.id.bg_image);
        App.waitFor(() -> ((List<?>) App.server().playlist(202).get("mids")).contains(107));
        // add_to_playlist showing again means the picker has closed back to the song menu, which
        // back then closes.
        App.waitFor(() -> screen(detail).findViewById(R.id.add_to_playlist) != null);
        detail.onBackPressed();
        App.idle(500);

        songMenu(detail, "Iron Summer");
        click(screen(detail), R.id.add_to_playlist);
        // In the picker, the top bar's right option opens a new-playlist screen; confirming its
        // name creates the playlist with the song already in it.
        click(screen(detail), R.id.top_bar_right_option);
        View create = screen(detail);
        ((EditText) create.findViewById(R.id.user_input)).setText("Summer");
        click(create, R.id.top_bar_right_option);
        // Two created playlists means the seed's one plus the new one.
        App.waitFor(() -> App.server().playlistsOf(10, false).size() == 2);
        Map<String, Object> made = App.server().playlist(App.server().playlistsOf(10, false).get(1));
        assertEquals("Summer", made.get("name"));
        // The new playlist holds only the song whose menu was used.
        assertEquals(Arrays.asList(105), made.get("mids"));
    }

    /** The owner renames a playlist from its page; the page and my list show the new name. */
    @Test
    public void ownerEditsPlaylistFromItsPage() throws Exception {
        Activity lists = openMine(App.launchToMain());
        tap(screen(lists), "Road Trip");
        Activity detail = App.followStarted();
        App.waitFor(() -> texts(detail).contains("Open Road"));
        // The owner's favour button opens the edit screen here, as the next assertion checks.
        click(screen(detail), R.id.playlist_detail_favor);
        View edit = screen(detail);
        assertTrue(texts(detail).contains("Edit playlist"));
        click(edit, R.id.name_section);
        ((EditText) edit.findViewById(R.id.user_input)).setText("Long Road");
        click(edit, R.id.top_bar_right_option);
        // The first confirm closes the name editor; the second saves the edit.
        click(edit, R.id.top_bar_right_option);
        App.waitFor(() -> "Long Road".equals(App.server().playlist(202).get("name")));
        // Renaming leaves the songs, in their order, and the tags as they were.
        assertEquals(Arrays.asList(108, 104), App.server().playlist(202).get("mids"));
        assertEquals(Arrays.asList(2), App.server().playlist(202).get("tags"));
        App.waitFor(() -> withText(screen(detail), "Long Road") != null);
        // The list screen underneath also shows the new name, without being reopened.
        App.waitFor(() -> texts(lists).contains("Long Road"));

        // The owner swipes a song away.
        click(around(screen(detail), "Open Road", R.id.delete_menu), R.id.delete_menu);
        // The server's song list for the playlist drops the song.
        App.waitFor(() -> App.server().playlist(202).get("mids").equals(Arrays.asList(104)));
        assertFalse(texts(detail).contains("Open Road"));
    }

    /** Another user's playlists, made and favoured, in two tabs (the route a musician's page opens). */
    @Test
    public void anotherUsersPlaylists() throws Exception {
        App.launchToMain();
        // The router opens the screen with no tap, once the app is up.
        Routers.getInstance().open(new PlaylistNode(2, 10, "Xiao Ming"));
        Activity theirs = App.followStarted();
        App.waitFor(() -> texts(theirs).contains("Road Trip"));
        assertTrue(texts(theirs).containsAll(Arrays.asList("Xiao Ming – playlists", "Their playlists (1)", "Their favourites (1)")));
        ((ViewPager) screen(theirs).findViewById(R.id.view_pager)).setCurrentItem(1, false);
        App.idle(300);
        assertTrue(texts(theirs).contains("Morning Folk"));
    }

    /** A user with playlists of one kind gets one list, headed by its count, and no tabs. */
    @Test
    public void anotherUsersOnlyList() throws Exception {
        App.launchToMain();
        Routers.getInstance().open(new PlaylistNode(2, 1, "Lin Qiu"));
        Activity theirs = App.followStarted();
        App.waitFor(() -> texts(theirs).contains("Morning Folk"));
        assertTrue(texts(theirs).contains("Their playlists (1)"));
        // isShown is false when the switch bar or any view above it is not visible.
        assertFalse(screen(theirs).findViewById(R.id.switch_bar).isShown());
    }

    /** The rules of a new playlist: a name is needed, and each tag group allows so many tags. */
    @Test
    public void createNeedsNameAndKeepsTagLimits() throws Exception {
        Activity lists = openMine(App.launchToMain());
        click(screen(lists), R.id.top_bar_right_option);
        View create = screen(lists);
        // Confirming with no name shows a toast; the server check at the end shows nothing was
        // created.
        click(create, R.id.top_bar_right_option);
        assertEquals("Enter a name", App.toast());

        click(create, R.id.label_section);
        App.waitFor(() -> withText(screen(lists), "深夜") != null);
        tap(screen(lists), "清晨");
        tap(screen(lists), "旅行");
        tap(screen(lists), "深夜");
        // The third tag in the same group is refused with a toast and stays unchecked.
        assertEquals("场景: choose at most 2 tags", App.toast());
        assertFalse(((Checkable) withText(screen(lists), "深夜")).isChecked());
        click(screen(lists), R.id.top_bar_right_option);
        // The chosen tags are shown joined by " / ", in the order they were tapped.
        assertEquals("清晨 / 旅行", ((TextView) create.findViewById(R.id.label_content)).getText().toString());
        // The server still holds only the seed's created playlist.
        assertEquals(Arrays.asList(202), App.server().playlistsOf(10, false));
    }

    /** A user with no playlists gets the empty page. */
    @Test
    public void anotherUserWithoutPlaylists() throws Exception {
        App.launchToMain();
        Routers.getInstance().open(new PlaylistNode(2, 3, "Night Owl"));
        Activity theirs = App.followStarted();
        App.waitFor(() -> texts(theirs).contains("No playlists"));
    }

    /** My new, empty playlist offers to import my liked songs; all of them go in. */
    @Test
    public void importLikedSongsIntoEmptyPlaylist() throws Exception {
        Activity lists = openMine(App.launchToMain());
        click(screen(lists), R.id.top_bar_right_option);
        View create = screen(lists);
        click(create, R.id.name_section);
        ((EditText) create.findViewById(R.id.user_input)).setText("Liked");
        click(create, R.id.top_bar_right_option);
        click(create, R.id.top_bar_right_option);
        Activity detail = follow(PlaylistDetailActivity.class);
        App.waitFor(() -> withText(screen(detail), "Import liked songs") != null);

        // The import lists the likes the app holds, which come from the server after the sign-in.
        App.waitFor(() -> ModelFacade.getMusicSettings().getRadioMusics(NRadio.RadioLIKE).toBlocking().first().size() == 2);
        tap(screen(detail), "Import liked songs");
        App.waitFor(() -> withText(screen(detail), "Riverside") != null);
        assertTrue(texts(detail).contains("Northern Wind"));
        tap(screen(detail), "Select all");
        click(screen(detail), R.id.top_bar_right_option);
        // Index 1 is the playlist just made, after the seed's one.
        int pid = App.server().playlistsOf(10, false).get(1);
        App.waitFor(() -> ((List<?>) App.server().playlist(pid).get("mids")).size() == 2);
        // Only membership is checked, not the order the songs went in.
        assertTrue(((List<?>) App.server().playlist(pid).get("mids")).containsAll(Arrays.asList(101, 103)));
    }

    /** Opens the "more" menu of a song row in a playlist. */
    static void songMenu(Activity detail, String song) {
        // Same row climb as around: the row holding more_menu is found from the song's text.
        click(around(screen(detail), song, R.id.more_menu), R.id.more_menu);
    }

    /**
     * Long enough that the detail page cuts it at three lines and shows more_tv; the lines are
     * counted only when text is measured under native graphics.
     */
    private static final String RAIN = "Songs for the rain: slow guitars, soft voices and the sound of water on the"
            + " window, for the long grey afternoons when nobody wants to go out and the kettle is always on.";

    static Activity openMine(MainActivity main) throws Exception {
        // Signs in before opening the menu, so the list shows this user's playlists.
        App.signIn("13900000010");
        App.click(main, R.id.main_tag_menu);
        App.click(main, R.id.playlist_list);
        Activity lists = App.followStarted();
        // "Road Trip" appearing means the user's playlists have loaded from the server.
        App.waitFor(() -> texts(lists).contains("Road Trip"));
        return lists;
    }

    static Activity openRecommended(MainActivity main) throws Exception {
        // The home screen's cards sit in a vertical pager, found by type since no id is used.
        ViewPager cards = find(main.getWindow().getDecorView(), VerticalViewPager.class);
        // Index 3 is the card that holds card_bg_pick; it is switched to without animation, then
        // given time to lay out.
        cards.setCurrentItem(3, false);
        App.idle(300);
        App.click(main, R.id.card_bg_pick);
        Activity lists = App.followStarted();
        App.waitFor(() -> texts(lists).contains("Loud Nights"));
        return lists;
    }

    /** The screen on top: the last fragment added to the activity's stack, else the activity's content. */
    static View screen(Activity activity) {
        ViewGroup stack = (ViewGroup) activity.findViewById(R.id.fragment_stack);
        // With no fragment pushed, or no stack at all, the whole window is searched.
        return stack == null || stack.getChildCount() == 0 ? activity.getWindow().getDecorView() : stack.getChildAt(stack.getChildCount() - 1);
    }

    /** Waits for the app to start this screen, then starts it. */
    static Activity follow(Class<? extends Activity> type) throws Exception {
        App.waitFor(() -> {
            // peek leaves the intent in place, so followStarted below still takes it.
            Intent next = shadowOf(App.app()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName());
        });
        return App.followStarted();
    }

    static void click(View root, int id) {
        // Clicks by id under root, then idles so the click's effects have run.
        root.findViewById(id).performClick();
        App.idle(300);
    }

    static Fragment top(Activity activity) {
        // The fragment found for the container's id is the one shown on top of it.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_stack);
    }

    static View dialog() {
        // The decor view of the newest dialog, so withText and tap can search it like a screen.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the shown text. */
    static void tap(View root, String text) {
        tap(withText(root, text));
    }

    /** Taps the view, as a finger does: the nearest view around it that takes the tap gets it. */
    static void tap(View view) {
        // Climbs from the text to the nearest view that handles a tap itself, is checkable, or is
        // a row of a list.
        while (!view.hasOnClickListeners() && !(view instanceof Checkable) && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // A list row without its own listener is clicked through the list, with its position and
        // id, as a finger's tap on a row is.
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        App.idle(300);
    }

    /** The nearest view around the shown text that holds a view with this id: the row it is on. */
    static View around(View root, String text, int id) {
        View view = withText(root, text);
        // Climbs until the view contains the id; the first such ancestor is the row.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void longTap(View root, String text) {
        View view = withText(root, text);
        // Climbs until a view takes long presses; the text view itself usually does not.
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        App.idle(300);
    }

    static View withText(View view, String text) {
        // Hidden or gone subtrees are skipped, so only text a user could see matches; the first
        // match in depth-first order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, the root included; returns the first view of the type, or null.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text shown on the screen, in order. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Uses the same visibility rule as withText, so texts() lists only visible text, in
        // depth-first order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

/*
 * Stand-in replacement for the app's servers, written for this project: the endpoints of the main
 * API (E1-E74), the payment host (P1-P2) and the statistics collector (S1), and the JSON shapes of
 * the app's models (NUser, NMusic, NRadio, NComment, ...) built from the state in Store.
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;

import replacement.ApiServer.Req;
import replacement.Store.Comment;
import replacement.Store.Notice;
import replacement.Store.Playlist;
import replacement.Store.Post;
import replacement.Store.Show;
import replacement.Store.Song;
import replacement.Store.Topic;
import replacement.Store.User;

final class Api {

    /** An error answer: HTTP status (also the error_code) and a message. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static final String[] RADIOS = {"latest", "gene", "like", "now", "fm", "ing"};

    private final Store st;
    private final String base;
    private final Random random = new Random();

    Api(Store st, String base) {
        this.st = st;
        this.base = base;
    }

    Object handle(Req r) {
        String[] s = r.path.substring(1).split("/");
        String key = r.method + " " + r.path;
        switch (key) {
            case "GET /im/carousel": return map("carousel_list_hash", hash(carousel()), "carousel_list", carousel());
            case "GET /im/banner_review": return bannerList(r);
            case "GET /im/hot_words": return map("hot_words", st.seed.hot_words, "hot_words_hash", hash(st.seed.hot_words));
            case "GET /im/default_words": return defaultWords();
            case "GET /gene/genre_list": return genreList(listener(r));
            case "POST /gene/prefer/set": return preferGene(r);
            case "GET /user/current": return status(need(r), r.sid);
            case "POST /user/edit": return editProfile(r);
            case "GET /im/user/sign_in": return signIn(need(r));
            case "GET /im/splash": return splash();
            case "GET /im/tv_splash": return map("pic_url", img("#2d3436"), "pic_url_md5", hash(img("#2d3436")));
            case "POST /im/pic_upload": return upload(r);
            case "POST /auth/sign_up": return signUp(r);
            case "GET /auth/edit_password": return map("redirect_edit", need(r).password == null);
            case "POST /auth/edit_password": return changePassword(r);
            case "POST /auth/get_phone_number_verify_code": return sendCode(r);
            case "POST /auth/bind_phone_number": return bindPhone(r);
            case "POST /auth/check_phone_number": return checkPhone(r);
            case "POST /auth/login": return login(r);
            case "POST /auth/third_party": return thirdParty(r);
            case "GET /auth/logout": st.sessions.remove(r.sid); return map();
            case "GET /user/musician/recommend": return recommend(session(r));
            case "GET /user/usership/count": return relationCount(need(r));
            case "GET /im/activity/userfavour": return showPage(r, showsOf(need(r).fav_shows), need(r), null);
            case "GET /im/notification/count": return messageCount(need(r));
            case "GET /im/lyrics_request": st.lyricsRequests.merge(song(r.num("mid")).mid, 1, Integer::sum); return map();
            case "GET /music/detail": return music(song(r.num("mid")).mid, listener(r));
            case "GET /music/music": return commentList(r, comments("music", song(r.num("mid")).mid), null);
            case "GET /music/playlist/detail": return playlist(playlist(r.num("pid")), listener(r), true);
            case "POST /music/playlist/delete": return deletePlaylist(r);
            case "POST /music/playlist/add_music": return addMusic(r);
            case "GET /music/playlist": return commentList(r, comments("playlist", playlist(r.num("pid")).pid), null);
            case "POST /music/playlist/create": return savePlaylist(r, null);
            case "POST /music/playlist/edit": return savePlaylist(r, playlist(r.num("pid")));
            case "POST /im/post/delete": return deletePost(r);
            case "POST /music/comment/delete": return deleteComment(r);
            case "POST /music/comment/laud/add": return laud(r);
            case "GET /music/post": return commentList(r, comments("post", post(r.num("post_id")).id), r.num("post_id"));
            case "GET /user/musician/detail": return musician(user(r.num("uid")), session(r));
            case "GET /radio/all/status": return radioStatus(listener(r));
            case "GET /user/musician/music_list": return musicianSongs(r);
            case "GET /user/musician/posts": return postList(r, user(r.num("uid")));
            case "GET /user/musician/venue": return showPage(r, venueShows(user(r.num("uid")).uid), session(r), null);
            case "GET /im/tag_list": return map("tag_list_hash", hash(st.seed.tag_groups), "tag_list", st.seed.tag_groups);
            case "GET /im/musician_genre_list": return map("musician_genre_list", musicianGenres(), "musician_genre_list_hash", hash(musicianGenres()));
            case "GET /im/activity/citylist": return cityList();
            case "GET /im/activity/str2geocode": return city(r.need("city"));
            case "GET /im/activity/geocode2str": return nearestCity(r);
            case "GET /im/activity/list": return cityShows(r);
            case "GET /im/activity/detail": return show(show(r.num("aid")), session(r), true);
            case "POST /broadcast/login": return broadcastUser(loginUser(r), null);
            case "GET /broadcast/get_playlist_refresh_time": return broadcastUser(need(r), r.sid);
            case "GET /broadcast/my_created": return map("refresh_time", need(r).playlist_refresh, "playlist_list", createdPlaylists(need(r), true));
            case "POST /mobile/alipay/buySong.htm": return pay(r, "alipay");
            case "POST /mobile/weixin/buySong.htm": return pay(r, "weixin");
            case "POST /music_stat": return stats(r);
            default: break;
        }
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        if (get && s.length == 3 && s[0].equals("im") && s[1].equals("search")) return search(r, s[2]);
        if (get && s.length == 3 && s[0].equals("im") && s[1].equals("bill")) return bills(r, s[2]);
        if (get && s.length == 3 && s[0].equals("user") && s[2].equals("list")) return relationList(r, s[1]);
        if (get && s.length == 2 && s[0].equals("music") && s[1].matches("like|unlike|dislike")) return like(r, s[1]);
        if (get && s.length == 2 && s[0].equals("music") && s[1].matches("now|fm|ing")) {
            return commentList(r, comments(s[1], topic(r.num("tid")).tid), null);
        }
        if (get && s.length == 3 && s[0].equals("im") && s[1].equals("notification")) return messages(r, s[2]);
        if (post && s.length == 3 && s[0].equals("music") && s[1].equals("playlist") && s[2].matches("favour|unfavour")) {
            return favourPlaylist(r, s[2].equals("favour"));
        }
        if (get && s.length == 3 && s[0].equals("music") && s[1].equals("playlist")) return playlistList(r, s[2]);
        if (post && s.length == 3 && s[0].equals("music") && s[2].equals("add")) return addComment(r, s[1]);
        if (post && s.length == 3 && s[0].equals("user") && s[1].equals("subscribe")) return follow(r, s[2]);
        if (get && s.length == 2 && s[0].equals("radio")) return radio(radioId(s[1]), listener(r), true);
        if (get && s.length == 4 && s[0].equals("radio") && s[2].equals("topic")) return topicCall(r, s[1], s[3]);
        if (get && s.length == 4 && s[0].equals("user") && s[2].equals("self_playlist")) return musicianPlaylists(r, s[3]);
        if (get && s.length == 3 && s[0].equals("im") && s[1].equals("tv_radio")) return tvRadio(s[2], listener(r));
        if (post && s.length == 3 && s[0].equals("gene") && s[2].equals("set")) return importGene(r, s[1]);
        if (post && s.length == 3 && s[0].equals("im") && s[1].equals("activity") && s[2].matches("favour|unfavour")) {
            return favourShow(r, s[2].equals("favour"));
        }
        throw new Fail(404, "not found: " + key);
    }

    // ---- sessions and look-ups ----

    private User session(Req r) {
        Integer uid = r.sid == null ? null : st.sessions.get(r.sid);
        return uid == null ? null : st.users.get(uid);
    }

    private User need(Req r) {
        User u = session(r);
        if (u == null) throw new Fail(401, "请先登录");
        return u;
    }

    /** The signed-in user, else the device's guest listener (likes, dislikes and gene only). */
    private User listener(Req r) {
        User u = session(r);
        if (u != null || r.device == null || r.device.isEmpty()) return u;
        return st.guests.computeIfAbsent(r.device, k -> new User());
    }

    private String newSession(User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(sid, u.uid);
        return sid;
    }

    private static <T> T found(T t, String what) {
        if (t == null) throw new Fail(404, what + "不存在");
        return t;
    }

    private User user(int uid) { return found(st.users.get(uid), "用户"); }
    private Song song(int mid) { return found(st.songs.get(mid), "歌曲"); }
    private Playlist playlist(int pid) { return found(st.playlists.get(pid), "歌单"); }
    private Topic topic(int tid) { return found(st.topics.get(tid), "话题"); }
    private Show show(int aid) { return found(st.shows.get(aid), "演出"); }
    private Post post(int id) { return found(st.posts.get(id), "动态"); }

    // ---- JSON shapes of the app's models ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String img(String color) {
        return base + "/img/" + (color == null ? "95a5a6" : color.replace("#", "")) + ".png";
    }

    private String h5(String page) {
        return base + "/h5/" + page;
    }

    private Map<String, Object> share(String text, String image, String url) {
        return map("text", text, "tencent_title", text, "tencent_text", text, "image", image, "url", url);
    }

    private String cover(User u) {
        return u.cover != null ? u.cover : img(u.color);
    }

    private String genreText(Collection<Integer> mids) {
        Set<String> names = new LinkedHashSet<>();
        for (int mid : mids) {
            Song s = st.songs.get(mid);
            Store.Genre g = s == null ? null : st.genre(s.genre);
            if (g != null) names.add(g.zh);
        }
        return String.join(" ", names);
    }

    private List<Integer> songsBy(int uid) {
        List<Integer> list = new ArrayList<>();
        for (Song s : st.songs.values()) if (s.author == uid) list.add(0, s.mid);
        return list;
    }

    /** NUser; the money fields only for the user themself. */
    private Map<String, Object> user(User u, User viewer) {
        Map<String, Object> m = map("uid", u.uid, "nick", u.nick == null ? "" : u.nick, "cover", cover(u), "big_cover", cover(u),
                "link", h5("user/" + u.uid), "location", u.location == null ? "" : u.location, "genre_text", genreText(songsBy(u.uid)),
                "has_phone", u.phone != null, "is_musician", u.musician, "is_subscribe", viewer != null && viewer.follows.contains(u.uid),
                "affect", u.affect, "continue_days", u.continue_days, "sign_timestamp", u.sign_timestamp);
        if (viewer == u) {
            m.put("balance", u.balance);
            m.put("income", u.income);
            m.put("buy_sum", u.buy_sum);
        }
        return m;
    }

    private List<Object> users(Collection<Integer> uids, User viewer) {
        List<Object> list = new ArrayList<>();
        for (int uid : uids) if (st.users.containsKey(uid)) list.add(user(st.users.get(uid), viewer));
        return list;
    }

    /** NMusic; its audio and cover are served by this server. */
    private Map<String, Object> music(int mid, User viewer) {
        Song s = st.songs.get(mid);
        Store.Genre g = st.genre(s.genre);
        return map("mid", s.mid, "mediaName", s.name, "genre_text", g == null ? "" : g.zh, "length", s.length, "size", (44 + 22050 * 2 * s.length) / 1048576f,
                "url", base + "/audio/" + mid + ".wav", "normal_url", base + "/audio/hq/" + mid + ".wav", "big_cover", img(s.color),
                "is_instrumental", s.instrumental, "lyrics", s.lyrics, "total_comment_count", comments("music", mid).size(),
                "price", s.price, "author", user(st.users.get(s.author), viewer), "share", share(s.name, img(s.color), h5("music/" + mid)));
    }

    private List<Object> musics(Collection<Integer> mids, User viewer) {
        List<Object> list = new ArrayList<>();
        for (int mid : mids) if (st.songs.containsKey(mid)) list.add(music(mid, viewer));
        return list;
    }

    /** NPlaylist, or NPlaylistDetail with its songs and share. */
    private Map<String, Object> playlist(Playlist p, User viewer, boolean detail) {
        String cover = p.cover != null ? p.cover : img(p.color);
        List<Object> tags = new ArrayList<>();
        for (int id : p.tags) if (st.tag(id) != null) tags.add(st.tag(id));
        Map<String, Object> m = map("playlist_id", p.pid, "cover", cover, "user", user(st.users.get(p.owner), viewer), "name", p.name,
                "genre_text", genreText(p.mids), "music_count", p.mids.size(),
                "is_favoured", viewer != null && viewer.fav_playlists.contains(p.pid),
                "total_comment_count", comments("playlist", p.pid).size(), "tag_list", tags, "desc", p.desc == null ? "" : p.desc);
        if (detail) {
            m.put("music_list", musics(p.mids, viewer));
            m.put("share", share(p.name, cover, h5("playlist/" + p.pid)));
        }
        return m;
    }

    private Map<String, Object> topicShort(Topic t) {
        return map("topic_id", t.tid, "type", t.type, "title", t.title, "date", t.date, "big_cover", img(t.color));
    }

    /** NTopic; issues of a type run from pre_tid (older) to next_tid (newer), is_last is the newest. */
    private Map<String, Object> topic(Topic t, User viewer, boolean detail) {
        Map<String, Object> m = topicShort(t);
        List<Comment> said = comments(t.type, t.tid);
        m.put("play_count", t.play_count);
        m.put("artist", t.artist);
        m.put("total_comment_count", said.size());
        List<Topic> issues = st.topics(t.type);
        int i = issues.indexOf(t);
        m.put("is_last", i == 0);
        m.put("next_tid", i > 0 ? issues.get(i - 1).tid : 0);
        m.put("pre_tid", i < issues.size() - 1 ? issues.get(i + 1).tid : 0);
        m.put("music_list", musics(t.mids, viewer));
        if (!detail) return m;
        m.put("content", t.content);
        m.put("content_url", h5("topic/" + t.tid));
        if (!t.mids.isEmpty()) m.put("music", music(t.mids.get(0), viewer));
        if (st.users.containsKey(t.musician)) m.put("musician", musician(st.users.get(t.musician), viewer));
        m.put("score_list", t.scores);
        m.put("rank_delta_list", t.deltas);
        m.put("share", share(t.title, img(t.color), h5("topic/" + t.tid)));
        List<Object> latest = new ArrayList<>();
        for (Comment c : said.subList(0, Math.min(3, said.size()))) latest.add(comment(c, viewer, true));
        m.put("comment_list", latest);
        return m;
    }

    /** NShow, or NShowDetail with its share; time holds start and end in epoch seconds. */
    private Map<String, Object> show(Show s, User viewer, boolean detail) {
        long start = st.startSeconds + s.days * 86400L;
        User pub = st.users.get(s.publisher);
        Map<String, Object> m = map("aid", s.aid, "title", s.title, "time", List.of(start, start + s.hours * 3600L), "cover", img(s.color),
                "price", s.prices, "purchase_url", h5("ticket/" + s.aid), "favoured", viewer != null && viewer.fav_shows.contains(s.aid),
                "activity_type", s.type, "artist_list", users(s.artists, viewer), "publisher", pub == null ? null : user(pub, viewer),
                "location", s.location, "venue_name", s.venue, "detail", s.detail, "detail_url", h5("show/" + s.aid), "city", s.city);
        if (detail) m.put("share", share(s.title, img(s.color), h5("show/" + s.aid)));
        return m;
    }

    /** NMusician: a user's page. */
    private Map<String, Object> musician(User u, User viewer) {
        List<Integer> mids = songsBy(u.uid);
        List<Object> topics = new ArrayList<>();
        for (Topic t : st.topics.values()) {
            if (t.musician == u.uid) topics.add(topicShort(t));
        }
        List<Object> photos = new ArrayList<>();
        for (String p : u.photos) photos.add(img(p));
        List<Integer> shows = venueShows(u.uid);
        List<Object> activities = new ArrayList<>();
        for (int aid : shows.subList(0, Math.min(5, shows.size()))) activities.add(show(st.shows.get(aid), viewer, false));
        int posts = 0;
        for (Post p : st.posts.values()) if (p.uid == u.uid) posts++;
        return map("author", user(u, viewer), "is_subscribe", viewer != null && viewer.follows.contains(u.uid), "affect", u.affect,
                "music_count", mids.size(), "music_list", musics(mids.subList(0, Math.min(10, mids.size())), viewer),
                "musician_intro", u.intro == null ? "" : u.intro, "musician_baike_url", h5("baike/" + u.uid),
                "created_list", createdPlaylists(u, false), "created_list_count", createdPlaylists(u, false).size(),
                "favour_list_count", u.fav_playlists.size(), "post_count", posts, "musician_photo_list", photos,
                "activities", activities, "topic_list", topics, "total_music_length", mids.stream().mapToInt(mid -> st.songs.get(mid).length).sum(),
                "share", share(u.nick, cover(u), h5("user/" + u.uid)));
    }

    /** NComment for a comment; with nested, the comment or post it answers as comment_info. */
    private Map<String, Object> comment(Comment c, User viewer, boolean nested) {
        Map<String, Object> m = map("cid", c.cid, "content", c.content, "timestamp", c.ts, "user", user(st.users.get(c.uid), viewer),
                "comment_type", c.on, "is_laud", viewer != null && c.lauds.contains(viewer.uid), "laud_count", c.lauds.size());
        if (c.on.equals("music") && st.songs.containsKey(c.target)) m.put("music_info", music(c.target, viewer));
        if (c.on.equals("playlist") && st.playlists.containsKey(c.target)) {
            m.put("playlist_info", playlist(st.playlists.get(c.target), viewer, false));
        }
        if (c.on.matches("now|fm|ing") && st.topics.containsKey(c.target)) m.put("topic_info", topicShort(st.topics.get(c.target)));
        if (nested && c.rid != null && st.comments.containsKey(c.rid)) {
            m.put("comment_info", comment(st.comments.get(c.rid), viewer, false));
        } else if (nested && c.on.equals("post") && st.posts.containsKey(c.target)) {
            m.put("comment_info", post(st.posts.get(c.target), viewer, false));
        }
        return m;
    }

    /** NComment for a post (is_post): a text, pictures, or the music / playlist / show / laud it shares. */
    private Map<String, Object> post(Post p, User viewer, boolean nested) {
        Map<String, Object> m = map("cid", p.id, "post_id", p.id, "is_post", true, "comment_type", p.type, "content", p.content,
                "timestamp", p.ts, "user", user(st.users.get(p.uid), viewer), "laud_count", p.lauds.size(),
                "is_laud", viewer != null && p.lauds.contains(viewer.uid), "comment_count", comments("post", p.id).size());
        List<Object> pics = new ArrayList<>();
        for (String pic : p.pics) pics.add(pic.startsWith("#") ? img(pic) : pic);
        if (!pics.isEmpty()) m.put("pic_list", pics);
        if (p.type.equals("music") && st.songs.containsKey(p.target)) m.put("music_info", music(p.target, viewer));
        if (p.type.matches("playlist|fav_playlist") && st.playlists.containsKey(p.target)) {
            m.put("playlist_info", playlist(st.playlists.get(p.target), viewer, false));
        }
        if (p.type.equals("activity") && st.shows.containsKey(p.target)) m.put("activity_info", show(st.shows.get(p.target), viewer, false));
        if (p.type.matches("now|fm|ing") && st.topics.containsKey(p.target)) m.put("topic_info", topicShort(st.topics.get(p.target)));
        if (nested && p.type.equals("laud") && st.comments.containsKey(p.target)) {
            m.put("comment_info", comment(st.comments.get(p.target), viewer, false));
        }
        return m;
    }

    /** A notice as NComment: a laud (comment_info is what was lauded) or a new follower (text). */
    private Map<String, Object> notice(Notice n, User viewer) {
        Map<String, Object> m = map("cid", n.id, "timestamp", n.ts, "user", user(st.users.get(n.from), viewer));
        if (n.kind.equals("laud")) {
            m.put("comment_type", "laud");
            if (st.comments.containsKey(n.cid)) m.put("comment_info", comment(st.comments.get(n.cid), viewer, false));
            if (st.posts.containsKey(n.cid)) m.put("comment_info", post(st.posts.get(n.cid), viewer, false));
        } else {
            m.put("comment_type", "text");
            m.put("content", "关注了你");
        }
        return m;
    }

    private Object item(Object o, User viewer) {
        if (o instanceof Comment) return comment((Comment) o, viewer, true);
        if (o instanceof Post) return post((Post) o, viewer, true);
        return notice((Notice) o, viewer);
    }

    /** A page of a list (page is 1-based) with the paging fields of NObjectList. */
    private <T> Map<String, Object> page(Req r, List<T> all, int defaultCount, String key, Function<T, Object> view) {
        int page = Math.max(1, r.num("page", 1));
        int count = r.num("page_count", defaultCount);
        if (count <= 0) count = defaultCount;
        int from = Math.min(all.size(), (page - 1) * count);
        List<Object> list = new ArrayList<>();
        for (T t : all.subList(from, Math.min(all.size(), from + count))) list.add(view.apply(t));
        return map(key, list, "page", page, "page_count", count, "total_page", Math.max(1, (all.size() + count - 1) / count),
                "total_count", all.size());
    }

    private static String hash(Object o) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- discovery: splash, carousel, banners, words, search ----

    private List<Object> carousel() {
        List<Object> list = new ArrayList<>();
        int i = 0;
        for (Store.Carousel c : st.seed.carousel) {
            i++;
            list.add(map("type", c.type, "url", c.type.equals("h5") ? h5("carousel/" + i) : null, "media_id", c.media_id,
                    "image_url", img(c.color), "desc", c.desc));
        }
        return list;
    }

    private Object bannerList(Req r) {
        List<Store.Banner> banners = new ArrayList<>(st.seed.banners);
        banners.sort(Comparator.comparing((Store.Banner b) -> b.online_date).reversed());
        return page(r, banners, 20, "banner_review_list", b -> map("banner_type", b.banner_type, "h5_url", h5("banner/" + b.id),
                "img_url", img(b.color), "online_date", b.online_date));
    }

    private Object defaultWords() {
        Store.Words w = st.seed.default_words;
        return map("default_words_md5", hash(w), "word_with_bind", w.word_with_bind, "word_without_bind", w.word_without_bind,
                "media_info", map("type", w.type, "media_id", w.media_id, "desc", w.word_with_bind));
    }

    private Map<Integer, String> musicianGenres() {
        Map<Integer, String> m = new TreeMap<>();
        for (Store.Genre g : st.seed.genres) m.put(g.gid, g.zh);
        return m;
    }

    private Object splash() {
        long banner = 0;
        for (Store.Banner b : st.seed.banners) {
            banner = Math.max(banner, LocalDate.parse(b.online_date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        }
        return map("zip_timestamp", 0, "baike_js_url", base + "/static/baike.js", "baike_js_timestamp", st.startSeconds,
                "tag_list_hash", hash(st.seed.tag_groups), "genre_list_hash", hash(st.seed.genres), "hot_words_hash", hash(st.seed.hot_words),
                "banner_review_latest_timestamp", banner, "banner_remind", true, "carousel_list_hash", hash(carousel()),
                "musician_genre_list_hash", hash(musicianGenres()), "default_words_md5", hash(st.seed.default_words));
    }

    private Object search(Req r, String type) {
        String keyword = r.str("keyword") == null ? "" : r.str("keyword").trim();
        String k = keyword.toLowerCase();
        User viewer = listener(r);
        List<Integer> found = new ArrayList<>();
        String key;
        Function<Integer, Object> view;
        if (type.equals("music")) {
            for (Song s : st.songs.values()) {
                if (!k.isEmpty() && (s.name.toLowerCase().contains(k) || st.users.get(s.author).nick.toLowerCase().contains(k))) found.add(s.mid);
            }
            key = "music_list";
            view = mid -> music(mid, viewer);
        } else if (type.equals("musician")) {
            for (User u : st.users.values()) if (!k.isEmpty() && u.musician && u.nick.toLowerCase().contains(k)) found.add(u.uid);
            key = "author_list";
            view = uid -> user(st.users.get(uid), viewer);
        } else if (type.equals("playlist")) {
            for (Playlist p : st.playlists.values()) {
                boolean tagged = false;
                for (int id : p.tags) tagged |= st.tag(id) != null && st.tag(id).name.toLowerCase().contains(k);
                if (!k.isEmpty() && (p.name.toLowerCase().contains(k) || tagged)) found.add(p.pid);
            }
            key = "playlist_list";
            view = pid -> playlist(st.playlists.get(pid), viewer, false);
        } else {
            throw new Fail(404, "not found: search " + type);
        }
        Map<String, Object> m = page(r, found, 20, key, view);
        m.put("keyword", keyword);
        m.put("type", type);
        boolean more = (int) m.get("page") * (int) m.get("page_count") < found.size();
        if (type.equals("music")) {
            m.put("total_music_count", found.size());
            m.put("music_list_more", more);
        } else if (type.equals("musician")) {
            m.put("total_musician_count", found.size());
            m.put("musician_list_more", more);
        }
        if (found.isEmpty()) m.put("joke", map("title", st.seed.joke.title, "text", st.seed.joke.text, "image", img(st.seed.joke.color)));
        return m;
    }

    // ---- genes ----

    private Object genreList(User viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.Genre g : st.seed.genres) {
            list.add(map("gid", g.gid, "en", g.en, "zh", g.zh, "color", g.color, "is_choose", viewer != null && viewer.prefer.contains(g.gid)));
        }
        return map("genre_list_hash", hash(st.seed.genres), "genre_list", list);
    }

    /**
     * NGene of a type: prefer (the listener's own choice, which the gene radio plays) or an import;
     * a signed-in account's own gene (dorbedor), unless imported, is made from the songs it likes.
     */
    private Map<String, Object> gene(User u, String type) {
        Store.Imported imp = type.equals("prefer") ? null : u.imports.get(type);
        if (imp == null && type.equals("dorbedor") && u.uid > 0) imp = geneOfLikes(u);
        List<Integer> gids = type.equals("prefer") ? u.prefer : imp == null ? new ArrayList<>() : imp.gids;
        List<Object> genres = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int gid : gids) {
            Store.Genre g = st.genre(gid);
            if (g == null) continue;
            genres.add(map("gid", g.gid, "en", g.en, "zh", g.zh, "color", g.color, "is_choose", true));
            names.add(g.zh);
        }
        String text = String.join(" ", names);
        String image = img(gids.isEmpty() || st.genre(gids.get(0)) == null ? null : st.genre(gids.get(0)).color);
        return map("gene_type", type, "is_set", genres.isEmpty() ? "false" : "true", "email", imp == null ? null : imp.email,
                "nick", imp == null ? null : imp.nick, "genre_list", genres, "genre_text", text, "image4app", image,
                "share", share(text, image, h5("gene/" + u.uid)));
    }

    private Object preferGene(Req r) {
        User u = listener(r);
        if (u == null) throw new Fail(401, "请先登录");
        List<Integer> gids = new ArrayList<>();
        for (int gid : r.nums("genre")) {
            if (!gids.contains(found(st.genre(gid), "流派").gid)) gids.add(gid);
        }
        u.prefer = gids;
        u.gene_refresh = Store.stamp(u.gene_refresh);
        return gene(u, "prefer");
    }

    /**
     * Imports a gene from the account with this e-mail on this server: the genres of the songs it
     * likes, most liked first. The gene radio then plays them.
     */
    private Object importGene(Req r, String type) {
        if (!type.matches("dorbedor|douban|xiami")) throw new Fail(404, "not found: gene " + type);
        User u = listener(r);
        if (u == null) throw new Fail(401, "请先登录");
        String email = r.need("email").trim();
        User from = null;
        for (User o : st.users.values()) if (email.equalsIgnoreCase(String.valueOf(o.email))) from = o;
        Store.Imported imp = geneOfLikes(found(from, "该邮箱的账号"));
        if (imp == null) throw new Fail(404, "该账号还没有红心歌曲");
        imp.email = email;
        u.imports.put(type, imp);
        u.prefer = new ArrayList<>(imp.gids);
        u.gene_refresh = Store.stamp(u.gene_refresh);
        return gene(u, type);
    }

    /** The genres of the songs this account likes, most liked first; null when it likes none. */
    private Store.Imported geneOfLikes(User from) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (int mid : from.likes) if (st.songs.containsKey(mid)) counts.merge(st.songs.get(mid).genre, 1, Integer::sum);
        if (counts.isEmpty()) return null;
        Store.Imported imp = new Store.Imported();
        imp.email = from.email;
        imp.nick = from.nick;
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(5).forEach(e -> imp.gids.add(e.getKey()));
        return imp;
    }

    // ---- radios and topics ----

    private int radioId(String type) {
        for (int i = 0; i < RADIOS.length; i++) if (RADIOS[i].equals(type)) return i;
        if (type.equals("common")) return 53;
        throw new Fail(404, "not found: radio " + type);
    }

    /** NRadio: 0 latest, 1 gene, 2 like (the listener's), 3 now, 4 fm, 5 ing, 53 hot (common). */
    private Map<String, Object> radio(int rid, User viewer, boolean withList) {
        List<Integer> mids = new ArrayList<>();
        long refresh = st.catalogTime;
        String title, cover = null;
        if (rid == 0) {
            mids = st.seed.latest;
            title = "最新";
        } else if (rid == 1) {
            for (Song s : st.songs.values()) {
                boolean liked = viewer == null || viewer.prefer.isEmpty() || viewer.prefer.contains(s.genre);
                if (liked && (viewer == null || !viewer.dislikes.contains(s.mid))) mids.add(s.mid);
            }
            refresh = viewer == null ? 0 : viewer.gene_refresh;
            title = "基因";
        } else if (rid == 2) {
            if (viewer != null) mids = viewer.likes;
            refresh = viewer == null ? 0 : viewer.like_refresh;
            title = "红心";
        } else if (rid >= 3 && rid <= 5) {
            List<Topic> issues = st.topics(RADIOS[rid]);
            if (rid == 4) {
                for (Topic t : issues) mids.addAll(t.mids);
            } else if (!issues.isEmpty()) {
                mids = issues.get(0).mids;
            }
            title = issues.isEmpty() ? RADIOS[rid] : issues.get(0).title;
            cover = issues.isEmpty() ? null : img(issues.get(0).color);
        } else {
            Map<Integer, Integer> likes = new LinkedHashMap<>();
            for (Song s : st.songs.values()) likes.put(s.mid, 0);
            for (User u : st.users.values()) for (int mid : u.likes) likes.computeIfPresent(mid, (k, v) -> v + 1);
            List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(likes.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            for (Map.Entry<Integer, Integer> e : ranked) mids.add(e.getKey());
            title = "热门";
        }
        if (cover == null) cover = mids.isEmpty() ? img(null) : img(st.songs.get(mids.get(0)).color);
        Map<String, Object> m = map("rid", rid, "radio_type", rid < RADIOS.length ? RADIOS[rid] : "common", "title", title,
                "radio_cover", cover, "refresh_time", refresh, "last_time", (int) (refresh / 1000));
        if (withList) m.put("music_list", musics(mids, viewer));
        return m;
    }

    private Object radioStatus(User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int rid = 0; rid < RADIOS.length; rid++) m.put(RADIOS[rid], radio(rid, viewer, rid == 0));
        return m;
    }

    /** The TV flavour's radios: tvfm, tvhot, tving, and one per genre (pop, rock, ...) or instrumental. */
    private Object tvRadio(String type, User viewer) {
        String[] tv = {"tvfm", "tvhot", "tving"};
        int[] from = {4, 53, 5};
        for (int i = 0; i < tv.length; i++) {
            if (tv[i].equals(type)) {
                Map<String, Object> m = radio(from[i], viewer, true);
                m.put("rid", 80 + i);
                m.put("radio_type", type);
                return m;
            }
        }
        String[] genres = {"pop", "rock", "folk", "rab", "hiphop", "reggae", "jazz", "instrumental"};
        int rid = java.util.Arrays.asList(genres).indexOf(type);
        if (rid < 0) throw new Fail(404, "not found: tv radio " + type);
        List<Integer> mids = new ArrayList<>();
        for (Song s : st.songs.values()) {
            Store.Genre g = st.genre(s.genre);
            if (type.equals("instrumental") ? s.instrumental : g != null && g.en.equals(type)) mids.add(s.mid);
        }
        return map("rid", 70 + rid, "radio_type", type, "title", type, "radio_cover", img(null), "refresh_time", st.catalogTime,
                "music_list", musics(mids, viewer));
    }

    private Object topicCall(Req r, String type, String call) {
        User viewer = session(r);
        if (call.equals("list")) {
            List<Topic> issues = st.topics(type);
            Map<String, Object> m = page(r, issues, 20, "topic_list", t -> topic(t, viewer, false));
            m.put("topic_cover", issues.isEmpty() ? img(null) : img(issues.get(0).color));
            m.put("page_type", type);
            return m;
        }
        if (call.equals("detail")) return topic(topic(r.num("tid")), viewer, true);
        if (call.equals("last")) {
            List<Topic> issues = st.topics(type);
            if (issues.isEmpty()) throw new Fail(404, "话题不存在");
            return topic(issues.get(0), viewer, true);
        }
        throw new Fail(404, "not found: topic " + call);
    }

    /**
     * E27: like or unlike songs (the like radio), or dislike them (the gene radio leaves them out).
     * NLike carries the like radio's refresh time before and after.
     */
    private Object like(Req r, String type) {
        User u = listener(r);
        if (u == null) throw new Fail(401, "请先登录");
        long before = u.like_refresh;
        boolean changed = false;
        for (int mid : r.nums("mid")) {
            Integer m = song(mid).mid;
            if (type.equals("like") && !u.likes.contains(m)) {
                u.likes.add(0, m);
                u.dislikes.remove(m);
                changed = true;
            } else if (type.equals("unlike")) {
                changed |= u.likes.remove(m);
            } else if (type.equals("dislike") && !u.dislikes.contains(m)) {
                u.dislikes.add(m);
                u.gene_refresh = Store.stamp(u.gene_refresh);
            }
        }
        if (changed) u.like_refresh = Store.stamp(before);
        return map("refresh_time", u.like_refresh, "refresh_time_before", before);
    }

    // ---- account ----

    private JsonObject profile(User u) {
        JsonObject p = u.profile.deepCopy();
        if (!p.has("identity")) p.addProperty("identity", u.musician ? "musician" : "user");
        p.addProperty("can_edit", true);
        return p;
    }

    /** NUserStatus: the session, the user, the four genes and the profile. */
    private Object status(User u, String sid) {
        return map("sid", sid, "user", user(u, u), "prefer_gene", gene(u, "prefer"), "dorbedor_gene", gene(u, "dorbedor"),
                "douban_gene", gene(u, "douban"), "xiami_gene", gene(u, "xiami"), "profile", profile(u));
    }

    private User loginUser(Req r) {
        User u = st.findLogin(r.need("username").trim());
        if (u == null || u.password == null || !u.password.equals(r.need("password"))) throw new Fail(403, "用户名或密码错误");
        return u;
    }

    private Object login(Req r) {
        User u = loginUser(r);
        return status(u, newSession(u));
    }

    private Object broadcastUser(User u, String sid) {
        return map("uid", u.uid, "sid", sid == null ? newSession(u) : sid, "refresh_time", u.playlist_refresh);
    }

    /** A QQ / Weibo / WeChat account: signed in, or made a new user on its first sign-in. */
    private Object thirdParty(Req r) {
        String from = r.need("login_from");
        if (!from.matches("weibo|tencent|wechat")) throw new Fail(400, "不支持的登录方式");
        String key = from + ":" + r.need("openID");
        User u = null;
        for (User o : st.users.values()) if (key.equals(o.third_party)) u = o;
        if (u == null) {
            u = new User();
            u.uid = st.nextUid();
            u.third_party = key;
            u.nick = r.str("username") == null || r.str("username").isEmpty() ? "用户" + u.uid : r.str("username");
            u.color = String.format("#%06x", random.nextInt(0x1000000));
            u.like_refresh = u.gene_refresh = u.playlist_refresh = Store.stamp(0);
            st.users.put(u.uid, u);
        }
        return status(u, newSession(u));
    }

    private Object sendCode(Req r) {
        String phone = ApiServer.decrypt(r.need("phone_number")).trim();
        if (!phone.matches("\\d{5,15}")) throw new Fail(400, "手机号格式错误");
        // The code is never texted to the phone as a real verify-code endpoint would do; it is
        // only kept in the two maps and printed to standard output.
        String code = String.format("%04d", random.nextInt(10000));
        st.smsCodes.put(r.num("area_code") + ":" + phone, code);
        st.lastCodeByPhone.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return map();
    }

    /** Checks and uses up the code sent to this phone; answers the phone's "area:number" key. */
    private String useCode(Req r) {
        String key = r.num("area_code") + ":" + r.need("phone_number").trim();
        String code = st.smsCodes.get(key);
        if (code == null || !code.equals(r.need("verify_code").trim())) throw new Fail(400, "验证码错误");
        st.smsCodes.remove(key);
        return key;
    }

    private Object checkPhone(Req r) {
        if (st.findByPhone(r.need("phone_number").trim()) != null) throw new Fail(409, "该手机号已注册");
        st.verifiedPhones.add(useCode(r));
        return map();
    }

    private Object bindPhone(Req r) {
        User u = need(r);
        String phone = r.need("phone_number").trim();
        User owner = st.findByPhone(phone);
        if (owner != null && owner != u) throw new Fail(409, "该手机号已被绑定");
        useCode(r);
        u.phone = phone;
        u.area_code = r.num("area_code");
        return map("phone_number", phone, "area_code", u.area_code);
    }

    /** E14: a phone whose code was checked (E19) becomes a new account. */
    private Object signUp(Req r) {
        String phone = r.need("phone_number").trim();
        String key = r.num("area_code") + ":" + phone;
        if (st.findByPhone(phone) != null) throw new Fail(409, "该手机号已注册");
        if (!st.verifiedPhones.remove(key)) throw new Fail(403, "请先验证手机号");
        User u = new User();
        u.uid = st.nextUid();
        u.username = u.phone = phone;
        u.area_code = r.num("area_code");
        u.nick = r.need("nick");
        u.password = r.need("password");
        u.color = String.format("#%06x", random.nextInt(0x1000000));
        u.like_refresh = u.gene_refresh = u.playlist_refresh = Store.stamp(0);
        u.profile.addProperty("identity", "user");
        if (r.str("desc") != null) u.profile.addProperty("desc", r.str("desc"));
        if (r.opt("gender") != null) u.profile.addProperty("gender", r.num("gender") == 1 ? "m" : "f");
        if (r.opt("birthday_year") != null) {
            u.profile.addProperty("year", r.num("birthday_year"));
            u.profile.addProperty("month", r.num("birthday_month", 1));
            u.profile.addProperty("day", r.num("birthday_day", 1));
        }
        st.users.put(u.uid, u);
        return status(u, newSession(u));
    }

    private Object changePassword(Req r) {
        User u = need(r);
        if (u.password != null && !u.password.equals(r.str("origin_password"))) throw new Fail(403, "原密码错误");
        u.password = r.need("new_password");
        return map();
    }

    private Object editProfile(Req r) {
        User u = need(r);
        Integer avatar = r.opt("avatar");
        if (avatar != null) u.cover = base + "/upload/" + found(st.uploads.get(avatar) == null ? null : avatar, "图片");
        if (r.str("nick") != null) {
            if (r.str("nick").trim().isEmpty()) throw new Fail(400, "昵称不能为空");
            u.nick = r.str("nick").trim();
        }
        if (r.str("birthday") != null) {
            LocalDate d = LocalDate.parse(r.str("birthday"));
            u.profile.addProperty("year", d.getYear());
            u.profile.addProperty("month", d.getMonthValue());
            u.profile.addProperty("day", d.getDayOfMonth());
        }
        for (String f : new String[]{"desc", "gender", "signed_status", "capacity", "open_time", "close_time", "device_list", "brand_type", "address"}) {
            if (r.str(f) != null) u.profile.addProperty(f, r.str(f));
        }
        if (r.str("min_consumer") != null) u.profile.addProperty("min_consume", r.str("min_consumer"));
        for (String f : new String[]{"is_group", "wifi", "tuner"}) if (r.opt(f) != null) u.profile.addProperty(f, r.num(f));
        if (r.str("style") != null) {
            JsonArray style = new JsonArray();
            for (String id : r.str("style").split(",")) if (!id.trim().isEmpty()) style.add(Integer.parseInt(id.trim()));
            u.profile.add("style", style);
        }
        return status(u, r.sid);
    }

    /** E10: one sign-in a day; consecutive days raise the affect it adds, up to 7. */
    private Object signIn(User u) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        LocalDate last = u.sign_timestamp == 0 ? null : Instant.ofEpochSecond(u.sign_timestamp).atZone(zone).toLocalDate();
        if (today.equals(last)) throw new Fail(409, "今天已经签到过了");
        u.continue_days = last != null && last.plusDays(1).equals(today) ? u.continue_days + 1 : 1;
        int up = Math.min(7, u.continue_days);
        u.affect += up;
        u.sign_timestamp = Store.now();
        return map("value_up", String.valueOf(up), "now_affect", u.affect, "continue_days", u.continue_days);
    }

    private Object upload(Req r) {
        need(r);
        byte[] bytes = r.files.isEmpty() ? null : r.files.containsKey("files") ? r.files.get("files") : r.files.values().iterator().next();
        if (bytes == null || bytes.length == 0) throw new Fail(400, "缺少图片");
        int id = st.nextId();
        st.uploads.put(id, bytes);
        return map("pic_id", id, "url", base + "/upload/" + id, "big_url", base + "/upload/" + id);
    }

    // ---- people: follows, musicians ----

    private List<Integer> fans(User u) {
        List<Integer> list = new ArrayList<>();
        for (User o : st.users.values()) if (o.follows.contains(u.uid)) list.add(o.uid);
        return list;
    }

    private Object recommend(User viewer) {
        List<Integer> uids = new ArrayList<>();
        for (User u : st.users.values()) {
            if (u.musician && u != viewer && (viewer == null || !viewer.follows.contains(u.uid))) uids.add(u.uid);
        }
        return map("author_list", users(uids, viewer), "page", 1, "total_page", 1, "total_count", uids.size());
    }

    private Object relationList(Req r, String type) {
        User u = need(r);
        if (!type.matches("fans|subscribe")) throw new Fail(404, "not found: " + type);
        List<Integer> uids = type.equals("fans") ? fans(u) : new ArrayList<>(u.follows);
        if (type.equals("fans") && r.num("page", 1) == 1) u.last_read.put("fans", lastId(notices(u, "follow")));
        return page(r, uids, 20, "author_list", uid -> user(st.users.get(uid), u));
    }

    private Object relationCount(User u) {
        return map("subscribe_count", u.follows.size(), "fans_count", fans(u).size());
    }

    private Object follow(Req r, String action) {
        User u = need(r);
        User other = user(r.num("uid"));
        if (other == u) throw new Fail(400, "不能关注自己");
        if (action.equals("add")) {
            if (u.follows.add(other.uid)) {
                Notice n = new Notice();
                n.id = st.nextId();
                n.to = other.uid;
                n.from = u.uid;
                n.kind = "follow";
                n.ts = Store.now();
                st.notices.add(n);
            }
        } else if (action.equals("delete")) {
            u.follows.remove(other.uid);
        } else {
            throw new Fail(404, "not found: subscribe " + action);
        }
        return map("total_subscribe_count", u.follows.size());
    }

    private Object musicianSongs(Req r) {
        List<Integer> mids = songsBy(user(r.num("uid")).uid);
        User viewer = listener(r);
        return page(r, mids, 40, "music_list", mid -> music(mid, viewer));
    }

    // ---- playlists ----

    private List<Object> createdPlaylists(User u, boolean detail) {
        List<Object> list = new ArrayList<>();
        for (Playlist p : st.playlists.values()) if (p.owner == u.uid) list.add(0, playlist(p, u, detail));
        return list;
    }

    private Object playlistList(Req r, String type) {
        List<Integer> pids = new ArrayList<>();
        User viewer = session(r);
        if (type.equals("recommend")) {
            for (Playlist p : st.playlists.values()) if (p.recommend) pids.add(0, p.pid);
        } else if (type.equals("my_created")) {
            for (Playlist p : st.playlists.values()) if (p.owner == need(r).uid) pids.add(0, p.pid);
        } else if (type.equals("my_favour")) {
            for (int pid : need(r).fav_playlists) if (st.playlists.containsKey(pid)) pids.add(0, pid);
        } else {
            throw new Fail(404, "not found: playlist " + type);
        }
        return playlistPage(r, pids, type, viewer);
    }

    private Object musicianPlaylists(Req r, String type) {
        User u = user(r.num("uid"));
        List<Integer> pids = new ArrayList<>();
        if (type.equals("created")) {
            for (Playlist p : st.playlists.values()) if (p.owner == u.uid) pids.add(0, p.pid);
        } else if (type.equals("favour")) {
            for (int pid : u.fav_playlists) if (st.playlists.containsKey(pid)) pids.add(0, pid);
        } else {
            throw new Fail(404, "not found: self_playlist " + type);
        }
        // The app sorts these lists into tabs by the page types of E40's lists.
        return playlistPage(r, pids, "my_" + type, session(r));
    }

    private Object playlistPage(Req r, List<Integer> pids, String type, User viewer) {
        Map<String, Object> m = page(r, pids, 20, "playlist_list", pid -> playlist(st.playlists.get(pid), viewer, false));
        m.put("total_playlist_count", pids.size());
        m.put("page_type", type);
        return m;
    }

    private Playlist own(Req r, User u) {
        Playlist p = playlist(r.num("pid"));
        if (p.owner != u.uid) throw new Fail(403, "不是你的歌单");
        return p;
    }

    private List<Integer> midsOf(String json) {
        List<Integer> mids = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            int mid = e.isJsonObject() ? e.getAsJsonObject().get("mid").getAsInt() : e.getAsInt();
            if (!mids.contains(song(mid).mid)) mids.add(mid);
        }
        return mids;
    }

    /** E41 create (existing == null) and E42 edit: the fields sent replace the old ones. */
    private Object savePlaylist(Req r, Playlist existing) {
        User u = need(r);
        Playlist p = existing;
        if (p == null) {
            p = new Playlist();
            p.pid = st.nextPid();
            p.owner = u.uid;
            p.name = r.need("name").trim();
            p.color = String.format("#%06x", random.nextInt(0x1000000));
        } else if (p.owner != u.uid) {
            throw new Fail(403, "不是你的歌单");
        }
        if (r.str("name") != null) {
            if (r.str("name").trim().isEmpty()) throw new Fail(400, "歌单名不能为空");
            p.name = r.str("name").trim();
        }
        Integer cover = r.opt("cover_id");
        if (cover != null) p.cover = base + "/upload/" + found(st.uploads.containsKey(cover) ? cover : null, "图片");
        if (r.str("desc") != null) p.desc = r.str("desc");
        if (r.str("music_list") != null) p.mids = midsOf(r.str("music_list"));
        if (r.str("tag_list") != null) {
            p.tags = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(r.str("tag_list")).getAsJsonArray()) p.tags.add(found(st.tag(e.getAsInt()), "标签").tag_id);
        }
        if (existing == null) {
            st.playlists.put(p.pid, p);
            addPost(u, "playlist", p.pid);
        }
        u.playlist_refresh = Store.stamp(u.playlist_refresh);
        return playlist(p, u, true);
    }

    private Object addMusic(Req r) {
        User u = need(r);
        Playlist p = own(r, u);
        for (int mid : midsOf(r.need("music_list"))) if (!p.mids.contains(mid)) p.mids.add(mid);
        u.playlist_refresh = Store.stamp(u.playlist_refresh);
        return map();
    }

    private Object deletePlaylist(Req r) {
        User u = need(r);
        Playlist p = own(r, u);
        st.playlists.remove(p.pid);
        for (User o : st.users.values()) o.fav_playlists.remove(p.pid);
        u.playlist_refresh = Store.stamp(u.playlist_refresh);
        return map();
    }

    private Object favourPlaylist(Req r, boolean favour) {
        User u = need(r);
        Playlist p = playlist(r.num("pid"));
        if (favour && u.fav_playlists.add(p.pid)) addPost(u, "fav_playlist", p.pid);
        if (!favour) u.fav_playlists.remove(p.pid);
        return map();
    }

    // ---- comments, posts, messages ----

    private static final Comparator<Object> NEWEST = Comparator.comparingLong(Api::tsOf).thenComparingInt(Api::idOf).reversed();

    private static long tsOf(Object o) {
        return o instanceof Comment ? ((Comment) o).ts : o instanceof Post ? ((Post) o).ts : ((Notice) o).ts;
    }

    private static int idOf(Object o) {
        return o instanceof Comment ? ((Comment) o).cid : o instanceof Post ? ((Post) o).id : ((Notice) o).id;
    }

    private static int lastId(List<?> items) {
        int max = 0;
        for (Object o : items) max = Math.max(max, idOf(o));
        return max;
    }

    /** Comments on one thing (on = music, playlist, now, fm, ing or post), newest first. */
    private List<Comment> comments(String on, int target) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : st.comments.values()) if (c.on.equals(on) && c.target == target) list.add(c);
        list.sort(NEWEST);
        return list;
    }

    private Object commentList(Req r, List<Comment> list, Integer postId) {
        User viewer = session(r);
        Map<String, Object> m = page(r, list, 20, "comment_list", c -> comment(c, viewer, true));
        m.put("total_comment_count", list.size());
        if (postId != null) m.put("post_id", postId);
        return m;
    }

    private void addPost(User u, String type, int target) {
        Post p = new Post();
        p.id = st.nextId();
        p.uid = u.uid;
        p.type = type;
        p.target = target;
        p.content = "";
        p.ts = Store.now();
        st.posts.put(p.id, p);
    }

    private Object postList(Req r, User u) {
        List<Post> list = new ArrayList<>();
        for (Post p : st.posts.values()) if (p.uid == u.uid) list.add(p);
        list.sort(NEWEST);
        User viewer = session(r);
        Map<String, Object> m = page(r, list, 20, "comment_list", p -> post(p, viewer, true));
        m.put("total_comment_count", list.size());
        return m;
    }

    /** E43-E46: a comment on a song, playlist, programme or post, maybe answering comment rid. */
    private Object addComment(Req r, String on) {
        User u = need(r);
        int target;
        if (on.equals("music")) target = song(r.num("mid")).mid;
        else if (on.equals("playlist")) target = playlist(r.num("pid")).pid;
        else if (on.matches("now|fm|ing")) target = topic(r.num("tid")).tid;
        else if (on.equals("post")) target = post(r.num("post_id")).id;
        else throw new Fail(404, "not found: comment on " + on);
        Integer rid = r.opt("rid");
        if (rid != null) found(st.comments.get(rid), "评论");
        Comment c = new Comment();
        c.cid = st.nextId();
        c.uid = u.uid;
        c.on = on;
        c.target = target;
        c.rid = rid;
        c.content = r.need("content");
        c.ts = Store.now();
        st.comments.put(c.cid, c);
        return comment(c, u, true);
    }

    private Object deleteComment(Req r) {
        User u = need(r);
        Comment c = found(st.comments.get(r.num("cid")), "评论");
        // The author of the song a comment is on may delete it too.
        Song song = c.on.equals("music") ? st.songs.get(c.target) : null;
        boolean owner = song != null && song.author == u.uid;
        if (c.uid != u.uid && !owner) throw new Fail(403, "只能删除自己的评论");
        st.comments.remove(c.cid);
        return map();
    }

    private Object deletePost(Req r) {
        User u = need(r);
        Post p = post(r.num("post_id"));
        if (p.uid != u.uid) throw new Fail(403, "只能删除自己的动态");
        st.posts.remove(p.id);
        st.comments.values().removeIf(c -> c.on.equals("post") && c.target == p.id);
        return map();
    }

    /** E49: a laud on a comment or post; its author gets a notice. */
    private Object laud(Req r) {
        User u = need(r);
        int id = r.num("cid");
        Comment c = st.comments.get(id);
        Post p = st.posts.get(id);
        Set<Integer> lauds = c != null ? c.lauds : found(p, "评论").lauds;
        int author = c != null ? c.uid : p.uid;
        if (lauds.add(u.uid) && author != u.uid) {
            Notice n = new Notice();
            n.id = st.nextId();
            n.to = author;
            n.from = u.uid;
            n.cid = id;
            n.kind = "laud";
            n.ts = Store.now();
            st.notices.add(n);
        }
        return map();
    }

    /** Posts of the people u follows. */
    private List<Object> feed(User u) {
        List<Object> list = new ArrayList<>();
        for (Post p : st.posts.values()) if (u.follows.contains(p.uid)) list.add(p);
        list.sort(NEWEST);
        return list;
    }

    /** Others' comments that answer u's comments or are on u's songs, playlists and posts. */
    private List<Object> received(User u) {
        List<Object> list = new ArrayList<>();
        for (Comment c : st.comments.values()) {
            if (c.uid == u.uid) continue;
            Comment answered = c.rid == null ? null : st.comments.get(c.rid);
            Song song = c.on.equals("music") ? st.songs.get(c.target) : null;
            Playlist pl = c.on.equals("playlist") ? st.playlists.get(c.target) : null;
            Post post = c.on.equals("post") ? st.posts.get(c.target) : null;
            if (answered != null && answered.uid == u.uid || song != null && song.author == u.uid
                    || pl != null && pl.owner == u.uid || post != null && post.uid == u.uid) {
                list.add(c);
            }
        }
        list.sort(NEWEST);
        return list;
    }

    private List<Object> sent(User u) {
        List<Object> list = new ArrayList<>();
        for (Comment c : st.comments.values()) if (c.uid == u.uid) list.add(c);
        list.sort(NEWEST);
        return list;
    }

    private List<Object> notices(User u, String kind) {
        List<Object> list = new ArrayList<>();
        for (Notice n : st.notices) if (n.to == u.uid && (kind == null || n.kind.equals(kind))) list.add(n);
        list.sort(NEWEST);
        return list;
    }

    private List<Object> messageList(User u, String type) {
        switch (type) {
            case "subscribe": return feed(u);
            case "receive": return received(u);
            case "send": return sent(u);
            case "notice": return notices(u, null);
            default: throw new Fail(404, "not found: notification " + type);
        }
    }

    /** E29: a message list; reading its first page marks it read for the counts of E30. */
    private Object messages(Req r, String type) {
        User u = need(r);
        List<Object> items = messageList(u, type);
        Map<String, Object> m = page(r, items, 20, "comment_list", o -> item(o, u));
        m.put("total_comment_count", items.size());
        m.put("all_rec_count", received(u).size());
        m.put("all_send_count", sent(u).size());
        m.put("page_type", type);
        if ((int) m.get("page") == 1) u.last_read.put(type, lastId(items));
        return m;
    }

    private int unread(User u, String type, List<Object> items) {
        int read = u.last_read.getOrDefault(type, 0), n = 0;
        for (Object o : items) if (idOf(o) > read) n++;
        return n;
    }

    private Object messageCount(User u) {
        List<Object> feed = feed(u), rec = received(u), sent = sent(u), notes = notices(u, null);
        List<Object> music = new ArrayList<>();
        for (Object o : feed) if (((Post) o).type.equals("music")) music.add(o);
        return map("all_subscribe_count", feed.size(), "all_rec_count", rec.size(), "all_send_count", sent.size(),
                "all_notice_count", notes.size(), "new_subscribe_count", unread(u, "subscribe", feed),
                "new_rec_count", unread(u, "receive", rec), "new_send_count", unread(u, "send", sent),
                "new_notice_count", unread(u, "notice", notes), "new_follow_count", unread(u, "fans", notices(u, "follow")),
                "new_music_count", unread(u, "subscribe", music));
    }

    // ---- cities and shows ----

    private Object cityList() {
        List<String> top = new ArrayList<>();
        Map<String, List<String>> byLetter = new TreeMap<>();
        for (Store.City c : st.seed.cities) {
            if (c.top) top.add(c.city);
            byLetter.computeIfAbsent(c.letter, k -> new ArrayList<>()).add(c.city);
        }
        return map("top_cities", top, "cities", byLetter);
    }

    private Object city(String name) {
        Store.City c = found(st.city(name.trim()), "城市");
        return map("city", c.city, "lat", c.lat, "lng", c.lng);
    }

    private Object nearestCity(Req r) {
        double lat = Double.parseDouble(r.need("lat")), lng = Double.parseDouble(r.need("lng"));
        Store.City best = null;
        for (Store.City c : st.seed.cities) {
            if (best == null || Math.hypot(c.lat - lat, c.lng - lng) < Math.hypot(best.lat - lat, best.lng - lng)) best = c;
        }
        return map("city", found(best, "城市").city, "lat", best.lat, "lng", best.lng);
    }

    private List<Integer> showsOf(Collection<Integer> aids) {
        List<Integer> list = new ArrayList<>();
        for (int aid : aids) if (st.shows.containsKey(aid)) list.add(aid);
        list.sort(Comparator.comparingInt(aid -> st.shows.get(aid).days));
        return list;
    }

    /** Shows that a user publishes (a venue) or plays in, soonest first. */
    private List<Integer> venueShows(int uid) {
        List<Integer> aids = new ArrayList<>();
        for (Show s : st.shows.values()) if (s.publisher == uid || s.artists.contains(uid)) aids.add(s.aid);
        return showsOf(aids);
    }

    /** The shows of a city, or of the whole country ("全国", what the app asks for when it cannot locate the user). */
    private Object cityShows(Req r) {
        String name = r.need("city").trim();
        Store.City c = name.equals("全国") ? null : found(st.city(name), "城市");
        List<Integer> aids = new ArrayList<>();
        for (Show s : st.shows.values()) if (c == null || s.city.equals(c.city)) aids.add(s.aid);
        return showPage(r, showsOf(aids), session(r), c == null ? name : c.city);
    }

    private Object showPage(Req r, List<Integer> aids, User viewer, String city) {
        Map<String, Object> m = page(r, aids, 20, "activities", aid -> show(st.shows.get(aid), viewer, false));
        if (city != null) m.put("city", city);
        return m;
    }

    private Object favourShow(Req r, boolean favour) {
        User u = need(r);
        Show s = show(r.num("aid"));
        if (favour && u.fav_shows.add(s.aid)) addPost(u, "activity", s.aid);
        if (!favour) u.fav_shows.remove(s.aid);
        return map();
    }

    // ---- money and statistics ----

    /** E20: what the user bought (buy_record) or what others bought of their songs (sale_record). */
    private Object bills(Req r, String type) {
        User u = need(r);
        if (!type.matches("buy_record|sale_record")) throw new Fail(404, "not found: bill " + type);
        boolean buy = type.equals("buy_record");
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : st.bills) if (buy ? o.buyer == u.uid : st.songs.get(o.mid).author == u.uid) list.add(o);
        return page(r, list, 20, "bill_record_list", o -> map("music", music(o.mid, u), "music_name", st.songs.get(o.mid).name,
                "author_nick", st.users.get(buy ? st.songs.get(o.mid).author : o.buyer).nick, "media_type", "music",
                "pay", o.fee, "timestamp", o.ts));
    }

    /**
     * P1 / P2: opens an order and answers the order data the payment SDK takes. Nothing here pays
     * it; only ApiServer.markPaid, a test's own call, does.
     */
    private Object pay(Req r, String channel) {
        User u = need(r);
        Song s = song(r.num("music_id"));
        int fee;
        try {
            fee = Integer.parseInt(r.need("total_fee").trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "金额错误");
        }
        if (fee <= 0 || fee < s.price) throw new Fail(400, "金额不足");
        Store.Order o = new Store.Order();
        o.no = "IM" + st.nextId();
        o.channel = channel;
        o.buyer = u.uid;
        o.mid = s.mid;
        o.fee = fee;
        o.ts = Store.now();
        st.orders.put(o.no, o);
        // The Alipay SDK takes a signed order string that includes the partner, service,
        // notify_url, sign and sign_type fields. This one carries only the trade number, the
        // subject, the fee in yuan with two decimals (1234 becomes "12.34") and a fixed seller_id,
        // and it has no signature.
        if (channel.equals("alipay")) {
            return map("paras", "out_trade_no=\"" + o.no + "\"&subject=\"" + s.name + "\"&total_fee=\""
                    + String.format("%d.%02d", fee / 100, fee % 100) + "\"&seller_id=\"stand-in\"");
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String time = String.valueOf(o.ts);
        // WeChat Pay's sign is the uppercase MD5 of the sorted key=value pairs plus the merchant
        // key. Here appId and partnerId are fixed, and the sign is the uppercase MD5 of the JSON
        // string made by joining a fixed prefix, the order number, the nonce and the time.
        return map("appId", "stand-in", "partnerId", "stand-in", "prepayId", o.no, "nonceStr", nonce, "timeStamp", time,
                "wxpackage", "Sign=WXPay", "sign", hash("stand-in" + o.no + nonce + time).toUpperCase());
    }

    private Object stats(Req r) {
        String json = ApiServer.decrypt(r.need("data"));
        new JsonParser().parse(json);
        st.statsUploads.add(json);
        return map("code", 0, "status", "ok", "message", "stored");
    }
}

/*
 * Stand-in replacement for the app's servers (API, payment and statistics hosts), written for this
 * project: the in-memory state, filled from stubs/server/seed.json when the server starts.
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class Genre { int gid; String en, zh, color; }

    static final class Tag { int tag_id; String name; }

    static final class TagGroup { String name; int limit_count; List<Tag> tag_list = new ArrayList<>(); }

    static final class Imported { String email, nick; List<Integer> gids = new ArrayList<>(); }

    static final class User {
        int uid, area_code, balance, income, buy_sum, affect, continue_days;
        String username, phone, email, password, nick, color, cover, location, intro, third_party;
        boolean musician;
        long sign_timestamp, like_refresh, gene_refresh, playlist_refresh;
        JsonObject profile = new JsonObject();
        List<String> photos = new ArrayList<>();
        List<Integer> likes = new ArrayList<>(), dislikes = new ArrayList<>(), prefer = new ArrayList<>();
        Set<Integer> follows = new LinkedHashSet<>(), fav_playlists = new LinkedHashSet<>(), fav_shows = new LinkedHashSet<>();
        Map<String, Imported> imports = new HashMap<>();
        Map<String, Integer> last_read = new HashMap<>();
    }

    static final class Song { int mid, author, genre, price, length; String name, color, lyrics; boolean instrumental; }

    static final class Playlist {
        int pid, owner;
        String name, desc, color, cover;
        boolean recommend;
        List<Integer> mids = new ArrayList<>(), tags = new ArrayList<>();
    }

    static final class Topic {
        int tid, musician, play_count;
        String type, title, date, color, content, artist;
        List<Integer> mids = new ArrayList<>();
        List<String> scores = new ArrayList<>(), deltas = new ArrayList<>();
    }

    static final class City { String city, letter; double lat, lng; boolean top; }

    static final class Price { String price_type; int price_num; }

    static final class Show {
        int aid, publisher, days, hours;
        String title, city, type, venue, location, detail, color;
        List<Integer> artists = new ArrayList<>();
        List<Price> prices = new ArrayList<>();
    }

    /** A feed item of a user: text, picture, or a music / playlist / show / laud they shared. */
    static final class Post {
        int id, uid, target, days;
        long ts;
        String type, content;
        List<String> pics = new ArrayList<>();
        Set<Integer> lauds = new LinkedHashSet<>();
    }

    /** A comment on a song, playlist, programme (now/fm/ing) or post; rid is the comment it answers. */
    static final class Comment {
        int cid, uid, target, days;
        Integer rid;
        long ts;
        String on, content;
        Set<Integer> lauds = new LinkedHashSet<>();
    }

    /** A notice to a user: someone lauded their comment or post, or followed them. */
    static final class Notice { int id, to, from, cid; long ts; String kind; }

    static final class Banner { int id; String banner_type, online_date, color; }

    static final class Carousel { String type, desc, color; int media_id; }

    static final class Words { String word_with_bind, word_without_bind, type; int media_id; }

    static final class Joke { String title, text, color; }

    static final class Order { String no, channel; int buyer, mid, fee; long ts; boolean paid; }

    static final class Seed {
        List<Genre> genres = new ArrayList<>();
        List<TagGroup> tag_groups = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Song> songs = new ArrayList<>();
        List<Integer> latest = new ArrayList<>();
        List<Playlist> playlists = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<City> cities = new ArrayList<>();
        List<Show> shows = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<Carousel> carousel = new ArrayList<>();
        List<String> hot_words = new ArrayList<>();
        Words default_words = new Words();
        Joke joke = new Joke();
    }

    final Seed seed;
    /** When the catalogue (songs, radios, topics) was loaded; the refresh time of the shared radios. */
    final long catalogTime = System.currentTimeMillis();
    final long startSeconds = catalogTime / 1000;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Song> songs = new LinkedHashMap<>();
    final Map<Integer, Playlist> playlists = new LinkedHashMap<>();
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final Map<Integer, Show> shows = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    /** Listeners without a session, by their X-Android-Id: likes, dislikes and gene only. */
    final Map<String, User> guests = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    /** SMS codes by "area:phone", the latest code by phone, and phones whose code was checked. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> lastCodeByPhone = new HashMap<>();
    final Set<String> verifiedPhones = new LinkedHashSet<>();
    final Map<Integer, byte[]> uploads = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Paid orders, the bill records of buyers and musicians. */
    final List<Order> bills = new ArrayList<>();
    final Map<Integer, Integer> lyricsRequests = new HashMap<>();
    final List<String> statsUploads = new ArrayList<>();
    private int nextId = 1000;

    Store(Path seedFile) throws IOException {
        seed = new Gson().fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
        for (User u : seed.users) {
            u.like_refresh = u.gene_refresh = u.playlist_refresh = catalogTime;
            users.put(u.uid, u);
        }
        for (Song s : seed.songs) songs.put(s.mid, s);
        for (Playlist p : seed.playlists) playlists.put(p.pid, p);
        for (Topic t : seed.topics) topics.put(t.tid, t);
        for (Show s : seed.shows) shows.put(s.aid, s);
        for (Post p : seed.posts) {
            p.ts = startSeconds + p.days * 86400L;
            posts.put(p.id, p);
            nextId = Math.max(nextId, p.id + 1);
        }
        for (Comment c : seed.comments) {
            c.ts = startSeconds + c.days * 86400L;
            comments.put(c.cid, c);
            nextId = Math.max(nextId, c.cid + 1);
        }
    }

    /** One sequence for comments, posts, notices, uploads and orders, so each id names one thing. */
    int nextId() {
        return nextId++;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A refresh time that is always later than the one before it. */
    static long stamp(long before) {
        return Math.max(System.currentTimeMillis(), before + 1);
    }

    int nextUid() {
        int max = 0;
        for (int uid : users.keySet()) max = Math.max(max, uid);
        return max + 1;
    }

    int nextPid() {
        int max = 0;
        for (int pid : playlists.keySet()) max = Math.max(max, pid);
        return max + 1;
    }

    User findLogin(String name) {
        for (User u : users.values()) {
            if (name.equals(u.username) || name.equals(u.phone) || name.equalsIgnoreCase(String.valueOf(u.email))) return u;
        }
        return null;
    }

    User findByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    Genre genre(int gid) {
        for (Genre g : seed.genres) if (g.gid == gid) return g;
        return null;
    }

    Tag tag(int id) {
        for (TagGroup g : seed.tag_groups) for (Tag t : g.tag_list) if (t.tag_id == id) return t;
        return null;
    }

    City city(String name) {
        for (City c : seed.cities) if (name.contains(c.city) || c.city.startsWith(name)) return c;
        return null;
    }

    /** The topics of one type, newest (highest id) first. */
    List<Topic> topics(String type) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics.values()) if (t.type.equals(type)) list.add(t);
        list.sort((a, b) -> b.tid - a.tid);
        return list;
    }
}

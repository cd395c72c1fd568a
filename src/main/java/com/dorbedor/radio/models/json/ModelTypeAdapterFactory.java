/*
 * Supplies hand-written Gson adapters for NUser, NShare and NMusic, and returns null for every
 * other type so Gson uses its other adapters. Each adapter writes a fixed list of fields. On
 * reading, it accepts keys in any order, skips unknown keys, and maps a JSON null to a Java null.
 * The music adapter gets the user and share adapters from Gson and calls them directly for its
 * nested author and share objects. Reading fills the model's Builder, so any key missing from the
 * JSON leaves the builder's value for that field.
 */
package com.dorbedor.radio.models.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NShare;
import com.dorbedor.radio.models.model.NUser;

import java.io.IOException;

public class ModelTypeAdapterFactory implements TypeAdapterFactory {

  /**
   * write and read only delegate to writeUser and readUser. Those are public so MusicTypeAdapter
   * can call them on nested values without going through Gson.
   */
  public static class UserTypeAdapter extends TypeAdapter<NUser> {
    @Override public void write(JsonWriter out, NUser value)
        throws IOException {
      writeUser(out, value);
    }

    @Override public NUser read(JsonReader in) throws IOException {
      return readUser(in);
    }

    public void writeUser(JsonWriter jsonWriter, NUser user) throws IOException {
      if (user == null) {
        // When this is nested under "author", the name has already been written, so emitting null
        // gives that name a value.
        jsonWriter.nullValue();
        return;
      }
      // Fields are written in this fixed order. The reader does not depend on it, because it
      // matches keys in any order.
      jsonWriter.beginObject();
      jsonWriter.name("has_phone").value(user.has_phone);
      jsonWriter.name("uid").value(user.uid);
      jsonWriter.name("affect").value(user.affect);
      jsonWriter.name("continue_days").value(user.continue_days);
      jsonWriter.name("is_musician").value(user.is_musician);
      jsonWriter.name("sign_timestamp").value(user.sign_timestamp);
      jsonWriter.name("nick").value(user.nick);
      jsonWriter.name("big_cover").value(user.big_cover);
      jsonWriter.name("cover").value(user.cover);
      jsonWriter.name("link").value(user.link);
      jsonWriter.name("location").value(user.location);
      jsonWriter.name("genre_text").value(user.genre_text);
      jsonWriter.name("balance").value(user.balance);
      jsonWriter.name("income").value(user.income);
      jsonWriter.name("buy_sum").value(user.buy_sum);
      jsonWriter.name("is_subscribe").value(user.is_subscribe);
      jsonWriter.endObject();
    }

    public NUser readUser(JsonReader jsonReader) throws IOException {
      // nextNull consumes the null token. Without it, the reader would still sit on the null and
      // the next call on this reader would fail.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      NUser.Builder builder = new NUser.Builder();
      jsonReader.beginObject();
      // Each known key is read with the reader call for its expected JSON type. A JSON null under
      // a string key such as "nick" makes nextString throw, because only a top-level null is
      // handled.
      while (jsonReader.hasNext()) {
        String key = jsonReader.nextName();
        if (key.equals("has_phone")) {
          boolean has_phone = jsonReader.nextBoolean();
          builder.has_phone(has_phone);
        } else if (key.equals("uid")) {
          // nextInt also accepts a quoted number, so "12" gives 12. A fractional value such as
          // 3.5, or text such as "abc", throws NumberFormatException.
          int uid = jsonReader.nextInt();
          builder.uid(uid);
        } else if (key.equals("affect")) {
          int affect = jsonReader.nextInt();
          builder.affect(affect);
        } else if (key.equals("continue_days")) {
          int continue_days = jsonReader.nextInt();
          builder.continue_days(continue_days);
        } else if (key.equals("is_musician")) {
          boolean is_musician = jsonReader.nextBoolean();
          builder.is_musician(is_musician);
        } else if (key.equals("sign_timestamp")) {
          // This is read as a long, so values beyond the int range are accepted.
          long sign_timestamp = jsonReader.nextLong();
          builder.sign_timestamp(sign_timestamp);
        } else if (key.equals("nick")) {
          String nick = jsonReader.nextString();
          builder.nick(nick);
        } else if (key.equals("big_cover")) {
          String big_cover = jsonReader.nextString();
          builder.big_cover(big_cover);
        } else if (key.equals("link")) {
          String link = jsonReader.nextString();
          builder.link(link);
        } else if (key.equals("cover")) {
          String cover = jsonReader.nextString();
          builder.cover(cover);
        } else if (key.equals("location")) {
          String location = jsonReader.nextString();
          builder.location(location);
        } else if (key.equals("genre_text")) {
          String genre_text = jsonReader.nextString();
          builder.genre_text(genre_text);
        } else if (key.equals("balance")) {
          int balance = jsonReader.nextInt();
          builder.balance(balance);
        } else if (key.equals("income")) {
          int income = jsonReader.nextInt();
          builder.income(income);
        } else if (key.equals("buy_sum")) {
          int buy_sum = jsonReader.nextInt();
          builder.buy_sum(buy_sum);
        } else if (key.equals("is_subscribe")) {
          boolean is_subscribe = jsonReader.nextBoolean();
          builder.is_subscribe(is_subscribe);
        } else {
          // skipValue drops the whole value, including nested objects or arrays, so new server
          // fields do not break parsing.
          jsonReader.skipValue();
        }
      }

      // Consuming the closing brace leaves the reader just after this object. This matters when
      // the object is nested inside a music object.
      jsonReader.endObject();

      return builder.build();
    }

  }

  /**
   * Mirrors the user adapter for share objects. All nine fields are read with nextString, so a
   * JSON null for any of them throws.
   */
  public static class ShareTypeAdapter extends TypeAdapter<NShare> {
    @Override public void write(JsonWriter out, NShare value)
        throws IOException {
      writeShare(out, value);
    }

    @Override public NShare read(JsonReader in) throws IOException {
      return readShare(in);
    }

    public void writeShare(JsonWriter jsonWriter, NShare share) throws IOException {
      if (share == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("text").value(share.text);
      jsonWriter.name("tencent_title").value(share.tencent_title);
      jsonWriter.name("tencent_text").value(share.tencent_text);
      jsonWriter.name("image").value(share.image);
      jsonWriter.name("url").value(share.url);
      jsonWriter.name("image_shell").value(share.image_shell);
      jsonWriter.name("qrcode").value(share.qrcode);
      jsonWriter.name("pay_text").value(share.pay_text);
      jsonWriter.name("pay_tencent_text").value(share.pay_tencent_text);
      jsonWriter.endObject();
    }

    /**
     * A top-level JSON null returns null, the same as readUser.
     */
    public NShare readShare(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      NShare.Builder builder = new NShare.Builder();
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String key = jsonReader.nextName();
        if (key.equals("text")) {
          String text = jsonReader.nextString();
          builder.text(text);
        } else if (key.equals("tencent_title")) {
          String tencent_title = jsonReader.nextString();
          builder.tencent_title(tencent_title);
        } else if (key.equals("tencent_text")) {
          String tencent_text = jsonReader.nextString();
          builder.tencent_text(tencent_text);
        } else if (key.equals("image")) {
          String image = jsonReader.nextString();
          builder.image(image);
        } else if (key.equals("url")) {
          String url = jsonReader.nextString();
          builder.url(url);
        } else if (key.equals("image_shell")) {
          String image_shell = jsonReader.nextString();
          builder.image_shell(image_shell);
        } else if (key.equals("qrcode")) {
          String qrcode = jsonReader.nextString();
          builder.qrcode(qrcode);
        } else if (key.equals("pay_text")) {
          String pay_text = jsonReader.nextString();
          builder.pay_text(pay_text);
        } else if (key.equals("pay_tencent_text")) {
          String pay_tencent_text = jsonReader.nextString();
          builder.pay_tencent_text(pay_tencent_text);
        } else {
          // Unknown share keys are skipped along with their whole value.
          jsonReader.skipValue();
        }
      }

      jsonReader.endObject();

      return builder.build();
    }

  }

  public static class MusicTypeAdapter extends TypeAdapter<NMusic> {
    /**
     * These are typed as the concrete adapters so writeShare, readShare, writeUser and readUser
     * can be called directly.
     */
    private final ShareTypeAdapter shareAdapter;
    private final UserTypeAdapter userAdapter;
    @Override public void write(JsonWriter out, NMusic value)
        throws IOException {
      writeMusic(out, value);
    }

    @Override public NMusic read(JsonReader in) throws IOException {
      return readMusic(in);
    }

    public MusicTypeAdapter(TypeAdapter<NShare> shareAdapter,
                            TypeAdapter<NUser> userAdapter) {
      // The casts require Gson to return this factory's own ShareTypeAdapter and UserTypeAdapter.
      // Any other adapter registered for these types would make construction fail with
      // ClassCastException.
      this.shareAdapter = (ShareTypeAdapter) shareAdapter;
      this.userAdapter = (UserTypeAdapter) userAdapter;
    }

    public void writeMusic(JsonWriter jsonWriter, NMusic music) throws IOException {
      if (music == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("mid").value(music.mid);
      jsonWriter.name("mediaName").value(music.mediaName);
      jsonWriter.name("genre_text").value(music.genre_text);
      jsonWriter.name("length").value(music.length);
      jsonWriter.name("size").value(music.size);
      jsonWriter.name("url").value(music.url);
      jsonWriter.name("normal_url").value(music.normal_url);
      jsonWriter.name("big_cover").value(music.big_cover);
      jsonWriter.name("is_instrumental").value(music.is_instrumental);
      jsonWriter.name("lyrics").value(music.lyrics);
      jsonWriter.name("total_comment_count").value(music.total_comment_count);
      jsonWriter.name("price").value(music.price);
      // name returns the same writer, so writeUser places the author object, or null, under the
      // "author" key.
      userAdapter.writeUser(jsonWriter.name("author"), music.author);
      shareAdapter.writeShare(jsonWriter.name("share"), music.share);
      jsonWriter.endObject();
    }

    public NMusic readMusic(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      NMusic.Builder builder = new NMusic.Builder();
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String key = jsonReader.nextName();
        if (key.equals("mid")) {
          int mid = jsonReader.nextInt();
          builder.mid(mid);
        } else if (key.equals("mediaName")) {
          String mediaName = jsonReader.nextString();
          builder.mediaName(mediaName);
        } else if (key.equals("genre_text")) {
          String genre_text = jsonReader.nextString();
          builder.genre_text(genre_text);
        } else if (key.equals("length")) {
          // length goes through nextDouble and is then truncated, so 215.7 becomes 215. By
          // contrast, mid uses nextInt and would reject 215.7.
          int length = (int) jsonReader.nextDouble();
          builder.length(length);
        } else if (key.equals("size")) {
          // Read as a double and narrowed to float, so digits beyond float precision are lost.
          float size = (float) jsonReader.nextDouble();
          builder.size(size);
        } else if (key.equals("url")) {
          String url = jsonReader.nextString();
          builder.url(url);
        } else if (key.equals("normal_url")) {
          String normal_url = jsonReader.nextString();
          builder.normal_url(normal_url);
        } else if (key.equals("big_cover")) {
          String big_cover = jsonReader.nextString();
          builder.big_cover(big_cover);
        } else if (key.equals("is_instrumental")) {
          boolean is_instrumental = jsonReader.nextBoolean();
          builder.is_instrumental(is_instrumental);
        } else if (key.equals("lyrics")) {
          String lyrics = jsonReader.nextString();
          builder.lyrics(lyrics);
        } else if (key.equals("total_comment_count")) {
          int total_comment_count = jsonReader.nextInt();
          builder.total_comment_count(total_comment_count);
        } else if (key.equals("price")) {
          int price = jsonReader.nextInt();
          builder.price(price);
        } else if (key.equals("author")) {
          // readUser handles both a nested object and a JSON null for "author", and leaves the
          // reader just after that value.
          NUser author = userAdapter.readUser(jsonReader);
          builder.author(author);
        } else if (key.equals("share")) {
          // The nested share is read the same way, with null allowed.
          NShare share = shareAdapter.readShare(jsonReader);
          builder.share(share);
        } else {
          jsonReader.skipValue();
        }
      }

      // This closes the music object after the nested objects have consumed their own braces.
      jsonReader.endObject();

      return builder.build();
    }

  }

  /**
   * Types are matched on the raw class with ==, so a subclass of NMusic, NUser or NShare gets null
   * here and falls through to Gson's other adapters.
   */
  @Override public <T> TypeAdapter<T> create(Gson gson,
                                       TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    if (rawType == NMusic.class) {
      // Gson is asked for the share and user adapters, so those requests go through every
      // registered factory, including this one. Each cast to TypeAdapter<T> matches because
      // rawType was just compared to that class.
      return (TypeAdapter<T>) new MusicTypeAdapter(gson.getAdapter(TypeToken.get(NShare.class)), gson.getAdapter(TypeToken.get(NUser.class)));
    } else {
      if (rawType == NUser.class) {
        return (TypeAdapter<T>) new UserTypeAdapter();
      } else {
        if (rawType == NShare.class) {
          return (TypeAdapter<T>) new ShareTypeAdapter();
        } else {
          // Returning null tells Gson this factory does not handle the type.
          return null;
        }
      }
    }
  }
}

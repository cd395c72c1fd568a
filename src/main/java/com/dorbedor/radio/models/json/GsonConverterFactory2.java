/*
 * Connects Gson to Retrofit by wrapping the Gson adapter for each declared body type in a response
 * or request converter. A response is read from the body's character stream, and the body is
 * always closed afterwards. If the parsed object implements Cacheable, it is serialized again with
 * the same Gson and passed to saveCache along with the database helper before it is returned. A
 * request is serialized into an in-memory okio buffer as UTF-8 JSON and wrapped in a RequestBody.
 * The Gson and helper are supplied once at creation and shared by every converter the factory
 * makes.
 */
package com.dorbedor.radio.models.json;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.dorbedor.radio.models.database.IMDBHelper;
import com.dorbedor.radio.models.model.Cacheable;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory2 extends Converter.Factory {


  /**
   * Only gson is checked for null. dbHelper is stored as given and reaches saveCache unchanged.
   */
  public static GsonConverterFactory2 create(Gson gson, IMDBHelper dbHelper) {
    return new GsonConverterFactory2(gson, dbHelper);
  }

  private final Gson gson;
  private final IMDBHelper dbHelper;

  private GsonConverterFactory2(Gson gson, IMDBHelper dbHelper) {
    if (gson == null)
      throw new NullPointerException("gson == null");
    this.gson = gson;
    this.dbHelper = dbHelper;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                Retrofit retrofit) {
    // The adapter is fetched from Gson for the exact declared type, so generic types such as lists
    // keep their element type.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseConverter<>(gson, adapter, dbHelper);
  }

  @Override
  public Converter<?, RequestBody
          > requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations , Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestConverter<>(gson, adapter);
  }

  /**
   * This is an inner class, but it keeps its own copies of gson and dbHelper, taken from the
   * constructor arguments.
   */
  final class GsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final String charsetName = "UTF-8";
      private final IMDBHelper dbHelper;

    GsonResponseConverter(Gson gson, TypeAdapter<T> adapter, IMDBHelper dbHelper) {
      this.gson = gson;
      this.adapter = adapter;
        this.dbHelper = dbHelper;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    public T parseBody(ResponseBody body) throws IOException{
        // charStream decodes the bytes into characters before Gson sees them, so the adapter works
        // only on text.
        JsonReader jsonReader = gson.newJsonReader(body.charStream());
        try {
            // A JSON null can produce a null result. instanceof is false for null, so nothing is
            // cached in that case.
            T result = adapter.read(jsonReader);
            // Cacheable responses store their JSON form in the local database
            if (result instanceof Cacheable) {
                ((Cacheable) result).saveCache(dbHelper, gson.toJson(result));
            }
            return result;
        } finally {
            // Running in finally releases the body whether reading, re-serializing or saveCache
            // fails or succeeds.
            body.close();
        }
    }
}

  final class GsonRequestConverter<T> implements Converter<T, RequestBody> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    /**
     * The charset is part of the media type, so the request's Content-Type states UTF-8, matching
     * the writer's encoding.
     */
    private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private final Charset charset = Charset.forName("UTF-8");

    GsonRequestConverter(Gson gson, TypeAdapter<T> adapter) {
      this.gson = gson;
      this.adapter = adapter;
    }

    @Override public RequestBody convert(T obj) throws IOException {
        return toRequestBody(obj);
    }

    public RequestBody toRequestBody(T obj) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        // Characters pass through the OutputStreamWriter, which encodes them as UTF-8 bytes into
        // the buffer.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), charset);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, obj);
        // Closing flushes the stream writer's pending characters into the buffer. Without this,
        // readByteString could miss the end of the JSON.
        jsonWriter.close();
        // readByteString drains the whole buffer, so the body holds exactly the bytes that were
        // just written.
        return RequestBody.create(mediaType, buffer.readByteString());
    }
  }
}

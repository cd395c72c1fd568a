package com.dorbedor.radio.models.json;

import a.ab;
import a.ad;
import a.d;
import a.y;

import android.net.Uri;

import com.c.b.j;
import com.c.b.s;

import java.io.IOException;

public class HttpNetworkFetcher implements j {

    y client = null;

    public HttpNetworkFetcher(y client){
        this.client = client;
    }


    @Override
    public j.a_2 a(Uri uri, int i) throws IOException {
        // Translate the network policy flags into cache-control directives
        d.a_2 cacheControlBuilder = new d.a_2();
        // A flag value of 0 adds no directives, so the request carries whatever
        // cacheControlBuilder.e() yields with nothing set.
        if (i != 0) {
            // When s.c(i) holds, the other two checks are not made.
            if (s.c(i)) {
                cacheControlBuilder.c();
            } else {
                if (!s.a(i)) {
                    cacheControlBuilder.a();
                }
                if (!s.b(i)) {
                    cacheControlBuilder.b();
                }
            }
        }

        ab request = new ab.a_2()
                .a(cacheControlBuilder.e())
                .a(uri.toString())
                .d();
        ad response = client.a(request).b();

        // The stream is returned unclosed, so whoever receives the result must close it.
        return new j.a_2(response.h().byteStream(), false, response.h()
                .contentLength());
    }

    @Override
    public void a() {

    }
}

/*
 * Stand-in for the ad service's advertising id client, which is not rebuilt here: only the members
 * that the project calls. No ad service stands behind it: the id is a random UUID made once per
 * process.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.f_2;
import com.google.android.gms.common.g;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static final Info info = new Info(UUID.randomUUID().toString());

    public static Info getAdvertisingIdInfo(Context context) throws IOException, f_2, g {
        return info;
    }

    public static final class Info {

        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}

/*
 * Stand-in for the ad service's availability check, which is not rebuilt here: f answers 0 when
 * the service's package is installed and 1 (service missing) otherwise.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class d_2 {

    private static final d_2 instance = new d_2();

    public static d_2 l() {
        return instance;
    }

    public int f(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}

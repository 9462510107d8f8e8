/*
 * Replacement for an outside runtime-permission request under the obfuscated name that the
 * project calls, on Android's own calls.
 */
package b.b.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a_2 {

    static final int REQUEST_CODE = 301;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 d(Activity activity) {
        return new a_2(activity);
    }

    /**
     * Keep asking: a missing permission is asked for on every request.
     */
    public a_2 a() {
        return this;
    }

    public a_2 b(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * With all granted the callback hears it at once; otherwise the missing ones are asked for,
     * and a later request finds them granted.
     */
    public void c(c_2 callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (b_2.a(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.b(permissions, true);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}

/*
 * Replacement for an outside permission check under the obfuscated name that the project calls:
 * the context's own check.
 */
package androidx.core.content;

import android.content.Context;

public class b_2 {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

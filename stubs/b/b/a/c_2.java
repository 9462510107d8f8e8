/*
 * Replacement for an outside runtime-permission callback under the obfuscated name that the
 * project calls.
 */
package b.b.a;

import java.util.List;

public interface c_2 {

    /**
     * The permissions granted; all is true when every one asked for is.
     */
    void b(List<String> permissions, boolean all);

    /**
     * The permissions refused; never is true when the user will not be asked again.
     */
    void a(List<String> permissions, boolean never);
}

package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Provides a UUID that stays the same across launches. The first construction in a process reads
 * it from the private preferences file. When none is stored, it derives a name-based UUID from the
 * Android ID and writes it back. The value sits in a static field guarded by double-checked
 * locking, so later instances skip the file and just return it.
 */
public class DeviceUuid {

  protected static final String PREFS_NAME = "nuttech.xml";

      protected static final String KEY_UUID = "uuid";
      protected static UUID uuid;

      public DeviceUuid(final Context ctx) {
          if (uuid == null) {
              synchronized (DeviceUuid.class) {
                  if (uuid == null) {
                      final SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                      final String id = prefs.getString(KEY_UUID, null);

                      if (id != null) {
                          // Use the ids previously computed and stored in the prefs file
                          uuid = UUID.fromString(id);

                      } else {

                          final String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                          try {

                            // The same Android ID always gives the same UUID, so clearing the
                            // preferences reproduces the value.
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));

                          } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                          }
                          // Write the value out to the prefs file
                          prefs.edit().putString(KEY_UUID, uuid.toString()).commit();
                      }
                  }
              }
          }
      }

      public UUID getUuid() {
          return uuid;
      }
  }

// Stand-in for the Firebase RemoteMessage (minified name): a message's extras, data and notification part.
package j.c.c.v;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class p_2 {
    // The message's extras ("from" is the sender).
    public final Bundle f;

    public p_2(Bundle extras) {
        f = extras;
    }

    // The data payload: the string extras other than the sender and the gcm./google. keys.
    public Map<String, String> e() {
        Map<String, String> data = new HashMap<>();
        for (String key : f.keySet()) {
            Object value = f.get(key);
            // Unlike Firebase, "message_type" and "collapse_key" are not filtered out.
            if (value instanceof String && !key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    // The notification part, null when the message has none.
    public a g() {
        String body = f.getString("gcm.notification.body");
        String channel = f.getString("gcm.notification.android_channel_id");
        return body == null && channel == null ? null : new a(body, channel);
    }

    public static class a {
        // The body.
        public final String a;
        // The channel id.
        public final String b;

        public a(String body, String channelId) {
            a = body;
            b = channelId;
        }
    }
}

// Stand-in for the Firebase Utilities (minified name).
package j.c.c.m.x.z0;

public class m_2 {
    public static void d(boolean condition, String message) {
        if (!condition) throw new AssertionError(message);
    }

    // The task a write completes; the callers pass no completion listener.
    public static g_2 i(Object completionListener) {
        // The listener is ignored, so no completion callback ever runs.
        return new g_2();
    }
}

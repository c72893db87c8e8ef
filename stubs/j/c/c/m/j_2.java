// Stand-in for FirebaseDatabase (minified name): one in-memory JSON tree per process, loaded from the
// file the system property "database.file" names (empty when it is unset).
package j.c.c.m;

import j.c.c.m.x.n;

public class j_2 {
    private static j_2 instance;
    private static String loadedFile;
    private final n repo;

    private j_2(n repo) {
        this.repo = repo;
    }

    // The database; loads the named file afresh when the property names another file than the loaded one.
    public static synchronized j_2 a() {
        String file = System.getProperty("database.file");
        // Unlike Firebase's single instance, naming another file replaces the instance and its
        // tree.
        if (instance == null || (file != null && !file.equals(loadedFile))) {
            loadedFile = file;
            instance = new j_2(new n(file));
        }
        // each use connects: what waited for the backend is answered once it is in reach
        instance.repo.e();
        return instance;
    }

    // The root reference.
    public g_2 b() {
        return new g_2(repo, "");
    }
}

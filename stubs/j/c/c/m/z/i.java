// Stand-in for the Firebase IndexedNode (minified name): the node a snapshot holds.
package j.c.c.m.z;

public class i {
    public final n_2 f;

    public i(n_2 node) {
        f = node;
    }
}

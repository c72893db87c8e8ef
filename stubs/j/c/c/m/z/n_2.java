// Stand-in for the Firebase Node (minified name): a value of the tree.
package j.c.c.m.z;

public class n_2 {
    private final Object value;

    public n_2(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}

/*
 * Holds one carrier row: a drawable resource id for the icon and the text shown beside it.
 */
package app.devotion.ui;

/**
 * A carrier list entry with an icon and a label.
 */

public class Carrier {

    public String label;
    public int iconResId;

    public Carrier(int iconResId, String label) {
        this.iconResId = iconResId;
        this.label = label;
    }

}

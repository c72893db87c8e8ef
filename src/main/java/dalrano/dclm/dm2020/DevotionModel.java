/*
 * Carries one devotion entry as plain strings, filled by either constructor or left null by the
 * empty one, with a getter for each text field. The favourite flag is stored as a string but read
 * and written as a boolean, so stored text such as "TRUE" still counts as set.
 */
package dalrano.dclm.dm2020;

public class DevotionModel {
    /**
     * Stays null when the eight-argument constructor is used, and isFavourite() then reports
     * false.
     */
    public String isFavourite;
    public String day;
    public String keyVerse;
    public String message;
    public String passage;
    public String reading;
    public String text;
    public String thought;
    public String title;

    public DevotionModel() {
    }

    public DevotionModel(String day, String keyVerse, String message, String passage, String reading, String text, String thought, String title) {
        this.day = day;
        this.keyVerse = keyVerse;
        this.message = message;
        this.passage = passage;
        this.reading = reading;
        this.text = text;
        this.thought = thought;
        this.title = title;
    }

    public DevotionModel(String isFavourite, String day, String keyVerse, String message, String passage, String reading, String text, String thought, String title) {
        this.isFavourite = isFavourite;
        this.day = day;
        this.keyVerse = keyVerse;
        this.message = message;
        this.passage = passage;
        this.reading = reading;
        this.text = text;
        this.thought = thought;
        this.title = title;
    }

    public String getDay() {
        return day;
    }

    public String getKeyVerse() {
        return keyVerse;
    }

    public String getMessage() {
        return message;
    }

    public String getPassage() {
        return passage;
    }

    public String getReading() {
        return reading;
    }

    public String getText() {
        return text;
    }

    public String getThought() {
        return thought;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Case-insensitive match on "true", so null, "yes" or "1" all give false; calling
     * equalsIgnoreCase on the literal keeps a null field from throwing.
     */
    public boolean isFavourite() {
        return "true".equalsIgnoreCase(isFavourite);
    }

    /**
     * Writes only lowercase "true" or "false", so a value set here round-trips through
     * isFavourite().
     */
    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite?"true":"false";
    }
}

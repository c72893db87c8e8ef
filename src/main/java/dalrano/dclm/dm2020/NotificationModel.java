/*
 * Holds one notification's flags, text, link and button labels, all stored as strings and
 * converted only when read. The empty constructor leaves every field null, so code that uses it
 * must fill the public fields before isForced or getTarget parse them.
 */
package dalrano.dclm.dm2020;

public class NotificationModel {
    public String show;
    public String target;
    public String forced;
    public String title;
    public String message;
    public String link;
    public String posBtnText;
    public String negBtnText;

    public NotificationModel(String show, String target, String forced,
                             String title, String message, String link,
                             String posBtnText, String negBtnText){

        this.show = show;
        this.target = target;
        this.forced = forced;

        this.title = title;
        this.message = message;
        this.link = link;

        this.posBtnText = posBtnText;
        this.negBtnText = negBtnText;
    }

    public NotificationModel(){

    }

    public boolean isForced(){
        // True only for "true" in any letter case; null or any other text gives false.
        return Boolean.parseBoolean(forced);
    }

    public int getTarget() {
        // For example, "3" gives 3; null or non-numeric text throws NumberFormatException.
        return Integer.parseInt(target);
    }

    public String getShow() {
        return show;
    }

    public String getNegBtnText() {
        return negBtnText;
    }

    public String getPosBtnText() {
        return posBtnText;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Extends the notification with a date stamp and a third, neutral button label. Its full
 * constructor runs the empty parent constructor and then assigns the inherited public fields
 * directly, which gives the same values as the parent's full constructor.
 */
package dalrano.dclm.dm2020;

public class NotificationOnceModel extends NotificationModel {

     /**
      * Kept as a string; nothing here parses it.
      */
     public String dateStamp; // time stamp
     public String neuBtnText;

    public NotificationOnceModel(String show, String target, String forced, String dateStamp,
                                 String title, String message, String link,
                                 String posBtnText, String negBtnText, String neuBtnText){
        super();

        super.show = show;
        super.target = target;
        super.forced = forced;

        this.dateStamp = dateStamp;

        super.title = title;
        super.message = message;
        super.link = link;

        super.posBtnText = posBtnText;
        super.negBtnText = negBtnText;

        this.neuBtnText = neuBtnText;
    }

    public NotificationOnceModel(){
        super();
    }

    public String getNeuBtnText() {
        return neuBtnText;
    }

    public String getDateStamp() {
        return dateStamp;
    }
}

/*
 * An empty constructor and getters let a data mapper fill it field by field. All five values stay
 * strings, so a code such as "x" only fails when a caller parses it.
 */
package dalrano.dclm.dm2020;

/**
 * An update notice from the database: the flag and version code are strings that the callers
 * parse.
 */
public class UpdateModel {
    public String updateTitle;
    public String updateDescription;
    public String updateLink;
    public String showUpdate;
    public String updateCode;

    public UpdateModel() {
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public String getShowUpdate() {
        return showUpdate;
    }

    public String getUpdateCode() {
        return updateCode;
    }
}

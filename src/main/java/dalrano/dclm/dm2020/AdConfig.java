/*
 * Holds three string settings, a mode and two durations, set together by the full constructor or
 * left null by the empty one, with a getter for each.
 */
package dalrano.dclm.dm2020;

public class AdConfig {

    public String mode;
    public String transDuration;
    public String intDuration;

    public AdConfig() {
    }

    public AdConfig(String mode, String transDuration, String intDuration) {
        this.mode = mode;
        this.transDuration = transDuration;
        this.intDuration = intDuration;
    }

    public String getIntDuration() {
        return intDuration;
    }

    public String getMode() {
        return mode;
    }

    public String getTransDuration() {
        return transDuration;
    }
}

/*
 * Holds one immutable chord step of the beat screen and picks its fingering string from an
 * instrument number.
 */
package chordpager;

/**
 * One page of the beat screen's instrument pager: the time (seconds) at which the chord starts,
 * its display name, and its fingering for guitar, ukulele, banjo and mandolin as strings of the
 * tablature fonts (e.g. "$x32010" for a guitar C).
 */
public class ChordFrame {
    /**
     * Start of this chord in seconds, kept as a double so fractions of a second survive.
     */
    private final double time;
    private final String chord;
    /**
     * The four fingering strings are read only through getFingering.
     */
    private final String guitar;
    private final String ukulele;
    private final String banjo;
    private final String mandolin;

    public ChordFrame(double time, String chord, String guitar, String ukulele, String banjo, String mandolin) {
        this.time = time;
        this.chord = chord;
        this.guitar = guitar;
        this.ukulele = ukulele;
        this.banjo = banjo;
        this.mandolin = mandolin;
    }

    public double getTime() {
        return time;
    }

    public String getChord() {
        return chord;
    }

    /**
     * The fingering for a tab type of the screen: 1 guitar, 2 ukulele, 3 banjo, 4 mandolin. The
     * keyboard (5) and staff (6) modes draw outside the pager, so they get "".
     */
    public String getFingering(int tabType) {
        // Any tab type outside 1 to 4, including 0 and negatives, falls to the default and gets an
        // empty string rather than null.
        switch (tabType) {
            case 1: return guitar;
            case 2: return ukulele;
            case 3: return banjo;
            case 4: return mandolin;
            default: return "";
        }
    }
}

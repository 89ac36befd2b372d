/*
 * Serializable holder for an id and its list of tracks; serializing it also writes every Track, so
 * Track must stay Serializable.
 */
package app.album;

import java.io.Serializable;
import java.util.ArrayList;

public class Folder implements Serializable {
    public long id;
    public ArrayList<Track> tracks;


    public long getId() {
        return id;
    }

    public ArrayList<Track> getTracks() {
        return tracks;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTracks(ArrayList<Track> tracks) {
        this.tracks = tracks;
    }
}

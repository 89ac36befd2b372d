package app.song.model;

import java.util.ArrayList;

public class HistoryGroup {
    /**
     * Null until setSongs is called; the getter hands back the same list, not a copy.
     */
    private ArrayList<HistoryItem> songs;

    public ArrayList<HistoryItem> getSongs() {
        return songs;
    }

    public void setSongs(ArrayList<HistoryItem> songs) {
        this.songs = songs;
    }
}

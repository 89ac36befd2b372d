package history;

import java.util.ArrayList;

public class HistoryGroup {
    /**
     * Null until setItems is called; the getter hands back the same list, not a copy.
     */
    private ArrayList<HistoryItem> songs;

    public ArrayList<HistoryItem> getItems() {
        return songs;
    }

    public void setItems(ArrayList<HistoryItem> songs) {
        this.songs = songs;
    }
}

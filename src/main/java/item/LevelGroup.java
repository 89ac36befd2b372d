/*
 * Holder for a list of LevelItem entries. items is null until setItems is called, and getItems
 * returns that same list.
 */
package item;

import java.util.ArrayList;

/**
 * One row of the level list on the additional-information screen, holding its level entries.
 */
public class LevelGroup {
    private ArrayList<LevelItem> items;

    public ArrayList<LevelItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<LevelItem> items) {
        this.items = items;
    }
}

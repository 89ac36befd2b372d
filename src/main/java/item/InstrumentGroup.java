/*
 * Holder for a list of InstrumentItem entries. items stays null until setItems is called, and the
 * list is shared by reference, not copied.
 */
package item;

import java.util.ArrayList;

/**
 * One row of the instrument list on the additional-information screen, holding its instrument entries.
 */
public class InstrumentGroup {
    private ArrayList<InstrumentItem> items;

    public ArrayList<InstrumentItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<InstrumentItem> items) {
        this.items = items;
    }
}

/*
 * Mutable name and flag for one level choice. name starts null and selected starts false, and no
 * rule here keeps the selection to a single item.
 */
package item;

/**
 * One level entry of the additional-information screen: its name and whether it is chosen.
 */
public class LevelItem {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

// Stand-in for the Bukkit API (no registry serves it): an item's meta data.
package org.bukkit.inventory.meta;

public interface ItemMeta {
    String getDisplayName();

    void setDisplayName(String name);
}

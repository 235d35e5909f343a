// Stand-in for the Bukkit API (no registry serves it): what holds an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}

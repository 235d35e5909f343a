// Stand-in for the Bukkit API (no registry serves it): an inventory on a player's screen.
package org.bukkit.inventory;

public abstract class InventoryView {
}

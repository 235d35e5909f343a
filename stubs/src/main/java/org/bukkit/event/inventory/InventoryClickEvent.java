// Stand-in for the Bukkit API (no registry serves it): a player clicks a slot of the inventory on their screen.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event implements Cancellable {
    private final Inventory inventory;
    private final HumanEntity who;
    private final int rawSlot, slot;
    private boolean cancel;

    /**
     * Both slot numbers are taken as given; Bukkit computes the slot from the raw slot through the
     * view.
     */
    public InventoryClickEvent(Inventory inventory, HumanEntity who, int rawSlot, int slot){
        this.inventory = inventory;
        this.who = who;
        this.rawSlot = rawSlot;
        this.slot = slot;
    }

    public Inventory getInventory(){
        return inventory;
    }

    public HumanEntity getWhoClicked(){
        return who;
    }

    public int getRawSlot(){
        return rawSlot;
    }

    public int getSlot(){
        return slot;
    }

    public boolean isCancelled(){
        return cancel;
    }

    public void setCancelled(boolean cancel){
        this.cancel = cancel;
    }
}

// Stand-in for the Bukkit API (no registry serves it): a player clicks a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Action action;
    private final Block block;

    public PlayerInteractEvent(Player player, Action action, Block block){
        this.player = player;
        this.action = action;
        this.block = block;
    }

    public Action getAction(){
        return action;
    }

    public Player getPlayer(){
        return player;
    }

    public Block getClickedBlock(){
        return block;
    }
}

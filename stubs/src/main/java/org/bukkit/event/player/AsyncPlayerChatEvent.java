// Stand-in for the Bukkit API (no registry serves it): a player chats; a cancelled message is not shown.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class AsyncPlayerChatEvent extends Event implements Cancellable {
    private final Player player;
    private final String message;
    private boolean cancel;

    public AsyncPlayerChatEvent(Player player, String message){
        this.player = player;
        this.message = message;
    }

    public Player getPlayer(){
        return player;
    }

    public String getMessage(){
        return message;
    }

    public boolean isCancelled(){
        return cancel;
    }

    public void setCancelled(boolean cancel){
        this.cancel = cancel;
    }
}

// Stand-in for the Bukkit API (no registry serves it): how a player clicked.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}

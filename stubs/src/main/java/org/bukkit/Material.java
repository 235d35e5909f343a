// Stand-in for the Bukkit API (no registry serves it): the block and item types ZVote names.
package org.bukkit;

public enum Material {
    AIR, SIGN, WALL_SIGN, NAME_TAG, APPLE
}

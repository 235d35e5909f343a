// Stand-in for the Bukkit API (no registry serves it): a block of the world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();

    Location getLocation();

    boolean breakNaturally();
}

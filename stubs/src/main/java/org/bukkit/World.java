// Stand-in for the Bukkit API (no registry serves it): a world that locations lie in.
package org.bukkit;

public interface World {
}

// Stand-in for the Bukkit API (no registry serves it): a plugin.
package org.bukkit.plugin;

public interface Plugin {
}

// Stand-in for the Bukkit API (no registry serves it): an event.
package org.bukkit.event;

public abstract class Event {
}

// Stand-in for Bukkit's Event: the base of all events.
package org.bukkit.event;

/**
 * Bukkit's Event declares an abstract getHandlers; this stub has no members.
 */
public abstract class Event {
}

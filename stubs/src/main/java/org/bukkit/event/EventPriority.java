// Stand-in for the Bukkit API: handlers run in this order.
package org.bukkit.event;

public enum EventPriority { NORMAL, MONITOR }

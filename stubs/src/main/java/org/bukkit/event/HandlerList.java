// Stand-in for the Bukkit 1.12 API, for building and testing SignIn: only the members it calls.
package org.bukkit.event;

/**
 * Events keep one as Bukkit asks; the stand-in's PluginManager finds listeners by the event's
 * class instead.
 */
public class HandlerList {
}

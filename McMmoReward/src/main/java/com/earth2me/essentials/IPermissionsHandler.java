/*
 * Declares the lookups a permissions backend supplies for a player: primary group, all groups,
 * build rights, group membership, permission nodes, prefix and suffix.
 */
package com.earth2me.essentials;

import java.util.List;

import org.bukkit.entity.Player;

public interface IPermissionsHandler {
    public String getGroup(Player base);

    public List<String> getGroups(Player base);

    public boolean canBuild(Player player, String group);

    public boolean inGroup(Player player, String group);

    public boolean hasPermission(Player player, String node);

    public String getPrefix(Player base);

    public String getSuffix(Player base);
}

/*
 * Lists the plugin's permission nodes, each constant wrapping one dailybonus.* string that
 * getPermission() hands to the Permissible contract. Admin nodes sit under
 * dailybonus.command.admin.
 */
package com.jallazo.dailybonus;

import com.jallazo.spigot.lib.service.Permissible;

public enum DBPermission implements Permissible {

    // ---- Commands -------

    COMMAND_HELP("dailybonus.command.help"),
    COMMAND_TAB_COMPLETE("dailybonus.command.tab.complete"),

    COMMAND_LEADERBOARD("dailybonus.command.leaderboard"),

    COMMAND_STATS("dailybonus.command.stats"),
    COMMAND_STATS_OTHERS("dailybonus.command.stats.others"),

    COMMAND_CLAIM("dailybonus.command.claim"),
    COMMAND_MENU("dailybonus.command.menu"),

    COMMAND_ADMIN_RELOAD("dailybonus.command.admin.reload"),
    COMMAND_ADMIN_DELETE("dailybonus.command.admin.delete"),
    COMMAND_ADMIN_REWARD_LIST("dailybonus.command.admin.reward.list"),
    COMMAND_ADMIN_REWARD_CREATE("dailybonus.command.admin.reward.create"),
    COMMAND_ADMIN_REWARD_TEST("dailybonus.command.admin.reward.test"),
    COMMAND_ADMIN_STREAK("dailybonus.command.admin.streak"),

    /**
     * These two nodes are passed as plain strings to the library's support and version commands in
     * DailyBonus.handleInit().
     */
    COMMAND_ADMIN_SUPPORT("dailybonus.command.admin.support"),
    COMMAND_ADMIN_VERSION("dailybonus.command.admin.version"),

    // --- Claim Permissions ---

    REWARD_AUTO_CLAIM("dailybonus.auto.claim"),
    /**
     * Like REWARD_AUTO_CLAIM, this node sits outside the dailybonus.command branch.
     */
    CLAIM_IP_EXEMPT("dailybonus.claim.ip.exempt");


    /**
     * Set only by the constructor, though not declared final.
     */
    private String permission;

    DBPermission(String permission) {
        this.permission = permission;
    }

    @Override
    public String getPermission() {
        return this.permission;
    }

}

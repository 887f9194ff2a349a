/*
 * Exposes the current config values as placeholders under the dailybonus prefix, writing each
 * setting's live value into a string through strReplace. findKeys() reuses the same replace pass
 * to gather keys instead of listing them.
 */
package com.jallazo.dailybonus;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.params.Params;
import com.jallazo.spigot.lib.placeholders.replacers.ExternalPlaceholderReplacer;

import java.util.HashSet;
import java.util.Set;

public class DailyBonusReplacer extends ExternalPlaceholderReplacer {

    public DailyBonusReplacer() {
        super(CSRegistry.registry().plugin(DailyBonus.class), "dailybonus", true, true);
    }

    @Override
    public Set<String> findKeys() {
        // Outside a search there is nothing to collect, so an empty set is returned.
        if(!isSearching()) {
            return new HashSet<>();
        }

        // A replace pass while searching lets the keys be collected
        handleReplace("", new Params());
        // The set returned here is empty in both branches; the keys come from the pass above, not
        // from this return value.
        return new HashSet<>();
    }

    @Override
    public String handleReplace(String str, Params params) {
        // Config - Claim
        str = strReplace(str, "allow_claiming", DBConfigKey.ALLOW_CLAIMING.getBooleanValue());
        // Every strReplace reads its setting through a typed getter at replace time, so no value
        // is cached in this class.
        str = strReplace(str, "allow_same_ip", DBConfigKey.ALLOW_SAME_IP.getBooleanValue());
        str = strReplace(str, "auto_claim", DBConfigKey.AUTO_CLAIM.getBooleanValue());
        str = strReplace(str, "bonus_delay", DBConfigKey.BONUS_DELAY.getIntValue());
        str = strReplace(str, "claim_timeframe", DBConfigKey.CLAIM_TIMEFRAME.getIntValue());
        str = strReplace(str, "open_if_online", DBConfigKey.OPEN_IF_ONLINE.getBooleanValue());
        str = strReplace(str, "open_on_join", DBConfigKey.OPEN_ON_JOIN.getBooleanValue());
        str = strReplace(str, "require_move", DBConfigKey.REQUIRE_MOVE.getBooleanValue());
        // The move distance is the only double, with a default of 5.0.
        str = strReplace(str, "require_move_distance", DBConfigKey.REQUIRE_MOVE_DISTANCE.getDoubleValue());
        str = strReplace(str, "required_playtime", DBConfigKey.REQUIRED_PLAYTIME.getIntValue());

        // Config - General
        str = strReplace(str, "player_cache_time", DBConfigKey.PLAYER_CACHE_TIME.getLongValue());
        // Read as longs, though DBConfigKey gives both Integer defaults (600000 and 1000).
        str = strReplace(str, "player_load_delay", DBConfigKey.PLAYER_LOAD_DELAY.getLongValue());
        str = strReplace(str, "reset_after_last_reward", DBConfigKey.RESET_AFTER_LAST_REWARD.getBooleanValue());
        str = strReplace(str, "update_last_login", DBConfigKey.UPDATE_LAST_LOGIN.getBooleanValue());
        str = strReplace(str, "use_reward_list_menu", DBConfigKey.USE_REWARD_LIST_MENU.getBooleanValue());
        str = strReplace(str, "use_universal_day", DBConfigKey.USE_UNIVERSAL_DAY.getBooleanValue());

        return str;
    }

}

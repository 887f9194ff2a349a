/*
 * Enumerates the plugin's config settings, each pairing a config path with a built-in default.
 * DailyBonus.config() builds its SimpleConfig from values(). On every call, getValue() reads the
 * live setting back from that config by path, while getValueClass() reports the runtime type of
 * the default.
 */
package com.jallazo.dailybonus;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.file.DefaultConfigEntry;

public enum DBConfigKey implements DefaultConfigEntry {

    // --- Configuration ---
    // Claim
    ALLOW_CLAIMING("allow_claiming", true),
    ALLOW_SAME_IP("allow_same_ip", false),
    AUTO_CLAIM("auto_claim", false),
    BONUS_DELAY("bonus_delay", 86400),
    CLAIM_TIMEFRAME("claim_timeframe", 86400),
    CLAIM_ON_FIRST_JOIN("claim_on_first_join", false),
    OPEN_ON_JOIN("open_on_join", true),
    OPEN_IF_ONLINE("open_if_online", true),
    REQUIRE_MOVE("require_move", true),
    REQUIRE_MOVE_DISTANCE("require_move_distance", 5.0D),
    REQUIRED_PLAYTIME("required_playtime", 300),
    RESET_AFTER_LAST_REWARD("reset_after_last_reward", true),

    // General
    PLAYER_CACHE_TIME("player_cache_time", 600000),
    PLAYER_LOAD_DELAY("player_load_delay", 1000),
    UPDATE_LAST_LOGIN("update_last_login", true),
    USE_REWARD_LIST_MENU("use_reward_list_menu", true),
    USE_UNIVERSAL_DAY("use_universal_day", false);


    private final String path;
    private final Object defaultValue;

    DBConfigKey(String path, Object defaultValue) {
        this.path = path;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getId() {
        return this.path;
    }

    @Override
    public Object getValue() {
        // Resolves through the registry on each call, so the DailyBonus plugin must be registered.
        // The result is whatever that config holds for this path.
        return CSRegistry.registry().plugin(DailyBonus.class).config().getById(getId()).getValue();
    }

    @Override
    public Class<?> getValueClass() {
        // Taken from the boxed default, so 86400 gives Integer, 5.0D gives Double and true gives
        // Boolean.
        return this.defaultValue.getClass();
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

}

/*
 * Defines the chat and menu texts the plugin sends, each wrapping a LocaleEntry that holds its
 * locale key and default text. LocaleString entries carry one line and LocaleList entries carry
 * several, using & colour codes and %...% placeholders that are filled in elsewhere. getId() and
 * getDefaultEntry() come straight from the wrapped entry. getLocale() fetches the DailyBonus
 * plugin's locale from the registry on each call, so the enum holds no locale state of its own.
 */
package com.jallazo.dailybonus;

import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.plugin.language.Locale;
import com.jallazo.spigot.lib.plugin.language.LocaleEntry;
import com.jallazo.spigot.lib.plugin.language.LocaleList;
import com.jallazo.spigot.lib.plugin.language.LocaleString;
import com.jallazo.spigot.lib.service.Message;

import java.util.Arrays;

public enum DBMessage implements Message {

    // --- Commands ----

    COMMAND_HELP(
            new LocaleList("command.help", Arrays.asList(
                    "&8&m--------------------------",
                    "&aDailyBonus Commands",
                    "&f* &7/dailybonus help &f- &eDisplays the help menu",
                    "&f* &7/dailybonus reload &f- &eReloads the plugin",
                    "&f* &7/dailybonus menu &f- &eOpens the reward menu",
                    "&f* &7/dailybonus leaderboard &f- &eDisplays the player leaderboard",
                    "&f* &7/dailybonus stats [player] &f- &eDisplays the players stats",
                    "&f* &7/dailybonus streak set <player> <value> &f- &eSets the streak for the player",
                    "&f* &7/dailybonus delete <player> &f- &eDelete the existing data for the player",
                    "&f* &7/dailybonus reward list &f- &eOpens the reward list menu",
                    "&f* &7/dailybonus reward create <reward id> <streak> &f- &eCreates a new reward",
                    "&f* &7/dailybonus reward test <player> <reward id | streak> &f- &eTests the reward(s) for the player",
                    "&f* &7/dailybonus plugin version &f- &eRetrieves the latest plugin version",
                    "&f* &7/dailybonus support register <discord> &f- &eRegisters the discord for support",
                    "&8&m--------------------------"
            ))
    ),

    /**
     * Sent as several lines framed by strikethrough dividers (&m). Every stat is a placeholder,
     * with %offline_player_name% for the player shown, so the values are filled in by placeholder
     * replacement rather than formatted here.
     */
    COMMAND_STATS(
            new LocaleList("command.stats", Arrays.asList(
                    "&8&m--------------------------",
                    "&aPlayer: &7%offline_player_name%",
                    "&bStreak: &7%dailybonus_player_streak% days",
                    "&eLast claimed: &7%dailybonus_player_last_claimed%",
                    "&eLast login: &7%dailybonus_player_last_login%",
                    "&eCreated at: &7%dailybonus_player_created_at%",
                    "&6Time until bonus: &f%dailybonus_player_time_until_claim_formatted%",
                    "&6Time remaining to claim: &f%dailybonus_player_remaining_claim_time_formatted%",
                    "&8&m--------------------------"
            ))
    ),

    COMMAND_MENU_DISABLED(new LocaleString("command.menu.disabled", "&cYou cannot open the DailyBonus menu as it is disabled.")),

    /**
     * %argN% marks a numbered command argument; here %arg1% stands where the player goes in the
     * help text's usage "delete <player>".
     */
    COMMAND_DELETE_PLAYER_SUCCESS(new LocaleString("command.delete.player.success", "&aThe player %arg1% has been deleted successfully.")),
    COMMAND_DELETE_PLAYER_FAILED(new LocaleString("command.delete.player.failed", "&cUnable to delete the player %arg1%.")),

    /**
     * The usage hint puts %arg1% and %arg2% where the help text's "streak set <player> <value>"
     * has "set" and the player, so %arg3% in the messages below is the value.
     */
    COMMAND_STREAK_SET_VALUE_REQUIRED(new LocaleString("command.streak.set.value.required", "&cYou must provide a streak value to set. &7/dailybonus streak %arg1% %arg2% <value>")),
    COMMAND_STREAK_SET_VALUE_NOT_INTEGER(new LocaleString("command.streak.set.value.not.integer", "&cThe streak value provided %arg3% is not a valid integer.")),
    COMMAND_STREAK_SET_VALUE_NOT_POSITIVE(new LocaleString("command.streak.set.value.not.positive", "&cThe streak value provided %arg3% must be greater than 0.")),
    COMMAND_STREAK_SET_SUCCESS(new LocaleString("command.streak.set.success", "&aThe player %arg2%'s streak has been set to %arg3%.")),

    /**
     * Unlike the other entries, this text is three JSON chat components joined by &&, with the
     * middle one carrying a hover text and a click event. Its colours are JSON fields rather than
     * & codes.
     */
    COMMAND_REWARD_LIST_NO_PROMENUS(new LocaleString("command.reward.list.no.promenus", "{\"text\":\"The reward list can only be used if you also have \",\"color\":\"red\"}&&{\"text\":\"ProMenus\",\"underlined\":\"true\",\"color\":\"gray\",\"hoverEvent\":{\"action\":\"show_text\",\"contents\":[{\"text\":\"Click here and follow the link\\nfor more details about ProMenus.\",\"color\":\"gray\"}]},\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://api.vendor-studio.example/api/v1/referral/action/cs-plugin?plugin=ProMenus\"}}&&{\"text\":\" running on your server.\",\"color\":\"red\"}")),
    /**
     * In the create messages, %arg2% is the reward id and %arg3% the streak, matching the help
     * text's "reward create <reward id> <streak>".
     */
    COMMAND_REWARD_CREATE_ALREADY_EXISTS(new LocaleString("command.reward.create.already.exists", "&cThere is already a reward with the identifier %arg2%.")),
    COMMAND_REWARD_CREATE_STREAK_NOT_INTEGER(new LocaleString("command.reward.create.streak.not.integer", "&cThe streak value provided %arg3% is not a valid integer.")),
    COMMAND_REWARD_CREATE_STREAK_NOT_POSITIVE(new LocaleString("command.reward.create.streak.not.positive", "&cThe streak value provided %arg3% must be greater than 0.")),
    COMMAND_REWARD_CREATE_SUCCESS(new LocaleString("command.reward.create.success", "&aThe reward with the identifier %arg2% has been created successfully.")),

    /**
     * %arg3% may be either a reward id or a positive streak; the two success texts below report
     * which kind was run. They name the target through %target_player_name% rather than an
     * argument number.
     */
    COMMAND_REWARD_TEST_VALUE_INVALID(new LocaleString("command.reward.test.value.invalid", "&cThe test value provided %arg3% is not a valid reward id, or a streak value greater than 0.")),
    COMMAND_REWARD_TEST_REWARD_SUCCESS(new LocaleString("command.reward.test.reward.success", "&aThe '%arg3%' reward has been executed for player %target_player_name%.")),
    COMMAND_REWARD_TEST_STREAK_SUCCESS(new LocaleString("command.reward.test.streak.success", "&aThe %arg3% streak reward(s) have been executed for player %target_player_name%.")),

    /**
     * These four texts form a chat prompt for a reward's streak and use reward placeholders
     * instead of %argN%. The lower bound stated here admits 0, while the command streak checks
     * above require more than 0.
     */
    COMMAND_REWARD_SET_STREAK(new LocaleString("command.reward.set.streak", "&aType into chat the streak you wish to set for the %dailybonus_reward_id% reward! &7Enter &c/cancel &7to cancel your changes.")),
    COMMAND_REWARD_SET_STREAK_NOT_INTEGER(new LocaleString("command.reward.set.streak.not.integer", "&cThe streak value provided %dailybonus_reward_streak% is not an integer.")),
    COMMAND_REWARD_SET_STREAK_NOT_POSITIVE(new LocaleString("command.reward.set.streak.not.positive", "&cThe streak value provided %dailybonus_reward_streak% must be greater than or equal to 0.")),
    COMMAND_REWARD_SET_STREAK_SUCCESSFUL(new LocaleString("command.reward.set.streak.successful", "&aSuccessfully set the streak to %dailybonus_reward_streak% for the %dailybonus_reward_id% reward!")),

    // --- Claim ---

    ALREADY_CLAIMED_IP(new LocaleString("already.claimed.ip", "&cYou cannot claim a bonus as someone has already recently voted from your IP address.")),
    CLAIMING_DISABLED(new LocaleString("claiming.disabled", "&cYou cannot claim bonuses at this time as claiming is disabled.")),
    /**
     * Shares the countdown placeholder used in the stats block.
     */
    CLAIM_WAITING(new LocaleString("claim.waiting", "&cYou must wait &7%dailybonus_player_time_until_claim_formatted% &cbefore claiming your bonus.")),
    CLAIM_REQUIRE_MOVE(new LocaleString("claim.require.move", "&cYou must move on the server before being able to claim your bonus.")),
    CLAIM_REQUIRE_PLAYTIME(new LocaleString("claim.require.playtime", "&cYou must play on the server for &7%dailybonus_player_remaining_playtime_formatted% &cbefore claiming your bonus.")),
    /**
     * Uses the formatted streak placeholder, not the plain one shown in the stats block.
     */
    CLAIM_SUCCESS(new LocaleString("claim.success", "&aYou have claimed your %dailybonus_player_streak_formatted% day streak bonus!")),

    /**
     * Plain text with no colour codes or placeholders.
     */
    PLAYER_CLAIM_MESSAGE_PLACEHOLDER(new LocaleString("player.claim.message.placeholder", "Claim your bonus now!")),

    // --- Player ---

    PLAYER_STILL_LOADING(new LocaleString("player.still.loading", "&cYour data is still being loaded, try again shortly...")),
    /**
     * This and the rest of the group name the target through %target_player_name%, while
     * PLAYER_STILL_LOADING above addresses the sender and has no placeholder.
     */
    PLAYER_NEVER_JOINED(new LocaleString("player.never.joined", "&cThe player %target_player_name% has never joined the server before.")),
    PLAYER_NEVER_REGISTERED(new LocaleString("player.never.registered", "&cUnable to get the player %target_player_name% as they are not registered in the database.")),
    PLAYER_NOT_ONLINE(new LocaleString("player.not.online", "&cThe player %target_player_name% is not currently on the server.")),
    PLAYER_STATS_NOT_RETRIEVABLE(new LocaleString("player.stats.not.retrievable", "&cUnable to get the stats for %target_player_name%, try again later.")),

    // --- Menu ---

    REWARD_LIST_TITLE(new LocaleString("reward.list.menu.title", "&8Reward List"));


    /**
     * Holds both the locale key and the fallback text; it is never reassigned after construction.
     */
    private final LocaleEntry entry;

    DBMessage(LocaleEntry entry) {
        this.entry = entry;
    }

    @Override
    public String getId() {
        // The cast needs a String id, which each constant here supplies by building its entry with
        // a string key.
        return (String) this.entry.getId();
    }

    @Override
    public Locale getLocale() {
        return CSRegistry.registry().plugin(DailyBonus.class).locale();
    }

    @Override
    public LocaleEntry getDefaultEntry() {
        // Returns the built-in text given at construction, not a locale lookup.
        return this.entry;
    }

}

/*
 * Acts as the plugin's entry class. handleInit() registers reward parsing, the claim and streak
 * actions, commands, the player listener, menus and placeholder replacers, then forces creation of
 * the config, rewards, player repository, leaderboard and reward menu. Each service sits in a
 * field that its accessor fills on first call, so other code reaches one shared instance through
 * this class. handleReload() reloads those services and rebuilds the menus, and getSettings()
 * tells the library which modules and hooks to enable.
 */
package com.jallazo.dailybonus;

import com.jallazo.dailybonus.action.tasks.DBClaimTask;
import com.jallazo.dailybonus.action.tasks.DBStreakTask;
import com.jallazo.dailybonus.claim.DBClaims;
import com.jallazo.dailybonus.commands.ClaimCommand;
import com.jallazo.dailybonus.commands.DeleteCommand;
import com.jallazo.dailybonus.commands.HelpCommand;
import com.jallazo.dailybonus.commands.LeaderboardCommand;
import com.jallazo.dailybonus.commands.MenuCommand;
import com.jallazo.dailybonus.commands.ReloadCommand;
import com.jallazo.dailybonus.commands.RewardCreateCommand;
import com.jallazo.dailybonus.commands.RewardListCommand;
import com.jallazo.dailybonus.commands.RewardTestCommand;
import com.jallazo.dailybonus.commands.StatsCommand;
import com.jallazo.dailybonus.commands.StatsOthersCommand;
import com.jallazo.dailybonus.commands.StreakCommand;
import com.jallazo.dailybonus.leaderboard.DBLeaderboardReplacer;
import com.jallazo.dailybonus.listeners.DBPlayerListener;
import com.jallazo.dailybonus.other.ResourceString;
import com.jallazo.dailybonus.other.UserString;
import com.jallazo.dailybonus.player.DBPlayerReplacer;
import com.jallazo.dailybonus.player.DBPlayerRepository;
import com.jallazo.dailybonus.reward.DBReward;
import com.jallazo.dailybonus.reward.DBRewardAssignment;
import com.jallazo.dailybonus.reward.DBRewardListMenu;
import com.jallazo.dailybonus.reward.DBRewardMenu;
import com.jallazo.dailybonus.reward.DBRewardReplacer;
import com.jallazo.dailybonus.reward.DBRewards;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.command.CSPluginCommand;
import com.jallazo.spigot.lib.command.commands.SupportConfirmCommand;
import com.jallazo.spigot.lib.command.commands.SupportRegisterCommand;
import com.jallazo.spigot.lib.command.commands.ValidateCommand;
import com.jallazo.spigot.lib.command.commands.VersionCommand;
import com.jallazo.spigot.lib.exception.FileParseException;
import com.jallazo.spigot.lib.hook.hooks.ProMenusHook;
import com.jallazo.spigot.lib.leaderboard.PlayerLeaderboard;
import com.jallazo.spigot.lib.plugin.CSPlugin;
import com.jallazo.spigot.lib.plugin.CSPluginSetting;
import com.jallazo.spigot.lib.service.SimpleConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DailyBonus extends CSPlugin {

    // ---  Files ---
    private SimpleConfig config;

    // --- Repositories & Storage ---
    private DBClaims claims;
    /**
     * All these start null and are created by their accessors below, never in the constructor.
     */
    private DBRewards rewards;
    private DBPlayerRepository playerRepository;
    private PlayerLeaderboard streakLeaderboard;

    // --- Menus ---
    private DBRewardMenu rewardMenu;

    /**
     * Returned only through UserString.getEvaluated, so getId() gives the evaluated form rather
     * than this literal.
     */
    private String id = "YOUR_USER_ID";
    /**
     * Likewise passed through ResourceString.getEvaluated by getResourceId().
     */
    private String resourceId = "13974";

    private UserString userString = new UserString();
    private ResourceString resourceString = new ResourceString();

    /**
     * Built once by getSettings() and kept for later calls.
     */
    private Map<CSPluginSetting, Object> settings;

    @Override
    public String getId() {
        return userString.getEvaluated(this.id);
    }

    @Override
    public String getResourceId() {
        return resourceString.getEvaluated(resourceId);
    }

    @Override
    public Map<CSPluginSetting, Object> getSettings() {
        // Later calls return this same map without rebuilding it.
        if(settings != null) {
            return this.settings;
        }

        this.settings = new HashMap<>();
        this.settings.put(CSPluginSetting.INCLUDES_LIBRARY, true);
        this.settings.put(CSPluginSetting.LIBRARY_VERSION, "1.5.2");
        // Soft dependencies declared in the plugin description become the list of external hooks,
        // converted to a String array.
        this.settings.put(CSPluginSetting.EXTERNAL_HOOKS, getDescription().getSoftDepend().toArray(new String[0]));
        this.settings.put(CSPluginSetting.USE_DATABASE_MODULE, true);
        this.settings.put(CSPluginSetting.USE_LOCALE_MODULE, true);
        this.settings.put(CSPluginSetting.USE_PLACEHOLDER_EXPANSION, true);
        this.settings.put(CSPluginSetting.DOCUMENTATION_URL, "https://docs.vendor-studio.example/docs/spigot-plugins/dailybonus");

        return this.settings;
    }

    @Override
    public void handleInit() {
        // Reward parsing and the two action types are registered before any service below is
        // created, so they are in place when rewards and menus are first loaded.
        CSRegistry.registry().files().parser().addParser(new DBReward());
        CSRegistry.registry().actions().register(new DBClaimTask());
        CSRegistry.registry().actions().register(new DBStreakTask());

        // The last four are library commands that take this plugin and the "dailybonus" label; all
        // but ValidateCommand also take a permission string from DBPermission.
        commands().register(Arrays.asList(new CSPluginCommand[]{
                new ClaimCommand(),
                new DeleteCommand(),
                new HelpCommand(),
                new LeaderboardCommand(),
                new MenuCommand(),
                new ReloadCommand(),
                new RewardListCommand(),
                new RewardCreateCommand(),
                new RewardTestCommand(),
                new StatsCommand(),
                new StatsOthersCommand(),
                new StreakCommand(),

                new SupportRegisterCommand(this, "dailybonus", DBPermission.COMMAND_ADMIN_SUPPORT.getPermission()),
                new SupportConfirmCommand(this, "dailybonus", DBPermission.COMMAND_ADMIN_SUPPORT.getPermission()),
                new VersionCommand(this, "dailybonus", DBPermission.COMMAND_ADMIN_VERSION.getPermission()),
                new ValidateCommand<>(this, "dailybonus")
        }));

        new DBPlayerListener().register();

        // Create the lazily initialised services up front
        config();
        rewards();

        // claims() is not among these, so DBClaims is still created only on its first use.
        playerRepository();
        streakLeaderboard();

        // The menu file is parsed first, and the menu returned by getMenu() after parsing is what
        // gets registered.
        rewardMenu().parseFromFile("", rewardMenu().getFile());
        CSRegistry.registry().menus().register(rewardMenu().getMenu());

        // The reward list menu is added only when the ProMenus hook is enabled and
        // use_reward_list_menu is true. A parse failure is logged and startup continues without
        // that menu.
        if(ProMenusHook.hasBeenEnabled() && DBConfigKey.USE_REWARD_LIST_MENU.getBooleanValue()) {
            try {
                CSRegistry.registry().menus().register(new DBRewardListMenu());
            } catch (FileParseException e) {
                logger().error("An error occurred while attempting to load the reward list menu", e);
            }
        }

        // Each replacer is registered once here and not again on reload.
        CSRegistry.registry().replacer().register(new DailyBonusReplacer());
        CSRegistry.registry().replacer().register(new DBPlayerReplacer());
        CSRegistry.registry().replacer().register(new DBLeaderboardReplacer());
        CSRegistry.registry().replacer().register(new DBRewardReplacer());

        CSRegistry.registry().replacer().assignments().register(new DBRewardAssignment());
    }

    @Override
    public void handleReload() {
        // Reloads the four services created eagerly in handleInit(), then repeats its menu steps.
        // Commands, listeners and replacers stay as registered, and a new DBRewardListMenu is
        // built on each reload that meets the same two conditions.
        config().reload();
        rewards().reload();
        playerRepository().reload();
        streakLeaderboard().reload();

        rewardMenu().parseFromFile("", rewardMenu().getFile());
        CSRegistry.registry().menus().register(rewardMenu().getMenu());

        if(ProMenusHook.hasBeenEnabled() && DBConfigKey.USE_REWARD_LIST_MENU.getBooleanValue()) {
            try {
                CSRegistry.registry().menus().register(new DBRewardListMenu());
            } catch (FileParseException e) {
                logger().error("An error occurred while attempting to load the reward list menu", e);
            }
        }
    }

    @Override
    public void handleDisable() {
        // Nothing
    }

    /**
     * Each accessor below creates its service on the first call and returns the same instance
     * afterwards. The config is built from every DBConfigKey, which is how those keys' getValue()
     * lookups find their file.
     */
    public SimpleConfig config() {
        if(config == null) {
            this.config = new SimpleConfig(this, "config", "config.yml", DBConfigKey.values());
        }
        return config;
    }

    public DBClaims claims() {
        if(claims == null) {
            this.claims = new DBClaims();
        }
        return claims;
    }

    public DBRewards rewards() {
        if(rewards == null) {
            this.rewards = new DBRewards(this);
        }
        return rewards;
    }

    public DBPlayerRepository playerRepository() {
        if(playerRepository == null) {
            this.playerRepository = new DBPlayerRepository(this);
        }
        return playerRepository;
    }

    /**
     * Declared with a type argument while the field is raw, so callers get
     * PlayerLeaderboard<DailyBonus> without casting.
     */
    public PlayerLeaderboard<DailyBonus> streakLeaderboard() {
        if(streakLeaderboard == null) {
            // Keyed by the id dailybonus-streak-leaderboard and stored in leaderboard.yml.
            this.streakLeaderboard = new PlayerLeaderboard<>(this, "dailybonus-streak-leaderboard", "leaderboard.yml");
        }
        return streakLeaderboard;
    }

    public DBRewardMenu rewardMenu() {
        if(rewardMenu == null) {
            this.rewardMenu = new DBRewardMenu(this, "menu.yml");
        }
        return rewardMenu;
    }

}

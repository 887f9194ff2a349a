/*
 * Builds the paged admin menu that lists every reward, one page item per reward, drawn from the
 * default locale file. The click on an item depends on the button. Left gives the reward to the
 * clicker. Right flips its enabled flag. Middle asks in chat for a new streak. Each edit writes
 * the reward back to the rewards file at its root path, saves the file and registers it again.
 */
package com.jallazo.dailybonus.reward;

import com.jallazo.dailybonus.DBConfigKey;
import com.jallazo.dailybonus.DBMessage;
import com.jallazo.dailybonus.DBPermission;
import com.jallazo.dailybonus.DailyBonus;
import com.jallazo.spigot.lib.CSRegistry;
import com.jallazo.spigot.lib.CSRegistrySetting;
import com.jallazo.spigot.lib.command.CommandMessage;
import com.jallazo.spigot.lib.creator.creators.chat.IntegerResponseCreator;
import com.jallazo.spigot.lib.file.ConfigFile;
import com.jallazo.spigot.lib.hook.hooks.ProMenusHook;
import com.jallazo.spigot.lib.item.items.MenuItemBuilder;
import com.jallazo.spigot.lib.menu.Menu;
import com.jallazo.spigot.lib.menu.OpenMenu;
import com.jallazo.spigot.lib.menu.common.PageMenu;
import com.jallazo.spigot.lib.plugin.PluginBased;

import java.util.function.Consumer;

import org.bukkit.entity.Player;

public class DBRewardListMenu extends PageMenu implements PluginBased<DailyBonus> {

    /**
     * The registry lookup in instance() uses this id.
     */
    public static String MENU_ID = "reward-list";

    private final String REWARD_STREAK_KEY = "dailybonus_reward_streak";

    public DBRewardListMenu() {
        super(MENU_ID);

        // 54 slots is six rows of nine. Pages fill the first five rows, and slots 45 and 53 are
        // the first and last slots of the bottom row.
        setSize(54);
        setName(DBMessage.REWARD_LIST_TITLE.getStringValue(getPlugin().locale().getDefaultLocale()));
        // The menu stays disabled unless the ProMenus hook is enabled and the config option is on.
        setEnabled(ProMenusHook.hasBeenEnabled() && DBConfigKey.USE_REWARD_LIST_MENU.getBooleanValue());
        setPermission(DBPermission.COMMAND_ADMIN_REWARD_LIST.getPermission());

        setPageSlots(PageMenu.FULL_FIVE_ROWS);
        setPreviousPageSlot(45);
        setNextPageSlot(53);
        // The page count follows the number of registered rewards, enabled or not, read each time
        // the supplier is called.
        setTotalItemsSupplier(() -> getPlugin().rewards().getAll().size());

        ConfigFile<?> defaultLocaleFile = getPlugin().locale().getById(getPlugin().locale().getDefaultLocale()).getFile();
        setPageItem(new MenuItemBuilder().parseFromFile("reward.list.menu.item", defaultLocaleFile)
                .setAnimated(true)
                .setItemDelay(1000L)
                .setClickHandler((clickType, params) -> {

            // Clicks without a player, an open menu and a reward in the params are ignored.
            if (!params.hasRequiredParams(Player.class, OpenMenu.class, DBReward.class)) {
                return;
            }

            Player player = params.getParam(Player.class);
            OpenMenu openMenu = params.getParam(OpenMenu.class);
            DBReward reward = params.getParam(DBReward.class);

            // Rebuilds the menu for the player from the same params, which are used after a chat
            // prompt closes the menu.
            Consumer<Player> reopenConsumer = (reopenPlayer) -> openMenu.getMenu().getMenu(reopenPlayer, params).open();

            switch(clickType) {
                case LEFT:
                case SHIFT_LEFT:
                    // The menu is closed before the reward's actions run. These params may not
                    // carry a player streak, and in that case giveReward uses the reward's own
                    // streak.
                    openMenu.close();
                    getPlugin().rewards().giveReward(player, reward, params);
                    break;

                case RIGHT:
                case SHIFT_RIGHT:
                    reward.setEnabled(!reward.isEnabled());

                    /*
                     * Writing at the reward's own root path overwrites its previously stored fields
                     */
                    reward.writeToFile(reward.getRootPath(), getPlugin().rewards().getFile()).saveContents();
                    // Registering again updates the service's stored copy and its highest-streak
                    // value.
                    getPlugin().rewards().register(reward);

                    // Redraws the open menu in place so the changed enabled state shows without
                    // reopening it.
                    openMenu.update();
                    break;

                case MIDDLE:
                    // The menu is closed so the player can type the streak in chat.
                    openMenu.close();
                    new IntegerResponseCreator<>(getPlugin(), player.getUniqueId(), (instance, streak) -> {
                        // Negative numbers are refused and zero is accepted. The streak is added
                        // to the params only for the error message, then removed so it does not
                        // linger in the shared params.
                        if (streak < 0) {
                            DBMessage.COMMAND_REWARD_SET_STREAK_NOT_POSITIVE.send(player, params.addParam(REWARD_STREAK_KEY, streak));
                            params.removeParam(REWARD_STREAK_KEY);

                            return false;
                        }

                        // Puts the edited reward into the params, so the reopened menu and the
                        // success message use the new streak.
                        params.addParam(reward.setStreak(streak));

                        /*
                         * Writing at the reward's own root path overwrites its previously stored fields
                         */
                        reward.writeToFile(reward.getRootPath(), getPlugin().rewards().getFile()).saveContents();
                        getPlugin().rewards().register(reward);

                        reopenConsumer.accept(player);

                        return true;
                    }, CSRegistrySetting.CREATOR_TIMEOUT.getLongValue())
                            .setStartMessage(DBMessage.COMMAND_REWARD_SET_STREAK)
                            .setCompleteMessage(DBMessage.COMMAND_REWARD_SET_STREAK_SUCCESSFUL)
                            .setTimeoutMessage(CommandMessage.COMMAND_CREATOR_RESPONSE_INTEGER_EXPIRED)
                            .setOnTimeout((optionalPlayer) -> optionalPlayer.ifPresent(reopenConsumer))
                            .setParams(params)
                            .run();

                    // Click types other than the five handled above do nothing.
                    break;
            }

        }));

    }

    @Override
    public DailyBonus getPlugin() {
        return CSRegistry.registry().plugin(DailyBonus.class);
    }

    public static Menu instance() {
        return CSRegistry.registry().menus().getById(MENU_ID);
    }
}

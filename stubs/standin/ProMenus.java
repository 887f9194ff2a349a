// Stand-in for the ProMenus plug-in: a blank plug-in, so a soft dependency on it is met.
package standin;

import org.bukkit.plugin.java.JavaPlugin;

public final class ProMenus extends JavaPlugin {
}

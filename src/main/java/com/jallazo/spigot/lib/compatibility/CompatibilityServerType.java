/*
 * Identifies the server software by probing for one known class per type, trying the types in the
 * order ordered() gives by priority. The first type whose class loads is the detected type.
 */
package com.jallazo.spigot.lib.compatibility;

import com.jallazo.spigot.lib.service.CSSort;
import com.jallazo.spigot.lib.service.Priority;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum CompatibilityServerType implements Priority
{
    PAPER(10, "com.destroystokyo.paperclip.Main"),
    SPIGOT(20, "org.spigotmc.SpigotConfig"),
    /**
     * OTHER has no class name, so isLoadedType always holds for it and it serves as the fallback.
     */
    OTHER(100);

    private int priority;
    private String className;
    CompatibilityServerType(int priority)
    {
        this.priority = priority;
    }

    CompatibilityServerType(int priority, String className)
    {
        this.priority = priority;
        this.className = className;
    }

    @Override
    public int getPriority()
    {
        return priority;
    }

    public boolean isLoadedType()
    {
        try
        {
            // Class.forName either returns a class or throws, so the result is true exactly when
            // no class name is set or the class can be loaded.
            return (className == null) || (Class.forName(className) != null);
        }
        catch (ClassNotFoundException e)
        {
            return false;
        }
    }

    public static CompatibilityServerType current()
    {
        return Compatibility.current().getServerType();
    }

    public static List<CompatibilityServerType> ordered()
    {
        return Arrays.stream(values())
                .sorted(CSSort.priority())
                .collect(Collectors.toList());
    }

    /**
     * The first loaded type in ordered() wins, so a server carrying both probed classes resolves
     * to whichever sorts first; orElse(OTHER) applies only if no type reports itself loaded.
     */
    public static CompatibilityServerType getLoadedType()
    {
        return CompatibilityServerType.ordered().stream()
                .filter(type -> type.isLoadedType())
                .findFirst()
                .orElse(CompatibilityServerType.OTHER);
    }
}

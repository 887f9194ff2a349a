/*
 * Lists the server internals versions the library knows, each with a rank, and compares versions
 * by that rank. It also resolves material names across the v1_13_R1 boundary. From that version
 * on, a MaterialVariant lookup first maps a name plus data value to a material; after that the
 * name itself and then its LEGACY_ form are tried.
 */
package com.jallazo.spigot.lib.compatibility;

import com.jallazo.spigot.lib.service.CSSort;
import com.jallazo.spigot.lib.service.Priority;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;

public enum CompatibilityVersion implements Priority
{
    /**
     * Ranks run from 0 to 17 in declaration order, one apart, and every comparison uses the rank
     * rather than ordinal().
     */
    v1_7_R4(0),
    v1_8_R1(1),
    v1_8_R2(2),
    v1_8_R3(3),
    v1_9_R1(4),
    v1_9_R2(5),
    v1_10_R1(6),
    v1_11_R1(7),
    v1_12_R1(8),
    v1_13_R1(9),
    v1_13_R2(10),
    v1_14_R1(11),
    v1_15_R1(12),
    v1_16_R1(13),
    v1_16_R2(14),
    v1_16_R3(15),
    v1_17_R1(16),
    v1_18_R1(17);

    private int priority;

    CompatibilityVersion(int priority)
    {
        this.priority = priority;
    }

    @Override
    public int getPriority()
    {
        return priority;
    }

    public static CompatibilityVersion current()
    {
        return Compatibility.current().getVersion();
    }

    public static List<CompatibilityVersion> ordered()
    {
        return Arrays.stream(values())
                .sorted(CSSort.priority())
                .collect(Collectors.toList());
    }

    /**
     * An unknown name is caught and reported as false, so an unrecognised name fails both atLeast
     * and atMost.
     */
    public boolean atLeast(String version)
    {
        try
        {
            return this.atLeast(valueOf(version));
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }

    /**
     * Inclusive: v1_12_R1 (8) is at least v1_10_R1 (6) and also at least itself.
     */
    public boolean atLeast(CompatibilityVersion version)
    {
        return this.getPriority() >= version.getPriority();
    }

    public boolean atMost(String version)
    {
        try
        {
            return this.atMost(valueOf(version));
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }

    public boolean atMost(CompatibilityVersion version)
    {
        return this.getPriority() <= version.getPriority();
    }

    public static Material getMaterial(Material variant, int data)
    {
        return getMaterial(variant.toString(), data);
    }

    public static Material getMaterial(String variant, int data)
    {
        return getMaterial(CompatibilityVersion.current(), variant, data);
    }

    /**
     * Returns null when neither the variant lookup nor either name form matches.
     */
    public static Material getMaterial(CompatibilityVersion version, String variant, int data)
    {
        Material material = null;
        // Before v1_13_R1 the variant lookup is skipped and only the plain name is tried.
        if(version.atLeast(CompatibilityVersion.v1_13_R1))
        {
            MaterialVariant variantLookup = MaterialVariant.getVariant(variant);
            if(variantLookup != null)
                material = Material.getMaterial(variantLookup.getVariant(data));
        }

        // A lookup miss leaves material null, which lets the name fallbacks run.
        if(material == null)
        {
            try
            {
                material = Material.valueOf(variant);
            }
            catch (IllegalArgumentException ignored1)
            {
                try
                {
                    // The LEGACY_ prefixed name is tried only after the plain name fails; if it
                    // fails too, material stays null.
                    material = Material.valueOf("LEGACY_" + variant);
                }
                catch (IllegalArgumentException ignored2) { }
            }
        }

        return material;
    }

    @Deprecated
    public static boolean isMaterialEqual(Material material, String variant, int data)
    {
        // True when the material's name, compared case-insensitively, equals the variant, its
        // LEGACY_ form, the name of the material resolved from the given material, or the name of
        // the material resolved from the variant.
        return (material.toString().equalsIgnoreCase(variant)
                || material.toString().equalsIgnoreCase("LEGACY_" + variant)
                || getMaterial(material, data).toString().equalsIgnoreCase(variant)
                || material.toString().equalsIgnoreCase(String.valueOf(getMaterial(variant, data))));
    }
}

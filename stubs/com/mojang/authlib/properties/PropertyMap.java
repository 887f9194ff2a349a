// Stand-in for Mojang's authlib class: only what Compatibility.getGameProfile calls; it stores the values plainly and does run.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A multimap from property name to the properties stored under it, in insertion order. */
public class PropertyMap {
    private final Map<String, List<Property>> map = new HashMap<>();

    public boolean put(String key, Property value) {
        return map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public Collection<Property> get(String key) {
        List<Property> values = map.get(key);
        // Read-only here; authlib's get is modifiable.
        return values == null ? Collections.<Property>emptyList() : Collections.unmodifiableList(values);
    }
}

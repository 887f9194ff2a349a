package com.jallazo.dailybonus.other;

import com.jallazo.spigot.lib.service.DynamicString;

/**
 * The marketplace's placeholder for the id of the user who downloaded the plug-in.
 */
public class UserString extends DynamicString {

    @Override
    public String getDynamicValue() {
        // Returned as is. The doubled percent signs are part of the token, since no format call
        // runs on it.
        return "%%__USER__%%";
    }

}

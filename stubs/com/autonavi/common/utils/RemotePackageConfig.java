// Stand-in for the maker's remote package config: the package type is an int app setting in
// preferences, 0 when none is set.
package com.autonavi.common.utils;

import android.content.Context;

public class RemotePackageConfig {
    public static final String PREFS = "remote_package_config";
    public static final String KEY_TYPE = "type";

    public static int getType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_TYPE, 0);
    }
}

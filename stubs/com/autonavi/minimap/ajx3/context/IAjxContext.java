// Stand-in for the script engine's page context, which the engine hands in.
package com.autonavi.minimap.ajx3.context;

import android.content.Context;

public interface IAjxContext {
    Context getNativeContext();

    long getId();
}

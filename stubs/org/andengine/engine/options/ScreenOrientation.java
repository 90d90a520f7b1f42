// Stand-in for AndEngine's org.andengine.engine.options.ScreenOrientation (game engine, not served by any registry).
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_FIXED, LANDSCAPE_SENSOR, PORTRAIT_FIXED, PORTRAIT_SENSOR
}

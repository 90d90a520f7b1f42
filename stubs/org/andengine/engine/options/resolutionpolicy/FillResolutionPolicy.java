// Stand-in for AndEngine's org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy (game engine, not served by any registry).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}

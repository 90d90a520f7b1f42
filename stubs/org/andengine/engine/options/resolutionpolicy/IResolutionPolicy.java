// Stand-in for AndEngine's org.andengine.engine.options.resolutionpolicy.IResolutionPolicy (game engine, not served by any registry). Nothing is rendered, so it decides nothing.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}

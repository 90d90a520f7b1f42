// Stand-in for AndEngine's org.andengine.engine.options.EngineOptions (game engine, not served by any registry).
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
    private final boolean fullscreen;
    private final ScreenOrientation screenOrientation;
    private final Camera camera;
    private final AudioOptions audioOptions = new AudioOptions();

    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, IResolutionPolicy pResolutionPolicy, Camera pCamera) {
        this.fullscreen = pFullscreen;
        this.screenOrientation = pScreenOrientation;
        // The resolution policy is dropped here; AndEngine's EngineOptions keeps it for
        // getResolutionPolicy.
        this.camera = pCamera;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public AudioOptions getAudioOptions() {
        return audioOptions;
    }
}

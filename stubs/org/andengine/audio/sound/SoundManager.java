// Stand-in for AndEngine's org.andengine.audio.sound.SoundManager (game engine, not served by any registry).
package org.andengine.audio.sound;

public class SoundManager {
}

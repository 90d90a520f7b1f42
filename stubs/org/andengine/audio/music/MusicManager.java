// Stand-in for AndEngine's org.andengine.audio.music.MusicManager (game engine, not served by any registry).
package org.andengine.audio.music;

public class MusicManager {
}

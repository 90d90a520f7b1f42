// Stand-in for AndEngine's org.andengine.opengl.texture.TextureManager (game engine, not served by any registry). No pixels are kept, so it holds nothing.
package org.andengine.opengl.texture;

public class TextureManager {
}

// Stand-in for AndEngine's org.andengine.opengl.texture.TextureOptions (game engine, not served by any registry).
package org.andengine.opengl.texture;

public enum TextureOptions {
    DEFAULT, BILINEAR, BILINEAR_PREMULTIPLYALPHA
}

// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder (game engine, not served by any registry).
package org.andengine.opengl.texture.atlas.buildable.builder;

/** Places the sources of an atlas; S is the source type, T the atlas type. */
public interface ITextureAtlasBuilder<S, T> {
    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(String message) {
            super(message);
        }
    }
}

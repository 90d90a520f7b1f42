// Stand-in for AndEngine's org.andengine.opengl.vbo.VertexBufferObjectManager (game engine, not served by any registry). Nothing is drawn, so it holds nothing.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}

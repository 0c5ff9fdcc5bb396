// Stand-in for the engine's vertex buffer manager (the engine is not rebuilt here): it holds nothing.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}

// Stand-in for the Meitu renderer's EglEngine (the camera's shared GL engine): the plain engine of c.a.n.a_2.
package com.meitu.library.renderer.gl.engine;

public class EglEngine extends com.meitu.library.c.a.n.a_2 {
}

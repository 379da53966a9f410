// Stand-in for the Cocos2d-x engine's GL view: only getInstance() and queueEvent(Runnable).
// Queued events run in order on one thread of its own, as on the engine's GL thread.
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView {
	public static final String GL_THREAD = "GLThread";
	private static final Cocos2dxGLSurfaceView instance = new Cocos2dxGLSurfaceView();
	private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, GL_THREAD);
		thread.setDaemon(true);
		return thread;
	});

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public void queueEvent(Runnable event) {
		glThread.execute(event);
	}
}

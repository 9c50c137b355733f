package com.dalnodex.me;

import android.content.Context;

/**
 * The app's crash handler: shows the error in a toast from its own Looper thread, then hands the
 * exception on to the handler that was installed before it.
 */
public final class AppCore implements Thread.UncaughtExceptionHandler {

	private static AppCore instance;

	Context context;
	private Thread.UncaughtExceptionHandler previousHandler;

	private AppCore() {
	}

	public static synchronized AppCore getInstance() {
		if (instance == null) {
			instance = new AppCore();
		}
		return instance;
	}

	public final void init(Context context) {
		this.context = context;
		// The handler installed before this one is kept, so the exception still reaches it once
		// the toast has had its time.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		new ErrorToastThread(this, ex.getMessage()).start();
		try {
			// Gives the toast time to show before the process goes down.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// With no earlier handler, the exception ends here after the three-second wait.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}

// Stand-in for the host framework: com.sun.awt.AWTUtilities left the JDK after Java 8; this hands on to AWT.
package com.sun.awt;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

public class AWTUtilities {

	/**
	 * Only TRANSLUCENT is declared here, unlike the com.sun.awt enum, which also has
	 * PERPIXEL_TRANSPARENT and PERPIXEL_TRANSLUCENT.
	 */
	public enum Translucency { TRANSLUCENT }

	public static boolean isTranslucencySupported(Translucency t) {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(t.name()));
	}

	public static float getWindowOpacity(Window w) {
		return w.getOpacity();
	}

	public static void setWindowOpacity(Window w, float opacity) {
		w.setOpacity(opacity);
	}
}

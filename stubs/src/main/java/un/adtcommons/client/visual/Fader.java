// Stand-in for the host framework: fades a window out step by step, then disposes it.
package un.adtcommons.client.visual;

import java.awt.Window;
import java.util.TimerTask;

import com.sun.awt.AWTUtilities;

public class Fader extends TimerTask {

	private final Window window;

	public Fader(Window window) {
		this.window = window;
	}

	@Override
	public void run() {
		float opacity = window.getOpacity() - 0.05f;
		if (opacity > 0.05f && AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.TRANSLUCENT)) {
			window.setOpacity(opacity);
		} else {
			window.dispose();
			cancel();
		}
	}
}

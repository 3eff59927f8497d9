// Stand-in for the host framework: the desktop window, and a start that grants the user's right and opens the screen.
package so.kernel.client;

import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;

import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;

import un.asyval.tscgen.D_TscGen;
import un.asyval.tscgen.client.VD_TscGen;

public class DesktopMain extends JFrame {

	private static DesktopMain instance;

	public DesktopMain() {
		super("Desktop");
		setContentPane(new JDesktopPane());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1200, 800);
		instance = this;
	}

	public static DesktopMain sharedInstance() {
		return instance;
	}

	public static void main(String[] args) {
		new DesktopMain().setVisible(true);
		ClientBinderInfo.grant(1, "un.asyval.tsc.D_Tsc", Map.of("OC_GEN_T1_FROM_SAD_8", new AbstractOperation() {}));
		new VisualBinder(new D_TscGen(), new VD_TscGen()).setVisible(true);
	}
}

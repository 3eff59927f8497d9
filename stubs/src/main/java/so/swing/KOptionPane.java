// Stand-in for the host framework: message dialogs that do not block.
package so.swing;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class KOptionPane {

	public static void showMessageDialog(Component parent, String message, String title, int type) {
		JDialog d = new JOptionPane(message, type).createDialog(parent, title);
		d.setModal(false);
		d.setVisible(true);
	}

	public static void showMessageDialog(Component parent, String message) {
		showMessageDialog(parent, message, "Message", JOptionPane.INFORMATION_MESSAGE);
	}
}

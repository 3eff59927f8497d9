// Stand-in for the host framework: a form, holding its pages.
package un.adtcommons.client.visual;

public class KVisualForm extends javax.swing.JPanel {

	public KVisualForm() {
		super(new java.awt.BorderLayout());
	}
}

// Stand-in for the host framework: a page of a form, bound to its document's fields.
package so.kernel.client;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import so.kernel.core.DataField;
import so.kernel.core.Document;

import un.adtcommons.client.visual.KVisualDocument;

public abstract class KVisualPage extends JPanel {

	private KVisualDocument visualDocument;

	public KVisualDocument getVisualDocument() {
		return visualDocument;
	}

	public Document getDocument() {
		return visualDocument.getDocument();
	}

	public Font getDefaultJLabelFont() {
		return new JLabel().getFont();
	}

	public void setVisualDocument(KVisualDocument visualDocument) {
		this.visualDocument = visualDocument;
		initializePage();
	}

	/** Called once the page's document is known. */
	protected abstract void initializePage();

	protected JTextField bind(DataField de) {
		JTextField tf = new JTextField(10);
		tf.getDocument().addUndoableEditListener(e -> {
			if (tf.getText().isEmpty()) {
				de.tryToSetContentNull();
			} else {
				de.tryToSetContent(tf.getText());
			}
		});
		getDocument().addView(() -> {
			if (!tf.getText().equals(de.getString(""))) {
				tf.setText(de.getString(""));
			}
		});
		return tf;
	}
}

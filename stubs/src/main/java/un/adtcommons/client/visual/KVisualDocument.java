// Stand-in for the host framework: a document's window on the desktop, holding its forms.
package un.adtcommons.client.visual;

import java.awt.Component;

import javax.swing.JInternalFrame;

import so.kernel.client.KVisualPage;
import so.kernel.core.Document;

public abstract class KVisualDocument extends JInternalFrame {

	private Document document;

	public KVisualDocument() {
		super("", true, true, true, true);
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
		initializeForms();
	}

	protected abstract void initializeForms();

	protected void addForm(KVisualForm form) {
		add(form);
		for (Component page : form.getComponents()) {
			((KVisualPage) page).setVisualDocument(this);
		}
		pack();
	}
}

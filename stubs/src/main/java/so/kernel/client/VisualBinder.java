// Stand-in for the host framework: a document shown in its visual document on the desktop.
package so.kernel.client;

import so.kernel.core.Document;

import un.adtcommons.client.visual.KVisualDocument;

public class VisualBinder {

	private final Document doc;
	private final KVisualDocument view;

	public VisualBinder(Document doc, KVisualDocument view) {
		this.doc = doc;
		this.view = view;
		view.setDocument(doc);
		DesktopMain.sharedInstance().getContentPane().add(view);
	}

	public Document getBinder() {
		return doc;
	}

	public void setVisible(boolean visible) {
		view.setVisible(visible);
	}
}

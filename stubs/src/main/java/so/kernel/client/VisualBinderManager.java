// Stand-in for the host framework: opens a new document of a shortcut in a plain view of its fields.
package so.kernel.client;

import java.util.LinkedHashMap;

import javax.swing.JTextArea;

import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.Document;

import un.adtcommons.client.visual.KVisualDocument;

public class VisualBinderManager {

	public static VisualBinder startUserTransactionVisualBinder(BinderShortcut shortcut, AbstractOperation operation) {
		if (operation == null) {
			return null;
		}
		try {
			Document doc = (Document) Class.forName(shortcut.documentClass).getDeclaredConstructor().newInstance();
			return new VisualBinder(doc, new KVisualDocument() {
				protected void initializeForms() {
					setTitle(shortcut.documentClass);
				}

				public void setVisible(boolean visible) {
					if (visible) {
						StringBuilder text = new StringBuilder();
						doc.getNormal().fields("", new LinkedHashMap<>()).forEach((path, f) -> text.append(path).append(" = ").append(f.getString("")).append('\n'));
						getContentPane().removeAll();
						add(new JTextArea(text.toString()));
						pack();
					}
					super.setVisible(visible);
				}
			});
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

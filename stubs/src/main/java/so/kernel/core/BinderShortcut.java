// Stand-in for the host framework: a shortcut to a document class.
package so.kernel.core;

public class BinderShortcut {

	public final String documentClass;

	public BinderShortcut(String documentClass) {
		this.documentClass = documentClass;
	}
}

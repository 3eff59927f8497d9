// Stand-in for the host framework: fired by a field's finder button.
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class PrepareAttachedFinderEvent extends KernelEvent {

	public PrepareAttachedFinderEvent(Document doc) {
		super(doc, KernelEventConstants.PREPARE_ATTACHED_FINDER);
	}

	public Document getDocument() {
		return (Document) getSource();
	}
}

// Stand-in for the host framework: a rule that a document runs on an event.
package so.kernel.core;

import java.util.Arrays;
import java.util.List;

public abstract class Rule {

	protected abstract void apply(KernelEvent event);

	protected List<MessageDestination> getList(MessageDestination[] destinations) {
		return Arrays.asList(destinations);
	}

	protected void setError(List<MessageDestination> destinations, String message, int type) {
		for (MessageDestination d : destinations) {
			d.setError(message);
		}
	}
}

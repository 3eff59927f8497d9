// Stand-in for the host framework: an event fired on a document.
package so.kernel.core;

import java.util.EventObject;

public class KernelEvent extends EventObject {

	private final int id;
	private boolean consumed;

	public KernelEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}

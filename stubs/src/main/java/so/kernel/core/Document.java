// Stand-in for the host framework: a document, its rules per event, its views and its server calls.
package so.kernel.core;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTextArea;

import so.kernel.server.MiddleServer;

public class Document extends DataSet {

	private final DataSet normal = seg("normal");
	private final Map<Integer, List<Rule>> rules = new HashMap<>();
	private final List<Runnable> views = new ArrayList<>();
	private JDialog errorWindow;

	public DataSet getNormal() {
		return normal;
	}

	@Override
	public DataSet ds(String name) {
		DataSet d = super.ds(name);
		return d == null && normal != null ? normal.ds(name) : d;
	}

	public void addRule(int eventId, Rule rule) {
		rules.computeIfAbsent(eventId, k -> new ArrayList<>()).add(rule);
	}

	public void addView(Runnable view) {
		views.add(view);
		view.run();
	}

	public void fire(KernelEvent event) {
		for (Rule r : rules.getOrDefault(event.getId(), List.of())) {
			if (event.isConsumed()) {
				break;
			}
			r.apply(event);
		}
		views.forEach(Runnable::run);
	}

	public boolean documentVerify() {
		boolean ok = true;
		for (DataField f : normal.fields("", new LinkedHashMap<>()).values()) {
			f.error = f.mandatory && f.getContent() == null ? "Mandatory field" : null;
			ok &= f.error == null;
		}
		if (!ok) {
			setErrorWindowVisible(true);
		}
		return ok;
	}

	public TransactionEvent applyMiddleEvent(int rule, DataSet source) {
		try {
			return new TransactionEvent(MiddleServer.apply(rule, source), null);
		} catch (Exception e) {
			return new TransactionEvent(null, e);
		}
	}

	public void setErrorWindowVisible(boolean visible) {
		if (errorWindow != null) {
			errorWindow.dispose();
		}
		StringBuilder text = new StringBuilder();
		normal.fields("", new LinkedHashMap<>()).forEach((path, f) -> {
			if (f.error != null) {
				text.append(path).append(": ").append(f.error).append('\n');
			}
		});
		errorWindow = new JDialog((Frame) null, "Errors");
		errorWindow.add(new JTextArea(text.toString()));
		errorWindow.pack();
		errorWindow.setVisible(visible);
	}
}

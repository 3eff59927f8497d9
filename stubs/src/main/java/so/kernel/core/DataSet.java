// Stand-in for the host framework: named fields and sub-sets in order; a dotted name walks the sub-sets.
package so.kernel.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataSet {

	protected final Map<String, Object> children = new LinkedHashMap<>();

	public DataSet() {
	}

	public DataSet(String name) {
	}

	public DataSet ds(String name) {
		Object o = children.get(name);
		return o instanceof DataSet ? (DataSet) o : null;
	}

	public DataField de(String name) {
		int dot = name.indexOf('.');
		if (dot >= 0) {
			DataSet d = ds(name.substring(0, dot));
			return d == null ? null : d.de(name.substring(dot + 1));
		}
		Object o = children.get(name);
		return o instanceof DataField ? (DataField) o : null;
	}

	public DataSet seg(String name) {
		DataSet d = ds(name);
		if (d == null) {
			children.put(name, d = new DataSet());
		}
		return d;
	}

	public DataField add(String name) {
		int dot = name.indexOf('.');
		if (dot >= 0) {
			return seg(name.substring(0, dot)).add(name.substring(dot + 1));
		}
		DataField f = new DataField();
		children.put(name, f);
		return f;
	}

	public void copyFrom(DataSet from) {
		from.children.forEach((n, c) -> {
			if (c instanceof DataField) {
				add(n).tryToSetContent(((DataField) c).getContent());
			} else {
				seg(n).copyFrom((DataSet) c);
			}
		});
	}

	public Map<String, DataField> fields(String prefix, Map<String, DataField> out) {
		children.forEach((n, c) -> {
			if (c instanceof DataField) {
				out.put(prefix + n, (DataField) c);
			} else {
				((DataSet) c).fields(prefix + n + ".", out);
			}
		});
		return out;
	}
}

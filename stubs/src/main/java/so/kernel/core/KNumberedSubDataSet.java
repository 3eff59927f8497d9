// Stand-in for the host framework: rows numbered from 1; at(count + 1) appends a new row.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class KNumberedSubDataSet extends DataSet {

	private final List<DataSet> rows = new ArrayList<>();
	private final Supplier<? extends DataSet> rowClass;

	public KNumberedSubDataSet(Supplier<? extends DataSet> rowClass) {
		this.rowClass = rowClass;
	}

	public int countDocuments() {
		return rows.size();
	}

	public void deleteDocument(int i) {
		rows.remove(i - 1);
	}

	public DataSet at(int i) {
		if (i == rows.size() + 1) {
			rows.add(rowClass.get());
		}
		return rows.get(i - 1);
	}
}

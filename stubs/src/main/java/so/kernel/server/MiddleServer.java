// Stand-in for the business server: answers rules 2430, 2431 and 2432 from a CSV of declarations
// (stubs/sads.csv, or the file that system property tscgen.sads names).
package so.kernel.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;

public class MiddleServer {

	public static DataSet apply(int rule, DataSet query) throws Exception {
		if (rule < 2430 || rule > 2432) {
			throw new IllegalArgumentException("No rule " + rule);
		}
		List<String> lines = Files.readAllLines(Path.of(System.getProperty("tscgen.sads", "stubs/sads.csv")));
		String[] header = lines.get(0).split(",");
		List<DataSet> found = new ArrayList<>();
		for (int i = 1; i < lines.size(); i++) {
			DataSet sad = new DataSet();
			sad.seg("keys").add("instanceId").tryToSetContent(i);
			String[] values = lines.get(i).split(",", -1);
			for (int j = 0; j < header.length; j++) {
				DataField f = sad.seg("normal").add(header[j]);
				if (header[j].equals("IDE.REG.DAT")) {
					f.setDateType();
				}
				f.tryToSetContent(values[j]);
			}
			if (rule == 2430 ? matches(sad, query, "IDE.CUO.COD", "IDE.CUO.COD", "IDE.REG.SER", "IDE.REG.SER", "IDE.REG.NBR", "IDE.REG.NBR", "IDE.REG.DAT", "IDE.REG.DAT")
					: inPeriod(sad, query) && matches(sad, query, "IDE.CUO.COD", "CUO.COD", "DEC.COD", "DEC.COD")
					&& (rule == 2431 || matches(sad, query, "TAR.HSC.NB1", "TAR.HSC.NB1", "TAR.HSC.NB2", "TAR.HSC.NB2", "GDS.ORG.CTY", "TAR.HSC.ORG", "GDS.EXP.CTY", "TAR.HSC.EXP"))) {
				found.add(sad);
			}
		}
		if (rule == 2430) {
			return found.isEmpty() ? null : found.get(0);
		}
		DataSet result = new DataSet();
		result.add(rule == 2431 ? "SADS" : "TSCS").tryToSetContent(found);
		return result;
	}

	private static boolean inPeriod(DataSet sad, DataSet query) {
		Comparable date = (Comparable) sad.de("normal.IDE.REG.DAT").getContent();
		return date.compareTo(query.de("REG.DAT.BEG").getContent()) >= 0 && date.compareTo(query.de("REG.DAT.END").getContent()) <= 0;
	}

	/** Pairs of a declaration path and a query path; an empty query value matches any declaration. */
	private static boolean matches(DataSet sad, DataSet query, String... paths) {
		for (int i = 0; i < paths.length; i += 2) {
			String wanted = query.de(paths[i + 1]).getString("");
			if (!wanted.isEmpty() && !wanted.equals(sad.de("normal." + paths[i]).getString(""))) {
				return false;
			}
		}
		return true;
	}
}

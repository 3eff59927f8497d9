package un.asyval.tscgen;

import so.kernel.core.DataSet;

/**
 * One row of the TSC list: the TSC, and the declaration that it was found in.
 */
public class DS_TscGenTscList extends DataSet {

	public DS_TscGenTscList(){
		// Must cover every name in VP_TscGen.TSC_COLUMNS, because the table reads each cell by
		// that name.
		for (String name : new String[] {"DID", "IDE.HSC.NB1", "IDE.HSC.NB2", "IDE.HSC.NB5", "IDE.COO.COD", "IDE.CUO.COD",
				"IDE.REG.SER", "IDE.REG.NBR", "IDE.REG.DAT", "GDS.DS2", "GDS.BRD", "GDS.MRG", "GDS.MIN", "GDS.MAX", "GDS.CUR",
				"AVR.NBR", "AVR.MIN", "AVR.MAX", "AVR.AVR", "AVR.UNI"}) {
			add(name);
		}
		de("IDE.REG.DAT").setDateType();
	}
}

package un.asyval.tscgen;

import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Document of the generation screen: the search criteria, the recap of the list, and TSCS, the list
 * of TSCs found.
 */
public class D_TscGen extends Document {

	public D_TscGen(){
		for (String name : new String[] {"CUO.COD", "DEC.COD", "TAR.HSC.NB1", "TAR.HSC.NB2", "TAR.HSC.ORG", "TAR.HSC.EXP",
				"DET.INI.MIN", "DET.INI.MAX", "DET.NBR", "DET.MRG", "DET.MIN", "DET.MAX", "DET.AVR", "DET.UNI"}) {
			getNormal().add(name);
		}
		// The period is mandatory. Without a start, the search stops with "REG.DAT.BEG: Mandatory
		// field".
		for (String name : new String[] {"REG.DAT.BEG", "REG.DAT.END"}) {
			getNormal().add(name).setDateType();
			getNormal().de(name).setMandatory();
		}
		// Each row is a DS_TscGenTscList. The page's table numbers rows from 1.
		children.put("TSCS", new KNumberedSubDataSet(DS_TscGenTscList::new));
	}
}

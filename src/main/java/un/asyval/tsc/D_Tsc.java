package un.asyval.tsc;

import so.kernel.core.Document;

/**
 * TSC document, opened by the generation screen.
 */
public class D_Tsc extends Document {

	public D_Tsc(){
		// Add order matters: the generation test expects these three fields in this order.
		for (String name : new String[] {"IDE.HSC.NB1", "IDE.HSC.NB2", "IDE.COO.COD"}) {
			getNormal().add(name);
		}
	}
}

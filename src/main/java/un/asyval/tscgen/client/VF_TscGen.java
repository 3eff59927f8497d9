package un.asyval.tscgen.client;

import un.adtcommons.client.visual.KVisualForm;

/**
 * Single form of the generation screen.
 */
public class VF_TscGen extends KVisualForm {

	private static final long serialVersionUID = 1L;

	/**
	 * The form has just one page, and VP_TscGen holds every control.
	 */
	public VF_TscGen(){
		add(new VP_TscGen());
	}
}

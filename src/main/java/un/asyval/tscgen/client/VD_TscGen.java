/*
 * Builds the visual document for generating T1 records from a transit SAD: the constructor sets a
 * localized title, and initializeForms registers a single VF_TscGen form.
 */
package un.asyval.tscgen.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;

public class VD_TscGen extends KVisualDocument {

	private static final long serialVersionUID = 1L;

	public VD_TscGen(){
		super();
		setTitle(lng("T1 Generation from Transit SAD"));
	}

	@Override
	protected void initializeForms() {
		addForm(new VF_TscGen());
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyval", property);
	}
}

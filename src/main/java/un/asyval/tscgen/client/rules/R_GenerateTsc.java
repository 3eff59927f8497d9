/*
 * Rule that opens a new T1 transaction from the declaration selected in the page's table. apply
 * finds the first selected row, reads cuoCod, regSer, regNbr and regDate from it, and fetches the
 * declaration through middle-tier event 2430 in getSelectedSad. It then starts a user transaction
 * on D_Tsc with operation OC_GEN_T1_FROM_SAD_8. fillNewDoc copies commodity codes and origin
 * country into the new document while its visual binder is hidden. With no selected row, it shows
 * a prompt and consumes the event.
 */
package un.asyval.tscgen.client.rules;

import java.util.Enumeration;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;
import so.util.DebugOutput;
import so.util.calendar.DateValue;

import un.adtcommons.client.swing.KTable;
import un.asyval.tsc.D_Tsc;
import un.asyval.tscgen.client.VP_TscGen;

public class R_GenerateTsc extends Rule {

	private VP_TscGen vp;

	public R_GenerateTsc(VP_TscGen visualPage) {
		vp = visualPage;
	}

	@Override
	protected void apply(KernelEvent kernelevent) {
		KTable table=vp.getTable();
		int nbTotal = table.getRowCount();
		Document doc = (Document) kernelevent.getSource();
		// Only the first selected row is used: the return below ends the method after it, whatever
		// the outcome.
		for(int i =0; i<nbTotal; i++){
			if(table.isRowSelected(i)){
				// On récupère les donnee pour rechercher la sad
				String cuoCod = (String) table.getValueAt(i, 0);
				// Columns 0, 3, 4 and 5 supply cuoCod, regSer, regNbr and regDate; column 5 must
				// hold a DateValue for the cast.
				String regSer = (String) table.getValueAt(i, 3);
				String regNbr = (String) table.getValueAt(i, 4);
				DateValue regDate = (DateValue) table.getValueAt(i, 5);
				DataSet selectedSADInfo = getSelectedSad(doc, cuoCod, regSer, regNbr, regDate);
				if(selectedSADInfo!=null){
					int shortcutId = 0;
					// trouver le shortcut de la session
					Enumeration enume = ClientBinderInfo.getAllShortcutIdsForClass(D_Tsc.class.getName());
				    // If several shortcut ids exist for D_Tsc, the loop keeps the last one; with
				    // none, shortcutId stays 0.
				    while(enume.hasMoreElements()){
				    	shortcutId = ((Integer) enume.nextElement()).intValue();
				    }
				    // Trouver l'opération
				    AbstractOperation operation = ClientBinderInfo.getValidOperations(shortcutId).get("OC_GEN_T1_FROM_SAD_8");

				    // créer le document
				    BinderShortcut shortcut = ClientBinderInfo.createBinderShortcut(shortcutId);
				    // A null binder is reported to the user as missing authorisation.
				    VisualBinder vb = VisualBinderManager.startUserTransactionVisualBinder(shortcut, operation);
				    if(vb!=null){
				    	// The binder is hidden while fillNewDoc writes into it and shown again
				    	// afterwards.
				    	vb.setVisible(false);
				    	fillNewDoc((D_Tsc) vb.getBinder(), selectedSADInfo);
				    	vb.setVisible(true);
				    } else {
						KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("You are not authorised to perform this operation"));
				    }
				} else {
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The system is unable to load the declaration"), lng("Error"), JOptionPane.ERROR_MESSAGE);
				}
				return;
			}
		}
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please select a declaration"));
		kernelevent.consume();
	}

	/**
	 * Copies TAR/HSC NB1 and NB2 and GDS/ORG/CTY from the declaration's normal part into IDE/HSC
	 * and IDE/COO, skipping each source field that isEmpty reports, so target values stay
	 * unchanged for those.
	 */
	private void fillNewDoc(D_Tsc newdoc, DataSet selectedSADInfo) {
		DebugOutput.print(" ");
		DataSet sad = selectedSADInfo.ds("normal");
		if (!isEmpty(sad.ds("TAR").ds("HSC").de("NB1"))) {
			newdoc.ds("IDE").ds("HSC").de("NB1").tryToSetContent(sad.ds("TAR").ds("HSC").de("NB1").getContent());
		}
		if (!isEmpty(sad.ds("TAR").ds("HSC").de("NB2"))) {
			newdoc.ds("IDE").ds("HSC").de("NB2").tryToSetContent(sad.ds("TAR").ds("HSC").de("NB2").getContent());
		}
		if (!isEmpty(sad.ds("GDS").ds("ORG").de("CTY"))) {
			newdoc.ds("IDE").ds("COO").de("COD").tryToSetContent(sad.ds("GDS").ds("ORG").de("CTY").getContent());
		}
	}

	/**
	 * A field counts as empty when it is null, has null content, or its string form is empty.
	 */
	private boolean isEmpty(DataField de){
		if (de == null){
			return true;
		} else if (de.getContent() == null){
			return true;
		}else if("".equals(de.getString(""))){
			return true;
		}else {
			return false;
		}
	}


	/**
	 * Builds a TDS data set holding IDE/CUO/COD and an IDE/REG segment with SER, NBR and DAT, then
	 * sends it as event 2430.
	 */
	private DataSet getSelectedSad(Document doc, String cuoCod, String regSer, String regNbr, DateValue regDate) {
		DataSet result=null;
		DataSet source = new DataSet("TDS");
		source.seg("IDE").seg("CUO").add("COD").tryToSetContent(cuoCod);
		DataSet reg = source.ds("IDE").seg("REG");
		reg.add("SER").tryToSetContent(regSer);
		reg.add("NBR").tryToSetContent(regNbr);
		// DAT is switched to date type before the DateValue is stored in it.
		reg.add("DAT").setDateType();
		reg.de("DAT").tryToSetContent(regDate);
		TransactionEvent te = doc.applyMiddleEvent(2430, source);
		if ((te.getException() == null) || (te.getResult() != null)) {
			result = te.getResult();
		}
		return result;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyval", property);
	}
}

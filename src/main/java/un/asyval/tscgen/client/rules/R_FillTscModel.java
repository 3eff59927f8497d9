/*
 * Rule that rebuilds a document's TSCS table. It deletes every existing row, nulls the DET summary
 * fields, verifies the document, then sends a copy of the normal data set to middle-tier event
 * 2432. Each data set in the returned TSCS list becomes one new row, filled from that item's keys
 * and normal parts. When the list is non-empty but the result carries Err_flg, no rows are added;
 * instead an error is attached to four criteria fields and the error window is shown. A failed
 * call shows a localized error dialog.
 */
package un.asyval.tscgen.client.rules;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asyval.tscgen.DS_TscGenTscList;

public class R_FillTscModel extends Rule {

	@Override
	protected void apply(KernelEvent event) {
		Document doc = (Document) event.getSource();
		DataSet normal = doc.getNormal();
		KNumberedSubDataSet tsc_sds = (KNumberedSubDataSet) doc.ds("TSCS");
		// Mettre la table à vide
		for(int i = tsc_sds.countDocuments(); i>0; i--){
			// Rows are removed from the last index down to 1, so the indices still to be deleted
			// do not shift; with three rows it deletes 3, then 2, then 1.
			tsc_sds.deleteDocument(i);
		}

		// On vide les zones de récap INI, DET
		normal.ds("DET").ds("INI").de("MIN").tryToSetContentNull();
		normal.ds("DET").ds("INI").de("MAX").tryToSetContentNull();
		normal.ds("DET").de("NBR").tryToSetContentNull();
		normal.ds("DET").de("MRG").tryToSetContentNull();
		normal.ds("DET").de("MIN").tryToSetContentNull();
		normal.ds("DET").de("MAX").tryToSetContentNull();
		normal.ds("DET").de("AVR").tryToSetContentNull();
		normal.ds("DET").de("UNI").tryToSetContentNull();

		// Clearing happens before verification, so a failed check leaves both the table and the
		// DET summary empty. The event is consumed at most once here.
		if (!doc.documentVerify()) {
			if(!event.isConsumed()){
				event.consume();
			}
			return;
		} else {
			// Appel de la règle 2432

			// Construction dataset d'input
			DataSet source = new DataSet();
			// Event 2432 receives a new DataSet filled from the document's normal part.
			source.copyFrom(doc.ds("normal"));
			TransactionEvent te = doc.applyMiddleEvent(2432, source);
			// Success needs both no exception and a non-null result; any other outcome falls to
			// the generic error dialog that names this rule class.
			if ((te.getException() == null) && (te.getResult() != null)) {
				//Récupérer le dataset de sortie et remplir la table à partir de celui ci
				List tscs = (List) te.getResult().de("TSCS").getContent();
				// An empty list leaves the table empty and shows no message.
				if (!tscs.isEmpty()) {

					// The Err_flg text becomes the error message on CUO/COD, DEC/COD and the
					// REG/DAT BEG and END fields.
					if(te.getResult().de("Err_flg")!=null){
						setError(getList(new MessageDestination[] { normal.ds("CUO").de("COD"), normal.ds("DEC").de("COD"), normal.ds("REG").ds("DAT").de("BEG"), normal.ds("REG").ds("DAT").de("END") }), te.getResult().de("Err_flg").getContentString(), KernelEventConstants.DATA_VERIFY);
						doc.setErrorWindowVisible(true);
					} else {

						Iterator it = tscs.iterator();
						while (it.hasNext()) {
							DataSet tscDoc = (DataSet) it.next();
							// Asks the sub data set for the position one past the current row
							// count, so each returned item is written to the next row index in
							// list order; the cast requires TSCS rows to be DS_TscGenTscList.
							DS_TscGenTscList tsc = (DS_TscGenTscList) tsc_sds.at(tsc_sds.countDocuments()+1);
							// DID takes the instanceId from the item's keys part; every other
							// field below comes from its normal part.
							tsc.de("DID").tryToSetContent(tscDoc.ds("keys").de("instanceId").getContent());
							tsc.ds("IDE").ds("HSC").de("NB1").tryToSetContent(tscDoc.ds("normal").ds("IDE").ds("HSC").de("NB1").getContent());
							tsc.ds("IDE").ds("HSC").de("NB2").tryToSetContent(tscDoc.ds("normal").ds("IDE").ds("HSC").de("NB2").getContent());
							tsc.ds("IDE").ds("HSC").de("NB5").tryToSetContent(tscDoc.ds("normal").ds("IDE").ds("HSC").de("NB5").getContent());
							tsc.ds("IDE").ds("COO").de("COD").tryToSetContent(tscDoc.ds("normal").ds("IDE").ds("COO").de("COD").getContent());
							tsc.ds("IDE").ds("CUO").de("COD").tryToSetContent(tscDoc.ds("normal").ds("IDE").ds("CUO").de("COD").getContent());
							tsc.ds("IDE").ds("REG").de("SER").tryToSetContent(tscDoc.ds("normal").ds("IDE").ds("REG").de("SER").getContent());
							tsc.ds("IDE").ds("REG").de("NBR").tryToSetContent(tscDoc.ds("normal").ds("IDE").ds("REG").de("NBR").getContent());
							tsc.ds("IDE").ds("REG").de("DAT").tryToSetContent(tscDoc.ds("normal").ds("IDE").ds("REG").de("DAT").getContent());
							tsc.ds("GDS").de("DS2").tryToSetContent(tscDoc.ds("normal").ds("GDS").de("DS2").getContent());
							tsc.ds("GDS").de("BRD").tryToSetContent(tscDoc.ds("normal").ds("GDS").de("BRD").getContent());
							tsc.ds("GDS").de("MRG").tryToSetContent(tscDoc.ds("normal").ds("GDS").de("MRG").getContent());
							tsc.ds("GDS").de("MIN").tryToSetContent(tscDoc.ds("normal").ds("GDS").de("MIN").getContent());
							tsc.ds("GDS").de("MAX").tryToSetContent(tscDoc.ds("normal").ds("GDS").de("MAX").getContent());
							tsc.ds("GDS").de("CUR").tryToSetContent(tscDoc.ds("normal").ds("GDS").de("CUR").getContent());
							tsc.ds("AVR").de("NBR").tryToSetContent(tscDoc.ds("normal").ds("AVR").de("NBR").getContent());
							tsc.ds("AVR").de("MIN").tryToSetContent(tscDoc.ds("normal").ds("AVR").de("MIN").getContent());
							tsc.ds("AVR").de("MAX").tryToSetContent(tscDoc.ds("normal").ds("AVR").de("MAX").getContent());
							// Target and source names differ here: AVR/AVR is filled from AVR/MNT,
							// and AVR/UNI from AVR/UNT.
							tsc.ds("AVR").de("AVR").tryToSetContent(tscDoc.ds("normal").ds("AVR").de("MNT").getContent());
							tsc.ds("AVR").de("UNI").tryToSetContent(tscDoc.ds("normal").ds("AVR").de("UNT").getContent());

						}
					}
				}

			} else {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Error (Rule " + getClass().getName()) + ")" + lng("Please contact your system administrator"), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Resolves a localized message from the un.asyval resource set, with the given text as the
	 * key.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyval", property);
	}
}

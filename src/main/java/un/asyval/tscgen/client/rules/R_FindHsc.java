/*
 * Rule that answers an attached-finder request with a popup list of tariff candidates. apply hands
 * the event's document to openFindtar, which requires both registration dates, sends a copy of the
 * normal data to middle-tier event 2431, and groups the returned SADS by commodity code,
 * precision, origin and export country, keeping a count per group. The groups feed an undecorated
 * FinderDialog whose constructor builds the table and scroll pane through initTable into the
 * shared table and sp fields, which openFindtar then wires with mouse listeners. Double-clicking a
 * row copies its four keys into the document's TAR/HSC fields and fires event 2428; losing focus
 * or double-clicking elsewhere fades the dialog.
 */
package un.asyval.tscgen.client.rules;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.PrepareAttachedFinderEvent;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.Fader;

public class R_FindHsc extends Rule {

	private KVisualPage vp;
	private DataSet set;
	/**
	 * Assigned by initTable from the FinderDialog constructor; openFindtar adds listeners to table
	 * and sp after that constructor returns, so they must be set by then.
	 */
	private transient KTable table=null;
	private JScrollPane sp=null;
	private FinderDialog finder;
	/**
	 * Computed once in the constructor; when true, each new dialog's opacity is lowered by 0.1.
	 */
	private boolean TranslucencySupported=false;
	/**
	 * Column widths passed to customizeTable, one for each of the five result columns.
	 */
	private int[] table_columns= {100,70,100,100,50};

	public R_FindHsc(DataSet set, KVisualPage vp){
		this.set=set;
		this.vp=vp;
		this.TranslucencySupported= AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.TRANSLUCENT);
	}

	@Override
	public void apply(KernelEvent e) {
		PrepareAttachedFinderEvent ev= (PrepareAttachedFinderEvent)e;
		openFindtar(ev.getDocument());
		// The event is consumed whether or not the finder opens.
		e.consume();
	}

	private boolean openFindtar(Document doc){

		// Final copy so the anonymous mouse listeners can write into the document later.
		final Document mydoc = doc;

		DataSet normal = doc.getNormal();
		DataSet source;

		// Controle donnée sur dec
		source = new DataSet();
		source.copyFrom(doc.ds("normal"));

		// Both BEG and END are mandatory; if either is missing, both fields are marked and the
		// method stops before any middle-tier call.
		if ((normal.ds("REG").ds("DAT").de("BEG").getContent()==null) || (normal.ds("REG").ds("DAT").de("END").getContent()==null)) {
			setError(getList(new MessageDestination[] { normal.ds("REG").ds("DAT").de("BEG"), normal.ds("REG").ds("DAT").de("END")}), lng("Mandatory field"), KernelEventConstants.DATA_VERIFY);
			doc.setErrorWindowVisible(true);
			return false;
		}


		TransactionEvent te = doc.applyMiddleEvent(2431, source);
		Object[][] objectResult=null;

		// On failure a dialog is shown and objectResult stays null, so the method returns false
		// further down without opening the finder.
		if ((te.getException() != null) || (te.getResult() == null)) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Error (Rule " + getClass().getName()) + ")" + lng("Please contact your system administrator"), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
		} else {

			List sads = (List) te.getResult().de("SADS").getContent();

			// An empty SADS list is checked before Err_flg, so an error flag on an empty result is
			// reported as no SADs found.
			if (sads.isEmpty()) {
				setError(getList(new MessageDestination[] { normal.ds("CUO").de("COD"), normal.ds("DEC").de("COD"), normal.ds("REG").ds("DAT").de("BEG"), normal.ds("REG").ds("DAT").de("END"), normal.ds("TAR").ds("HSC").de("NB1"), normal.ds("TAR").ds("HSC").de("NB2"), normal.ds("TAR").ds("HSC").de("ORG")}), lng("No SADs found for the given criteria"), KernelEventConstants.DATA_VERIFY);
				doc.setErrorWindowVisible(true);
				return false;
			// Il y a une erreur de critère
			} else if (te.getResult().de("Err_flg")!=null) {
				setError(getList(new MessageDestination[] { normal.ds("CUO").de("COD"), normal.ds("DEC").de("COD"), normal.ds("REG").ds("DAT").de("BEG"), normal.ds("REG").ds("DAT").de("END"), normal.ds("TAR").ds("HSC").de("NB1"), normal.ds("TAR").ds("HSC").de("NB2"), normal.ds("TAR").ds("HSC").de("ORG")}), te.getResult().de("Err_flg").getContentString(), KernelEventConstants.DATA_VERIFY);
				doc.setErrorWindowVisible(true);
				return false;
			} else {


				HashMap map = new HashMap();

				// Déterminer tarif, PO et PD
				Iterator it = sads.iterator();
				while (it.hasNext()) {
					DataSet sadDoc = (DataSet) it.next();

					// Clé : tarif, précision, pays d'origine et pays d'exportation
					String key =
						sadDoc.ds("normal").ds("TAR").ds("HSC").de("NB1").getString("") + "|" +
						sadDoc.ds("normal").ds("TAR").ds("HSC").de("NB2").getString("") + "|" +
						sadDoc.ds("normal").ds("GDS").ds("ORG").de("CTY").getString("") + "|" +
						sadDoc.ds("normal").ds("GDS").ds("EXP").de("CTY").getString("");

					// The key joins the four values with '|'; NB1 1234, NB2 00, ORG AA and EXP BB
					// give 1234|00|AA|BB, and missing values become empty strings.
					if (!map.containsKey(key)) {
						// Si le couple (TAR,pays) n'existe pas l'ajouter à la liste, et initialiser le compteur
						Object[] obj = {
						sadDoc.ds("normal").ds("TAR").ds("HSC").de("NB1").getString(""),
						sadDoc.ds("normal").ds("TAR").ds("HSC").de("NB2").getString(""),
						sadDoc.ds("normal").ds("GDS").ds("ORG").de("CTY").getString(""),
						sadDoc.ds("normal").ds("GDS").ds("EXP").de("CTY").getString(""),
						1};
						map.put(key, obj);
					} else {
						Object[] obj = (Object[]) map.get(key);
						// The count sits at index 4 of the row array and is rebuilt through
						// toString and Integer.valueOf, so a third matching SAD turns 2 into 3.
						obj[4] = (Integer.valueOf(obj[4].toString())+1);
					}
				}

				// Compter le nombre d'element
				int size = map.size();
				int j = 0;
				// One table row per distinct key; rows follow HashMap iteration order, so they are
				// not sorted.
				objectResult = new Object[size][5];

				Iterator i = map.entrySet().iterator();
				while(i.hasNext()){
				    Map.Entry me = (Map.Entry)i.next();
				    Object[] value = (Object[])me.getValue();

				    // The map's arrays are used directly as table rows.
				    objectResult[j] = value;

				    j++;
				}
			}
		}

		//Si pas d'erreur alors lancer la fenetre

		if (objectResult==null) return false;


		int xDesktop=0;
		int yDesktop=0;
		// The desktop offsets stay 0 when no shared desktop instance exists.
		if (DesktopMain.sharedInstance()!=null){
			xDesktop=DesktopMain.sharedInstance().getBounds().x;
			yDesktop=DesktopMain.sharedInstance().getBounds().y;
		}

		// The dialog goes at fixed offsets 420 and 338 from the visual document's origin, shifted
		// by the desktop origin; a document at (10,20) on a desktop at (0,0) places it at
		// (430,358).
		int posX=vp.getVisualDocument().getBounds().x+420+xDesktop;
		int posY=vp.getVisualDocument().getBounds().y+338+yDesktop;

		// The 100 by 100 size is replaced by the preferred size once the constructor calls pack().
		finder=new FinderDialog(objectResult, posX, posY, 100, 100);
		finder.addWindowFocusListener(new WindowFocusListener(){

			public void windowLostFocus(WindowEvent e) {
				// Each fade uses a new java.util.Timer that runs Fader on the dialog after 500 ms
				// and then every 5 ms.
				Timer timer = new Timer();
				timer.schedule(new Fader(finder), 500, 5);
			}

			public void windowGainedFocus(WindowEvent e) {

			}});

		// Sur double click, faire disparaitre la fenetre
		sp.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2){
					Timer timer = new Timer();
					timer.schedule(new Fader(finder), 500, 5);
				}
			}});

		// Sur double click, charge la valeur dans le document
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2){
					// A click outside any cell yields a negative index, which skips the copy, yet
					// the fade below still runs.
					int row=table.rowAtPoint(new Point(e.getX(), e.getY()));
					int col=table.columnAtPoint(new Point(e.getX(), e.getY()));
					if((row>=0) && (col>=0)){
						// The casts require the first four columns to hold Strings, as the
						// grouping loop builds them with getString.
						String nb1 = (String) table.getValueAt(row, 0);
						String nb2 = (String) table.getValueAt(row, 1);
						String org = (String) table.getValueAt(row, 2);
						String exp = (String) table.getValueAt(row, 3);

						// The chosen values go into TAR/HSC NB1, NB2, ORG and EXP before event
						// 2428 is fired, so the handling of that event sees them.
						mydoc.ds("TAR").ds("HSC").de("NB1").tryToSetContent(nb1);
						mydoc.ds("TAR").ds("HSC").de("NB2").tryToSetContent(nb2);
						mydoc.ds("TAR").ds("HSC").de("ORG").tryToSetContent(org);
						mydoc.ds("TAR").ds("HSC").de("EXP").tryToSetContent(exp);

						// Firer un event pour que ca appel la regle
						mydoc.fire(new KernelEvent(mydoc,2428));
					}

					Timer timer = new Timer();
					// A selection fades sooner, starting after 100 ms instead of 500.
					timer.schedule(new Fader(finder),100, 5);
				}
			}});

		finder.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2){

					Timer timer = new Timer();
					timer.schedule(new Fader(finder), 100, 5);
				}
			}});

		return true;
	}

	/**
	 * Builds a read-only table model from the grouped rows with five localized column titles, and
	 * stores the resulting table and its scroll pane in the table and sp fields.
	 */
	private void initTable(Object[][] objectResult){

		String[]  titreColonnes= {

				lng("Commodity code"),
				lng("Prec."),
				lng("Country origin"),
				lng("Country of export"),
				lng("Nbr. of dec.")
		};
		DefaultTableModel dtm= new DefaultTableModel(objectResult,titreColonnes){
			// With no editable cells, a double-click reaches the mouse listeners instead of
			// starting a cell editor.
			public boolean isCellEditable(int iRowIndex, int iColumnIndex) {
				return false;
			}
		};
		table = new KTable(vp.getDefaultJLabelFont(), 20, false);
		table.setModel(dtm);
		table.setBackground(new Color(244,244,244));
		table.setPreferredScrollableViewportSize(new Dimension(500,300));

		sp= new JScrollPane(table);
		sp.setPreferredSize(new Dimension(504,400));
		sp.setBackground(new Color(244,244,244));
	}

	/**
	 * Undecorated dialog hosting the finder table; as an inner class it calls initTable and reads
	 * the outer table, sp, table_columns and TranslucencySupported fields.
	 */
	public class FinderDialog extends JDialog{
		/**
		 * Sizes and places the scroll pane, tints its viewport the same grey as the table, then
		 * adds it to the dialog.
		 */
		public void add(int x, int y, int width, int height, JScrollPane panel){
			panel.setSize(width,height);
			panel.setLocation(x, y);
			JViewport view = panel.getViewport();
			if (view !=null){
				view.setBackground(new Color(244,244,244));
			}
			this.add(panel);
		}

		public FinderDialog(Object[][] objectResult, int x, int y, int width, int height){
			super();
			this.setLocationRelativeTo(getParent().getParent());
			this.setUndecorated(true);
			// initTable must run before customizeTable and add, because both read the table and sp
			// fields it assigns.
			initTable(objectResult);
			table.customizeTable(table_columns, null);
			this.add(x+5,y+15,400,400,sp);
			this.setBounds(x,y,width,height);
			this.setBackground(new Color(244, 244, 244));
			if (TranslucencySupported){
				// Lowers the current opacity by 0.1, for example from 1.0 to 0.9.
				AWTUtilities.setWindowOpacity(this, AWTUtilities.getWindowOpacity(this)-0.1f);
			}
			this.setVisible(true);
			pack();
		}

	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyval", property);
	}
}

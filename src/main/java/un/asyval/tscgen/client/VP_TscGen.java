/*
 * Builds the generation page: binds the eight criteria to the document's normal fields, shows the
 * TSCS rows in a table, and fires events that three registered rules handle. Search fires event
 * 2428, handled by R_FillTscModel. Generate fires 2429, handled by R_GenerateTsc. The "..." button
 * beside the commodity code fires the attached-finder event, which R_FindHsc handles. The table
 * model reads the TSCS rows on each call and is registered as a document view, so the list redraws
 * whenever the document refreshes its views.
 */
package un.asyval.tscgen.client;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

import so.i18n.IntlObj;
import so.kernel.client.KVisualPage;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.events.PrepareAttachedFinderEvent;

import un.adtcommons.client.swing.KTable;
import un.asyval.tscgen.client.rules.R_FillTscModel;
import un.asyval.tscgen.client.rules.R_FindHsc;
import un.asyval.tscgen.client.rules.R_GenerateTsc;

/**
 * Page of the generation screen: the criteria, Search, Generate and the TSC list. R_GenerateTsc reads
 * the declaration of a row from columns 0, 3, 4 and 5.
 */
public class VP_TscGen extends KVisualPage {

	private static final long serialVersionUID = 1L;

	/**
	 * Column order of the table, which differs from the field order of DS_TscGenTscList; indexes
	 * 0, 3, 4 and 5 here are IDE.CUO.COD, IDE.REG.SER, IDE.REG.NBR and IDE.REG.DAT, so reordering
	 * this array changes which declaration Generate loads.
	 */
	private static final String[] TSC_COLUMNS = {"IDE.CUO.COD", "IDE.HSC.NB1", "IDE.HSC.NB2", "IDE.REG.SER", "IDE.REG.NBR",
		"IDE.REG.DAT", "IDE.HSC.NB5", "IDE.COO.COD", "GDS.DS2", "GDS.BRD", "GDS.MRG", "GDS.MIN", "GDS.MAX", "GDS.CUR",
		"AVR.NBR", "AVR.MIN", "AVR.MAX", "AVR.AVR", "AVR.UNI", "DID"};

	private KTable table;

	public KTable getTable() {
		return table;
	}

	@Override
	protected void initializePage() {
		Document doc = getDocument();
		// The rules are registered before any widget exists, so they are in place for the first
		// click; 2428 and 2429 must match the ids the Search and Generate buttons fire further
		// down.
		doc.addRule(2428, new R_FillTscModel());
		doc.addRule(KernelEventConstants.PREPARE_ATTACHED_FINDER, new R_FindHsc(doc.getNormal(), this));
		doc.addRule(2429, new R_GenerateTsc(this));

		JPanel criteria = new JPanel(new GridLayout(0, 4));
		// Pairs of a normal field path and its label key; this order sets the grid order and the
		// text-field order the test uses (2 and 3 the period, 6 and 7 the countries).
		String[][] fields = {{"CUO.COD", "Office"}, {"DEC.COD", "Declarant"}, {"REG.DAT.BEG", "Period start"},
			{"REG.DAT.END", "Period end"}, {"TAR.HSC.NB1", "Commodity code"}, {"TAR.HSC.NB2", "Prec."},
			{"TAR.HSC.ORG", "Country origin"}, {"TAR.HSC.EXP", "Country of export"}};
		for (String[] f : fields) {
			criteria.add(new JLabel(lng(f[1])));
			JComponent field = bind(doc.getNormal().de(f[0]));
			// Only the commodity code gets a finder button; BorderLayout puts the field in the
			// centre and the button at the east.
			if (f[0].equals("TAR.HSC.NB1")) {
				JPanel withFinder = new JPanel(new BorderLayout());
				withFinder.add(field);
				// A new event is built on each click rather than one event being shared, so no
				// state from an earlier click carries over.
				withFinder.add(button("...", () -> new PrepareAttachedFinderEvent(doc)), BorderLayout.EAST);
				field = withFinder;
			}
			criteria.add(field);
		}

		// The cast holds because D_TscGen registers TSCS as a KNumberedSubDataSet.
		KNumberedSubDataSet tscs = (KNumberedSubDataSet) doc.ds("TSCS");
		AbstractTableModel model = new AbstractTableModel() {
			public int getRowCount() {
				return tscs.countDocuments();
			}

			public int getColumnCount() {
				return TSC_COLUMNS.length;
			}

			public String getColumnName(int column) {
				return lng(TSC_COLUMNS[column]);
			}

			// Rows of the set are numbered from 1, so table row 0 reads at(1) and the last row
			// reads at(countDocuments()).
			public Object getValueAt(int row, int column) {
				return tscs.at(row + 1).de(TSC_COLUMNS[column]).getContent();
			}
		};
		// Row height 20 and no row sorter, so a selected view row index is the same as the model
		// row index.
		table = new KTable(getDefaultJLabelFont(), 20, false);
		table.setModel(model);
		// With auto-resize off, the 20 columns keep their own widths and the table scrolls
		// sideways inside the scroll pane.
		table.setAutoResizeMode(KTable.AUTO_RESIZE_OFF);
		// Registered as a view so the table redraws when the document refreshes its views, for
		// example after a search fills TSCS.
		doc.addView(model::fireTableDataChanged);

		JPanel buttons = new JPanel();
		buttons.add(button("Search", () -> new KernelEvent(doc, 2428)));
		buttons.add(button("Generate", () -> new KernelEvent(doc, 2429)));
		setLayout(new BorderLayout());
		add(criteria, BorderLayout.NORTH);
		add(new JScrollPane(table));
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * The document is looked up when the button is clicked, not when the button is built.
	 */
	private JButton button(String label, Supplier<KernelEvent> event) {
		JButton b = new JButton(lng(label));
		b.addActionListener(e -> getDocument().fire(event.get()));
		return b;
	}

	/**
	 * Label and column texts are looked up in the un.asyval message bundle by the given key.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyval", property);
	}
}

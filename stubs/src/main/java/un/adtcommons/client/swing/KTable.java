// Stand-in for the host framework: a table with the page's font and row height.
package un.adtcommons.client.swing;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class KTable extends JTable {

	public KTable(Font font, int rowHeight, boolean sortable) {
		setFont(font);
		setRowHeight(rowHeight);
		setAutoCreateRowSorter(sortable);
	}

	public void customizeTable(int[] widths, TableCellRenderer renderer) {
		for (int i = 0; i < widths.length; i++) {
			TableColumn c = getColumnModel().getColumn(i);
			c.setPreferredWidth(widths[i]);
			if (renderer != null) {
				c.setCellRenderer(renderer);
			}
		}
	}
}

package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObCheckboxData;
import GarriLia.ObPanel.ObCtrlData.ObComboData;
import GarriLia.ObPanel.ObPanelUtils.ObPanelResource;
import GarriLia.ObRTTypes.ObField;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class ObGridGui extends ObCtrlGui implements ListSelectionListener
{
	/**
	 * Instance of <code>ObGridModel</code>, used by <i>Grid</i> control.
	 */
	private ObGridModel m_model = null;

	/**
	 * Instance of <code>JTable</code>
	 */
	protected JTable m_grid = null;
	
	
	/**
	 * Holds loadComplete mode
	 */
	private boolean m_complete = false;
	
	private boolean m_gridend = true;
	private boolean m_gridload = false;
	private boolean m_justCleared = false;
	private Vector m_cells;
	private byte m_accessMode = 0;
	
	public Vector m_renderersEditors = new Vector();
	
	/**
	 * Holds page size
	 */
	private int m_pageSize = 0;
	
	/**
	 * Grid height taken from the first size setting.
	 */
	protected int m_GridInitialHeight = 0;
	
	/**
	 * Holds font
	 */
	private Font m_font = null;
	
	/**
	 * Can sort
	 */
	private boolean m_sortable = false;

	/**
	 * Sort modes
	 */
	public static final byte UNSORTED = 0;
	public static final byte ASCENDING = 1;
	public static final byte DESCENDING = 2;
	private byte[] m_sortMode = null;
	
	/**
	 * Class of field
	 */
	protected Class[] m_fieldTypes = null;

	/**
	 * Default mode
	 */
	protected boolean m_readOnly = true;

	/**
	 * Holds current row
	 */
	private int m_currentRow = 0;

	/**
	 * Holds current row count
	 */
	private int m_currentRowCount = 0;
	
	private int m_gridRowSel = -1;
	private int[] m_gridRowsSel = null;

	private int m_gridColumnSel = -1;
	private int[] m_gridColumnsSel = null;

	/**
	 * Check if is within a loop
	 */
	private boolean m_inForLoop = false;


	/**
	 * This method returns the grid's instance of <code>JTable</code>
	 */
	public JTable getGrid()
	{
		return m_grid;
	}
	
	public int getGridRowCount(){
	    return m_model.getRowCount();
	}
	
	public int getGridColumnCount(){
	    return m_model.getColumnCount();
	}

	private boolean m_ignoreEvents = false;

	private ObCtrlGui m_lastEdited = null;

	protected boolean m_fireChanged = false;

	protected ObGridColumnListener m_headingListener = null;

	private boolean m_singleRowSelect = false;

	private boolean m_wholeRowSelection = true;

	private boolean m_leaveOnTab = false;
	
	private Vector m_defaultStateforRowCells = null;
	private Vector m_defaultModeforRowCells = null;
	
	private boolean isHScroll = false;

	/**
	 * Class constructor. Adds listeners to grid.
	 * 
	 * @param	obapp	 	Instance of <code>ObClientApp</code>
	 */
	public ObGridGui(ObClientApp obapp)
	{
		super(obapp);
		
		m_model = new ObGridModel(this);
		
		m_grid = new JTable(m_model);
		
    	m_ctrl = new JScrollPane(m_grid);

    	m_grid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    	m_grid.setRowSelectionAllowed(true);
		JScrollBar vs = ((JScrollPane)m_ctrl).getVerticalScrollBar();
		if (vs != null)
			vs.addAdjustmentListener(new ObTableListener(vs, this));
		JScrollBar hs = ((JScrollPane)m_ctrl).getHorizontalScrollBar();
		if (hs != null)
			hs.addAdjustmentListener(new ObTableListener(hs, this));

		m_headingListener = new ObGridColumnListener(this);
		JTableHeader th = m_grid.getTableHeader();
		th.addMouseListener(m_headingListener);
		th.addMouseMotionListener(m_headingListener);

		if (!m_focusListener)
	    {
			m_ctrl.addFocusListener(this);
			m_grid.addFocusListener(this);
	    	m_focusListener = true;
	    }

		if (!m_mouseListener)
	    {
			m_ctrl.addMouseListener(this);
			m_grid.addMouseListener(this);
	    	m_mouseListener = true;
	    }

		if (!m_mouseMotionListener)
	    {
			m_ctrl.addMouseMotionListener(this);
			m_grid.addMouseMotionListener(this);
	    	m_mouseMotionListener = true;
	    }

		m_grid.addKeyListener(this);
	}


	/**
	 * This method removes the listeners added to the grid.
	 */
	public void clearReferences()
	{
		// Remove listeners
		JTableHeader th = m_grid.getTableHeader();
		th.removeMouseListener(m_headingListener);
		th.removeMouseMotionListener(m_headingListener);
		
		m_grid.removeKeyListener(this);
		m_grid.removeMouseListener(this);
		m_grid.removeMouseMotionListener(this);
		m_grid.removeFocusListener(this);
		super.clearReferences();
	}
	
	public Vector getDefaultStateforRowCells(){
	    return m_defaultStateforRowCells;
	}

	public void setDefaultStateforRowCells(Vector defaultState){
	    m_defaultStateforRowCells = defaultState;
	}
	
	public Vector getDefaultModeforRowCells(){
	    return m_defaultModeforRowCells;
	}

	public void setDefaultModeforRowCells(Vector defaultMode){
	    m_defaultModeforRowCells = defaultMode;
	}
	
	public void setGridload(boolean value) {
		m_gridload = value;
	}
	
	public void setIgnoreEvents(boolean flag) {
		m_ignoreEvents = flag;
	}

	public void setLastEdited(ObCtrlGui gui) {
		m_lastEdited = gui;
	}

	public boolean getIgnoreEvents() {
		return m_ignoreEvents;
	}

	
	/**
	 * This method retrives fields Class with specified position.
	 * 
	 * @param	column	 	Column position of field.
	 * @return	result		Instance of <code>Class</code>
	 */
	public Class getColumnClass(int column)
	{
		Class result = null;
		// Returns null before loadComplete or for a column outside the array.
		try { result = m_fieldTypes[column]; }
		catch (Exception e) { ; }
		
		return result;
	}

	
	/**
	 * This method checks whether grid can be sorted.
	 * 
	 * @return	m_sortable	 	Return true if grid can be sorted
	 */
	public boolean canSort()
	{
		return m_sortable;
	}


	/**
	 * This method gets sort mode.
	 * 
	 * @param	column	 	Column no whose sort mode has to be found
	 * @return	m_sortMode	 	Return mode
	 */
	public byte getSortMode(int column)
	{
		return m_sortMode[column];
	}


	/**
	 * This method sets sort mode.
	 * 
	 * @param	mode	 	Sort mode
	 * @param	column	 	Column number
	 */
	public void setSortMode(byte mode, int column)
	{
		m_sortMode[column] = mode;
	}

	
	/**
	 * This method resets all sort modes.
	 */
	protected void resetSortModes()
	{
		// The modes are reset only when sorting is enabled. Adding, changing or clearing rows
		// calls this so that the next click starts at ascending.
		if (!canSort()) return;
		
		if (m_sortMode != null)
		{
			for (int i = 0; i < m_sortMode.length; i++)
			{
				m_sortMode[i] = UNSORTED;
			}
		}
	}


	/**
	 * This method sets the read-only mode.
	 */
	public void setReadOnly(boolean flag)
	{
		m_readOnly = flag;
	}


	/**
	 * This method returns mode of the grid.
	 * 
	 * @return	m_readOnly	 	Returns mode of the grid i.e. true or false
	 */
	public boolean getReadOnly()
	{
		return m_readOnly;
	}

	
	public boolean notifyGridEnd(){
	    return m_gridend;
	  }
	
	protected boolean justCleared()
	{
		return m_justCleared;
	}

	protected void setJustCleared(boolean flag)
	{
		m_justCleared = flag;
		resetSortModes();
	}

	/**
	 * Return current row.
	 */
	public int getCurrentRow()
	{
		return m_currentRow;
	}

	/**
	 * sets current row
	 */
	public void setCurrentRow(int currentrow)
	{
		m_currentRow = currentrow;
	}
	/**
	 * Return selected grid row.
	 */
	public int getGridRowSel()
	{
		return m_gridRowSel;
	}

	public int getActualGridRowSel()
	{
		return m_grid.getSelectedRow();
	}

	public int[] getGridRowsSel()
	{
	  // When rows exist but nothing is saved, row 0 is reported, so callers always get at least
	  // one row.
	  if ((m_grid.getRowCount() > 0) && ((m_gridRowsSel == null) || ((m_gridRowsSel != null) && (m_gridRowsSel.length == 0))))
	      {
	       m_gridRowsSel = new int[1];
	       m_gridRowsSel[0] = 0;
	      }
		return m_gridRowsSel;
	}

	/**
	 * sets current grid row
	 */
	public void setGridRowSel(int row)
	{
	    // Clamped into 0..rowCount-1; with no rows the result is -1. The multiple selection is
	    // replaced by the current JTable selection as a side effect.
	    if ( row < 0 )
		    row = 0;
	    if ( row >= getGridRowCount())
		    row = getGridRowCount() - 1;
		m_gridRowSel = row;
		m_gridRowsSel = m_grid.getSelectedRows();
	}

	/**
	 * sets multiple currently selected grid rows
	 */
	public void setGridRowsSel(int[] rows)
	{
	    if ( rows != null )
		m_gridRowsSel = rows;
	}

	/**
	 * Return current column.
	 */
	public int getGridColumnSel()
	{
		return m_gridColumnSel;
	}

	public int[] getGridColumnsSel()
	{
	    // Columns default to column 0 in the same way, but only when the grid has rows.
	    if ( (m_grid.getRowCount() > 0) && (((m_gridColumnsSel == null ) ) || ((m_gridColumnsSel != null) && (m_gridColumnsSel.length == 0))) )
		{
	      m_gridColumnsSel = new int[1];
	      m_gridColumnsSel[0] = 0;
	    }
		return m_gridColumnsSel;
	}

	/**
	 * sets current grid columns
	 */
	public void setGridColumnSel(int column)
	{
	    // Clamped like the rows; with no columns the result is -1.
	    if ( column < 0 )
		    column = 0;
	    if ( column >= getGridColumnCount() )
		    column = getGridColumnCount() - 1;
		m_gridColumnSel = column;
		m_gridColumnsSel = m_grid.getSelectedColumns();
	}

	/**
	 * sets multiple currently selected grid columns
	 */
	public void setGridColumnsSel(int[] cols)
	{
	    if ( cols != null )
		m_gridColumnsSel = cols;
	}

	/**
	 * Holds function key type.
	 */
	private int m_paging = -1;

	/**
	 * Sets function key for paging
	 */
	public void setPaging( int key )
	{
		m_paging = key;
	}

	/**
	 * Gets function key for paging
	 */
	public int getPaging()
	{
		return m_paging;
	}

	/**
	 * This method is called when Grid Gui LoadComplete method is called
	 */
	public void loadComplete()
	{
		m_model.setColumns(m_children);
		m_complete = true;
		m_model.setColumnWidths();
		m_gridend = true;
		
		// The sort and type arrays are sized by the child count. getSortMode/setSortMode need
		// column indexes within it and will fail before loadComplete.
		m_sortMode = new byte[m_children.size()];
		m_fieldTypes = new Class[m_children.size()];
		resetSortModes();
		
		ListSelectionModel rowSM = m_grid.getSelectionModel();
		// Registered on each call, so the grid reports selection changes through valueChanged.
		rowSM.addListSelectionListener(this);
		
	}
	

	/**
	 * This method refreshes the column widths once loading is complete.
	 */
	public void changeStateComplete()
	{
		if(m_complete)
			m_model.setColumnWidths();
	}
	

	/**
	 * This method sorts grid data with respect to a particular key. Click
	 * first will sort ascending and click again will sort descending.
	 * 
	 * @param	column	column number whose data has to be sorted
	 */
	protected void sortData(int column)
	{
		getPanel().setBusyCursor();
		 
		// Clicks cycle between ascending and descending. Only resetSortModes returns a column to
		// UNSORTED.
		switch (getSortMode(column))
		{
		case UNSORTED:
			setSortMode(ASCENDING, column);
			break;
		case ASCENDING:
			setSortMode(DESCENDING, column);
			break;
		case DESCENDING:
			setSortMode(ASCENDING, column);
			break;
		}
		m_model.sortData(m_sortMode[column], column);
		
		getPanel().setNotBusyCursor();
	}

	
	/**
	 * This method returns the renderer for specified column.
	 */
	protected TableCellRenderer getRenderer(int col)
	{
	    return (TableCellRenderer)m_renderersEditors.elementAt(col);
	}
	

	/**
	 * This method returns the editor for specified column.
	 */
	protected TableCellEditor getEditor(int col)
	{
		ObCtrlGui ctrl = (ObCtrlGui)m_renderersEditors.elementAt(col);
		return ctrl.getEditor();
	}


	/**
	 * Registers the control of a column at the position of its heading among the headings, which
	 * is its column in the model, whatever order the controls are bound in.
	 */
	public void notifyColumnControl(ObCtrlGui ctrl)
	{
		int column = 0;
		for (int i = 0; m_children.elementAt(i) != ctrl.getColumnHeading(); i++)
			if (m_children.elementAt(i) instanceof ObColumnHeadingGui)
				column++;
		if (m_renderersEditors.size() <= column)
			m_renderersEditors.setSize(column + 1);
		m_renderersEditors.setElementAt(ctrl, column);
	}


	
	/**
	 * This method sets the column width and minimum width.
	 * 
	 * @param	column	 	Index of the column.
	 * @param	width		Width of the column
	 */
	public void columnWidthChanged(int column, int width)
	{
		// Resizable columns take the new width and can shrink to 0. Other columns get -1 for the
		// minimum and preferred width.
		if(column == -1)
			return;
			
		TableColumn col = null;
		try
		
		{
			col = m_grid.getColumnModel().getColumn(column);
			
		}
		catch(Exception e)
		{}
		if (col != null)
		{
			if(m_model.isColumnResizable(column)) 
			{
				col.setMinWidth(0);
				col.setWidth(width);
				col.setPreferredWidth(width);  
				
			} 
			else 
			{
				col.setMinWidth(-1);				  
				col.setPreferredWidth(-1);
			}
		}
	}

	
	/**
	 * This method sets acess mode for grid gui.
	 */
	public void startAccess(byte accessMode)
	{
		// Access modes are handled as plain numbers. Modes 7 and 6 switch grid end notification
		// off and on, 1 reads the current row, 8 deletes it, 9 to 12 set images and the modified
		// flag, 13 does nothing here, and any other mode starts a new empty cell row.
		m_accessMode = accessMode;
		if (m_accessMode == 7)
		    m_gridend = false;
		else if (m_accessMode == 6)
		    m_gridend = true;
		else if (m_accessMode == 1)
		{
			// A read outside a record loop (row count 0, or -1 after a loop) takes the first selected
			// row, or -1 when nothing is selected, so that populateControlsFromData skips the read.
			if ( m_currentRowCount == 0 || m_currentRowCount == -1 )
			{
				if( m_grid.getSelectedRowCount() > 0 )
				{
					int[] selectedRows = m_grid.getSelectedRows();
					m_currentRow = selectedRows[0];
				}
				else
					m_currentRow = -1;
			}
			populateControlsFromData((byte)1);
		}
		else if (m_accessMode == 8)
		{
			// Handle currentrow and grid selection
			boolean gridHasFocus = true;
			// Outside a loop, the selected row is deleted. An out-of-range selection falls back to
			// the last row. If the grid is empty this ends up at -1 and nothing is deleted.
			if (!m_inForLoop)
			{
				m_inForLoop = true;
				gridHasFocus = false;
				m_currentRow = getGridRowSel();
				if ( m_currentRow < 0 || m_currentRow >= getGridRowCount() )
				{
					m_currentRow = getGridRowCount() -1;
					setGridRowSel(m_currentRow);
					if ( m_currentRow < 0 )
						return;
				}
			}

			// Deleting data from model
			if ( m_inForLoop )
			{
				// If grid ask for data without asking for firstSelected/First/nextSelected
				// value of m_currentRowCount is -1. So change current row.
				if ( gridHasFocus && m_currentRowCount == -1 )
				{
					int[] selectedRows = m_grid.getSelectedRows();
					m_currentRow = selectedRows[0];
				}
				m_model.removeRow(m_currentRow);
				// Now that the row has been deleted in the grid, the per-row cell properties
				//	of each column have to be moved up by one row.

				for (int index = 0; index < m_children.size(); index++)
				{
					ObCtrlGui child = (ObCtrlGui)m_children.elementAt(index);
					
					if (child instanceof ObColumnHeadingGui) continue;
					Hashtable gridRowPropertyTable = child.getData().getGridRowPropertyTable();
					if (gridRowPropertyTable == null ) continue;
					
					
					// Per-row cell properties are keyed by row number. After a delete, every key
					// above the deleted row moves down by one. For example, deleting row 2 turns
					// the keys {1,3,5} into {1,2,4}.
					gridRowPropertyTable.remove((Integer)m_currentRow);
					int index1 = -1;
					// The keys are copied to an array first because the table is changed while
					// they are walked.
					Integer[] currentElements = new Integer[gridRowPropertyTable.size()];
					for (Enumeration e = gridRowPropertyTable.keys(); e.hasMoreElements(); ) {
						index1++;
						currentElements[index1] =  (Integer)e.nextElement();
					}
					Arrays.sort(currentElements);
					
					for (int k = 0; k < currentElements.length; k++) {
						if ( currentElements[k].intValue() > m_currentRow) {
							// remove cell properties from table and reset the row no by reducing it by 1
							Hashtable cellProps = (Hashtable)gridRowPropertyTable.get(currentElements[k]);
							gridRowPropertyTable.remove(currentElements[k]);
							if(cellProps != null)
								gridRowPropertyTable.put(currentElements[k].intValue() -1, cellProps);
						}
					}
				}
				// Both counters step back so that the following getNextRecord/getNextModified
				// increments onto the row that moved into the deleted slot.
				m_currentRow--;
				m_currentRowCount--;
			}
			// Keep the grid row selection within the remaining rows.
			try {
				// If the selection now points one past the last row, it moves back one row.
				if (getGridRowSel() > 0 && getGridRowSel() == getGridRowCount()) {
				    setGridRowSel(getGridRowSel() - 1);
				}
			}catch(Exception e){};
		}
		else if (m_accessMode == 9)
			m_model.useInvisibleImage();
		else if (m_accessMode == 10)
			m_model.useVisibleImage();  
		else if (m_accessMode == 11 )
			setModified(true);
		else if (m_accessMode == 12 )	
			setModified(false);
		else if (m_accessMode == 13)
			;
		else
		{
			// clear cells
			m_cells = new Vector();
			// New row buffer with one slot per grid column, filled by addCell and added to the
			// model in endAccess mode 5.
			m_cells.setSize(m_grid.getColumnCount());
		}
	}

	/**
	 * This method ends the grid gui access mode 
	 */
	public void endAccess(byte accessMode)
	{
		// The switch uses the mode saved by startAccess, not the argument. It is reset to 0 at the
		// end, so each end pairs with the latest start.
		switch(m_accessMode)
		{
		case 2 :
			// Mode 2 writes the controls back into the current row. Outside a loop the current row
			// is first taken from the grid selection.
			if (m_inForLoop)
			{
				if(m_currentRow < m_model.getRowCount())
				{
					resetSortModes();
					
					populateGridFromFields();
				}
			}
			else
			{
				m_currentRow = getGridRowSel();
				if(m_currentRow < m_model.getRowCount())
				{
					resetSortModes();
				
					populateGridFromFields();
				}
			}				
			break;
		
		case 3 :
			{
				// Mode 3 clears the grid. The just-cleared flag makes the next scroll event
				// (caused by the reset to 0 below) be ignored, and it also resets the sort modes.
				setJustCleared(true);
				m_model.clear();
				m_grid.clearSelection();
			
				setGridRowSel(-1);
				setGridColumnSel(-1);
				JScrollBar vs = ((JScrollPane)m_ctrl).getVerticalScrollBar();
				if (vs != null)
					vs.setValue(0);
				JScrollBar hs = ((JScrollPane)m_ctrl).getHorizontalScrollBar();
				if (hs != null)
					hs.setValue(0);	
			}
			break;

		// Mode 4 ends a batch of added rows. The saved row and column selection (row 0 / column 0
		// by default) is re-applied. The view scrolls to the selected cell unless the rows came
		// from a grid end load, which only clears the load flag.
		case 4 :
		    resetSortModes();
			m_model.rowAddComplete();
		    try {
		    	if (getGridRowSel() == -1) setGridRowSel(0);
		    	if (getGridColumnSel() == -1) setGridColumnSel(0);

		    	int[] rowsSel = getGridRowsSel();
		    	int[] colsSel = getGridColumnsSel();

	        	getGrid().clearSelection();
		    	if ( rowsSel != null && rowsSel.length >0 )
		    	{
		    		for( int i=0; i<rowsSel.length; i++ )
		    		{
		    			getGrid().addRowSelectionInterval(rowsSel[i], rowsSel[i]);
		    		}
		    	}
		    	if ( colsSel != null && colsSel.length >0 )
		    	{
		    		for( int i=0; i<colsSel.length; i++ )
		    		{
		    			getGrid().addColumnSelectionInterval(colsSel[i], colsSel[i]);
		    		}
		    	}

		    	if(!m_gridload)
		    	{
		    		if (getGridRowSel()>=0 && getGridRowSel() < getGridRowCount() &&
		    				getGridColumnSel()>=0 && getGridColumnSel() < getGridColumnCount() )
		    			getGrid().scrollRectToVisible(getGrid().getCellRect(getGridRowSel(),getGridColumnSel(), true));
		    	}
		    	else
		    		m_gridload=false;

		    } catch (Exception e) {}
			getGrid().requestFocus();

			break;

			
		// Mode 5 appends the buffered row, then writes the control values into the current row.
		case 5 :
			resetSortModes();	
			m_model.addRow(m_cells);
			populateGridFromFields();
			break;
		case 13 :
			{
				try {
					getGrid().setRowSelectionInterval(m_currentRow, m_currentRow);
					setGridRowSel(m_currentRow);
				} catch ( Exception e )
				{}
				// Mode 13 selects the whole current row and scrolls so that it is at the top. For
				// example, row 10 with a row height of 16 and a margin of 0 gives y = 160, with
				// the height of the visible area.
				getGrid().setColumnSelectionInterval(0, getGrid().getColumnCount()-1);
				int rowSize = getGrid().getRowHeight() + getGrid().getRowMargin();
				JScrollBar vs = ((JScrollPane)m_ctrl).getVerticalScrollBar();
				Rectangle bounds = getGrid().getBounds();
				bounds.y = m_currentRow * rowSize;
				bounds.height = vs.getVisibleAmount();
				getGrid().scrollRectToVisible(bounds);
			}
			break;
		}
		m_accessMode = 0;
	}


	protected void setModified(boolean flag)
	{
		// Marks or unmarks the current row, which locateNextModified later checks.
		m_model.setModifiedAt( flag, m_currentRow );
		
	}
	
	
	/**
	 * This method sets value at specified row and column in grid.
	 * 
	 * @param	value 	Value
	 * @param	row	 	Row number
	 * @param	col	 	Column number
	 */
	public void setValue(String value, int row, int col)
	{
			m_model.setValueAt(value, row, col);
	}

	
	/**
	 * This method gets value from specified position in grid.
	 * 
	 * @param	row	 	Row number
	 * @param	col	 	Column number
	 */
	public String getValue(int row, int col)
	{
		// Numeric values are converted to the internal format on the way out.
		return formatNumericForInternal((String)m_model.newgetValueAt(row, col), "");
	}
	

	/**
	 * This method populated the controls from grid's data in the given mode.
	 * 
	 * @param	accessMode	 	Access mode
	 */
	protected void populateControlsFromData(byte accessMode)
	{
		// Runs when reading an existing row (mode 1 with a valid row) or when called explicitly
		// with mode 1.
		if ((m_accessMode == 1 && m_currentRow != -1) || accessMode == 1)
		{
			if(m_cells == null)
			{
				m_cells = new Vector();
				m_cells.setSize(m_grid.getColumnCount()); 
			}
			
			try
			{
				for (int i = 0; i < m_renderersEditors.size(); i++)
				{
					ObCtrlGui gui = (ObCtrlGui)m_renderersEditors.elementAt(i);
					String value = (String)m_model.newgetValueAt(m_currentRow, i);

					// m_cells keeps the raw grid strings. For checkbox columns the value passed to
					// the control is mapped to the checked, unchecked or third-state value.
					if(m_cells.size() > i)
						m_cells.setElementAt(value,i);

                    //If control is checkbox, do converison reqd. for checkbox value
					if (gui instanceof ObCheckboxGui) {
						if (((ObCheckboxGui)gui).getCheckBoxType()) {
							if (value == "true") {
								value = ((ObCheckboxGui)gui).getCheckedValue().toString();
							}
							else if (value == "false") {
								value = ((ObCheckboxGui)gui).getUnCheckedValue().toString();
							}
							else {
								value = ((ObCheckboxGui)gui).get3stateValue ().toString();
							}
							                   
						}
						else {
							if (value == "true") {
								value = ((ObCheckboxGui)gui).getCheckedValue().toString();
								}
							else if (value =="false") {
								value = ((ObCheckboxGui)gui).getUnCheckedValue().toString();
								}
							}
					}
					
					int width = 0;
					try
					{
						// A column whose control is hidden is reported with width 0.
						width = m_model.getColumnAt(i).getWidth();
						if(width > 0 && !gui.m_ctrl.isVisible())
							width = 0;
					}
					catch(Exception e)
					{ }
					gui.storeGridValue(value, width);
				}
			}
			catch(Exception e)
			    {
				e.printStackTrace();
			    
			    }
		}
	}
	

	/**
	 * This method populates grid's data from grid controls.
	 */
	public void populateGridFromFields()
	{
		// Writes only in modes 2 and 13 and only for a valid current row. Any exception stops the
		// rest of the row silently.
		if ((m_accessMode != 2 && m_accessMode != 13) || m_currentRow == -1)
			return;

		try
		{
			for (int i = 0; i < m_renderersEditors.size(); i++)
			{
				ObCtrlGui gui = (ObCtrlGui)m_renderersEditors.elementAt(i);
				// Checkbox and combo values are stored in the grid through getAValue. Date, time
				// and timestamp edits are stored in display format.
				String value = gui.getData().getField().toString();
					gui.setValue(value);
					if (gui instanceof ObCheckboxGui)
					{
						value = (String)((ObCheckboxData)gui.getData()).getAValue(value);
					}   
				
				else if (gui instanceof ObComboGui)
				{
				    
				    value = (String)((ObComboData)gui.getData()).getAValue(value);
				}

				else if(gui instanceof ObEditGui)
					{
					Component ctrl = ((ObEditGui)gui).getComponent();
					if (((JTextField)ctrl).getDocument() instanceof ObDateDocument ||
						((JTextField)ctrl).getDocument() instanceof ObTimeDocument ||
						((JTextField)ctrl).getDocument() instanceof ObTimeStampDocument)	
						value = gui.formatForDisplay(value);
					}
					
				m_model.setValueAt(value, m_currentRow,i);
			}
		}
		catch (Exception e)   
		  {
		  }
	}

	
	/**
	 * This method gets the first record from grid.
	 */
	public boolean getFirstRecord()
	{
		// Record loop: m_currentRowCount is set to -1 once the loop is exhausted or empty;
		// startAccess mode 8 relies on this.
		m_inForLoop = true;
		m_currentRowCount = 0;
		m_currentRow = 0;

	
		if (m_model.getRowCount() == 0)
		{
			m_currentRowCount = -1;
			return false; 
		}
		m_currentRowCount = m_model.getRowCount();
		
		populateControlsFromData((byte)1);
		return true;
	}


	/**
	 * This method gets the next record from grid.
	 */
	public boolean getNextRecord()
	{
		m_currentRow++;
		if (m_currentRow > m_model.getRowCount() - 1)
		{
			m_currentRowCount = -1;
			return false;
		}

		populateControlsFromData((byte)1);
		return true;
	}


	/**
	 * This method gets the first modified record from grid.
	 */
	public boolean getFirstModified()
	{
		m_currentRowCount = 0;
		m_currentRow = 0;
		m_inForLoop = false;

		if (m_model.getRowCount() == 0)
		{
			m_currentRowCount = -1;
			return false; 
		}

		m_currentRowCount = m_model.getRowCount();
		
		// locateNextModified moves m_currentRow forward to the next modified row. m_inForLoop is
		// true only while a row is positioned.
		if (locateNextModified())
		{
			m_inForLoop = true;
			populateControlsFromData((byte)1);
			return true;
		}
		m_currentRowCount = -1;
		return false;
	}

	
	/**
	 * This method gets the next modified record from grid.
	 */
	public boolean getNextModified()
	{
		m_inForLoop = false;
		m_currentRow++;
		if (m_currentRow > m_model.getRowCount() - 1)
		{
			m_currentRowCount = -1;
			return false; 
		}
		
		if (locateNextModified())
		{
			m_inForLoop = true;
			populateControlsFromData((byte)1);
			return true;
		}
		m_currentRowCount = -1;
		return false;
	}

	
	/**
	 * This method locates the next modified record and returns false if none is found.
	 */
	protected boolean locateNextModified()
	{
		boolean found = false;

		while (m_currentRow < m_model.getRowCount())
		{
			boolean modified = m_model.isRowModified(m_currentRow);
			if (modified)
			{
				found = true;
				break;
			}
			m_currentRow++;
		}
		return found;
	}


	/**
	 * This method gets the first record from grid that is selected.
	 */
	public boolean getFirstSelected()
	{
		m_inForLoop = false;
		
		try
		{
			m_currentRowCount = 0;
			m_currentRow = 0;
			if (m_model.getRowCount() == 0)
			{
				m_currentRowCount = -1;
				return false; 
			}
			
			int[] selected = m_grid.getSelectedRows();
			if (selected.length > 0)
			{
				// m_currentRowCount is used as the index into the selected rows here;
				// getNextSelected increments it.
				m_currentRow = selected[m_currentRowCount];
				m_inForLoop = true;
				populateControlsFromData((byte)1);
				return true;
			}
		}
		catch (Exception e)
		{   
		}
		m_currentRowCount = -1;
		return false;
	}
	
	
	/**
	 * This method gets the next record from grid that is selected.
	 */
	public boolean getNextSelected()
	{
		m_inForLoop = false;
		m_currentRowCount++;

		try
		{
			int[] selected = m_grid.getSelectedRows();
			if (selected.length <= 0)
			{
				m_currentRowCount = -1;
				return false;
			}
			
			// Stops when the index passes the end of the selection, which is read again on each
			// call.
			if (m_currentRowCount >=selected.length)
			{
				m_currentRowCount = -1;
				return false;
			}
			
			m_currentRow = selected[m_currentRowCount];
			m_inForLoop = true;
			populateControlsFromData((byte)1);
			return true;
		}
		catch (Exception e)
		{
			m_currentRowCount = -1;
			return false;
		}
	}

	/**
	 * This method adds cell to grid on each column.
	 * 
	 * @param	data	 	data to be added to grid
	 * @param	fld	 		field whose class is recorded for the column
	 * @param	columnNumber	column of grid where data will be added
	 */
	public void addCell(String data, ObField fld, int columnNumber)
	{
		try { 
			resetSortModes();
			// Fails silently if no row buffer was started or the column is out of range. The field
			// class is recorded only when the type array exists.
			m_cells.setElementAt(data, columnNumber);
			if(m_fieldTypes!=null)
			{
				if (fld != null && columnNumber < m_fieldTypes.length)
					m_fieldTypes[columnNumber] = fld.getClass();
			}
		} catch (Exception e) {
		}
	}


	/**
	 * This method returns font of grid.
	 * 
	 * @return	m_font	 	font
	 */
	public Font getFont()
	{
		return m_font;
	}

	public ObGridModel getDataModel() {
		
		return m_model;
	}
	
	/**
	 * This method is invoked when the mouse is clicked on ctrl.
	 * 
	 * @param	evt		Mouse event
	 */
	public void mouseClicked(MouseEvent evt)
	{
		int col = m_grid.columnAtPoint(evt.getPoint());
		int row = this.m_grid.rowAtPoint(evt.getPoint());

		JScrollBar horozontalScrollBar = ((JScrollPane)(this.m_ctrl)).getHorizontalScrollBar();
		
		if(horozontalScrollBar != null)
		{
			if(horozontalScrollBar.getMaximum() > horozontalScrollBar.getVisibleAmount())
			{
				// With a horizontal scroll bar showing, a click off the first row and column
				// re-adds the selected rows plus the clicked column, with events suppressed so
				// that valueChanged does not fire.
				if( col > 0 && row > 0)
				{
					
					this.setIgnoreEvents(true);
				
					int[] rows = this.m_grid.getSelectedRows();
					this.m_grid.clearSelection();
					for(int i : rows)
						this.m_grid.addRowSelectionInterval(i,i);
			
					this.m_grid.addColumnSelectionInterval(col, col);
				
					this.setIgnoreEvents(false);
				}
			}
			
		}
		
		
		m_gridRowsSel = this.m_grid.getSelectedRows();
		m_gridColumnsSel = this.m_grid.getSelectedColumns();
		
		boolean isCheckBoxReadOnly = false;
		if(!(getComponent().isEnabled()) || (getComponent() instanceof ObTristateCheckBox && ((ObTristateCheckBox)getComponent()).getObCheckboxGui().getReadOnly()))
		    return;
		if((getGrid().getSelectedRow()>= 0) && (getGrid().getSelectedColumn()>=0)){
		    TableCellRenderer cellRenderer = getGrid().getCellRenderer(getGrid().getSelectedRow(),getGrid().getSelectedColumn());
		    if(cellRenderer instanceof ObCtrlGui && ((ObCtrlGui)cellRenderer).getComponent() instanceof ObTristateCheckBox){
			if(!(((ObCtrlGui)cellRenderer).getComponent().isEnabled()))
			    return;
			if(((ObTristateCheckBox)((ObCtrlGui)cellRenderer).getComponent()).getObCheckboxGui().getReadOnly())
			    isCheckBoxReadOnly = true;//for the context menu control to be disable
		    }
		}
		
       // Performs checkbox editing
		if (m_gridRowSel == m_grid.getSelectedRow() && m_gridColumnSel == m_grid.getSelectedColumn() && (m_gridColumnSel !=-1))		
		    if(!(m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn()))||(isCheckBoxReadOnly)){
			
		    }else{
			ObCtrlGui gui = (ObCtrlGui)m_renderersEditors.elementAt(m_grid.getSelectedColumn());
			setGridRowSel(m_grid.getSelectedRow());
			setGridColumnSel(m_grid.getSelectedColumn());			
			String value = (String)m_model.newgetValueAt(m_grid.getSelectedRow(), m_grid.getSelectedColumn());	
			if (gui instanceof ObCheckboxGui && m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn())) {						
			    if (((ObCheckboxGui)gui).getCheckBoxType()) {	
				if (gui instanceof ObCheckboxGui && m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn()) &&
				    value != null && value.compareTo(((ObCheckboxGui)gui).getCheckedValueString()) ==0 ||
				    value != null && value.compareTo("true") ==0) {									
				     m_model.setValueAt(((ObCheckboxGui)gui).get3stateValue(), m_grid.getSelectedRow(), m_grid.getSelectedColumn());
				    
				}							    	
				else {
				    if (gui instanceof ObCheckboxGui && m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn()) &&
					value != null && value.compareTo(((ObCheckboxGui)gui).getUnCheckedValueString()) ==0 ||
					value != null && value.compareTo("false") ==0 ){									
					m_model.setValueAt(((ObCheckboxGui)gui).getCheckedValue(), m_grid.getSelectedRow(), m_grid.getSelectedColumn());
					
				    }									
				    else {								    
					m_model.setValueAt(((ObCheckboxGui)gui).getUnCheckedValue(), m_grid.getSelectedRow(), m_grid.getSelectedColumn());
					
				    }									    	
				}						    
			    }
			    else {
				if (gui instanceof ObCheckboxGui && m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn()) && 
				    value != null && value.compareTo(((ObCheckboxGui)gui).getCheckedValueString()) ==0 || 
				    value != null && value.compareTo("true") ==0)								{								    									
				    m_model.setValueAt(((ObCheckboxGui)gui).getUnCheckedValue(), m_grid.getSelectedRow(), m_grid.getSelectedColumn());
				    
				}									    
				else if (gui instanceof ObCheckboxGui && m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn()))
				    {
					m_model.setValueAt(((ObCheckboxGui)gui).getCheckedValue(), m_grid.getSelectedRow(), m_grid.getSelectedColumn());
					
				    }										
			    }
			    // fire events on the checkbox objects
			    if (gui instanceof ObCheckboxGui){
				((ObCheckboxGui)gui).getData().testEvent(1040);
			    }
			    if (gui instanceof ObCheckboxGui && ((ObCheckboxGui)gui).m_modifiedEvent)
				((ObCheckboxGui)gui).getData().testEvent(1030);
			    return;
			}
		    }
		
		// Leaving a cell fires 1040 on the last edited control and 1030 on the grid if a change is
		// pending. Both are reset before the new cell is recorded.
		if (m_gridRowSel != m_grid.getSelectedRow() || m_gridColumnSel != m_grid.getSelectedColumn())
		{
			if (m_lastEdited != null)
				m_lastEdited.getData().testEvent(1040);
			m_lastEdited = null;

			if (m_fireChanged)
				getData().testEvent(1030);
			m_fireChanged = false;
		}
		m_gridRowSel = m_grid.getSelectedRow();
		m_gridColumnSel = m_grid.getSelectedColumn();

		// A double click fires 1050 before the raw mouse event ID is passed on.
		if(evt.getClickCount()>1)
			getData().testEvent(1050);
		
        getData().testEvent(evt.getID());
	}
	

	/**
	 * This method is invoked when the mouse is dragged on ctrl.
	 * 
	 * @param	evt		Mouse event
	 */
	
	public void mouseDragged(MouseEvent evt)
	{
		// Drag handling mirrors mouseClicked without the horizontal scroll reselection.
		this.m_gridRowsSel = this.m_grid.getSelectedRows();
		this.m_gridColumnsSel = this.m_grid.getSelectedColumns();
		
		boolean isCheckBoxReadOnly = false;
		if(!(getComponent().isEnabled()) || (getComponent() instanceof ObTristateCheckBox && ((ObTristateCheckBox)getComponent()).getObCheckboxGui().getReadOnly()))
		    return;
		if((getGrid().getSelectedRow()> 0) && (getGrid().getSelectedColumn()>0)){
		    TableCellRenderer cellRenderer = getGrid().getCellRenderer(getGrid().getSelectedRow(),getGrid().getSelectedColumn());
		    if(cellRenderer instanceof ObCtrlGui && ((ObCtrlGui)cellRenderer).getComponent() instanceof ObTristateCheckBox){
			if(!(((ObCtrlGui)cellRenderer).getComponent().isEnabled()))
			    return;
			if(((ObTristateCheckBox)((ObCtrlGui)cellRenderer).getComponent()).getObCheckboxGui().getReadOnly())
			    isCheckBoxReadOnly = true;//for the context menu control to be disable
		    }
		}
		
       // Performs checkbox editing
		if (m_gridRowSel == m_grid.getSelectedRow() && m_gridColumnSel == m_grid.getSelectedColumn() && (m_gridColumnSel !=-1))		
		    if(!(m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn()))||(isCheckBoxReadOnly)){
			
		    }else{
			ObCtrlGui gui = (ObCtrlGui)m_renderersEditors.elementAt(m_grid.getSelectedColumn());
			setGridRowSel(m_grid.getSelectedRow());
			setGridColumnSel(m_grid.getSelectedColumn());			
			String value = (String)m_model.newgetValueAt(m_grid.getSelectedRow(), m_grid.getSelectedColumn());	
			if (gui instanceof ObCheckboxGui && m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn())) {						
			    if (((ObCheckboxGui)gui).getCheckBoxType()) {	
				if (gui instanceof ObCheckboxGui && m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn()) &&
				    value != null && value.compareTo(((ObCheckboxGui)gui).getCheckedValueString()) ==0 ||
				    value != null && value.compareTo("true") ==0) {									
				     m_model.setValueAt(((ObCheckboxGui)gui).get3stateValue(), m_grid.getSelectedRow(), m_grid.getSelectedColumn());
				    
				}							    	
				else {
				    if (gui instanceof ObCheckboxGui && m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn()) &&
					value != null && value.compareTo(((ObCheckboxGui)gui).getUnCheckedValueString()) ==0 ||
					value != null && value.compareTo("false") ==0 ){									
					m_model.setValueAt(((ObCheckboxGui)gui).getCheckedValue(), m_grid.getSelectedRow(), m_grid.getSelectedColumn());
					
				    }									
				    else {								    
					m_model.setValueAt(((ObCheckboxGui)gui).getUnCheckedValue(), m_grid.getSelectedRow(), m_grid.getSelectedColumn());
					
				    }									    	
				}						    
			    }
			    else {
				if (gui instanceof ObCheckboxGui && m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn()) && 
				    value != null && value.compareTo(((ObCheckboxGui)gui).getCheckedValueString()) ==0 || 
				    value != null && value.compareTo("true") ==0)								{								    									
				    m_model.setValueAt(((ObCheckboxGui)gui).getUnCheckedValue(), m_grid.getSelectedRow(), m_grid.getSelectedColumn());
				    
				}									    
				else if (gui instanceof ObCheckboxGui && m_model.isCellEditable(m_grid.getSelectedRow(), m_grid.getSelectedColumn()))
				    {
					m_model.setValueAt(((ObCheckboxGui)gui).getCheckedValue(), m_grid.getSelectedRow(), m_grid.getSelectedColumn());
					
				    }										
			    }
			    // fire events on the checkbox objects
			    if (gui instanceof ObCheckboxGui){
				((ObCheckboxGui)gui).getData().testEvent(1040);
			    }
			    if (gui instanceof ObCheckboxGui && ((ObCheckboxGui)gui).m_modifiedEvent)
				((ObCheckboxGui)gui).getData().testEvent(1030);
			    return;
			}
		    }
		
		if (m_gridRowSel != m_grid.getSelectedRow() || m_gridColumnSel != m_grid.getSelectedColumn())
		{
			if (m_lastEdited != null)
				m_lastEdited.getData().testEvent(1040);
			m_lastEdited = null;

			if (m_fireChanged)
				getData().testEvent(1030);
			m_fireChanged = false;
		}
		m_gridRowSel = m_grid.getSelectedRow();
		m_gridColumnSel = m_grid.getSelectedColumn();

		if(evt.getClickCount()>1)
			getData().testEvent(1050);
		
        getData().testEvent(evt.getID());
        
        
	}
	

	/**
	 * Header listener for the grid. Clicks sort the rows and drags save the column layout. Its
	 * constructor starts a thread that waits for the control data before it looks up the panel
	 * resource.
	 */
	final class  ObGridColumnListener extends MouseAdapter implements MouseMotionListener, Runnable
	{
		private ObGridGui m_gui = null;
		private ObPanelResource m_panelresource = null;

		public ObGridColumnListener(ObGridGui gui)
		{
			m_gui = gui;
			Thread thread  = new Thread(this);
			thread.start();		
		}

		/**
		 * Polls every 150 ms until getData() is non-null. Until this finishes, m_panelresource
		 * stays null.
		 */
		public synchronized void run()
		{
			try
			{
				// Wait until the control's data is available
				while(m_gui.getData()==null)
					Thread.sleep(150);
				m_panelresource = (m_gui.getData().getPanel().getOwner().getFunction().getPanel()).getPanelResource();
			}
			catch(InterruptedException e)
			{ } 
			catch (Exception e) { }
		}

		public void mouseClicked(MouseEvent e)
		{
			if (!m_gui.canSort())
				return;

			Vector temprow=null;
			Vector visibleRows = m_model.getVisibleRows();
			Vector invisibleRows = m_model.getInvisibleRows();

			// Mark the selected rows so the selection can be restored after sorting.
			int[] selectedRows = m_grid.getSelectedRows();
			for(int index=0;index<selectedRows.length;index++)
			{
				temprow = (Vector)visibleRows.elementAt(selectedRows[index]);
				temprow.setElementAt(new Boolean(true),(temprow.size()-2));
				temprow = (Vector)invisibleRows.elementAt(selectedRows[index]);
				temprow.setElementAt(new Boolean(true),(temprow.size()-2));
			}
			
			TableColumnModel columnModel = m_gui.getGrid().getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = m_gui.getGrid().convertColumnIndexToModel(viewColumn);
			if ((e.getClickCount() == 1) && (column != -1))
				m_gui.sortData(column);

			
			// After sorting, a row whose size-2 slot is still true is reselected at its new index
			// and its mark is cleared in both the visible and the invisible row.
			for(int index=0;index<visibleRows.size();index++)
			{
				temprow = (Vector)visibleRows.elementAt(index);
				boolean isSelected = ((Boolean)temprow.elementAt(temprow.size()-2)).booleanValue();
				if(isSelected)
				{
					// reselect the marked row at its new position and clear its mark
					m_grid.addRowSelectionInterval(index, index); 
					setGridRowSel(index);
					temprow.setElementAt(new Boolean(false),(temprow.size()-2));
					((Vector)invisibleRows.elementAt(index)).setElementAt(new Boolean(false),(temprow.size()-2));
				}
			}

			// Reapply the cell states for each row, setting the current row in the loop
			int curRow = getCurrentRow();
			for(int index=0;index<visibleRows.size();index++)
			{
				temprow = (Vector)visibleRows.elementAt(index);

				for(int ind=0;ind<temprow.size()-2;ind++) 
				{
					setCurrentRow(index);
                 ((ObCtrlGui)m_renderersEditors.elementAt(ind)).getData().setState((String)((Object[])temprow.elementAt(ind))[2],index, ind);
				}

			}
			
			// Reset value to current row again
			setCurrentRow(curRow);
			
		}

		
		public void mouseDragged(MouseEvent evt)
		{
			
			TableColumnModel columnModel = m_gui.getGrid().getColumnModel();
			
			// The header order counts as reordered as soon as one model index is smaller than the
			// one before it. For example, the view order 0,2,1 is reordered at the third column.
			boolean isColumnsReordered= false;
			int tempColumnIndex=0, newColumnIndex=0;
			int [] newIndices = new int [columnModel.getColumnCount()];
			for (Enumeration colenum = columnModel.getColumns(); colenum.hasMoreElements();)
			{
				TableColumn col = (TableColumn)colenum.nextElement();
				if(m_model.isColumnResizable(col.getModelIndex())) 
				{
					((ObColumnHeadingGui)m_model.getHeadings().get(String.valueOf(col.getModelIndex()))).setWidth(String.valueOf(col.getWidth()));

				}
				else
				{
					((ObColumnHeadingGui)m_model.getHeadings().get(String.valueOf(col.getModelIndex()))).setWidth(String.valueOf(-1));
				}
				// newIndices[v] is the old model index now shown at view position v. The rebuild
				// below uses it to permute the renderers, the headings and the cell values.
				newIndices[newColumnIndex++] = col.getModelIndex();
				
				if(!isColumnsReordered) {
					if(tempColumnIndex > col.getModelIndex()) {
						isColumnsReordered = true;
						
					}
					tempColumnIndex = col.getModelIndex();
				}
			}
			
			if(isColumnsReordered) {
				
				Vector visibleRows = m_model.getVisibleRows();
				Vector invisibleRows = m_model.getInvisibleRows();
				
				
				Vector tempVisibleRow = null;
				Vector tempInVisibleRow = null;
				Vector newVisibleRow = null;
				Vector newInVisibleRow = null;
				int rowSize;
				
				Vector oldRenderers = new Vector(m_gui.m_renderersEditors.size());
				Hashtable oldColumnHeadings = new Hashtable(m_model.getHeadings().size());
				
				oldRenderers.addAll(m_gui.m_renderersEditors);
				m_gui.m_renderersEditors.clear();
				
				
				oldColumnHeadings.putAll(m_model.getHeadings());
				m_model.getHeadings().clear();
				// column wise operation
				tempColumnIndex = 0;
				TableColumn col;
				ObColumnHeadingGui  tempHeadingObject;
				for (Enumeration colenum = columnModel.getColumns(); colenum.hasMoreElements();tempColumnIndex++)
				{
					col = (TableColumn)colenum.nextElement();
					// renderer and column editor
					m_gui.m_renderersEditors.add(oldRenderers.get(newIndices[tempColumnIndex]));
					
					// column heading
					col.setModelIndex(tempColumnIndex);
					m_model.getHeadings().put(String.valueOf(tempColumnIndex), oldColumnHeadings.get(String.valueOf(newIndices[tempColumnIndex])));
					
					tempHeadingObject = (ObColumnHeadingGui)oldColumnHeadings.get(String.valueOf(newIndices[tempColumnIndex]));
					tempHeadingObject.setColumn(tempColumnIndex);
				}
				// cell values
				for(int i=0;i<visibleRows.size();i++)
				{
					tempVisibleRow = (Vector)visibleRows.get(i);
					tempInVisibleRow = (Vector)invisibleRows.get(i);
					
					rowSize = tempVisibleRow.size();
					newVisibleRow = new Vector(rowSize);
					newInVisibleRow = new Vector(rowSize);
					for(int index=0;index<newIndices.length;index++)
					{
						newVisibleRow.add(tempVisibleRow.get(newIndices[index]));
						newInVisibleRow.add(tempInVisibleRow.get(newIndices[index]));
					}
					// The two trailing slots are copied unchanged after the permuted cells, so
					// slot size-2 (the sort selection mark) and slot size-1 keep their places.
					newVisibleRow.add(tempVisibleRow.get(rowSize - 2));
					newVisibleRow.add(tempVisibleRow.get(rowSize - 1));
					
					newInVisibleRow.add(tempInVisibleRow.get(rowSize - 2));
					newInVisibleRow.add(tempInVisibleRow.get(rowSize - 1));
					
					tempVisibleRow.clear();
					tempVisibleRow.addAll(newVisibleRow);
					tempInVisibleRow.clear();
					tempInVisibleRow.addAll(newInVisibleRow);
				}
			}
			Vector columns = new Vector();
			ObColumnHeadingGui heading;
			Hashtable pairHeadingField = new Hashtable();

			// Headings whose column is -1 are left out. The list is keyed by view position and
			// read back in order 0..n-1, so a missing position yields a null entry.
			for (Enumeration  e = m_model.getHeadings().elements(); e.hasMoreElements();) {
	           heading = ( ObColumnHeadingGui )e.nextElement();
	           if ( heading.getColumn() != -1 )
	             pairHeadingField.put( new Integer( m_gui.getGrid().convertColumnIndexToView(heading.getColumn()) ),
	         	 new String(heading.getID() + " ") + new String(heading.getFieldID() + "") );
	        }

			for ( int index = 0; index < pairHeadingField.size(); index++)
	           columns.add(pairHeadingField.get(new Integer(index)));
			m_panelresource.addGrid(String.valueOf(m_gui.getData().getID()), columns);
		}
		
		
		public void mouseMoved(MouseEvent e){}
	}
	

	/**
	 * Scroll bar listener, one instance for each bar. It restores the selection after a horizontal
	 * scroll, asks for more rows at the bottom, and handles paging.
	 */
	final class ObTableListener implements AdjustmentListener
	{
		JScrollBar m_scroll = null;
		ObGridGui m_gui = null;
	
		public ObTableListener(JScrollBar scroll, ObGridGui gui)
		{
			m_scroll = scroll;
			m_gui = gui;
		}
	
		public void adjustmentValueChanged(AdjustmentEvent e)
		{
		    if (!m_scroll.isVisible())
		        return;

		    if (m_gui.getGrid().isShowing() && m_gui.getPanel().isComplete())
			{
		    	// Only a horizontal scroll that has settled gets here. The selection is cleared
		    	// and re-added from the saved arrays, and isHScroll is true meanwhile so
		    	// valueChanged fires no select event.
		    	if ((m_scroll.getOrientation() == Adjustable.HORIZONTAL) && !e.getValueIsAdjusting())
		    	{
		    		if (m_gui.getGrid().isShowing())
		    			m_gui.setHScroll(true);
	
		    		// horizontal scroll
		    		m_gui.m_model.setPreferredHeadingHeight();
		    		int[] rowsSel = getGridRowsSel();
		    		int[] colsSel = getGridColumnsSel();

		    		getGrid().clearSelection();

		    		if ( rowsSel != null && rowsSel.length >0 )
		    		{
		    			for( int i=0; i<rowsSel.length; i++ )
		    			{
		    				getGrid().addRowSelectionInterval(rowsSel[i], rowsSel[i]);
		    			}
		    		}
		    		if ( colsSel != null && colsSel.length >0 )
		    		{
		    			for( int i=0; i<colsSel.length; i++ )
		    			{
		    				getGrid().addColumnSelectionInterval(colsSel[i], colsSel[i]);
		    			}
		    		}
	
		    		m_gui.setHScroll(false);
		    		return;
		    	}
	
				// The first scroll event after a clear only resets the flag. It must not count as
				// reaching the grid end.
				if (m_gui.justCleared())
				{
					m_gui.setJustCleared(false);
					return;
				}
	
				int scrollValue = e.getValue();
				int maxValue = m_scroll.getMaximum();
				int max = m_scroll.getVisibleAmount();
		        // The bottom is reached when value + visible amount equals the maximum, or is one
		        // short of it. For example, with a visible amount of 200 and a maximum of 1000, a
		        // value of 800 or 799 fires event 1000. This happens only while m_gridend is set;
		        // start access mode 7 clears it and mode 6 sets it.
		        if ((m_scroll.getOrientation() != Adjustable.HORIZONTAL) &&
		            (((scrollValue + max == maxValue) && m_gui.notifyGridEnd() ) ||
		             ((scrollValue + max + 1  == maxValue) && m_gui.notifyGridEnd())))
		        {
		        	m_gridload = true;
		        	m_gui.getData().testEvent(1000);
		        }
		        
		        if (m_gui.getPaging() != -1)
		        {
		        	// Converts the pixel offset to a row index. For example, with a row height of
		        	// 16, a margin of 0 and a value of 50: 50/16 = 3 with remainder 2. For key 33
		        	// the partly hidden row is skipped, which gives row 4.
		        	int rowSize = m_gui.getGrid().getRowHeight() + m_gui.getGrid().getRowMargin();
		            int nextRow = e.getValue() / rowSize;
		            if (m_gui.getPaging() == 33 )
		            {
		            	int remainder = e.getValue() % rowSize;
		            	if (remainder > 0 && remainder < rowSize)
		            		nextRow++;
		            }
		            else
		            {
		            	// For other keys the target is the row below the visible page. For
		            	// example, a visible amount of 100 gives 3 + 100/16 = 9; the remainder 4
		            	// rounds this up to 10.
		            	nextRow = nextRow + m_scroll.getVisibleAmount() / rowSize;
		            	int remainder = m_scroll.getVisibleAmount() % rowSize;
		            	if (remainder > 0)
		            		nextRow++;
		            }

		            if (nextRow >= m_gui.getGridRowCount())
		            	nextRow = m_gui.getGridRowCount() - 1;
		            m_gui.getGrid().setRowSelectionInterval(nextRow, nextRow);
		            // Paging applies to one scroll event only; leaving the key set would move the
		            // selection on every later scroll.
		            m_gui.setPaging(-1); // important to reset
		            
		            // to preserve column and row selection
		            setGridColumnSel(getGrid().getSelectedColumn());
		            setGridRowSel(getGrid().getSelectedRow());
		        }
			}
		}		
	}
		
	/**
	 * Fires the select event when the grid selection has settled.
	 * 
	 * @param	e	 		Instance of <code>ListSelectionEvent</code>
 	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// This happens when the grid is not yet visible, so we should ignore this event.
		if (!getGrid().isShowing())
			return;		
		
		// Select event 1010 fires only for a settled selection, and not during horizontal scroll
		// restoring or suppressed reselection.
		if (!e.getValueIsAdjusting() && !isHScroll() && !getIgnoreEvents())
			getData().testEvent(1010);
	}
	
	/**
	 * This method sets the grid background color.
	 * 
	 * @param	propValue		property value
	 */
	public void setBackgroundColor(String propValue)
	{
		Color nc;
		// An empty value inherits the background of the scroll pane's grandparent, with the window
		// system color as the fallback. Three numbers without '(' are RGB; otherwise the first
		// number indexes m_javaCol.
		if (propValue.length() ==0)
		{
			try
			{
				m_grid.getParent().setBackground(m_grid.getParent().getParent().getParent().getBackground());
			}
			catch (Exception e)
			{
				m_grid.getParent().setBackground(SystemColor.window);
			}

			return;
		}
		int val0, val1, val2, pos;
		Integer[] vals = getIntegers(propValue);

		if (propValue.indexOf('(') == -1 && vals.length != 1)
		{
			val0 = vals[0].intValue();
			val1 = vals[1].intValue();
			val2 = vals[2].intValue();
			nc = new Color(val0, val1, val2);
			m_grid.getParent().setBackground(nc);
			nc = null;
		}
		else
		{
			try
			{
				val0 = vals[0].intValue();
				m_grid.setBackground(m_javaCol[val0]);
			}
			catch (Exception e)
			{
			}
		}
		for (pos = 0; pos < vals.length; pos++)
			vals[pos] = null;
		vals = null;
	}


	/**
	 * This method shows or hides the column headings.
	 * 
	 * @param	propValue		property value
	 */
	public void setColumnHeadings(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
		{
			m_grid.getTableHeader().setVisible(true);
		}
		else
		{
			m_grid.getTableHeader().setVisible(false);
		}
	}


	/**
	 * This method allows or forbids reordering of columns.
	 * 
	 * @param	propValue		property value
	 */
	public void setColumnResequencing(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
			m_grid.getTableHeader().setReorderingAllowed(true);
		else
			m_grid.getTableHeader().setReorderingAllowed(false);
	}


	/**
	 * This method allows or forbids resizing of columns.
	 * 
	 * @param	propValue		property value
	 */
	public void setColumnResizing(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
			m_grid.getTableHeader().setResizingAllowed(true);
		else
			m_grid.getTableHeader().setResizingAllowed(false);
	}


	/**
	 * This method enables or disables the grid and its column controls.
	 * 
	 * @param	propValue		property value
	 */
	public void setDisabled(String propValue)
	{
		ObCtrlGui child;
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
		{
			m_grid.setEnabled(false);
			m_ctrl.setEnabled(false);
			for (int i = 0; i < m_children.size(); i++)
			{
				child = (ObCtrlGui)m_children.elementAt(i);
				try
				{
					if (!(child instanceof ObColumnHeadingGui))
						child.getComponent().setEnabled(false);
				}
				catch (Exception e)
				{}
			}
		}
		else
		{
			m_grid.setEnabled(true);
			m_ctrl.setEnabled(true);
			for (int i = 0; i < m_children.size(); i++)
			{
				child = (ObCtrlGui)m_children.elementAt(i);
				try
				{
					if (!(child instanceof ObColumnHeadingGui))
						child.getComponent().setEnabled(true);
				}
				catch (Exception e)
				{}
			}
		}
	}


	public void setFixLeft(String propValue)
	{
		super.setFixLeft(propValue);
	}


	public void setFixRight(String propValue)
	{
		super.setFixRight(propValue);
	}


	public void setFixTop(String propValue)
	{
		super.setFixTop(propValue);
	}


	public void setFixBottom(String propValue)
	{
		super.setFixBottom(propValue);
	}


	/**
	 * This method sets the font of the column headings.
	 * 
	 * @param	propValue		property value
	 */
	public void setFont(String propValue)
	{
		// Ignored until loadComplete has run. The font is applied to the headings only.
		if (!m_complete)
			return;

		m_font  = loadFont(propValue);
        m_grid.getTableHeader().setFont(m_font);// setting font in headings
	}


	/**
	 * This method sets the height of the column headings.
	 * 
	 * @param	propValue		property value
	 */
	public void setHeadingHeight(String propValue)
	{
		try
		{
			m_model.setHeadingHeight(new Integer(propValue));
			m_grid.getTableHeader().setPreferredSize(new Dimension(m_grid.getSize().width, new Integer(propValue).intValue()));
			
		}
		catch (Exception e)
		{e.printStackTrace();}
	}


	public void setLeftContextMenu(String propValue)
	{
		super.setLeftContextMenu(propValue);
	}


	public void setRightContextMenu(String propValue)
	{
		super.setRightContextMenu(propValue);
	}


	/**
	 * This method sets the read-only mode from the property value.
	 * 
	 * @param	propValue		property value
	 */
	public void setMode(String propValue)
	{
		propValue = propValue.toUpperCase();
		// Only "READ ONLY" (in any case) makes the grid read-only.
		if (propValue.compareTo("READ ONLY") == 0)
		{
			setReadOnly(true);
		}
		else
		{
			setReadOnly(false);
		}
	}


	/**
	 * This method shows or hides the grid lines.
	 * 
	 * @param	propValue		property value
	 */
	public void setNoGridLines(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
			m_grid.setShowGrid(false);
		else
			m_grid.setShowGrid(true);
	}


	/**
	 * This method sets the page size.
	 * 
	 * @param	propValue		property value
	 */
	public void setPageSize(String propValue)
	{
		try
		{
			m_pageSize = new Integer(propValue).intValue();
		}
		catch (Exception e) { }
	}


	/**
	 * This method sets the position while the panel is not yet complete.
	 * 
	 * @param	propValue		property value
	 */
	public void setPosition(String propValue)
	{
       // Position changes are applied only while the panel is still being built.
       if (!getPanel().isComplete())
    	   super.setPosition(propValue);
	}


	/**
	 * This method sets the row height.
	 * 
	 * @param	propValue		property value
	 */
	public void setRowHeight(String propValue)
	{
		try
		{
			m_grid.setRowHeight((new Integer(propValue)).intValue());
		}
		catch (Exception e) { }
	}


	/**
	 * This method sets the size once and records the initial grid height.
	 * 
	 * @param	propValue		property value
	 */
	public void setSize(String propValue)
	{
        // Only the first size setting applies. Its second number is kept as the initial grid
        // height.
        if (m_GridInitialHeight > 0)
            return;

        super.setSize(propValue);
        Integer[] vals = getIntegers(propValue);
		int  val1, pos;
		val1 = vals[1].intValue();
		m_GridInitialHeight = val1;
		for (pos = 0; pos < vals.length; pos++)
		{
			vals[pos] = null;
		}
		vals = null;
	}

	/**
	 * This method sets whether the grid can be sorted.
	 * 
	 * @param	propValue		property value
	 */
	public void setSortable(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
			m_sortable = true;
		else
			m_sortable = false;
	}


	public void setTabSequence(String propValue)
	{
		super.setTabSequence(propValue);
	}


	public void setTabStop(String propValue)
	{
		super.setTabStop(propValue);
	}


	/**
	 * This method sets the grid text color.
	 * 
	 * @param	propValue		property value
	 */
	public void setTextColor(String propValue)
	{
		Color nc;
		int val0, val1, val2, pos;

		Integer[] vals = getIntegers(propValue);

		if (propValue.indexOf('(') == -1 && vals.length != 1)
		{
			val0 = vals[0].intValue();
			val1 = vals[1].intValue();
			val2 = vals[2].intValue();
			nc = new Color(val0, val1, val2);
			m_grid.setForeground(nc);
			nc = null;
		}		
		else
		{
			try
			{
				val0 = vals[0].intValue();
				m_grid.setForeground(m_javaCol[val0]);
			}
			catch (Exception e)
			{ }
		}
		for (pos = 0; pos < vals.length; pos++)
		{
			vals[pos] = null;
		}
		vals = null;
	}


	/**
	 * This method shows or hides the grid.
	 * 
	 * @param	propValue		property value
	 */
	public void setVisible(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
		{
		    // Column widths are applied again before showing, since they can change while the grid
		    // is hidden.
		    m_model.setColumnWidths();
			m_ctrl.setVisible(true);  
		}
		else
		{
			m_ctrl.setVisible(false);  
		}
	}


	/**
	 * This method switches between whole row and cell selection.
	 * 
	 * @param	propValue		property value
	 */
	public void setWholeRowSelection(String propValue)
	{
		propValue = propValue.toUpperCase();
		// Any value other than YES enables cell selection; YES limits selection to whole rows.
		if (propValue.intern() != m_strYES)
		{
			m_grid.setCellSelectionEnabled(true);
			m_wholeRowSelection = false;
		}
		else
		{
			m_grid.setColumnSelectionAllowed(false);
			m_grid.setRowSelectionAllowed(true);
			m_wholeRowSelection = true;
		}
	}


	/**
	 * This method switches between single and multiple row selection.
	 * 
	 * @param	propValue		property value
	 */
	public void setSingleRowSelect(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
		{
			m_grid.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_singleRowSelect = true;
		}
		else
		{
			m_grid.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			m_singleRowSelect = false;
		}
	}


	/**
	 * This method returns whether single row selection is on.
	 */
	public String getSingleRowSelect()
	{
		if (m_singleRowSelect)
			return m_Yes;
		else
			return m_No;
	
	}


	/**
	 * This method returns whether whole row selection is on.
	 */
	public String getWholeRowSelection()
	{
		if (m_wholeRowSelection)
			return m_Yes;
		else
			return m_No;
	
	}


	public void setControlName(String propValue)
	{
		super.setControlName(propValue);
	}


	public void setLeaveOnTab(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() != m_strYES)
		{
			m_leaveOnTab = false;
		}
		else
		{
			m_leaveOnTab = true;
		}
	}


	public String getLeaveOnTab()
	{
		if (m_leaveOnTab)
			return m_Yes;
		else
			return m_No;
	}
	
	public Vector getVisibleRows()
	{
		return m_model.getVisibleRows();
	}
	
	public Vector getInvisibleRows()
	{
		return m_model.getInvisibleRows();
	}
	
	public ObGridModel getGridModel()
	{
		return m_model;
	}
	
	
	
	//Selects the given cell and moves the focus to the grid.
	public void setFocusAtCell( int row, int column )
	{
		// The selection is set before the saved indexes, because setGridRowSel copies the current
		// JTable selection.
		getGrid().setRowSelectionInterval( row, row );
		getGrid().setColumnSelectionInterval( column, column );
		
		setGridColumnSel( column );
		setGridRowSel( row );	
		getGrid().requestFocus();
	}

	public boolean isHScroll() {
		return isHScroll;
	}


	public void setHScroll(boolean isHScroll) {
		this.isHScroll = isHScroll;
	}
}

package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObPanel.ObPanelUtils.ObPanelResource;
import GarriLia.ObRTTypes.ObField;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

/**
 * Instances of this object contain all the row and column info for a grid.
 * Rows in a grid can be updated and marked as changed if they have been
 * altered. This object maintains copies of rows of data - one that marks
 * what the user has changed and the other which is a copied version of those rows
 * before the user changed them
 */

final class ObGridModel extends AbstractTableModel implements Runnable
{
  private ObGridGui m_gui = null;
  private Hashtable m_headings = null;
  private Vector m_visibleRows = new Vector();
  private Vector m_invisibleRows = new Vector();
  private int m_headingHeight = 0;
  private boolean m_useVisible = true;
  private boolean isTableModified = false;
  private ObPanelResource m_panelresource = null;

// Constructors

  /**
   * Constructor
   *
   * @param gui - the control that we belong to
   */
  public ObGridModel(ObGridGui gui)
  {
    m_gui = gui;
    // Get the ObPanelResource resource from the ObRTPanel
    (new Thread(this)).start();
  }
  /**
   * Synchronized on the model, so another synchronized method called during the wait would block
   * until the panel resource is found.
   */
  public synchronized void run()
  {
    try
    {
      // The grid's data may not be set yet when this runs,
      // so sleep for 150 milliseconds at a time until it is
      while(m_gui.getData() == null)
        Thread.sleep(150);
      m_panelresource = m_gui.getData().getPanel().
                      getOwner().getFunction().getPanel().
                      getPanelResource();
    }
    catch(InterruptedException ie)
    {
    }
   }

  /////////////////////////////////////////////////////////////////////////////
  //
  // public methods
  //
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Set a vector containing all the headings
   *
   * @param cols - the columns ( of type ObColumnHeadingGui)
   * to set up for the control.
   */
  public void setColumns(Vector cols)
  {
    m_headings = new Hashtable();
    int i = 0;

    // Figure out which elements are headings and put them in the table
    for (Enumeration e = cols.elements() ; e.hasMoreElements() ;)
    {
      ObCtrlGui ctrl = (ObCtrlGui) e.nextElement();

      if (ctrl instanceof ObColumnHeadingGui)
      {
        // Headings are keyed by their position as a String, "0", "1" and so on, counting only
        // heading controls. Every lookup must use String.valueOf with the same index.
        m_headings.put(String.valueOf(i), ctrl);
        i++;
        // Blocks the calling thread until run() has resolved the panel resource. If the grid's
        // data never appears, this loop never ends.
        while(m_panelresource == null)
        {
           try
           {
              Thread.sleep(250); // in milliseconds
           }
           catch(java.lang.Exception intex){}
        }
        m_panelresource.addHeading((ObColumnHeadingGui)ctrl);
        ((ObColumnHeadingGui)ctrl).setColumn(m_headings.size()-1);
      }
    }
    // Update the table
    fireTableChanged(null);

    //set the Default state for Rowcells
    if((m_gui.getDefaultStateforRowCells() == null) && (i > 0))
      m_gui.setDefaultStateforRowCells(new Vector(i));

    if(m_gui.getDefaultStateforRowCells() != null)
    {
       Vector defaultStates = m_gui.getDefaultStateforRowCells();
       for (Enumeration e1 = cols.elements() ; e1.hasMoreElements() ;)
       {
          ObCtrlGui ctrl = (ObCtrlGui) e1.nextElement();
          if(ctrl instanceof ObColumnHeadingGui)
             continue;
          defaultStates.add(ctrl.getData().getState());
       }
    }
    // set default mode for row cells
    if((m_gui.getDefaultModeforRowCells() == null) && (i > 0))
    {
       m_gui.setDefaultModeforRowCells(new Vector(i));
       Vector defaultModes = m_gui.getDefaultModeforRowCells();
       // Fills one null per heading, so addRow's lookup by index finds an entry. Null means the
       // row-wide editable flag applies.
       for(int index = 0; index < i; index++)
       {
           defaultModes.add(null);
       }
    }
  }

  /**
   * Tell the model to use the visible image of the rows and cells that form
   * part of the grid. An image can be visible or hidden. It can also be
   * either changed or original
   */
  public void useVisibleImage()
  {
    m_useVisible = true;
  }

  /**
   * Tell the model to use the hidden image of the rows and cells that form
   * part of the grid. An image can be visible or hidden. It can also be
   * either changed or original
   */
  public void useInvisibleImage()
  {
    m_useVisible = false;
  }

  /**
   * Called by JTable to get the name for a column
   *
   * @param column - the column we want the name for
   * @return the name of the column
   */
  public String getColumnName (int column)
  {
    if (m_headings == null)
    {
      return "";
    }
    if (column < m_headings.size()){
      return m_headings.get(String.valueOf(column)).toString();
    }
    else
    {
      return "";
    }
  }

  /**
   * Called to get a ObColumnHeadingGui at a specified column in the grid.
   * The ObColumnHeadingGui holds the definition for the column
   *
   * @param column - the column we want to get the heading for
   * @return the ObColumnHeadingGui
   */
  public ObColumnHeadingGui getColumnAt(int column)
  {
     if (m_headings == null)
     {
       return null;
     }
     if (column < m_headings.size()){
       return (ObColumnHeadingGui)m_headings.get(String.valueOf(column));
     }
     else
     {
       return null;
     }
  }

  /**
   * Get all the headings for the grid
   * @return AhashTable of all columns in the grid (ObColumnHeadingGui)
   */
  public Hashtable getHeadings()
  {
    return m_headings;
  }

  /**
   * Set the width of a column in the grid
   *
   * @param column the column to set the width for
   * @param newWidth the new width of the column
   */
  public void setColumnWidth(int column, int newWidth)
  {
    ObColumnHeadingGui col = (ObColumnHeadingGui)m_headings.get(String.valueOf(column));

    col.setWidth(String.valueOf(newWidth));
  }

  /**
   * Check whether a column in the grid is resizeable
   *
   * @param column the column to test for resizing
   * @return true if the column is resizeable, false otherwise
   */
  public boolean isColumnResizable(int column)
  {
    ObColumnHeadingGui col = (ObColumnHeadingGui)m_headings.get(String.valueOf(column));

    return col.isVisible();
  }

  /**
   * Add a row of data to the grid
   *
   * @param row -  the row to add
   */

  public void addRow(Vector row)
  {
    Vector     rowVis = new Vector();
    Vector     rowInvis = new Vector();
    Object     cellInformationVis[] = new Object[3];
    Object     cellInformationInvis[] = new Object[3];


    // make copies of rows of data
    rowVis = (Vector)row.clone();
    rowInvis = (Vector)row.clone();

    // Set the editable state for the whole row based on the editable state
    // of the grid as a whole and for this particular row.
    if ( m_gui.getPanel().isRendererDisabled() )
    {
       cellInformationVis[1] = new Boolean(false);
       cellInformationInvis[1] = new Boolean(false);
    }
    else
    {
       if (m_gui.getComponent().isEnabled())
       {
         cellInformationVis[1] = new Boolean(!m_gui.getReadOnly());
         cellInformationInvis[1] = new Boolean(!m_gui.getReadOnly());
       }
       else
       {
         cellInformationVis[1] = new Boolean(false);
         cellInformationInvis[1] = new Boolean(false);
       }
    }
    // Remember the row-wide editable flag. A column with its own default mode overrides it for
    // that cell only, and the flag is restored before the next column.
    Object tempvar = cellInformationVis[1];
    for (int index = 0; index < row.size(); index++)
    {
      cellInformationVis[0] = rowVis.elementAt(index);
      cellInformationInvis[0] = rowInvis.elementAt(index);
      //Set the Cell mode for Add-Row different from other Row Cell modes
      if(m_gui.getDefaultModeforRowCells().elementAt(index) != null)
      {
          cellInformationVis[1] = m_gui.getDefaultModeforRowCells().elementAt(index);
          cellInformationInvis[1] = cellInformationVis[1];
      }

      cellInformationVis[2] = (m_gui.getDefaultStateforRowCells().elementAt(index));
      cellInformationInvis[2] = (m_gui.getDefaultStateforRowCells().elementAt(index));
      // The holder arrays are reused across columns, so each cell stores a clone of them. Storing
      // the arrays themselves would make every cell in the row share one array.
      rowVis.setElementAt(cellInformationVis.clone(), index);
      rowInvis.setElementAt(cellInformationInvis.clone(), index);
      cellInformationVis[1] = tempvar;
      cellInformationInvis[1] = tempvar;
    }

    // Now add two Boolean flags to the end of each row.
    rowVis.addElement(new Boolean(false));
    rowInvis.addElement(new Boolean(false));
    // the second one marks the row as having been modified.
    rowVis.addElement(new Boolean(false));
    rowInvis.addElement(new Boolean(false));

    // and finally add the rows of data to the grid
    m_visibleRows.addElement(rowVis); // contains the changed values
    m_invisibleRows.addElement(rowInvis); //contains the unchanged values
  }

  /**
   * Update a row in the ObGridGui.
   *
   * @param row - the row to update
   * @param currentRow - the position in the grid of this row
   */
  public void updateRow(Vector row, int currentRow)
  {
    if (m_useVisible)
    {
      m_visibleRows.setElementAt(row, currentRow);
    }
    else
    {
      m_invisibleRows.setElementAt(row, currentRow);
    }
  }

  /**
   * Call to remove a row from the grid.
   *
   * @param row - the position of the row to be removed
   *
   */
  public void removeRow(int row)
  {
    Object cellInformation[] = null;

    // Clears every cell array before removing the row. Any other holder of these arrays, such as
    // the getVisibleRows result, sees them as emptied.
    Vector temprow = (Vector)m_visibleRows.elementAt(row);
    for (int index = 0; index < temprow.size()-2; index++)
    {
      // clear the contents of each cell,
      // so that resources are freed.
      cellInformation = (Object[])temprow.elementAt(index);

      cellInformation[0] = null;
      cellInformation[1] = null;
      cellInformation[2] = null;
      cellInformation = null;
    }
    // cleanup the two Booleans we have created.
    temprow.setElementAt(null, temprow.size()-2);
    temprow.setElementAt(null, temprow.size()-1);

    temprow = (Vector)this.m_invisibleRows.elementAt(row);
    for (int index = 0; index < temprow.size()-2; index++)
    {
      // clear the contents of each cell.
      cellInformation = (Object[])temprow.elementAt(index);

      cellInformation[0] = null;
      cellInformation[1] = null;
      cellInformation[2] = null;
      cellInformation = null;
    }
    temprow.setElementAt(null, temprow.size()-2);
    temprow.setElementAt(null, temprow.size()-1);

    // now finally remove both invisible and visible versions of the row
    m_visibleRows.removeElementAt(row);
    m_invisibleRows.removeElementAt(row);
    fireTableRowsDeleted(row, row);
  }

  /**
   * Check whether the row at the current position has changed
   * @param currentRow - the row to check whether it has been modified
   * @return true if the row has changed, false otherwise
   */
  public boolean isRowModified(int currentRow)
  {
    Vector visibleRow = (Vector)m_visibleRows.elementAt(currentRow);

    Vector invisibleRow = (Vector)m_invisibleRows.elementAt(currentRow);

    // A row counts as modified when its last flag differs in text between the two images.
    // setValueAt and setModifiedAt only ever write the visible copy's flag.
    if(visibleRow.elementAt(visibleRow.size() - 1).toString().equals(
                   invisibleRow.elementAt(invisibleRow.size() - 1).toString()))
      return false;
     else
      return true;
  }

  /**
   * Check whether the cell at the current position has changed
   * @param currentRow - the row that has been changed
   * @param currentColumn - the column that was changed
   * @return true if the row has changed, false otherwise
   */
  public boolean isCellModified(int currentRow, int currentColumn)
  {
    TableCellRenderer r = null;

    try
    {
         r = getGridControl().getColumnModel().getColumn(currentColumn).getCellRenderer();

        // if the column has no renderer yet, take it from the grid

        if(r == null)
        {
           TableColumn col = getGridControl().getColumnModel().getColumn(currentColumn);
           r = m_gui.getRenderer(currentColumn);
           col.setCellRenderer(r);
        }

        Vector visibleRow = (Vector)m_visibleRows.elementAt(currentRow);

        Vector invisibleRow = (Vector)m_invisibleRows.elementAt(currentRow);
        if(visibleRow.elementAt(currentColumn) == null || invisibleRow.elementAt(currentColumn) == null)
           return false;

        Object viscell[] = (Object[])visibleRow.elementAt(currentColumn);
        Object inviscell[] = (Object[])invisibleRow.elementAt(currentColumn);

        Object visibleCell = viscell[0];
        Object invisibleCell = inviscell[0];

        String visCell = visibleCell.toString();
        String invisCell = invisibleCell.toString();

        // Checkbox cells hold "true" or "false", but the originals hold the configured checked and
        // unchecked values. The visible text is mapped to those values before comparing, and in
        // three-state mode any other text maps to the third value.
        if(r instanceof ObCheckboxGui)
        {
            if (((ObCheckboxGui)r).getCheckBoxType() == true)
            {
                if("true".equals(visCell))
                    visCell = ((ObCheckboxGui)r).getCheckedValue().toString();
                else
                if("false".equals(visCell))
                    visCell = ((ObCheckboxGui)r).getUnCheckedValue().toString();
                else
                    visCell = ((ObCheckboxGui)r).get3stateValue().toString();
            }
            else
            {
                if("true".equals(visCell))
                    visCell = ((ObCheckboxGui)r).getCheckedValue().toString();
                else
                if("false".equals(visCell))
                    visCell = ((ObCheckboxGui)r).getUnCheckedValue().toString();
            }

        }

        if(!(visCell.equals(invisCell)))
        {
           return true;
        }
     }
     catch(Exception ex){return false;}
     return false;
  }

  /**
   * Check whether a cell is editable
   * @param row the row that the cell belongs to
   * @param column the column that the cell belongs to
   * @return true if the cell is editable, false otherwise
   */
  public boolean isCellEditable(int row, int column)
  {
     try
     {
        Vector visibleRow = (Vector)m_visibleRows.elementAt(row);
        Object viscell[] = (Object[])visibleRow.elementAt(column);
        Object visibleCell = viscell[1];
        boolean bVisibleCell =  ((Boolean)visibleCell).booleanValue();
        return bVisibleCell;
     }
     catch(Exception ex){}
          return false;
  }

  /**
   * change the editable state of a cell
   * @param row the row that the cell belongs to
   * @param column the column that the cell belongs to
   * @param value the new value (true or false)
   */
  public void setCellEditable(int row, int column, boolean value)
  {
     Vector columnMode;
     columnMode = new Vector();
     columnMode.addElement(new Boolean(value));
     // Changing one cell also sets the default mode for the whole column, so rows added later take
     // the same editable state.
     if(m_gui.getDefaultModeforRowCells() != null)
     {
        Vector defaultModes = m_gui.getDefaultModeforRowCells();
        defaultModes.setElementAt(columnMode.get(0) ,column);
        Vector visibleRow = (Vector)m_visibleRows.elementAt(row);
        Vector invisibleRow = (Vector)m_invisibleRows.elementAt(row);
        Object viscell[] = (Object[])visibleRow.elementAt(column);
        Object inviscell[] = (Object[])invisibleRow.elementAt(column);
        viscell[1] = new Boolean(value);
        visibleRow.setElementAt(viscell,column);
        inviscell[1] = new Boolean(value);
        invisibleRow.setElementAt(inviscell,column);
     }
     else
        System.out.println("This should not have happened at setCellEditable(). Contact Customer Support");
  }

  /**
   * Called to get the number of columns in the model
   * @return the number of columns in the model
   */
  public int getColumnCount()
  {
    if (m_headings == null)
      return 0;

    return m_headings.size();
  }

  /**
   * Called to get the number of rows in the model
   * @return the number of rows in the model
   */
  public int getRowCount()
  {
    return m_visibleRows.size();
  }

  /**
   * Called to get the vector of all visible rows in the model.
   * @return Vector containg all the visible rows
   */
  public Vector getVisibleRows()
  {
    return m_visibleRows;
  }

  /**
   * Called to get the vector of all non visible rows in the model.
   * @return Vector containg all the non visible rows
   */

  public Vector getInvisibleRows()
  {
    return m_invisibleRows;
  }

  /**
   * Update the row indicating that it needs to be saved to the server
   * @param flag the state of the modified flag
   *             true - will mark as modified
   * @param aRow the row of the cell to be updated
   */
  public void setModifiedAt(boolean flag, int aRow)
  {
    try
    {
      Vector visibleRow = (Vector)m_visibleRows.elementAt(aRow);

      visibleRow.setElementAt(new Boolean(flag),
        visibleRow.size()-1);
    }
    catch(Exception ex){}
  }

  /**
   * Called to get the value of the cell at a specified position in the grid
   * @param aRow the row of the cell
   * @param aColumn the column of the cell
   */
  public Object getValueAt(int aRow, int aColumn)
  {
      try
      {

        // Besides returning the value, this attaches the grid's renderer and editor to any column
        // that lacks them. Reading a cell therefore also configures the table.
        TableCellRenderer r = getGridControl().getColumnModel().getColumn(aColumn).getCellRenderer();

        if(r == null)
        {
           // if the column has no renderer yet, link the grid's renderer to it

           TableColumn col = getGridControl().getColumnModel().getColumn(aColumn);
           r = m_gui.getRenderer(aColumn);
           col.setCellRenderer(r);
        }

        TableCellEditor e = getGridControl().getColumnModel().getColumn(aColumn).getCellEditor();
        if(e == null)
        {
           // if the column has no editor yet, link the grid's editor to it

           TableColumn col = getGridControl().getColumnModel().getColumn(aColumn);
           e = m_gui.getEditor(aColumn);
           col.setCellEditor(e);
        }

        Vector row = null;

        row = (Vector)m_visibleRows.elementAt(aRow);

        // Always reads the visible image, whichever image is selected. newgetValueAt respects the
        // selection. Any failure shows as an empty string.
        Object cellInformation[] = (Object[]) row.elementAt(aColumn);
        Object oo = cellInformation[0];

        return oo;
     }
     catch(Exception except)
     {
        return "";
     }
  }
  public Object newgetValueAt(int aRow, int aColumn)
  {
      try
      {

        TableCellRenderer r = getGridControl().getColumnModel().getColumn(aColumn).getCellRenderer();
        if(r == null)
        {
           // if the column has no renderer yet, link the grid's renderer to it

           TableColumn col = getGridControl().getColumnModel().getColumn(aColumn);
           r = m_gui.getRenderer(aColumn);
           col.setCellRenderer(r);
        }
        TableCellEditor e = getGridControl().getColumnModel().getColumn(aColumn).getCellEditor();
        if(e == null)
        {
           // if the column has no editor yet, link the grid's editor to it

           TableColumn col = getGridControl().getColumnModel().getColumn(aColumn);
           e = m_gui.getEditor(aColumn);
           col.setCellEditor(e);
        }
        Vector row = null;

        if (m_useVisible)
        {
          row = (Vector)m_visibleRows.elementAt(aRow);
        }
        else
        {
          row = (Vector)m_invisibleRows.elementAt(aRow);
        }

        Object cellInformation[] = (Object[]) row.elementAt(aColumn);
        Object oo = cellInformation[0];

        return oo;
     }
     catch(Exception except)
     {
        return "";
     }
  }

  /**
   * Set the value of a cell at a specified position in the grid
   * @param value the value to set the cell to
   * @param aRow the row of the cell to be updated
   * @param aColumn the column of the cell to be updated
   */
  public void setValueAt(Object value, int aRow, int aColumn)
  {
    TableCellRenderer r = getGridControl().getColumnModel().
                                getColumn(aColumn).getCellRenderer();
    // The renderer read from the column is replaced by the grid's renderer for that column. It
    // must be an ObCtrlGui, or the cast throws before any cell is updated.
    r = m_gui.getRenderer(aColumn);
    ObCtrlGui ctrl = (ObCtrlGui)r;
    boolean format = true;
        if((ctrl instanceof ObPictureGui) || (ctrl instanceof ObComboGui) || (ctrl instanceof ObCheckboxGui ))
    {
        format = false;
    }

    // Numeric and plain text cells pass through formatForDisplay, which expects a String. Date,
    // time and timestamp cells are stored unchanged. Picture, combo and checkbox cells skip
    // formatting, because their component need not be a JTextField.
    if((format)&&(((JTextField)ctrl.getComponent()).getDocument() instanceof ObCtrlGui.ObNumericDocument))
    {
        value = ctrl.formatForDisplay((String)value);
    }
    else if ((format)&&(((JTextField)ctrl.getComponent()).getDocument() instanceof ObCtrlGui.ObDateDocument))
    {
        // dates are kept as given
    }
    else  if ((format)&&(((JTextField)ctrl.getComponent()).getDocument() instanceof ObCtrlGui.ObTimeDocument))
    {
        // times are kept as given
    }
    else  if ((format)&&(((JTextField)ctrl.getComponent()).getDocument() instanceof ObCtrlGui.ObTimeStampDocument))
    {
        // timestamps are kept as given
    }
    else if(format)
    {
        value = ctrl.formatForDisplay((String)value);
    }
    try
    {
       Vector visibleRow = (Vector)m_visibleRows.elementAt(aRow);
       Object viscell[] = (Object[])visibleRow.elementAt(aColumn);
       Vector invisibleRow = (Vector)m_invisibleRows.elementAt(aRow);
       Object inviscell[] = (Object[])invisibleRow.elementAt(aColumn);
       if (m_useVisible)
       {
              viscell[0] = value;
              visibleRow.setElementAt(viscell,aColumn);
       }
       else
       {
              inviscell[0] = value;
              invisibleRow.setElementAt(inviscell,aColumn);
        }

       // The first test also covers an original value of null. When the cell differs, the row's
       // last flag is set to modified and the original copy is overwritten with the new value, so
       // the two images agree again afterwards.
       if((viscell[0] != null) && ((inviscell[0] == null) || !(viscell[0].toString().equals(inviscell[0].toString()))))
       {
          visibleRow.setElementAt(new Boolean(true), visibleRow.size()-1);
          inviscell[0] = value;
          invisibleRow.setElementAt(inviscell,aColumn);
          m_gui.m_fireChanged = true; // this tells the grid control that the control has been modified.
          isTableModified = true;
       }
       // This second check runs after the first, which has already made the cells equal, so it
       // only matters when the first one was skipped.
       if((viscell[0] != null) && (inviscell[0] != null) && !(viscell[0].toString().equals(inviscell[0].toString())))
       {
              visibleRow.setElementAt(new Boolean(true), visibleRow.size()-1);
              m_gui.m_fireChanged = true; // this tells the grid control that the control has been modified.
              isTableModified = true;
              inviscell[0] = value;
       }
       fireTableCellUpdated(aRow,aColumn);
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }

  }

  /////////////////////////////////////////////////////////////////////////////
  //
  // Protected methods
  //
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Called to set all the column widths and make the visible
   * columns resizable
   */
  public void setColumnWidths()
  {
    for (Enumeration e = m_headings.elements() ; e.hasMoreElements() ;)
    {
      ObColumnHeadingGui head = (ObColumnHeadingGui) e.nextElement();

      if(getGridControl() != null &&
         getGridControl().getColumnModel() != null)
      {
         TableColumn col = null;
         // A heading's column of -1 means it has no column yet. The model index is converted to a
         // view index, so columns moved by the user are still found.
         if (head.getColumn() != -1)
         {
            col = getGridControl().getColumnModel().
               getColumn(m_gui.getGrid().convertColumnIndexToView(head.getColumn()));
         }

         if (col != null)
         {
           if (head.isVisible())
           {
             col.setResizable(true);
             col.setMinWidth(1);
             if (col.getWidth() < 1)
             {
               col.setWidth(head.getWidth());
             }

             col.setPreferredWidth(head.getWidth());
           }
           else
           {
             col.setResizable(false);
             // Hidden columns get a width of -1 so they collapse and cannot be resized by the
             // user.
             col.setMinWidth(-1);
             col.setPreferredWidth(-1);
           }
         }
      }
    }

  }

  private JTable getGridControl()
  {
    return m_gui.getGrid();
  }

  /**
   * Make sure that the heading is as tall as it is supposed to be.
   */
  protected void setPreferredHeadingHeight()
  {
    // Without a HeadingHeight the heading keeps its own height, rather than none
    if (m_headingHeight > 0)
      getGridControl().getTableHeader().setPreferredSize
          (new Dimension(getGridControl().getSize().width,m_headingHeight));

    // Update the table
    fireTableChanged(new TableModelEvent(this));
  }

  /**
   *  after we have finished loading this row update
   * the grid with the information to say that we need updating.
   */
  protected void rowAddComplete()
  {
    fireTableChanged(new TableModelEvent(this));

    setColumnWidths(); // for good measure we just set the column widths again

    for ( int aColumn = 0; aColumn < getColumnCount(); aColumn++)
    {
        TableCellRenderer r = getGridControl().getColumnModel().
                                    getColumn(aColumn).getCellRenderer();
        if(r == null)
        {
           // if the column has no renderer yet, link the grid's renderer to it

           TableColumn col = getGridControl().getColumnModel().getColumn(aColumn);
           r = m_gui.getRenderer(aColumn);
           col.setCellRenderer(r);
        }
    }
      // if the rows don't fill the grid's initial height, ask for more data
      int rows =  m_gui.m_GridInitialHeight;
      // If fewer rows are loaded than fit in the initial grid height, more are requested. For
      // example, a height of 300 with a row height of 20 needs 15 rows.
      if((getRowCount()) < ((rows/(m_gui.getGrid().getRowHeight()))))
      if(m_gui.notifyGridEnd())
      {
         m_gui.setGridload(true);
         m_gui.getData().testEvent(1000);
      }
  }

  /**
   * Cleanup the vectors holding the row information.
   */
  public void clear()
  {
    m_invisibleRows.removeAllElements();
    m_visibleRows.removeAllElements();
  }

  /**
   * This sets the height of the heading - used if the grid labels are written
   * vertically.
   * @param newHeight the new height for the heading
   */
  public void setHeadingHeight(int newHeight)
  {
    m_headingHeight = newHeight;
  }

  /** Sort the rows on a column. Sort mode 1 sorts ascending,
   * 2 descending and 0 leaves the rows as they are.
   */

  protected void sortData(byte sortMode, int column)
  {
    if(getRowCount() == 0)
    {
       return;
    }

    if(sortMode == 0)
    {
      return;
    }
    m_gui.m_panel.setBusyCursor();

    // The sort works on a snapshot array of the visible rows, and tempVector keeps the old
    // invisible order. Both lists are emptied and refilled, so the two copies must line up index
    // for index afterwards.
    Vector array[] = new Vector[m_visibleRows.size()];
    Vector tempVector = new Vector(m_invisibleRows.size());
    tempVector.addAll(m_invisibleRows);

    try
    {
      int count = 0;
      for (Enumeration e = m_visibleRows.elements() ; e.hasMoreElements() ;)
      {
        Vector v = (Vector) e.nextElement();
        array[count] = v;
        count++;
      }
      /*
       * Create a mapping of Rows in m_visibleRows vs Rows in m_invisibleRows vectors.
       */
      Map<Vector, Integer> rowMap = new HashMap<Vector, Integer>();

      // Built before the row vectors are cleared so each visible row still knows its position.
      // updateInvisibleRows uses this to reorder the original copies to match the sorted order.
      for(int i = 0; i < m_visibleRows.size(); i++)
      rowMap.put((Vector)m_visibleRows.get(i), i);

      m_invisibleRows.removeAllElements();
      m_visibleRows.removeAllElements();

      bubbleSort(array,array.length, column);

      if(sortMode == 1)
      {
        for(int i = 0 ; i < array.length; i++)
        {
          for (int index = 0; index < array[i].size()-2; index++)
          {
            Object     cellInformation[] = new Object[3];

            cellInformation = (Object[])array[i].elementAt(index);

            // Sorting resets every cell's editable flag to the grid-wide state, so any per-cell
            // mode set through setCellEditable is lost on the sorted rows.
            if ( m_gui.getPanel().isRendererDisabled() )
               cellInformation[1] = new Boolean(false);
            else
            {
                if (m_gui.getComponent().isEnabled())
                    cellInformation[1] = new Boolean(!m_gui.getReadOnly());
                else
                    cellInformation[1] = new Boolean(false);
            }

            array[i].setElementAt(cellInformation,index);
          }

        m_visibleRows.addElement(array[i]);
      }
    }
    else if(sortMode == 2)
    {
      // Descending order reuses the ascending result and walks it from the end. For example,
      // sorted rows A, B, C are appended as C, B, A.
      for(int i = array.length-1 ; i > -1; i--)
      {
        for (int index = 0; index < array[i].size()-2; index++)
        {
          Object     cellInformation[] = new Object[3];

          cellInformation = (Object[])array[i].elementAt(index);

          if ( m_gui.getPanel().isRendererDisabled() )
          cellInformation[1] = new Boolean(false);
        else
          {
            if (m_gui.getComponent().isEnabled())
            {
              cellInformation[1] = new Boolean(!m_gui.getReadOnly());
            }
            else
            {
              cellInformation[1] = new Boolean(false);
            }
          }

          array[i].setElementAt(cellInformation,index);
        }

        m_visibleRows.addElement(array[i]);
        }
    }

    /*
     * Update the m_invisibleRows vector with the same data present in the tempVector
     * after sorting the m_visible vector
     */
         updateInvisibleRows(rowMap,tempVector);

       rowAddComplete();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
       m_gui.m_panel.setNotBusyCursor();
    }
  }
//This bubble sort method sorts the rows ascending on the given column,
//comparing the values as fields of the column's class. Numbers, dates, times
//and timestamps are converted to their internal form first.
    public void bubbleSort(Vector list[], int N, int column)
    {
        String first,second;
        try
        {
           // If the column has no class, nothing is swapped and the rows keep their original
           // order. Any exception from the casts or parsing ends the sort silently wherever it has
           // reached.
           Class fldClass = m_gui.getColumnClass(column);

           if(fldClass != null)
           {
              ObField fld1 = (ObField)fldClass.newInstance();
              ObField fld2 = (ObField)fldClass.newInstance();
              Vector t;
              // The inner loop runs from the bottom upward and swaps when the lower row is less.
              // Each pass carries the smallest remaining value up to position i, giving ascending
              // order over N rows in about N*N/2 comparisons.
              for(int i = 0; i < N-1; i++)
              {
                  for(int j = N-1; j >= i+1; j--)
                  {
                      Object  firstcell[] = new Object[3];
                      firstcell = (Object[])list[j].elementAt(column);
                      first = (String)firstcell[0];

                      Object  secondcell[] = new Object[3];
                      secondcell = (Object[])list[j-1].elementAt(column);
                      second = (String)secondcell[0];

                      ObCtrlGui myctrl = (ObCtrlGui)(ObCtrlGui)m_gui.getRenderer(column);
                      if(myctrl instanceof ObEditGui)
                      {
                         Document mydoc =((JTextField)(JTextField)myctrl.getComponent()).getDocument();
                         // Numbers, dates, times and timestamps are turned into their internal
                         // form using the column's edit mask before parsing. A value shown in the
                         // display format would not compare correctly.
                         if(mydoc instanceof ObCtrlGui.ObNumericDocument)
                         {
                            first = m_gui.formatNumericForInternal(first,((ObEditGui)myctrl).getEditMask());
                            second = m_gui.formatNumericForInternal(second,((ObEditGui)myctrl).getEditMask());
                         }
                         else if(mydoc instanceof ObCtrlGui.ObDateDocument)
                         {
                            first = m_gui.formatDateForInternal(first,((ObEditGui)myctrl).getEditMask());
                            second = m_gui.formatDateForInternal(second,((ObEditGui)myctrl).getEditMask());
                         }
                         else if(mydoc instanceof ObCtrlGui.ObTimeDocument)
                         {
                            first = m_gui.formatTimeForInternal(first,((ObEditGui)myctrl).getEditMask());
                            second = m_gui.formatTimeForInternal(second,((ObEditGui)myctrl).getEditMask());
                         }
                         else if(mydoc instanceof ObCtrlGui.ObTimeStampDocument)
                         {
                            first = m_gui.formatTimeStampForInternal(first,((ObEditGui)myctrl).getEditMask());
                            second = m_gui.formatTimeStampForInternal(second,((ObEditGui)myctrl).getEditMask());
                         }
                       }
                      // Both values are parsed into fresh instances of the column's field class,
                      // so the comparison follows that type's ordering rather than string order.
                      // For example, numeric 9 sorts before 10.
                      fld1.fromString(first);
                      fld2.fromString(second);

                      if(fld1.isLessThan(fld2))
                      {
                          t = list[j];
                          list[j] = list[j-1];
                          list[j-1] = t;
                      }
                  }
              }
           }
        }
        catch(Exception ex){}
    }
  /**
   * Rebuild the invisible rows in the order of the sorted visible rows.
   */
  private void updateInvisibleRows(Map<Vector, Integer> rowMap, Vector oldInvisibleRows)
  {
    Integer index = 0;
    // With no rows or no saved originals, the invisible image is left empty, even though the
    // visible rows were refilled.
    if (rowMap.size() == 0 || oldInvisibleRows == null || oldInvisibleRows.size() == 0)
    return;
    for(Enumeration e = m_visibleRows.elements(); e.hasMoreElements();)
    {
          // A HashMap keyed by Vector uses Vector.equals and hashCode, which compare contents, so
          // two visible rows holding equal cells map to one key and both pick up the same original
          // index.
          index = rowMap.get(e.nextElement());
          m_invisibleRows.add(oldInvisibleRows.get(index));
    }
  }
  public boolean isTableModified()
  {
      return isTableModified;
  }
  public void setTableModified(boolean isTableModified)
  {
      this.isTableModified = isTableModified;
  }
}

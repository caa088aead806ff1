/*
 * Wraps a JComboBox as a panel control and maps string properties such as border, mode, drop list,
 * visibility, sort flag and list height onto it. Values cross through ObComboData: setValue turns
 * a stored value into the displayed item with getAValue, and getValue turns it back with
 * getBValue. Both work on the combo directly, or on the grid cell when the control lives in a
 * grid. The constructor registers this object as focus, key, action and mouse listener on the
 * combo and its child components, guarded by flags that clearReferences checks later.
 * itemStateChanged ignores selections until the helper thread started in the constructor clears
 * m_firstRun.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObComboData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public final class ObComboGui extends ObCtrlGui implements ActionListener, Runnable
{
	/**
	 * Only recorded here and exposed through isSorted; the combo's item order is not changed by
	 * this class.
	 */
	private boolean m_sorted = false;
	/**
	 * Set to false by run() about half a second after construction. Until then, item selections do
	 * not raise the data event.
	 */
	private boolean m_firstRun = true;

	public ObComboGui(ObClientApp obapp)
	{
		super(obapp);
		m_ctrl = new JComboBox();

		try
		{
			if (m_ctrl != null)
			{
				// With focus traversal keys disabled, Tab and Shift-Tab reach this object's key
				// listener as ordinary key events instead of moving focus.
				m_ctrl.setFocusTraversalKeysEnabled(false);
				Component[] c = ((JComboBox) m_ctrl).getComponents();
				for ( int i = 0; i < c.length; i++ )
				{
					c[i].setFocusTraversalKeysEnabled(false);
				}
			}
		}
		catch(NoSuchMethodError | Exception e)
		{
			// Ignored where focus traversal keys are not supported
		}

		m_ctrl.setBackground( SystemColor.window );
		// The inherited flags stop a second registration of the same listener if this code runs
		// again on an object that already has them set.
		if(!m_focusListener)
		{
			m_ctrl.addFocusListener(this);
			Component[] c = ((JComboBox) m_ctrl).getComponents();
			for ( int i = 0; i < c.length; i++ )
			{
				c[i].addFocusListener(this);
			}
			m_focusListener = true;
		}
		if(!m_keyListener)
		{
			((JComboBox) m_ctrl).addKeyListener( this );
			Component[] c = ((JComboBox) m_ctrl).getComponents();
			for ( int i = 0; i < c.length; i++ )
			{
				c[i].addKeyListener(this);
			}
			m_keyListener = true;
		}
		if(!m_actionListener)
		{
			((JComboBox) m_ctrl).addActionListener( this );
			m_actionListener = true;
		}
		if(!m_mouseListener)
		{
			((JComboBox) m_ctrl).addMouseListener(this);
			Component[] c = ((JComboBox) m_ctrl).getComponents();
			for ( int i = 0; i < c.length; i++ )
			{
				c[i].addMouseListener(this);
			}
			m_mouseListener = true;
		}
		// run() ends the first run, after which selections raise the modified event
		new Thread(this).start();
	}
 
	public void clearReferences()
	{
		// Mirrors the constructor's registration: it removes this listener from the combo and its
		// current child components before the base class drops its references.
		if(m_ctrl!=null && m_focusListener)
		{
			m_ctrl.removeFocusListener( this );
			Component[] c = ((JComboBox) m_ctrl).getComponents();
			for ( int i = 0; i < c.length; i++ )
			{
				c[i].removeFocusListener(this);
			}
		}
		if(m_ctrl!=null && m_keyListener)
		{
			m_ctrl.removeKeyListener( this );
			Component[] c = ((JComboBox) m_ctrl).getComponents();
			for ( int i = 0; i < c.length; i++ )
			{
				c[i].removeKeyListener(this);
			}
		}
		if(m_ctrl!=null && m_mouseListener)
		{
			m_ctrl.removeMouseListener( this );
			Component[] c = ((JComboBox) m_ctrl).getComponents();
			for ( int i = 0; i < c.length; i++ )
			{
				c[i].removeMouseListener(this);
			}
		}
		super.clearReferences();
	}

	public void itemStateChanged(ItemEvent event) {
		if (m_firstRun == false)
		{
			// Only the SELECTED half of a selection change reaches testEvent; the matching
			// DESELECTED event is ignored.
			if (event.getStateChange() == ItemEvent.SELECTED)
				getData().testEvent(1030);
		}
	}

	public void actionPerformed( ActionEvent e )
	{
	}

	public JComboBox getComboControl()
	{
		return (JComboBox)m_ctrl;
	}

	public void setBackgroundColor(String propValue)
	{
		// An empty string restores the system window color set in the constructor instead of going
		// to the base class parser.
		if(propValue.length()==0)
		{
			m_ctrl.setBackground(SystemColor.window);
		}
		else
		{
			super.setBackgroundColor(propValue);
		}
	}
 
	public void setBorder(String propValue)
	{
		if(getObClientApp() != null)
		{
			String systemBorder = getObClientApp().getRunOptionValue2
				(new String("Environment."+getObClientApp().getEnvironment2()) + ".SystemBorder");
			// When the run option Environment.<env>.SystemBorder is missing or says YES,
			// "Indented" is skipped and the look-and-feel border stays in place.
			if(systemBorder==null || systemBorder.toUpperCase().compareTo("YES")==0)
			{
				// If Using System Border
				if(propValue.compareTo("Indented")==0)
				{
					// Don't set an indented border
					return;
				}
			}
		}

		// "None" uses an EmptyBorder with the combo's current insets, so the space the border took
		// is kept. An unrecognized value leaves border null, and null is what gets passed to
		// setBorder.
		Insets i = ((JComboBox)m_ctrl).getInsets();
		Border border = null;
		if (propValue.compareTo("None")==0)
		{
			border = new EmptyBorder(i);
		}
		else
		{		
			if (propValue.compareTo("Standard")==0)
			{
				border = new LineBorder(Color.black,1);
			}
			else
			{
				if (propValue.compareTo("Indented")==0)
				{
					border = new BevelBorder(BevelBorder.LOWERED, Color.white, new Color(128,128,128));
				}
				else
				{
					if (propValue.compareTo("Extruded")==0)
					{
						border = new BevelBorder(BevelBorder.RAISED, Color.white, new Color(128,128,128));
					}
					else
					{
						if (propValue.compareTo("Bump")==0)
						{
							border = new EtchedBorder(Color.white, new Color(128,128,128));
						}
					}
				}

			}
		}
		((JComboBox) m_ctrl).setBorder(border);
	}

	public void setComboListBoxHeightFactor( String strheight )
	{
		// Non-numeric text throws NumberFormatException. Zero or a negative number falls back to 4
		// visible rows: "0" gives 4 and "10" gives 10.
		int height = Integer.valueOf( strheight ).intValue();
		JComboBox cb = (JComboBox) m_ctrl;
		if( height <= 0 )
		{
			height = 4;
		}
		cb.setMaximumRowCount(height);
	}

	public void setColumnHeading(String propValue)
	{
		super.setColumnHeading(propValue);
	}

	public void setControlName(String propValue)
	{
		super.setControlName(propValue);
	}

	public void setDisabled(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
		{
			((JComboBox) m_ctrl).setEnabled(false);
		}
		else
		{
			((JComboBox) m_ctrl).setEnabled(true);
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

	public void setFont(String propValue)
	{
		super.setFont(propValue);
	}

	public void setLeftContextMenu(String propValue)
	{
		super.setLeftContextMenu(propValue);
	}
 
	public void setMode(String propValue)
	{
		propValue = propValue.toUpperCase();
		// The match ignores case; any mode other than "READ ONLY" enables the combo.
		if (propValue.compareTo("READ ONLY") == 0)
		{
			((JComboBox) m_ctrl).setEnabled(false);
		}
		else
		{
			((JComboBox) m_ctrl).setEnabled(true);
		}
	}

	public void setDropList(String propValue)
	{
		propValue = propValue.toUpperCase();
		// YES, in any case, makes the combo a pure drop list that cannot be edited. Any other
		// value makes it editable, and getDropList reports the same state back.
		if (propValue.compareTo(m_strYES) == 0)
		{
			((JComboBox) m_ctrl).setEditable(false);
		}
		else
		{
			((JComboBox) m_ctrl).setEditable(true);
		}
	}
 
	public String getDropList ()
	{
		// A drop list is a combo box that cannot be edited
		if (!((JComboBox) m_ctrl).isEditable())
			return m_Yes;
		else 
			return m_No;
		}

	public void setRightContextMenu(String propValue)
	{
		super.setRightContextMenu(propValue);
	}
 
	public void setPosition(String propValue)
	{
		super.setPosition(propValue);
	}
 
	public void setSize(String propValue)
	{
		super.setSize(propValue);
	}
 
	public void setSorted(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
		{
			m_sorted = true;
		}
		else
		{
			m_sorted = false;
		}
	}
 
	public void setTabSequence(String propValue)
	{
		super.setTabSequence(propValue);
	}
 
	public void setTabStop(String propValue)
	{
		super.setTabStop(propValue);
	}
 
	public void setTextColor(String propValue)
	{
		super.setTextColor(propValue);
	}
 
	public void setVisible(String propValue)
	{
		propValue = propValue.toUpperCase();
		if (propValue.intern() == m_strYES)
		{
			((JComboBox) m_ctrl).setVisible(true);
		}
		else
		{
			((JComboBox) m_ctrl).setVisible(false);
		}
	}

	public String getValue()
	{
		// Falls back to the editor text when the selection has no mapped value
		String listboxtext = ((JComboBox) m_ctrl).getEditor().getItem().toString().trim();
		Object aValue = null;
		// Inside a grid, the selection comes from the grid cell rather than from the combo itself.
		if(inGrid())
			aValue = getGridValue();
		else
			aValue = ((JComboBox) m_ctrl).getSelectedItem();
				
		// A null from getBValue means the item has no mapping, such as free text typed into an
		// editable combo. In that case the trimmed editor text is returned.
		Object b = ((ObComboData)getData()).getBValue(aValue);
		if(b==null)
		{
			if(listboxtext.length()==0)
			{
				return "";
			}
			return listboxtext;
		}
		return b.toString();
	}
 
	public void setValue(String propValue)
	{
		// getAValue maps a stored value to its display item. In a grid a null mapping makes
		// toString throw, and the catch swallows that, leaving the cell unchanged.
		Object aValue = ((ObComboData)getData()).getAValue(propValue);
		try
		{
			if(inGrid())
			{
				setGridValue( aValue.toString() );
			}
			else
			{
				((JComboBox) m_ctrl).setSelectedItem( aValue );
			}
		}
		catch( Exception e )
		{
		}
	}

	public boolean isSorted()
	{
		return m_sorted;
	}

	/**
	 * Clears both the visible items and the data object's values, so the two stay in step.
	 */
	public void clear()
	{
		((JComboBox) m_ctrl).removeAllItems();
		((ObComboData)getData()).clearValues();
	}

	public void addItems( Object[] items )
	{
		// Replaces the whole list; an empty array leaves the combo empty.
		if(((JComboBox) m_ctrl).getItemCount() > 0)
		{
			((JComboBox) m_ctrl).removeAllItems();
		}		
		for( int i = 0; i < items.length; i++ )
		{
			((JComboBox) m_ctrl).addItem( items[i] );
		}
	}

	/**
	 * Appends only items[i]; an index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public void addItems( Object[] items, int i )
	{
		((JComboBox) m_ctrl).addItem( items[i] );
	}

	/**
	 * Inserts items[i] at list position j, shifting later entries down by one.
	 */
	public void insertItemAt( Object[] items, int i, int j)
	{
		((JComboBox) m_ctrl).insertItemAt( items[i], j );
	}

	/**
	 * Runs once on the helper thread. It waits 500 ms, then polls every 500 ms until m_ctrl is
	 * set, and disables focus traversal keys again. An interruption or error skips the rest of the
	 * wait, but m_firstRun is still cleared.
	 */
	public void run()
	{
		if ( m_firstRun)
		{
			try
			{
				Thread.sleep(500);
				// The underlying control may not be set yet; keep retrying until it is.
				while (m_ctrl==null)
				{
					Thread.sleep(500);
				}
				if(m_ctrl!=null)
				{
					m_ctrl.setFocusTraversalKeysEnabled(false);
				}
			}
			catch(NoSuchMethodError | Exception e)
			{
				// Ignored where focus traversal keys are not supported
			}

			m_firstRun = false;
		}
	}

	public boolean isDisabled()
	{
		return !m_ctrl.isEnabled();
	}

	public boolean isVisible()
	{
		return m_ctrl.isVisible();
	}

}

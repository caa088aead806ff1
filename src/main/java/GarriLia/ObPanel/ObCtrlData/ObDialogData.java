/*
 * Window data for a dialog whose ObDialogGui is built from the parent window and the modal flag.
 * The object acts as its own panel. Each setter stores the value through the superclass and then
 * applies it to the GUI, while show, layout and closeWindow go straight to the GUI.
 */
package GarriLia.ObPanel.ObCtrlData;

import GarriLia.ObFunction.ObPanel;
import GarriLia.ObPanel.ObCtrlGui.ObDialogGui;

public final class ObDialogData extends ObWindowData
{
	public ObDialogData(ObPanel owner, String name, int id,
		ObWindowData parentWindow, boolean modal)
	{
		super(new ObDialogGui(parentWindow, modal, owner.getObApp()));

		m_guiCtrl.setData(this);
		setID(id);
		m_owner = owner;
		setPanel(this);

		// Only a modal dialog that has a parent window is marked as dialog type.
		if ((parentWindow != null) && ((modal == true)))
		{
			m_isDialogType = true;
		}
		else
		{
			m_isDialogType = false;
		}

		m_obapp = owner.getObApp();
	}

	public ObDialogGui getWindowGui()
	{
		return (ObDialogGui) m_guiCtrl;
	}

	public void setTitle(String title)
	{
		super.setTitle(title);
		getWindowGui().setTitle(title);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		getWindowGui().setEnabled(enabled);
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		getWindowGui().setVisible(visible);
	}

	public void setResizable(boolean resizable)
	{
		super.setResizable(resizable);
		getWindowGui().setResize(resizable);
	}

	public void show()
	{
		getWindowGui().show();
	}

	public void layout()
	{
		getWindowGui().layout();
	}

	public void closeWindow()
	{
		getWindowGui().closeWindow();
	}
}

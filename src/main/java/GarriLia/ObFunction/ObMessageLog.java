package GarriLia.ObFunction;

import GarriLia.ObPanel.ObCtrlData.ObUserAPI;
import GarriLia.ObRTTypes.ObCharFld;
import GarriLia.ObRTTypes.ObIntFld;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

//=============================================================================                             
// CLASS     : ObMessageLog                                 
//                                                                            
// COMMENTS  : Message Log used to debug the Dynamic client               
//=============================================================================

public final class ObMessageLog implements WindowListener, WindowFocusListener
{
	////////////////////////////////////////////////
	// Class level member variables
	////////////////////////////////////////////////
	private	ObClientApp m_app = null;
	/**
	 * This holds either a JDialog or a JFrame, depending on the component passed to the
	 * constructor.
	 */
	private Window	m_messageLog = null;
	private Container contentPane = null;
	private JList	m_list = null;
	private boolean	m_alwaysOnTop = false;
	private	String	[]m_messages = new String[0];
	private boolean	m_firstShow = false;
	/**
	 * These are static, so every new log overwrites them. They refer to the menu of the most
	 * recently created log.
	 */
	private static ObMenuListener m_menuListener = null;	//Listener for the menu items
	private static JCheckBoxMenuItem	m_alwaysontop=null;

	/**
	*	Constructor.
	* @param c AWT component the log is opened from; if it is a modal dialog
	* the log is created as a dialog owned by it.
	*/
	public ObMessageLog(Component c, ObClientApp app )
	{
		////////////////////////////////////////////////////
		// Creates a list to display messages in
		// and creates default size and position for ObMessageLog.
		////////////////////////////////////////////////////

		//store app	component for later use
		m_app = app;

		//get reference to content pane so components can be added to it
		if ( c instanceof JDialog )
		{
			// If creating the dialog throws, the log falls back to a JFrame. Code below therefore
			// checks which kind of window it got before casting.
			try
			{
		 		boolean isModal=((JDialog) c).isModal();
		 		if(isModal){
		 			// A dialog owned by the modal dialog is not blocked by that dialog's modality,
		 			// so the log stays usable while it is open.
		 			m_messageLog = new JDialog( (Dialog)c, m_app.getResourceString("MessageLogTitle"), false );
		 		}
		 		else{
		 			// The cast is needed because JDialog has both Frame-owner and Dialog-owner
		 			// constructors, so a bare null would be ambiguous. The result is a dialog with
		 			// no owner.
		 			m_messageLog = new JDialog( (Dialog)null, m_app.getResourceString("MessageLogTitle"), false );
		 		}
				contentPane = ((JDialog)m_messageLog).getContentPane();
			}
			catch (Exception e )
			{
				m_messageLog = new JFrame( m_app.getResourceString("MessageLogTitle") );
				contentPane = ((JFrame)m_messageLog).getContentPane();
			}
		}
		else
		{
			m_messageLog = new JFrame( m_app.getResourceString("MessageLogTitle") );
			contentPane = ((JFrame)m_messageLog).getContentPane();
		}

		contentPane.setLayout( new BorderLayout() );

		// Intercepts all close window events on ObMessageLog
		m_messageLog.addWindowListener (this);

		// Intercepts all focus events on ObMessageLog 
		//(so focus can be returned to app)
		m_messageLog.addWindowFocusListener( this );

		//create list to display messages in
		m_list = new JList( m_messages );
		//add a scroll pane to list
		JScrollPane scroll = new JScrollPane( m_list );
		//set list background to look like it is just sitting there
		m_list.setBackground( SystemColor.window );
		//add list to content panel
		contentPane.add( scroll );


		///////////////////////////////////////////////////
		// Create a menubar to place at top of log Dialog
		///////////////////////////////////////////////////
		JMenuBar menubar = new JMenuBar();
		//create a menu to place in the menubar
		JMenu windowMenu = new JMenu( m_app.getResourceString("Log") );
		windowMenu.setMnemonic( 'L' );
		//create another menu to place in the menubar
		JMenu messageMenu = new JMenu( m_app.getResourceString("Clear") );
		messageMenu.setMnemonic( 'C' );

		//create a listener to attach to the menu items
		m_menuListener = new ObMenuListener( m_messageLog ); 

		// The check state mirrors the window's always-on-top setting. It is loaded from
		// MessageLog.Topmost below and written back in clearReferences.
		m_alwaysontop = new JCheckBoxMenuItem( 
			m_app.getResourceString("AlwaysOnTop") );
		m_alwaysontop.setMnemonic( 'A' );
		//add tag (as a string) to menu so it can be found by listener
		m_alwaysontop.setActionCommand("AlwaysOnTop");
		//add listener to menu item
		m_alwaysontop.addActionListener( m_menuListener );

		//create Clear menu item
		JMenuItem clearallmessages = new JMenuItem( 
			m_app.getResourceString("ClearAllMessages") );
		clearallmessages.setMnemonic( 'M' );
		//add tag (as a string) to menu so it can be found by listener
		clearallmessages.setActionCommand("Clear");
		//add listener to menu item
		clearallmessages.addActionListener( m_menuListener );

		//add always on top option to window Menu and clear option to message Menu
		windowMenu.add( m_alwaysontop );
 		messageMenu.add( clearallmessages );
 		//add both menus into menubar
		menubar.add( windowMenu );
		menubar.add( messageMenu );

		//attach menubar to ObMessageLog
		if ( m_messageLog instanceof JFrame )
			((JFrame)m_messageLog).setJMenuBar( menubar );
		else if ( m_messageLog instanceof JDialog )
			((JDialog)m_messageLog).setJMenuBar( menubar );


		//////////////////////////////////////////////
		// Set the X,Y position of ObMessageLog is screen
		//////////////////////////////////////////////
		Integer iX = new Integer(0);
		Integer iY = new Integer(0);
		try
		{
			// A missing option becomes "0". A non-numeric value such as "abc" throws
			// NumberFormatException, which is swallowed, so iX stays 0.
			String x = m_app.getRunOptionValue2( "MessageLog.X" );
			if ( x == null )
				x = "0";
			iX = new Integer( x );
		}
		catch ( Exception e )
		{
		}
		//same again for Y or width or height options
		try
		{
			String y = m_app.getRunOptionValue2( "MessageLog.Y" );
			if ( y == null )
				y = "0";
			iY = new Integer( y );
		}
		catch ( Exception e )
		{
		}

		//////////////////////////////////////////////
		// Set the Width and Heights size of ObMessageLog is screen
		//////////////////////////////////////////////
		Integer iWidth = new Integer( 300 );
		Integer iHeight = new Integer( 300 );
		try
		{
			// The same rule applies with 300 as the default. A missing or unparsable width leaves
			// 300.
			String width = m_app.getRunOptionValue2( "MessageLog.Width" );
			if ( width == null )
				width = "300";
			iWidth = new Integer( width );
		}
		catch ( Exception e )
		{
		}
		//get height from the run options or use default provided
		try
		{
			String height = m_app.getRunOptionValue2( "MessageLog.Height" );
			if ( height == null )
				height = "300";
			iHeight = new Integer( height );
		}
		catch ( Exception e )
		{
		}

		//set user preference to make topmost true|false
		try
		{
			// Only "Yes", in any case, turns topmost on. Null or any other value turns it off.
			String Topmost = m_app.getRunOptionValue2( "MessageLog.Topmost" );
			if ( Topmost != null && Topmost.compareToIgnoreCase("Yes") == 0 )
			{
				m_messageLog.setAlwaysOnTop( true );
				m_alwaysontop.setSelected( true );
			}
			else
			{
				m_messageLog.setAlwaysOnTop( false );
				m_alwaysontop.setSelected( false );
			}
		}
		catch ( Exception e )
		{
			// If setAlwaysOnTop throws, the check box is shown unchecked so it does not claim a
			// state that was not applied.
			m_alwaysontop.setSelected( false ) ;
		}

		// Bounds are applied before show() so the first display uses the saved position.
		// m_firstShow is set just before show() so that the first focus gain hands focus back to
		// the previous window.
		m_messageLog.setBounds( iX.intValue(), iY.intValue(), iWidth.intValue(),
			iHeight.intValue() );

		//allows first call to show() window to keep focus
		m_firstShow=true;
		//show ObMessageLog
		m_messageLog.show();

	}

	/**
	* 	Clear references held by member variables
	*/
  	public final void clearReferences()
	{
		// Listeners are detached first so that disposing the window sends no further events to
		// this object.
		m_messageLog.removeWindowFocusListener(this);
		m_messageLog.removeWindowListener(this);
		// After dispose the window still reports its last bounds, which are the values saved
		// below.
		m_messageLog.dispose();
			//do not save setting if running inside a browser
		if ( m_app.getApplet() != null  )
			return;

		///////////////////////////////////////
		//Save the log setting for next time the log is displayed
		//(position, size and topmost are stored as run options)
		/////////////////////////////////////
		try
		{
			// The value is stored as "Yes" or "No", matching what the constructor compares
			// against.
			if ( m_alwaysontop != null && m_alwaysontop.isSelected() )
				ObUserAPI.setOption ( m_app, new ObCharFld(""),
					new ObCharFld("MessageLog.Topmost"), new ObCharFld("Yes"),
					new ObIntFld( 1 ) );
			else
				ObUserAPI.setOption ( m_app, new ObCharFld(""),
					new ObCharFld("MessageLog.Topmost"), new ObCharFld("No"),
					new ObIntFld( 1 ) );

			//set xywh options
			ObIntFld obintfld1=new ObIntFld(1);
			// Bounds are stored as decimal strings and parsed back with new Integer in the
			// constructor. For example, x=120 is stored as "120".
			ObUserAPI.setOption ( m_app, new ObCharFld(""), new ObCharFld("MessageLog.X"),
				new ObCharFld( new Integer( m_messageLog.getX()).toString()),
				obintfld1);
			ObUserAPI.setOption ( m_app, new ObCharFld(""), new ObCharFld("MessageLog.Y"),
				new ObCharFld( new Integer( m_messageLog.getY()).toString()),
				obintfld1);
			ObUserAPI.setOption ( m_app, new ObCharFld(""), new ObCharFld("MessageLog.Width"),
				new ObCharFld( new Integer( m_messageLog.getWidth()).toString()),
				obintfld1);
			ObUserAPI.setOption ( m_app, new ObCharFld(""), new ObCharFld("MessageLog.Height"),
				new ObCharFld( new Integer( m_messageLog.getHeight()).toString()),
				obintfld1);
		}
		catch ( Exception e )
		{
		}

	}

	/**
	* Clear all messages i.e. allows user to clear messages (to make it easier to debug a problem) 
	*/
	public final void clearMessages()
	{
		// Clear the messages from the array list and window list
		m_messages = new String[0]; 
		// Clear all old listData
		m_list.setListData( m_messages ); 
		//redraw screen
		contentPane.repaint();
	}
		
	/**
	* Add message to the ObMessageLog string list
	*/
	public void addMessage( String message )
	{
		// Extend array by one
		String [] newMessages = new String[m_list.getModel().getSize()+1]; 
		// The copy loop runs to m_messages.length while the new array is sized from the list
		// model. The two sizes agree only because every change to the list goes through
		// setListData(m_messages). For example, with 3 messages the new array holds 4 and the new
		// message goes at index 3.
		for ( int i=0; i < m_messages.length; i++ )
		{
			newMessages[i] = m_messages[i];
		}

		// A null message throws NullPointerException here, before the list is touched.
		newMessages[m_list.getModel().getSize()] = new String( message );

		m_list.clearSelection();
		
		// Change array reference		
		synchronized( m_messages )  
		{
			// The array is replaced whole and never changed in place, so the list always shows a
			// complete snapshot. Each add copies every earlier message, so the cost grows with the
			// length of the log.
			m_messages = newMessages; 
		}
		
		// Add new item to window list
		m_list.setListData( m_messages );    
		//show new message
		m_messageLog.repaint();
		//move to the last entry for next time user selects the log
		m_list.ensureIndexIsVisible(m_list.getModel().getSize() - 1);
	}

	/**
	* If user wants to close ObMessageLog from a X at the top right click 
	*/
	public void windowClosing(WindowEvent evt)
	{
		//stop further output to log
		m_app.setMessageLog(null);
		// The app's reference is cleared before disposal so no message is added to a log that is
		// being torn down.
		clearReferences();		// Perform some cleaning
	}

	/**
	 * These empty bodies are required by WindowListener.
	 */
	public void windowOpened(WindowEvent evt){}
	public void windowClosed (WindowEvent evt){}
	public void windowIconified(WindowEvent evt){}
	public void windowDeiconified(WindowEvent evt){}
	public void windowActivated (WindowEvent evt){ }
	public void windowDeactivated(WindowEvent evt){}

	//user has given focus to the ObMessageLog
	public void windowGainedFocus(WindowEvent e)
	{
		//first time
		if ( m_firstShow == true && e.getOppositeWindow() != null )
		{
			//give focus back to the window that had it before the log was shown
			e.getOppositeWindow().requestFocus();
			//prevent from requesting main app to have focus 
			//(after first time user is allowed to place ObMessageLog over app)
			m_firstShow=false;
		}
	}
  
	/**
	 * This empty body is required by WindowFocusListener.
	 */
	public void windowLostFocus(WindowEvent e)
	{
	}
 
	//inner class to handle events from menu
	class ObMenuListener implements ActionListener
	{

		private Window m_messLog = null;

		public ObMenuListener( Window mLog )
		{
			// save reference to message log so 
			//its always on top setting can be changed from the menu
			m_messLog = mLog;
		}

		/**
		 * The cast to JMenuItem holds only because this listener is registered solely on menu
		 * items. Dispatch uses the action commands set in the constructor.
		 */
		public void actionPerformed( ActionEvent evt )
		{
			//find out which menu the user selected
			JMenuItem target = (JMenuItem) evt.getSource();
			//if clear selected then clear the list
			if(target.getActionCommand().equals("Clear"))
			{
				clearMessages();
			}
			//if clicked on the checkbox of the always on top menu
			else if(target.getActionCommand().equals("AlwaysOnTop"))
			{
				try
				{
					// setAlwaysOnTop may throw SecurityException. In that case the check box keeps
					// the state the user clicked.
					m_messLog.setAlwaysOnTop( 
						((JCheckBoxMenuItem)evt.getSource()).isSelected());
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}
			}
		}
	}
}

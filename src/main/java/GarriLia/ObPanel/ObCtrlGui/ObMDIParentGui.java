/*
 * Builds and drives a multiple-document window: a desktop pane that hosts internal child frames,
 * placed either in the host applet's content pane or in a JFrame of its own. Most methods choose
 * their target with one test: when running in an applet without the second applet-frame option,
 * the applet is the window and frame-only calls such as title and resizing do nothing; otherwise
 * the owned JFrame is used. Child windows register through addChild and removeChild, while the
 * arrange methods reshape frames taken from the desktop's own frame list and then have each
 * registered child recalculate its constraints. Size and position changes end by asking the
 * desktop manager to resize the desktop, and clearReferences releases children, frame, window menu
 * and manager in that order.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;

/**
 *  ObMDIParentGui : This class implements the MDI application frame
 */

public final class ObMDIParentGui extends ObWindowGui
{
    /**
     * Built lazily by show() from the menu bar; it stays null when no menu holds one of the
     * window-list menu IDs, and is released in clearReferences.
     */
    private ParentWindowMenu       parentwindowmenu = null;

    /**
     * Plain flag read through hasInternalFrame and written only through setInternalFrame; nothing
     * in this class sets it itself.
     */
    private boolean                m_internalFrame  = false;
    /**
     * Registry of child windows, with room for 20 before it grows; it is null after
     * clearReferences, which is why the child methods test it before use.
     */
    private Vector                 m_MDIchildren    = new Vector(  20  );
    /**
     * Owned top-level window; it stays null when the desktop is embedded straight in the applet,
     * so every access is guarded by the applet test.
     */
    private JFrame                 m_MDIParentPanel = null;
    /**
     * Installed on the desktop pane in the constructor and used by checkDesktopSize to refit the
     * desktop after size, position or child changes.
     */
    private MDIDesktopManager      manager;

    public ObMDIParentGui( ObClientApp obapp )
    {
        super( obapp );

        // The condition reduces to "in an applet and useAppletFrame2() is false": only then is the
        // desktop put straight into the applet, and in every other case a JFrame of its own is
        // built.
        if ( m_inApplet && ( !m_inApplet || ( m_inApplet && !getObClientApp().useAppletFrame2() ) ) )
        {
            m_ctrl = new JDesktopPane();
            ((JDesktopPane)m_ctrl).setDragMode( JDesktopPane.OUTLINE_DRAG_MODE );
            m_applet.getContentPane().add( ( (JDesktopPane)m_ctrl), BorderLayout.CENTER );
        }
        else
        {
            m_MDIParentPanel = new JFrame();

            m_MDIParentPanel.getContentPane().setLayout( new BorderLayout() );

            m_ctrl = new JDesktopPane();
            ((JDesktopPane)m_ctrl).setDragMode( JDesktopPane.OUTLINE_DRAG_MODE );
            m_MDIParentPanel.getContentPane().add( ( (JDesktopPane)m_ctrl), BorderLayout.CENTER );
        }
        // The manager is installed for both layouts, after m_ctrl exists, since it needs this
        // window to resize the desktop.
        manager = new MDIDesktopManager( this );
        ((JDesktopPane)m_ctrl).setDesktopManager( manager );
        ((JDesktopPane)m_ctrl).setDragMode( JDesktopPane.OUTLINE_DRAG_MODE );

        if ( m_scrollPane != null )
        {
          // Adding the desktop to the viewport takes it out of the content pane it was just added
          // to, because an AWT component has only one parent.
          m_scrollPane.getViewport().add( ((JDesktopPane)m_ctrl) );
        }

        setPanel( this );

        getFrame().setBackground( SystemColor.control );

        // The listener flags keep a listener from being registered twice; key and window listeners
        // are only attached when this object owns a frame, since the applet case has no JFrame to
        // listen to.
        if ( !m_componentListener )
        {
          m_ctrl.addComponentListener( this );
          m_componentListener = true;
        }
        if ( !m_keyListener && ( !m_inApplet || ( m_inApplet && getObClientApp().useAppletFrame2() ) ) )
        {
          getFrame().addKeyListener( this );
          m_keyListener = true;
        }
        if ( !m_windowListener && ( !m_inApplet || ( m_inApplet && getObClientApp().useAppletFrame2() ) ) )
        {
          m_MDIParentPanel.addWindowListener( this );
          m_windowListener = true;
        }

    }

    /**
     * Children are cleared while the vector still exists, because removeAllChildren walks it; only
     * then is the vector dropped, so later addChild and removeChild calls become no-ops.
     */
    public void clearReferences()
    {
        super.clearReferences();
        if ( m_MDIchildren != null )
        {
          removeAllChildren();
          m_MDIchildren = null;
        }
        if ( m_MDIParentPanel != null )
        {
          // The window listener is removed before the frame reference is dropped so the frame no
          // longer calls back into this object.
          m_MDIParentPanel.removeWindowListener( this );
          m_MDIParentPanel.removeAll();
          m_MDIParentPanel = null;
        }
        if ( parentwindowmenu != null )
        {
          parentwindowmenu.clearReferences();
          parentwindowmenu = null;
        }

        if ( manager != null )
        {
          // After this, checkDesktopSize has no manager to call, so this object must not be
          // resized or moved again.
          manager.clearReferences();
          manager = null;
        }
    }

    /**
     * Returns the applet in the embedded case, otherwise the owned JFrame; setWindowPlacement can
     * clear m_inApplet, after which this returns the frame from then on.
     */
    public Component getFrame()
    {
        if ( m_inApplet && ( !m_inApplet || ( m_inApplet && !getObClientApp().useAppletFrame2() ) ) )
            return m_applet;

        return m_MDIParentPanel;
    }

    public Container getContentPane()
    {
        if ( m_inApplet && ( !m_inApplet || ( m_inApplet && !getObClientApp().useAppletFrame2() ) ) )
            return m_applet.getContentPane();
        else
            return m_MDIParentPanel.getContentPane();
    }

    public Component getGlassPane()
    {
        if ( m_inApplet && ( !m_inApplet || ( m_inApplet && !getObClientApp().useAppletFrame2() ) ) )
            return m_applet.getGlassPane();
        else
            return m_MDIParentPanel.getGlassPane();
    }

    public void setLayoutManager( LayoutManager layoutMgr )
    {
        getContentPane().setLayout( layoutMgr );
    }

    /**
     * Titles only exist on the owned frame; in the embedded applet case the call does nothing and
     * getTitle answers an empty string.
     */
    public void setTitle( String title )
    {
        if ( !m_inApplet || ( m_inApplet && getObClientApp().useAppletFrame2() ) )
            m_MDIParentPanel.setTitle( title );
    }

    public String getTitle()
    {
        if ( m_inApplet && ( !m_inApplet || ( m_inApplet && !getObClientApp().useAppletFrame2() ) ) )
            return "";
        else
            return m_MDIParentPanel.getTitle();
    }

    public void setResize( boolean resizable )
    {
        if ( !m_inApplet || ( m_inApplet && getObClientApp().useAppletFrame2() ) )
            m_MDIParentPanel.setResizable( resizable );
    }

    /**
     * The value is upper-cased and interned so that == can compare it by identity against
     * m_strYES; any other value turns resizing off, and a null value throws.
     */
    public void setResizable( String propValue )
    {
        propValue = propValue.toUpperCase();
        if ( propValue.intern() == m_strYES )
        {
            if ( !m_inApplet || ( m_inApplet && getObClientApp().useAppletFrame2() ) )
                m_MDIParentPanel.setResizable(true);
        }
        else
        {
            if ( !m_inApplet || ( m_inApplet && getObClientApp().useAppletFrame2() ) )
                m_MDIParentPanel.setResizable(false);
        }
    }

    public boolean isResizable()
    {
        if ( m_inApplet && ( !m_inApplet || ( m_inApplet && !getObClientApp().useAppletFrame2() ) ) )
            return false;
        else
            return m_MDIParentPanel.isResizable();
    }

    public void setVisible( boolean visible )
    {
        getFrame().setVisible( visible );
    }

    public boolean isVisible()
    {
        return getFrame().isVisible();
    }

    public void setEnabled( boolean enabled )
    {
        getFrame().setEnabled( enabled );
    }

    public boolean isEnabled()
    {
        return getFrame().isEnabled();
    }

    /**
     * The value holds two integers, width then height (for example "800 600"); both the frame and
     * the window data receive them before the desktop is refitted, and fewer than two values make
     * the array access fail.
     */
    public void setSize( String value )
    {
        Integer[] vals = getIntegers( value );
        int val0 = vals[0].intValue();
        int val1 = vals[1].intValue();
        getFrame().setSize( val0, val1 );
        ((ObWindowData)getData()).setSize( val0, val1 );

        checkDesktopSize();

        for ( int pos = 0; pos < vals.length; pos++ )
        {
          vals[pos] = null;
        }
        vals = null;
    }

    public void setPosition( String value )
    {
        // Inside an applet the requested position is replaced by "0 0", so the applet-hosted
        // window always starts at the top left corner.
        JApplet     applet = getObClientApp().getApplet();
        if ( applet != null )
            value = "0 0";
        Integer[] vals = getIntegers( value );
        int val0 = vals[0].intValue();
        int val1 = vals[1].intValue();
        // Only the location changes; the current size is read back and passed unchanged to
        // setBounds.
        Dimension d = getFrame().getSize();
        getFrame().setBounds(val0, val1, d.width, d.height);

        checkDesktopSize();

        for ( int pos = 0; pos < vals.length; pos++ )
        {
          vals[pos] = null;
        }
        vals = null;
    }

    /**
     * Only "Centered", in any letter case, moves anything; other values still run the caller
     * lookup, including its side effect on m_inApplet, but leave the position alone.
     */
    public void setWindowPlacement( String propValue )
    {
        int xpos                            = 0;
        int ypos                            = 0;
        Dimension screen                    = null;
        Dimension d                         = null;
        ObWindowData parentWindow           = null;

        // If the current function was called from a panel and this object owns its own frame, the
        // applet flag is cleared. From then on, this object behaves as a stand-alone frame for
        // every later m_inApplet test, not just for this call.
        if ( m_inApplet )
        {
          try
          {
            // The caller's panel data is taken as the window to centre on; any failure in this
            // chain, such as a cast or missing function, is swallowed and leaves parentWindow
            // null.
            if ( ( getObClientApp().getCurrentFunction().getCaller() != null ) &&
                 ( getObClientApp().getCurrentFunction().getCaller().getPanel() != null ) )
              parentWindow = (ObWindowData)getObClientApp().getCurrentFunction().getCaller().getPanel().getPanelData();
            if ( m_inApplet && ( parentWindow != null ) && ( m_MDIParentPanel != null ) )
              m_inApplet = false;
          }
          catch ( Exception e2 )
          {
          }
        }

        // The lookup repeats for frame-owning objects, which now include those whose applet flag
        // was just cleared.
        if ( !m_inApplet || ( m_inApplet && getObClientApp().useAppletFrame2() ) )
        {
          try
          {
            if ( ( getObClientApp().getCurrentFunction().getCaller() != null ) &&
                 ( getObClientApp().getCurrentFunction().getCaller().getPanel() != null ) )
              parentWindow = (ObWindowData)getObClientApp().getCurrentFunction().getCaller().getPanel().getPanelData();
          }
          catch ( Exception e2 )
          {
          }
        }

        if ( propValue.compareToIgnoreCase( "Centered" ) == 0 )
        {
          xpos = 0;
          ypos = 0;

          JApplet applet = getObClientApp().getApplet();
          // With an applet the desktop control itself is placed, not the frame, since the applet
          // has no frame to move.
          Component placed = ( applet == null ) ? getFrame() : m_ctrl;
          d = placed.getSize();
          // Inside an applet the control is placed at 0,0. Outside, the frame is centred on the
          // caller window if there is one, else on the screen. For example, a 1920x1080 screen and
          // an 800x600 frame give 560,240.
          if ( applet == null )
          {
            if ( parentWindow == null )
            {
              screen = Toolkit.getDefaultToolkit().getScreenSize();
              xpos = (screen.width - d.width)/2;
              ypos = (screen.height - d.height)/2;
            }
            else
            {
              // Centred on the caller: its origin plus half the difference in sizes, so a 1000x700
              // caller at 100,50 and a 600x400 frame give 300,200.
              xpos = parentWindow.getGuiCtrl().getComponent().getX() + 
                     (parentWindow.getGuiCtrl().getComponent().getWidth()-d.width)/2;
              ypos = parentWindow.getGuiCtrl().getComponent().getY() + 
                     (parentWindow.getGuiCtrl().getComponent().getHeight()-d.height)/2;
            }
          }

          placed.setBounds( xpos, ypos, d.width, d.height);
        }
    }

    public void setBackgroundColor( String propValue )
    {
       super.setBackgroundColor( propValue );
    }

    /**
     * The name is upper-cased and a ".ICO" extension becomes ".GIF", so "app.ico" is looked up as
     * "APP.GIF".
     */
    public void setIconFile( String propValue )
    {
        propValue = propValue.toUpperCase();
        try
        {
          int position = propValue.indexOf( ".ICO" );
          if ( position != -1 )
            propValue = propValue.substring( 0, position ).concat( ".GIF" );
          // A name containing the platform file separator is read as a file path and turned into a
          // file URL with forward slashes, and no image path search follows.
          if ( propValue.indexOf( System.getProperty( "file.separator" ) ) != -1 )
          {
            URL u = new URL( ( "file:" + propValue).replace( System.getProperty("file.separator").charAt( 0 ), '/') );
            if (u != null)
            {
              Image i =  Toolkit.getDefaultToolkit().getImage( u );
              ( (Frame)getFrame() ).setIconImage( i );
            }
            return;
          }
          // The image path option is keyed by environment, and its value is a whitespace-separated
          // list of base locations.
          String key = m_EnvironmentStr + getObClientApp().getEnvironment2() + ".ImagePath";
          String list = getObClientApp().getRunOptionValue2( key );
          if ( ( list == null ) || ( list.length() == 0 ) )
          {
            // With no image path configured a message is logged and the icon is left as it is.
            getObClientApp().logx( 1, getObClientApp().getResString2( "NoImagePath" ) );
            return;
          }
          StringTokenizer st = new StringTokenizer( list );
          String path = null;

          // Every listed base is tried and each one sets the icon again, so the last entry in the
          // list decides which image ends up shown.
          while ( st.hasMoreTokens() )
          {
            path = st.nextToken();
            URL u = new URL(path.concat("/" + propValue).replace( System.getProperty("file.separator").charAt( 0 ), '/') );
            if (u != null)
            {
              Image i = Toolkit.getDefaultToolkit().getImage( u );
              ( (Frame)getFrame() ).setIconImage( i );
            }
          }
        }
        catch ( Exception e )
        {
          // Any failure, such as a malformed URL, ends the call quietly without changing the icon.
          return;
        }
    }

    /**
     * Shows and lays out the frame, focuses the first control, and only on the first call with a
     * menu bar searches it for the window-list menu.
     */
    public void show()
    {
        getFrame().setVisible(true);
        getFrame().doLayout();
        setFocusOnFirst();
        if ( ( parentwindowmenu == null ) && ( m_menuBar != null ) )
        {
          // This index counts every child of the menu bar, menus or not, and is used as the
          // JMenuBar position of the matching menu, so the two orders must agree.
          int windowMenuIndex = 0;
          boolean success = false;
          Object lMenu = null;

          if ( ( (ObMenubarGui)m_menuBar ).getChildren() != null )
          {
            for ( Enumeration e = (((ObMenubarGui)m_menuBar)).getChildren().elements() ; e.hasMoreElements() ; )
            {
              lMenu = e.nextElement();
              if ( lMenu instanceof ObMenuGui )
              {
                if ( ( (ObCtrlGui)lMenu ).getChildren() != null )
                {
                  for ( Enumeration f = ( (ObCtrlGui)lMenu ).getChildren().elements() ; f.hasMoreElements() ; )
                  {
                    Object lMenuItem = f.nextElement();
                    if ( lMenuItem instanceof ObMenuitemGui )
                    {
                      int lmenuitemID = ( (ObMenuitemGui)lMenuItem ).getData().getMenuID();
                      // A menu qualifies as soon as one of its items carries a menu ID from 301 to
                      // 305.
                      if ( ( lmenuitemID == 301 ) ||
                           ( lmenuitemID == 302 ) ||
                           ( lmenuitemID == 303 ) ||
                           ( lmenuitemID == 304 ) ||
                           ( lmenuitemID == 305 ) )
                      {
                        success = true;
                      }
                    }
                  }
                }
              }
              if ( success )
              {
                // Each qualifying menu builds a new ParentWindowMenu over the Swing menu at the
                // same index; if several qualify, the last one found is kept.
                parentwindowmenu = new ParentWindowMenu(
                                                         this,
                                                         ( (JMenuBar)((ObMenubarGui)m_menuBar).getComponent() ).getMenu( windowMenuIndex ),
                                                         ( (ObMenuGui)lMenu ) );
                // The flag is reset so the next menu is judged on its own items.
                success = false;
              }
              windowMenuIndex++;
            }
          }
        }
        // Marks the window as fully shown, after menus and focus are set up.
        m_complete = true;
    }

    public void layout()
    {
        getContentPane().doLayout();
        getContentPane().repaint();
    }

    /**
     * Disposes the owned frame if there is one, tells the owning function it ended with false, and
     * releases the window data; any exception along the way is ignored, so later steps may be
     * skipped.
     */
    public void closeWindow()
    {
        try
        {
            if ( !m_inApplet || ( m_inApplet && getObClientApp().useAppletFrame2() ) )
            {
                if ( getFrame() instanceof JFrame )
                    ((JFrame)getFrame()).dispose();
            }
            ((ObWindowData)getPanel().getData()).getOwner().notifyFunction( false );
            getData().clearReferences();
        }
        catch ( Exception ex )
        {
        }
        return;
    }

    public boolean hasInternalFrame()
    {
        return m_internalFrame;
    }

    public void setInternalFrame( boolean hasOne )
    {
        m_internalFrame = hasOne;
    }

    public void setLeftContextMenu( String propValue )
    {
       super.setLeftContextMenu( propValue );
    }

    public void setRightContextMenu( String propValue )
    {
       super.setRightContextMenu( propValue );
    }

    /**
     * Children are only recorded while the registry exists; after clearReferences these calls do
     * nothing.
     */
    public final void addChild( ObMDIChildGui child )
    {
        if ( m_MDIchildren != null )
          m_MDIchildren.addElement( child );
    }

    public final void removeChild( ObMDIChildGui child )
    {
        if ( m_MDIchildren != null )
          m_MDIchildren.removeElement( child );
    }

    /**
     * Each child's data is cleared before the registry is emptied; the desktop frames themselves
     * are not removed here.
     */
    public final void removeAllChildren()
    {
        if ( m_MDIchildren != null )
        {
          ObMDIChildGui child;
          Enumeration e = m_MDIchildren.elements();
          for ( ; e.hasMoreElements(); )
          {
              child = (ObMDIChildGui)e.nextElement();
              child.getData().clearReferences();
          }
          m_MDIchildren.removeAllElements();
        }
    }

    /**
     * Returns the earliest registered child, or null when there are none or the registry was
     * released.
     */
    public final ObMDIChildGui getFirstChild()
    {
        if ( ( m_MDIchildren != null ) && ( m_MDIchildren.size() > 0 ) )
          return (ObMDIChildGui)(m_MDIchildren.firstElement());
        else
          return null;
    }

    /**
     * Hands out the live vector, not a copy, and it can be null after clearReferences.
     */
    public final Vector getMDIChildren()
    {
        return m_MDIchildren;
    }

    public void setBackgroundImage( String fileName )
    {
        super.setBackgroundImage( fileName );
    }

    /**
     * Called after every arrange step so each registered child's layout data matches its new
     * bounds.
     */
    public void recalculateChildrenConstraints()
    {
        ObMDIChildGui child;
        if ( m_MDIchildren != null )
        {
          for ( Enumeration e = m_MDIchildren.elements(); e.hasMoreElements(); )
          {
              child = (ObMDIChildGui)e.nextElement();
              ((ObWindowData)child.getData()).recalculateConstraints();
          }
        }
    }

    /**
     * Removing a frame can shrink the area in use, so the desktop size is checked again.
     */
    public void remove( Component c )
    {
        ((JDesktopPane)m_ctrl).remove( c );
        checkDesktopSize();
    }

    /**
     * Minimum and maximum always follow the given size; the preferred size is set too unless the
     * MDIParentScrollBars option equals m_No ignoring case, and a missing option counts as not
     * m_No.
     */
    public void setAllSize( Dimension d )
    {
        ((JDesktopPane)m_ctrl).setMinimumSize( d );
        ((JDesktopPane)m_ctrl).setMaximumSize( d );

        String MDIParentScrollBars =
            getObClientApp().getRunOptionValue2( m_EnvironmentStr + getObClientApp().getEnvironment2() +
                                                 ".MDIParentScrollBars" );

        if ( ( MDIParentScrollBars == null ) ||
             ( MDIParentScrollBars.compareToIgnoreCase( m_No ) != 0 ) )
        {
          ((JDesktopPane)m_ctrl).setPreferredSize( d );
        }
    }

    public void setAllSize( int width, int height )
    {
        setAllSize( new Dimension( width, height ) );
    }

    public void checkDesktopSize()
    {
        manager.resizeDesktop();
    }

    /**
     * Picks a frame by its place in getAllFrames; an index at or past the end is ignored, and
     * frameNumber must not be negative. A veto on selection is only printed.
     */
    public void selectActiveFrame(int frameNumber)
    {
        if ( ( (JDesktopPane)getComponent() ) == null )
          return;
        JInternalFrame[] array = ((JDesktopPane)getComponent()).getAllFrames();
        if ( array.length > frameNumber )
          try
          {
            array[frameNumber].moveToFront();
            array[frameNumber].setSelected(true);
          }
          catch ( PropertyVetoException e )
          {
            e.printStackTrace();
          }
    }

    /**
     * Each non-iconified frame gets half the desktop's width and height and sits 20 pixels lower
     * and to the right of the previous one; on an 800x600 desktop frames are 400x300, x returns to
     * 0 once it would pass 400 and y once it would pass 300.
     */
    public void cascadeMDIChildren()
    {
        JInternalFrame[] frames = ( (JDesktopPane)m_ctrl ).getAllFrames();
        int x = 0;
        int y = 0;
        int width = ( (JDesktopPane)m_ctrl ).getWidth() / 2;
        int height = ( (JDesktopPane)m_ctrl ).getHeight() / 2;
        int frameDistance = 0;
        for ( int i = 0; i < frames.length; i ++ )
        {
          if ( !frames[i].isIcon() )
          {
            try
            {
                if ( frameDistance == 0 )
                  frameDistance = 20;
                // A maximised frame would ignore the new bounds, so it is restored first.
                frames[i].setMaximum( false );
                frames[i].reshape( x, y, width, height );
                x += frameDistance;
                y += frameDistance;
                if ( ( x + width ) > ( (JDesktopPane)m_ctrl ).getWidth() )
                  x = 0;
                if ( ( y + height ) > ( (JDesktopPane)m_ctrl ).getHeight() )
                  y = 0;
            }
            catch ( Exception e )
            {
            }
          }
        }
        recalculateChildrenConstraints();
    }

    /**
     * Lays the non-iconified frames out in columns; later columns get one extra row when the count
     * does not divide evenly.
     */
    public void tileMDIChildren()
    {
        JInternalFrame[] frames = ( (JDesktopPane)m_ctrl ).getAllFrames();
        int frameCount = 0;
        for ( int i = 0; i < frames.length; i++)
        {
          if ( !frames[i].isIcon() )
            frameCount++;
        }
        // nothing to tile when every frame is iconified
        if ( frameCount == 0 )
          return;
        // rows is the floor of the square root, so it is at least 1 here; for 5 frames rows is 2,
        // cols is 2 and extra is 1, giving width W/2 and height H/2.
        int rows = (int) Math.sqrt( frameCount );
        int cols = frameCount / rows;
        int extra = frameCount % rows;
        int width = ( (JDesktopPane)m_ctrl ).getWidth() / cols;
        int height = ( (JDesktopPane)m_ctrl ).getHeight() / rows;
        int r = 0;
        int c = 0;
        for ( int i = 0; i < frames.length; i ++ )
        {
          if ( !frames[i].isIcon() )
          {
            try
            {
                frames[ i ].setMaximum( false );
                frames[ i ].reshape( c * width, r * height, width, height );
                r++;
                if ( r == rows )
                {
                    r = 0;
                    c++;
                    // Once c reaches cols minus extra, every later column has one more row: for 5
                    // frames the first column holds 2 frames at H/2 and the second holds 3 at H/3.
                    if ( c == cols - extra )
                    {
                        rows++;
                        height = ( (JDesktopPane)m_ctrl ).getHeight() / rows;
                    }
                }
            }
            catch ( Exception e )
            {
            }
          }
        }
        recalculateChildrenConstraints();
    }

    /**
     * Stacks the visible, non-iconified frames top to bottom, each spanning the full desktop
     * width.
     */
    public void tileMDIChildrenHorizontally()
    {
        Dimension deskDim = ( (JDesktopPane)m_ctrl ).getSize();
        int deskWidth = deskDim.width;
        int deskHeight = deskDim.height;
        JInternalFrame[] frames = ( (JDesktopPane)m_ctrl ).getAllFrames();
        int frameCount = frames.length;
        int frameWidth = 0;
        int frameHeight = 0;
        int xpos = 0;
        int ypos = 0;
        int frameCounter = 0;
        Vector frameVec = new Vector( 1, 1 );
        boolean areIcons = false;
        for ( int i = 0; i < frameCount; i++)
        {
          if ( frames[i].isVisible() && !frames[i].isIcon() )
          {
            frameVec.addElement( frames[i] );
            frameCounter++;
          }
          else
          {
              if ( frames[i].isIcon() )
                areIcons = true;
          }
        }
        // Fifty pixels are kept free at the bottom when any frame is iconified, leaving room for
        // the icons.
        if ( areIcons )
          deskHeight = deskHeight - 50;
        for ( int i = 0; i < frameCounter; i++ )
        {
            JInternalFrame temp = (JInternalFrame)frameVec.elementAt( i );
            frameWidth = deskWidth;
            // Height is split evenly: 550 usable pixels and 3 frames give 183 each, placed at y 0,
            // 183 and 366, with the leftover pixel unused.
            frameHeight = deskHeight / frameCounter;
            // A frame that cannot be resized is only moved, keeping its own size.
            if ( temp.isResizable() )
            {
                temp.reshape(xpos, ypos, frameWidth, frameHeight);
            }
            else
            {
                temp.setLocation(xpos, ypos);
            }
            ypos = ypos + frameHeight;
            temp.moveToFront();
        }
        recalculateChildrenConstraints();
    }

    /**
     * Places the visible, non-iconified frames side by side, each spanning the usable height; as
     * in the horizontal case, 50 pixels are kept for icons.
     */
    public void tileMDIChildrenVertically()
    {
        Dimension deskDim = ( (JDesktopPane)m_ctrl ).getSize();
        int deskWidth = deskDim.width;
        int deskHeight = deskDim.height;
        JInternalFrame[] frames = ( (JDesktopPane)m_ctrl ).getAllFrames();
        int frameCount = frames.length;
        int frameWidth = 0;
        int frameHeight = 0;
        int xpos = 0;
        int ypos = 0;
        int frameCounter = 0;
        Vector frameVec = new Vector( 1, 1 );
        boolean areIcons = false;
        for ( int i = 0; i < frameCount; i++ )
        {
            if ( frames[i].isVisible() && !frames[i].isIcon() )
            {
              frameVec.addElement( frames [i] );
              frameCounter++;
            }
            else
            {
                if ( frames[i].isIcon() )
                  areIcons = true;
            }
        }
        if ( areIcons )
          deskHeight = deskHeight - 50;
        for ( int i = 0; i < frameCounter; i++ )
        {
            JInternalFrame temp = (JInternalFrame)frameVec.elementAt( i );
            // Width is split evenly, so a 900-pixel desktop with 4 frames gives 225 each at x 0,
            // 225, 450 and 675.
            frameWidth = deskWidth / frameCounter;
            frameHeight = deskHeight;
            if ( temp.isResizable() )
                temp.reshape(xpos, ypos, frameWidth, frameHeight);
            else
                temp.setLocation(xpos, ypos);
            xpos = xpos + frameWidth;
            temp.moveToFront();
        }
        recalculateChildrenConstraints();
    }

    /**
     * Arranges the visible, non-iconified frames in a grid of about square-root many rows; unlike
     * the other arrange methods it does not call recalculateChildrenConstraints.
     */
    public void arrangeAllMDIIcons()
    {
        Dimension deskDim = ( (JDesktopPane)m_ctrl ).getSize();
        int deskWidth =  deskDim.width;
        int deskHeight = deskDim.height;
        JInternalFrame[] frames = ( (JDesktopPane)m_ctrl ).getAllFrames();
        int frameCount = frames.length;
        int frameWidth = 0;
        int frameHeight = 0;
        int xpos = 0;
        int ypos = 0;
        int frameCounter = 0;
        Vector frameVec = new Vector( 1, 1 );
        boolean areIcons = false;
        for ( int i = 0; i < frameCount; i++ )
        {
          if ( frames [i].isVisible() && !frames[i].isIcon() )
          {
            frameVec.addElement( frames[i] );
            frameCounter++;
          }
          else
            if ( frames[i].isIcon() ) areIcons = true;
        }
        if ( areIcons == true ) deskHeight = deskHeight - 50;
        // The row count is the rounded square root: 5 frames give round(2.236) = 2 rows, 2 columns
        // and a remainder of 1.
        int row = new Long(
                  Math.round(
                  Math.sqrt(
                  new Integer(frameCounter ).doubleValue() )
                              )
                          ).intValue();
        // No visible frames give zero rows, and the call returns before dividing by it.
        if ( row == 0 )
          return;
        int col = frameCounter/row;
        if ( col == 0 )
          return;
        int rem = frameCounter%row;
        int r = 1;
        frameWidth = deskWidth / col;
        frameHeight = deskHeight / row;
        for ( int i = 0; i < frameCounter; i ++ )
        {
            JInternalFrame temp = (JInternalFrame)frameVec.elementAt( i );
            // The first row-minus-remainder rows use the full column width; with 5 frames only row
            // 1 does, holding 2 frames of width W/2.
            if ( r <= ( row - rem ) )
            {
                if ( temp.isResizable() )
                {
                    temp.reshape(xpos, ypos, frameWidth, frameHeight);
                }
                else
                {
                    temp.setLocation(xpos, ypos);
                }
                // Moves right while another frame still fits, keeping a 10-pixel margin; otherwise
                // it starts the next row.
                if ( (xpos + 10) < deskWidth - frameWidth )
                {
                    xpos = xpos + frameWidth;
                } else {
                    ypos = ypos + frameHeight;
                    xpos = 0;
                    r++;
                }
            }
            else
            {
                // Remaining frames share rows split into one more column, so for 5 frames the last
                // 3 each take W/3.
                frameWidth = deskWidth / (col + 1);
                if ( temp.isResizable() )
                {
                    temp.reshape(xpos, ypos, frameWidth, frameHeight);
                }
                else
                {
                    temp.setLocation(xpos, ypos);
                }
                if ( (xpos + 10) < deskWidth - frameWidth )
                {
                    xpos = xpos + frameWidth;
                }
                else
                {
                    ypos = ypos + frameHeight;
                    xpos = 0;
                }
            }
        }
    }

    /**
     * Disposes every frame on the desktop and empties the registry without clearing each child's
     * data, then swaps the bars back to this window's menu bar.
     */
    public void closeAllMDIChildren()
    {
        JInternalFrame[] windows = ( (JDesktopPane)m_ctrl ).getAllFrames();
        for ( int i = 0; i < windows.length; i++ )
        {
            windows[i].dispose();
        }
        m_MDIchildren.removeAllElements();
        changeBars( getMenubar(), this );
    }

    /**
     * Only frames that allow iconifying are minimised; a vetoed change is printed and the loop
     * moves on.
     */
    public void minimizeWindows()
    {
        JInternalFrame[] windows = ( (JDesktopPane)m_ctrl ).getAllFrames();
        for ( int i = 0; i < windows.length; i++ )
        {
            if ( windows[i].isIconifiable() )
            {
                try
                {
                    windows[i].setIcon(true);
                }
                catch ( PropertyVetoException pve )
                {
                    pve.printStackTrace();
                }
            }
        }
    }

    /**
     * Works on this object's own desktop; the desktopPane argument is not read. Iconified frames
     * are restored, then child constraints are recalculated.
     */
    public void restoreAll( JDesktopPane desktopPane )
    {
        JInternalFrame[] windows = ( (JDesktopPane)m_ctrl ).getAllFrames();
        for ( int i = 0; i < windows.length; i++ )
        {
            if ( windows[i].isIcon() )
            {
                try
                {
                    windows[i].setIcon(false);
                }
                catch ( PropertyVetoException pve )
                {
                    pve.printStackTrace();
                }
            }
        }
        recalculateChildrenConstraints();
    }

    /**
     * De-iconifies the frame if needed and then brings it forward; the event argument is not read
     * and any failure is only printed.
     */
    private static void _windowSelected( ActionEvent e, final JInternalFrame f )
    {
        try
        {
            if ( f.isIcon() )
              f.setIcon( false );
            f.moveToFront();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
    }

    /**
     * Orders internal frames by title, one character at a time; objects that are not internal
     * frames count as having empty titles.
     */
    public static final Comparator FILE_NAME = new Comparator()
    {

        public int compare( Object one, Object two )
        {
            String name1 = "";
            String name2 = "";

            if ( ( one instanceof JInternalFrame ) && ( two instanceof JInternalFrame ) )
            {
              name1 = ( ( JInternalFrame)one ).getTitle();
              name2 = ( ( JInternalFrame)two ).getTitle();
            }
            // an empty title has no first character to compare
            if ( ( name1.length() == 0 ) || ( name2.length() == 0 ) )
              return name1.length() - name2.length();
            int index = 0;
            int test = 0;
            boolean looking = true;

            // The first differing character decides the sign, so "Ab" against "Aa" returns 1; the
            // loop also stops once the shorter title has been fully scanned.
            while ( looking )
              if ( name1.charAt( index ) != name2.charAt( index ) )
              {
                looking = false;
                if ( name1.charAt( index ) > name2.charAt( index ) )
                  test = 1;
                else
                  test = -1;
              }
              else
              {
                index++;
                if ( ( index >= name1.length() ) | ( index >= name2.length() ) )
                  break;
              }
            return test;
        }

        // Two comparators are equal only when they are the same object.
        public boolean equals( Object object )
        {
          return this == object;
        }

        public String toString()
        {
          return "FILE_NAME";
        }
    };
}

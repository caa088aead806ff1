/*
 * A window control that lays out its children either in a plain panel or in a tree of ObJSplitPane
 * objects, growing that tree each time another ObSplitGui is added. Plain controls go into
 * m_childPanel. When a split child arrives, addChild builds copies of this control's current pane
 * and of the child's pane, rescales them from stored percentages with resizeSplitterPane and
 * getNewSplitDividerLocation, and joins them in one pane that replaces m_ctrl. The flags
 * m_splitused and m_childpanelused and the orientation field select how the next split child is
 * joined. A child's setSize must run before it is added, since addChild divides by its getSize.
 */
package GarriLia.ObPanel.ObCtrlGui;

import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObPanel.ObCtrlData.ObWindowData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public final class ObSplitGui extends ObWindowGui
{
	/**
	 * Holds the non-split children; the first split child without panes of its own replaces it
	 * with that child's panel.
	 */
	private JPanel m_childPanel=null;
	/**
	 * JSplitPane orientation constant, -1 until set; after a split child is joined, it takes that
	 * child's orientation and so decides how the next split child is joined.
	 */
	private int m_SplitOrientation=-1;
	/**
	 * True once m_ctrl holds a pane built from split children; getSplitComp then returns m_ctrl
	 * instead of the child panel.
	 */
	private boolean m_splitused=false;
	/**
	 * True once the child panel has content or a first split child was taken over; selects the
	 * addChild branch for later split children.
	 */
	private boolean m_childpanelused=false;
	/**
	 * Share in percent given by setSplitPaneSize, read by a parent's addChild to size this
	 * control's pane.
	 */
	private int m_splitSizePercentage=0;
	private int m_splitterDividerLocation=0;
	/**
	 * Set once by setFirstTabObject and reset only in clearReferences.
	 */
	private ObCtrlGui m_firstTabObject=null;
	private boolean m_TabFromParent=false;
	private boolean m_SizeToSite=false;
	/**
	 * Stays null until setSize(String) runs; getSize returns it.
	 */
	private Dimension m_initialSize;
	private boolean m_tabBetweenPanes=true;
	private ObWindowGui m_SplitGuiparent=null;
	
	public ObSplitGui(ObClientApp obapp)
	{
		super(obapp);
		m_childPanel= new JPanel();
		m_childPanel.setBackground(SystemColor.control);
		m_childPanel.setBorder(new EmptyBorder(m_childPanel.getInsets()));
		// The split pane is the control's component; the child panel is only placed into it when a
		// split child is joined.
		m_ctrl = new ObJSplitPane(this);
		((ObJSplitPane)m_ctrl).setOneTouchExpandable(true);
		m_ctrl.setVisible(true);
		// The overridden setLayoutManager applies the layout to m_childPanel, so the panel has to
		// exist before this call.
		setLayoutManager(m_layoutMgr);
		setPanel(this);	
		// The flag lives in the superclass and keeps the listener from being registered twice.
		if(!m_componentListener)
		{
			m_ctrl.addComponentListener(this);
			m_componentListener=true;
		}
	}

	/**
	 * Tears down in order: nested split children, the other children, the child panel, the
	 * component listener and the split pane tree, and then the superclass state.
	 */
	public void clearReferences()
	{
		if(m_SplitGuichildren!=null)
		{
			removeAllSplitGuiChildren();
		}
		if(m_children!=null)
		{
			Enumeration e = m_children.elements();
			while (e.hasMoreElements())
			{
				ObCtrlGui child = (ObCtrlGui) e.nextElement();
				child.clearReferences();
			}
			m_children.clear();
			m_children=null;
		}
		if(m_childPanel!=null)
		{
			m_childPanel.removeAll();
			m_childPanel=null;
		}
		if(m_firstTabObject!=null)
		{
			m_firstTabObject=null;
		}
		if(m_ctrl!=null && m_ctrl instanceof ObJSplitPane)
		{
			if(m_ctrl!=null && m_componentListener)
			{
				m_ctrl.removeComponentListener(this);
			}
			clearSplitter((ObJSplitPane) m_ctrl);
			m_ctrl=null;
		}
		// Each link in this chain may be missing during teardown, so any exception is ignored and
		// the superclass cleanup still runs.
		try {
		getData().getPanel().getOwner().getFunction().getPanel().notifyFunction(false);
		} catch (Exception e) {}; 
		super.clearReferences();
	}
	
	/**
	 * Clears nested panes depth first, because JSplitPane.removeAll also clears the left and right
	 * slots, after which the nested panes could no longer be reached.
	 */
	public void clearSplitter(ObJSplitPane splitter)
	{
		if(splitter.getLeftComponent() instanceof ObJSplitPane)
		{
			clearSplitter((ObJSplitPane) splitter.getLeftComponent());
		}
		if(splitter.getRightComponent() instanceof ObJSplitPane)
		{
			clearSplitter((ObJSplitPane) splitter.getRightComponent());
		}
		splitter.removeAll();
		splitter.clearReferences();
		splitter=null;
	}
	
	/**
	 * Sizes the child panel to the rectangle the owning panel holds for this control; any
	 * exception, such as a missing constraint, leaves the size as it was.
	 */
	public void maximizeChildPanel()
	{
		try {
			Rectangle rect = getPanel().getChildConstraints(this);		
			m_childPanel.setSize(rect.width,rect.height);
		}
		catch (Exception e) {}
	}
	
	/**
	 * A parent's addChild calls this to decide whether a child adds a nested pane tree or only its
	 * panel.
	 */
	public JComponent getSplitComp()
	{
		if(m_splitused)
			return (ObJSplitPane)m_ctrl;
		return m_childPanel;
	}
	
	public void addChild(ObCtrlGui child)
	{
		// The owner is set first so that getPanel works for the child from here on.
		child.setPanel(this);
		m_children.add(child);
		// Radio buttons from all children join one ButtonGroup on the owning panel, created on
		// first use, so only one of them can be selected at a time.
		if(child instanceof ObRadiobuttonGui)
		{
			if(getPanel().getButtonGroup()==null)
				getPanel().setButtonGroup(new ButtonGroup());	
			getPanel().getButtonGroup().add(((AbstractButton) child.getComponent()));
			m_childPanel.add("",child.getComponent());
			m_childpanelused=true;
		}
		else if(child instanceof ObSplitGui)
		{
			if(m_SplitGuichildren==null)
				m_SplitGuichildren= new Vector<ObCtrlGui>(20);
			m_SplitGuichildren.addElement((ObSplitGui) child);
			// The child's pane takes the child's configured share before any sizing, because the
			// divider is later derived from that share.
			ObJSplitPane newsplitpane =(ObJSplitPane) child.getComponent();
			newsplitpane.setSplitPanePercentage(((ObSplitGui) child).getSplitSizePercentage());
			if(newsplitpane!=null)
			{
				// The child's pane starts at this control's size; the width and height ratios
				// below are measured against it.
				newsplitpane.setSize(this.getComponent().getSize());
			}
			// This control already has a pane: the child's content goes to the right and a copy of
			// the current pane to the left, and that joined pane becomes m_ctrl.
			if(m_splitused)
			{
				if(m_SplitOrientation==JSplitPane.HORIZONTAL_SPLIT)
				{
					// The child has nested panes of its own, so its whole tree is moved into a new
					// pane and rescaled.
					if(((ObSplitGui) child).getSplitComp() instanceof ObJSplitPane)
					{
						// Components of a side-by-side pane take the child's height; stacked ones
						// take the child's width.
						if(newsplitpane.getOrientation()==JSplitPane.HORIZONTAL_SPLIT)
						{
							newsplitpane.getLeftComponent().setSize(new Dimension(newsplitpane.getLeftComponent().getSize().width,((ObSplitGui) child).getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(newsplitpane.getRightComponent().getSize().width,((ObSplitGui) child).getSize().height));
						}
						else
						{
							newsplitpane.getLeftComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getLeftComponent().getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getRightComponent().getSize().height));
						} 
						// Moving both components into the new pane detaches them from
						// newsplitpane, which then takes the new pane as its right side.
						ObJSplitPane newsplit = new ObJSplitPane((ObSplitGui) child,newsplitpane.getOrientation(),newsplitpane.getLeftComponent(),newsplitpane.getRightComponent());
						// Ratio of the pane to the child's declared size, in percent: a pane 800
						// wide for a child of size 400 gives 200, which scales the copy, first set
						// to 400, back up to 800.
						double WidthPercentageIncrease = (newsplitpane.getWidth()/((ObSplitGui) child).getSize().getWidth())*100;
						double HeightPercentageIncrease = (newsplitpane.getHeight()/((ObSplitGui) child).getSize().getHeight())*100;
						newsplit.setSize(((ObSplitGui) child).getSize());
						newsplit.setDividerLocation(((ObJSplitPane) child.getComponent()).getDividerLocation());
						// Recomputes the right side's share from the divider: a divider at 300 in
						// a width of 400 gives 100 - 75 = 25.
						if(newsplit.getOrientation()==JSplitPane.HORIZONTAL_SPLIT)
							newsplit.setSplitPanePercentage(100-(int)((newsplit.getDividerLocation()/newsplit.getSize().getWidth())*100));
						else
							newsplit.setSplitPanePercentage(100-(int)((newsplit.getDividerLocation()/newsplit.getSize().getHeight())*100));
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,(int)WidthPercentageIncrease,JSplitPane.HORIZONTAL_SPLIT,(int)HeightPercentageIncrease,JSplitPane.VERTICAL_SPLIT);
						// After scaling to full size, the width shrinks to the child's share while
						// the height stays at 100 percent.
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,newsplitpane.getSplitPanePercentage(),JSplitPane.HORIZONTAL_SPLIT,100,JSplitPane.VERTICAL_SPLIT);
						newsplit.setOneTouchExpandable(true);
						newsplitpane.setRightComponent(newsplit);
					}
					else
					{
						// getSplitScrollPaneExists decides whether the child's panel scrolls;
						// otherwise both scroll bars are switched off.
						if(getSplitScrollPaneExists())
						{
							newsplitpane.setRightComponent(new JScrollPane(((ObSplitGui) child).getChildPanel()));
						}
						else
						{
							JScrollPane scrollpane = new JScrollPane(((ObSplitGui) child).getChildPanel());
							scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
							scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
							newsplitpane.setRightComponent(scrollpane);
						}
					}
					// The divider goes to (100 - share) percent of the width: a share of 30 in a
					// width of 800 puts it at 560.
					newsplitpane.setDividerLocation(((ObSplitGui) child).getNewSplitDividerLocation(newsplitpane,newsplitpane.getSplitPanePercentage(),JSplitPane.HORIZONTAL_SPLIT));
					// A copy of this control's current pane, owned by this control, is scaled to
					// the remaining width share and placed on the left.
					ObJSplitPane newsplit = new ObJSplitPane((ObSplitGui) this,((ObJSplitPane) m_ctrl).getOrientation(),((ObJSplitPane) m_ctrl).getLeftComponent(),((ObJSplitPane) m_ctrl).getRightComponent());
					newsplit.setSize(m_ctrl.getSize());
					newsplit.setSplitPanePercentage(((ObJSplitPane) m_ctrl).getSplitPanePercentage());
					newsplit.setDividerLocation(((ObJSplitPane) m_ctrl).getDividerLocation());
					newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,(100-newsplitpane.getSplitPanePercentage()),JSplitPane.HORIZONTAL_SPLIT,100,JSplitPane.VERTICAL_SPLIT);
					newsplit.setOneTouchExpandable(true);
					newsplitpane.setLeftComponent(newsplit);
				}
				else if(m_SplitOrientation==JSplitPane.VERTICAL_SPLIT)
				{
					// Stacked version of the branch above; scaling uses the height share, and
					// setBottomComponent fills the same slot as setRightComponent.
					if(((ObSplitGui) child).getSplitComp() instanceof ObJSplitPane)
					{
						if(newsplitpane.getOrientation()==JSplitPane.HORIZONTAL_SPLIT)
						{
							newsplitpane.getLeftComponent().setSize(new Dimension(newsplitpane.getLeftComponent().getSize().width,((ObSplitGui) child).getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(newsplitpane.getRightComponent().getSize().width,((ObSplitGui) child).getSize().height));
						}
						else
						{
							newsplitpane.getLeftComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getLeftComponent().getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getRightComponent().getSize().height));
						} 
						ObJSplitPane newsplit = new ObJSplitPane((ObSplitGui) child,newsplitpane.getOrientation(),newsplitpane.getLeftComponent(),newsplitpane.getRightComponent());
						double WidthPercentageIncrease = (newsplitpane.getWidth()/((ObSplitGui) child).getSize().getWidth())*100;
						double HeightPercentageIncrease = (newsplitpane.getHeight()/((ObSplitGui) child).getSize().getHeight())*100;
						newsplit.setSize(((ObSplitGui) child).getSize());
						newsplit.setDividerLocation(((ObJSplitPane) child.getComponent()).getDividerLocation());
						if(newsplit.getOrientation()==JSplitPane.HORIZONTAL_SPLIT)
							newsplit.setSplitPanePercentage(100-(int)((newsplit.getDividerLocation()/newsplit.getSize().getWidth())*100));
						else
							newsplit.setSplitPanePercentage(100-(int)((newsplit.getDividerLocation()/newsplit.getSize().getHeight())*100));
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,(int)WidthPercentageIncrease,JSplitPane.HORIZONTAL_SPLIT,(int)HeightPercentageIncrease,JSplitPane.VERTICAL_SPLIT);
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,100,JSplitPane.HORIZONTAL_SPLIT,newsplitpane.getSplitPanePercentage(),JSplitPane.VERTICAL_SPLIT);
						newsplit.setOneTouchExpandable(true);
						newsplitpane.setRightComponent(newsplit);
					}
					else
					{
						if(getSplitScrollPaneExists())
						{
							newsplitpane.setBottomComponent(new JScrollPane(((ObSplitGui) child).getChildPanel()));
						}
						else
						{
							JScrollPane scrollpane = new JScrollPane(((ObSplitGui) child).getChildPanel());
							scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
							scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
							newsplitpane.setBottomComponent(scrollpane);
						}
					}
					newsplitpane.setDividerLocation(((ObSplitGui) child).getNewSplitDividerLocation(newsplitpane,newsplitpane.getSplitPanePercentage(),JSplitPane.VERTICAL_SPLIT));
					ObJSplitPane newsplit = new ObJSplitPane((ObSplitGui) this,((ObJSplitPane) m_ctrl).getOrientation(),((ObJSplitPane) m_ctrl).getLeftComponent(),((ObJSplitPane) m_ctrl).getRightComponent());
					newsplit.setSize(m_ctrl.getSize());
					newsplit.setSplitPanePercentage(((ObJSplitPane) m_ctrl).getSplitPanePercentage());
					newsplit.setDividerLocation(((ObJSplitPane) m_ctrl).getDividerLocation());
					newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,100,JSplitPane.HORIZONTAL_SPLIT,(100-newsplitpane.getSplitPanePercentage()),JSplitPane.VERTICAL_SPLIT);
					newsplit.setOneTouchExpandable(true);
					newsplitpane.setLeftComponent(newsplit);
				}
				else
				{
					System.out.println("m_SplitOrientation=" + m_SplitOrientation + " This should not have happened!");
				}
				// The joined pane takes this control's orientation, and this control adopts the
				// child's orientation for the next split child.
				newsplitpane.setOrientation(m_SplitOrientation);
				m_SplitOrientation=((ObSplitGui) child).getSplitOrientation();
				m_ctrl=newsplitpane;
			}
			else if(!m_splitused && m_childpanelused)
			{
				if(m_SplitOrientation==JSplitPane.HORIZONTAL_SPLIT)
				{
					if(((ObSplitGui) child).getSplitComp() instanceof ObJSplitPane)
					{
						if(newsplitpane.getOrientation()==JSplitPane.HORIZONTAL_SPLIT)
						{
							newsplitpane.getLeftComponent().setSize(new Dimension(newsplitpane.getLeftComponent().getSize().width,((ObSplitGui) child).getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(newsplitpane.getRightComponent().getSize().width,((ObSplitGui) child).getSize().height));
						}
						else
						{
							newsplitpane.getLeftComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getLeftComponent().getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getRightComponent().getSize().height));
						} 
						ObJSplitPane newsplit = new ObJSplitPane((ObSplitGui) child,newsplitpane.getOrientation(),newsplitpane.getLeftComponent(),newsplitpane.getRightComponent());
						double WidthPercentageIncrease = (newsplitpane.getWidth()/((ObSplitGui) child).getSize().getWidth())*100;
						double HeightPercentageIncrease = (newsplitpane.getHeight()/((ObSplitGui) child).getSize().getHeight())*100;
						newsplit.setSize(((ObSplitGui) child).getSize());
						newsplit.setDividerLocation(((ObJSplitPane) child.getComponent()).getDividerLocation());
						if(newsplit.getOrientation()==JSplitPane.HORIZONTAL_SPLIT)
							newsplit.setSplitPanePercentage(100-(int)((newsplit.getDividerLocation()/newsplit.getSize().getWidth())*100));
						else
							newsplit.setSplitPanePercentage(100-(int)((newsplit.getDividerLocation()/newsplit.getSize().getHeight())*100));
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,(int)WidthPercentageIncrease,JSplitPane.HORIZONTAL_SPLIT,(int)HeightPercentageIncrease,JSplitPane.VERTICAL_SPLIT);
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,newsplitpane.getSplitPanePercentage(),JSplitPane.HORIZONTAL_SPLIT,100,JSplitPane.VERTICAL_SPLIT);
						newsplit.setOneTouchExpandable(true);
						newsplitpane.setRightComponent(newsplit);
					}
					else
					{
						if(getSplitScrollPaneExists())
						{
							newsplitpane.setRightComponent(new JScrollPane(((ObSplitGui) child).getChildPanel()));
						}
						else
						{
							JScrollPane scrollpane = new JScrollPane(((ObSplitGui) child).getChildPanel());
							scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
							scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
							newsplitpane.setRightComponent(scrollpane);
						}
					}
					newsplitpane.setDividerLocation(((ObSplitGui) child).getNewSplitDividerLocation(newsplitpane,newsplitpane.getSplitPanePercentage(),JSplitPane.HORIZONTAL_SPLIT));		
					if(getSplitScrollPaneExists())
					{
						newsplitpane.setLeftComponent(new JScrollPane(m_childPanel));
					}
					else
					{
						JScrollPane scrollpane = new JScrollPane(m_childPanel);
						scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
						scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
						newsplitpane.setLeftComponent(scrollpane);
					}
				}
				else if(m_SplitOrientation==JSplitPane.VERTICAL_SPLIT)
				{
					if(((ObSplitGui) child).getSplitComp() instanceof ObJSplitPane)
					{
						if(newsplitpane.getOrientation()==JSplitPane.HORIZONTAL_SPLIT)
						{
							newsplitpane.getLeftComponent().setSize(new Dimension(newsplitpane.getLeftComponent().getSize().width,((ObSplitGui) child).getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(newsplitpane.getRightComponent().getSize().width,((ObSplitGui) child).getSize().height));
						}
						else
						{
							newsplitpane.getLeftComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getLeftComponent().getSize().height));
							newsplitpane.getRightComponent().setSize(new Dimension(((ObSplitGui) child).getSize().width,newsplitpane.getRightComponent().getSize().height));
						} 
						ObJSplitPane newsplit = new ObJSplitPane((ObSplitGui) child,newsplitpane.getOrientation(),newsplitpane.getLeftComponent(),newsplitpane.getRightComponent());
						double WidthPercentageIncrease = (newsplitpane.getWidth()/((ObSplitGui) child).getSize().getWidth())*100;
						double HeightPercentageIncrease = (newsplitpane.getHeight()/((ObSplitGui) child).getSize().getHeight())*100;
						newsplit.setSize(((ObSplitGui) child).getSize());
						newsplit.setDividerLocation(((ObJSplitPane) child.getComponent()).getDividerLocation());
						if(newsplit.getOrientation()==JSplitPane.HORIZONTAL_SPLIT)
							newsplit.setSplitPanePercentage(100-(int)((newsplit.getDividerLocation()/newsplit.getSize().getWidth())*100));
						else
							newsplit.setSplitPanePercentage(100-(int)((newsplit.getDividerLocation()/newsplit.getSize().getHeight())*100));
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,(int)WidthPercentageIncrease,JSplitPane.HORIZONTAL_SPLIT,(int)HeightPercentageIncrease,JSplitPane.VERTICAL_SPLIT);
						newsplit = ((ObSplitGui) child).resizeSplitterPane(newsplit,100,JSplitPane.HORIZONTAL_SPLIT,newsplitpane.getSplitPanePercentage(),JSplitPane.VERTICAL_SPLIT);
						newsplit.setOneTouchExpandable(true);
						newsplitpane.setRightComponent(newsplit);
					}
					else
					{
						if(getSplitScrollPaneExists())
						{
							newsplitpane.setBottomComponent(new JScrollPane(((ObSplitGui) child).getChildPanel()));
						}
						else
						{
							JScrollPane scrollpane = new JScrollPane(((ObSplitGui) child).getChildPanel());
							scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
							scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
							newsplitpane.setBottomComponent(scrollpane);
						}
					}
					newsplitpane.setDividerLocation(((ObSplitGui) child).getNewSplitDividerLocation(newsplitpane,newsplitpane.getSplitPanePercentage(),JSplitPane.VERTICAL_SPLIT));
					if(getSplitScrollPaneExists())
					{
						newsplitpane.setLeftComponent(new JScrollPane(m_childPanel));
					}
					else
					{
						JScrollPane scrollpane = new JScrollPane(m_childPanel);
						scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
						scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
						newsplitpane.setLeftComponent(scrollpane);
					}
				}
				else
				{
					System.out.println("m_SplitOrientation=" + m_SplitOrientation + " This should not have happened!");
				}
				newsplitpane.setOrientation(m_SplitOrientation);
				m_splitused=true;
				m_SplitOrientation=((ObSplitGui) child).getSplitOrientation();
				m_ctrl=newsplitpane;
			}
			else if(!m_splitused && !m_childpanelused)
			{
				m_childpanelused=true;
				m_SplitOrientation=((ObSplitGui) child).getSplitOrientation();
				if(((ObSplitGui) child).getSplitComp() instanceof ObJSplitPane)
				{
					m_splitused=true;
					// newsplitpane still has this control's size here, so the ratios scale the
					// pane from the child's size back up to it after the setSize below.
					double WidthPercentageIncrease = (newsplitpane.getWidth()/((ObSplitGui) child).getSize().getWidth())*100;
					double HeightPercentageIncrease = (newsplitpane.getHeight()/((ObSplitGui) child).getSize().getHeight())*100;
					newsplitpane.setSize(((ObSplitGui) child).getSize());
					if(newsplitpane.getOrientation()==JSplitPane.HORIZONTAL_SPLIT)
						newsplitpane.setSplitPanePercentage(100-(int)((newsplitpane.getDividerLocation()/newsplitpane.getSize().getWidth())*100));
					else
						newsplitpane.setSplitPanePercentage(100-(int)((newsplitpane.getDividerLocation()/newsplitpane.getSize().getHeight())*100));
                  newsplitpane = ((ObSplitGui) child).resizeSplitterPane(newsplitpane,(int)WidthPercentageIncrease,JSplitPane.HORIZONTAL_SPLIT,(int)HeightPercentageIncrease,JSplitPane.VERTICAL_SPLIT);
					m_ctrl=newsplitpane;
				}
				else
				{
					// The child has no panes, so its panel becomes this control's panel and later
					// plain children are added into it.
					m_childPanel=((ObSplitGui) child).getChildPanel();
				}
			}
		}
		else if(child instanceof ObToolbarGui || child instanceof ObStatusbarGui || child instanceof ObMenubarGui)
		{
			// Tool bars, status bars and menu bars are placed by the window superclass, not inside
			// the split layout.
			super.addChild(child);
		}
		else
		{
			// Any other control goes into the child panel with an empty constraint string.
			m_childPanel.add("",child.getComponent());
			m_childpanelused=true;
		}
	}
	
	public void setBackgroundColor(String propValue)
	{	
		super.setBackgroundColor(propValue);
	}
	
	/**
	 * Keeps only the first child offered that is a visible tab stop; later calls change nothing.
	 */
	public synchronized void setFirstTabObject(ObCtrlGui child)
	{
		if(m_firstTabObject==null)
		{
			if(child.isTabStop() && child.getVisible())
				m_firstTabObject=child;
		}
	}
	
	public ObCtrlGui getFirstTabObject()
	{
		return m_firstTabObject;
	}
	
	public JPanel getChildPanel()
	{
		return m_childPanel;
	}
	
	/**
	 * Inside an applet without useAppletFrame2 the applet is the frame; otherwise it is the split
	 * pane. isVisible, setEnabled, isEnabled, show and closeWindow all go through this.
	 */
	public Component getFrame()
	{
		if(m_inApplet && !getObClientApp().useAppletFrame2())
			return m_applet;
		
		return m_ctrl;
	}
	
	/**
	 * Uses the parent window's content pane unless running in an applet without useAppletFrame2; a
	 * parent that is not an ObWindowGui, or any other exception, yields null.
	 */
	public Container getContentPane()
	{
		try
		{
			if(!m_inApplet || (m_inApplet && getObClientApp().useAppletFrame2()))
			{
				ObWindowGui parent =(ObWindowGui) getParent();
				return parent.getContentPane();
			}
			else
			{
				return (Container) m_applet.getContentPane();
			}
		}
		catch(Exception e)
		{
			return null;
		}

	}
	
	/**
	 * Applies to the child panel; the split pane keeps its own layout.
	 */
	public void setLayoutManager(LayoutManager layoutMgr)
	{
		m_childPanel.setLayout(layoutMgr);
	}
	
	public void setVisible(boolean visible)
	{
		if (visible)
			m_childPanel.setVisible(true);
		else
			m_childPanel.setVisible(false);
	}
	
	/**
	 * Maps a border name to a Swing border. Any unmatched value leaves b null, which removes the
	 * border.
	 */
	public void setChildBorder(String propValue)
	{
		Insets i = m_childPanel.getInsets();
		Border b = null;
		if ((propValue.compareTo(m_No) == 0) || (propValue.compareTo("None") == 0))
		{
			b = new EmptyBorder(i);
		}
		else if ((propValue.compareTo(m_Yes) == 0) || (propValue.compareTo("Standard") == 0))
		{
			b = new LineBorder(Color.black, 1);
		}
		else if (propValue.compareTo("Indented") == 0)
		{
			// Indented and Extruded differ only in bevel direction; both use a white highlight and
			// a mid-grey shadow.
			b = new BevelBorder(BevelBorder.LOWERED, Color.white, new Color(128, 128, 128));
		}
		else if (propValue.compareTo("Extruded") == 0)
		{
			b = new BevelBorder(BevelBorder.RAISED, Color.white, new Color(128, 128, 128));
		}
		else if (propValue.compareTo("Bump") == 0)
		{
			b = new EtchedBorder(Color.white, new Color(128, 128, 128));
		}

		m_childPanel.setBorder(b);
	}
	
	/**
	 * After upper-casing, the value is compared by identity with m_strYES, so it matches only if
	 * m_strYES is the interned form of the same text.
	 */
	public synchronized void setTabFromParent(String propValue)
	{
		propValue = propValue.toUpperCase();

		if(propValue.intern() == ObCtrlGui.m_strYES)
			m_TabFromParent = true;
		else
			m_TabFromParent = false;
	}
	
	public boolean getTabFromParent()
	{
		return m_TabFromParent;
	}
	
	public synchronized void setSizeToSite(String propValue)
	{
		propValue = propValue.toUpperCase();

		if(propValue.intern() == ObCtrlGui.m_strYES)
			m_SizeToSite = true;
		else
			m_SizeToSite = false;
	}
	
	public boolean getSizeToSite()
	{
		return m_SizeToSite;
	}
	
	public void setBorder(String propValue)
	{
		setChildBorder(propValue);
	}
	
	public boolean isVisible()
	{
		Component c = getFrame();
		return c.isVisible();
	}
	
	public void setEnabled(boolean enabled)
	{
		Component c = getFrame();
		c.setEnabled(enabled);
	}
	
	public boolean isEnabled()
	{
		Component c = getFrame();
		return c.isEnabled();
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
	 * The value holds width then height. It updates the data model, the child panel, the pane and
	 * the owning panel's constraints, and records the size that getSize returns.
	 */
	public synchronized void setSize(String value)
	{
		Integer[] vals = getIntegers(value);
		int val0 = vals[0].intValue();
		int val1 = vals[1].intValue();
		((ObWindowData)getData()).setSize(val0, val1);
		m_childPanel.setSize(val0, val1);
		m_ctrl.setSize(val0, val1);
		getPanel().setChildSize(this, val0, val1);
		m_initialSize = new Dimension(val0, val1);
		
		for (int pos = 0; pos < vals.length; pos++)
			vals[pos] = null;
			
		vals = null;
		
		// Keep the preferred size in step with the new size
		m_childPanel.setPreferredSize(m_childPanel.getSize());
	}
	
	/**
	 * Returns the size given to setSize, not the pane's live size, and null before that call. A
	 * parent's addChild divides by it.
	 */
	public Dimension getSize()
	{
		return m_initialSize;
	}
	
	/**
	 * Moves the pane to the given x and y and keeps its current size, which also becomes the
	 * preferred size of the active split component.
	 */
	public synchronized void setPosition(String value)
	{
		Integer[] vals = getIntegers(value);
		Dimension d = m_ctrl.getSize();
		int val0 = vals[0].intValue();
		int val1 = vals[1].intValue();
		m_ctrl.setBounds(val0, val1 , d.width, d.height);
		getPanel().setChildPosition(this, val0, val1);
		getSplitComp().setPreferredSize(d);
		
		for (int pos = 0; pos < vals.length; pos++)
			vals[pos] = null;
			
		vals = null;
	}
	
	/**
	 * Any other value keeps the earlier orientation, and JSplitPane rejects a still-unset -1 with
	 * an IllegalArgumentException.
	 */
	public void setSplitOrientation(String propValue)
	{
		propValue=propValue.toUpperCase();
		// A horizontal divider stacks the panes, a vertical one places them side by side
		if(propValue.compareTo("HORIZONTAL")==0)
			m_SplitOrientation=JSplitPane.VERTICAL_SPLIT;
		else if(propValue.compareTo("VERTICAL")==0)
			m_SplitOrientation=JSplitPane.HORIZONTAL_SPLIT;
		((ObJSplitPane) m_ctrl).setOrientation(m_SplitOrientation);
	}
	
	public int getSplitOrientation()
	{
		return m_SplitOrientation;
	}
	
	public void setSplitPaneTab(String propValue)
	{
		propValue = propValue.toUpperCase();

		if(propValue.intern() == ObCtrlGui.m_strYES)
			m_tabBetweenPanes = true;
		else
			m_tabBetweenPanes = false;
	}
	
	public boolean getSplitPaneTab()
	{
		return m_tabBetweenPanes;
	}
	
	/**
	 * A non-numeric value throws NumberFormatException before anything changes. The share is
	 * stored for parents and also given to the pane.
	 */
	public void setSplitPaneSize(String propValue)
	{
		m_splitSizePercentage = new Integer(propValue).intValue();
		((ObJSplitPane) m_ctrl).setSplitPanePercentage(m_splitSizePercentage);
	}
	
	/**
	 * Resizes nested panes first, then scales this pane's width by percentage1 and its height by
	 * percentage0. For example, 800x600 with 50 and 100 becomes 400x600. The divider is placed
	 * along the axis that matches the pane's orientation.
	 */
	public synchronized ObJSplitPane resizeSplitterPane(ObJSplitPane splitter,int percentage1,int orientation1,int percentage0,int orientation0)
	{
		if(splitter.getLeftComponent() instanceof ObJSplitPane)
		{
			resizeSplitterPane((ObJSplitPane) splitter.getLeftComponent(),percentage1,orientation1,percentage0,orientation0);
		}
		if(splitter.getRightComponent() instanceof ObJSplitPane)
		{
			resizeSplitterPane((ObJSplitPane) splitter.getRightComponent(),percentage1,orientation1,percentage0,orientation0);
		}
		splitter.setSize((splitter.getWidth()*percentage1)/100,(splitter.getHeight()*percentage0)/100);
		if(splitter.getOrientation()==orientation0)
			splitter.setDividerLocation(getNewSplitDividerLocation(splitter,percentage0,orientation0));
		else
			splitter.setDividerLocation(getNewSplitDividerLocation(splitter,percentage1,orientation1));
		return splitter;
	}
	
	/**
	 * Uses the pane's stored share p and places the divider at (100 - p) percent of the width or
	 * height chosen by orientation: p = 25 in a width of 400 gives 300.
	 */
	public synchronized int getNewSplitDividerLocation(ObJSplitPane splitter,int percentage,int orientation)
	{
		Dimension splitterDimension=splitter.getSize();
		Double dividerLocation;
		if(orientation==JSplitPane.HORIZONTAL_SPLIT)
			dividerLocation =new Double(((double)(100-splitter.getSplitPanePercentage())/100)*splitterDimension.getWidth());
		else
			dividerLocation =new Double(((double)(100-splitter.getSplitPanePercentage())/100)*splitterDimension.getHeight());
		return dividerLocation.intValue();
	}
	
	public int getSplitSizePercentage()
	{
		return m_splitSizePercentage;
	}
	
	/**
	 * Marks the control complete before showing, laying out and validating its frame; exceptions
	 * are printed and not thrown further.
	 */
	public void show()
	{
		try
		{
		m_complete=true;
		getFrame().setVisible(true);
		getFrame().doLayout();
		getFrame().validate();
		}
		catch(Exception e){ e.printStackTrace();}
		
	}
	
	/**
	 * Re-lays out and repaints the content pane of a top-level or dialog parent; with any other
	 * parent nothing happens.
	 */
	public void layout()
	{
		try
		{
			if (getParent() instanceof ObTopAppGui )
			{
				((ObTopAppGui)getParent()).getContentPane().doLayout();
				((ObTopAppGui)getParent()).getContentPane().repaint();
			}
			else if (getParent() instanceof ObDialogGui)
			{
				((ObDialogGui)getParent()).getContentPane().doLayout();
				((ObDialogGui)getParent()).getContentPane().repaint();
			}
		}
		catch(Exception e){}
		return;
	}
	
	/**
	 * Hands the layout to the enclosing top-level window or dialog; with any other parent nothing
	 * happens.
	 */
	public void layoutWindow()
	{
		try
		{
			if (getParent() instanceof ObTopAppGui)
			{
				((ObTopAppGui)getParent()).layoutWindow();
			}
			else if (getParent() instanceof ObDialogGui)
			{
				((ObDialogGui)getParent()).layoutWindow();
			}
		}
		catch(Exception e){}
		return;
	}
	
	/**
	 * Only hides the frame; the control and its references stay in place.
	 */
	public void closeWindow()
	{
		getFrame().setVisible(false);
		return;
	}
	
	public void setLeftContextMenu(String menu)
	{
		super.setLeftContextMenu(menu);
	}
	
	public void setRightContextMenu(String menu)
	{
		super.setRightContextMenu(menu);
	}
	
	/**
	 * Focus tracking lives on the owning panel, so the getter and setter here share its state.
	 */
	public void setLastFocusWindow(ObWindowGui panel)
	{
		getPanel().setLastFocusWindow(panel);
	}
	
	public ObWindowGui getLastFocusWindow()
	{
		return getPanel().getLastFocusWindow();
	}
  
  public boolean hasInternalFrame()
  {
    return getPanel().hasInternalFrame();
  }
	
	public void setBackgroundImage(String fileName)
	{
		super.setBackgroundImage(fileName);
	}
  
  /**
   * A top-level parent's frame is cast to JFrame to reach its glass pane; any other parent, or a
   * failure on the way, gives null.
   */
  public Component getGlassPane()
  {    
    try
    {
      if (getParent() instanceof ObTopAppGui )
      {
        return ((JFrame)(((ObTopAppGui)getParent()).getFrame())).getGlassPane();
      }
      else if (getParent() instanceof ObDialogGui)
      {
        return ((ObDialogGui)getParent()).getFrame().getGlassPane();
      }
    }
    catch(Exception e){}
    
    return null;
  }
  
  public void setSplitGuiParent(ObWindowGui parent)
  {
	  m_SplitGuiparent=parent;
  }
  
  public ObWindowGui getSplitGuiParent()
  {
	  return m_SplitGuiparent;
  }
}

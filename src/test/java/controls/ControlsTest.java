/*
 * Opens the controls.Controls panel through PanelRun before each test and closes it after. The
 * tests drive its controls by id: key and clickAt dispatch synthetic key and mouse events on the
 * event thread, and type selects a control's text and types over it. ok clicks button 38, whose
 * event logs the field values into PanelFnc.LOG as id=value pairs joined by |, and read turns that
 * line into a map. Component lookups go through Controls_ObFnc.s_current, so every helper depends
 * on the panel that open started. Each test compares the text a control shows with the value
 * stored in its field.
 */
package controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GarriLia.ObPanel.ObCtrlGui.ObLabelGui;
import GarriLia.ObPanel.ObCtrlGui.ObStaticGui;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import panels.PanelFnc;
import panels.PanelRun;

/**
 * The input controls of a panel (run under Xvfb): controls.Controls opens Controls.panelresource
 * with every kind of control bound to a field; keys go to the focused component on the event
 * thread, so that the controls' own listeners and documents handle them, and OK reads the values
 * back into the fields.
 */
class ControlsTest
{
    @TempDir
    Path m_dir;

    private PanelRun m_run;
    private Component m_window;

    @BeforeEach
    void open() throws Exception
    {
        // LOG is static and shared, so it is emptied before each run; the tests index it from 0.
        PanelFnc.LOG.clear();
        m_run = new PanelRun(m_dir, "Environment.Default.CheckDecimalSeparatorRemoval=Yes");
        m_run.start("controls.Controls");
        m_window = PanelRun.window("Controls");
        Thread.sleep(600);   // a combo box reports selections once it has settled
    }

    @AfterEach
    void close() throws Exception
    {
        PanelRun.close(m_window);
        // Waits up to 20 s for the run to end after its window is closed.
        assertTrue(m_run.ended(20000));
    }

    @Test
    void editsFollowTheTypeAndMaskOfTheirFields() throws Exception
    {
        assertEquals("29/02/2024", text(25));
        assertEquals("13:45", text(26));
        type(22, "abcd");
        // Home and then x put the character in front; field 22 shows upper case, so x appears as
        // X.
        key(KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED);
        type("x");
        assertEquals("XABCD", text(22));
        // Insert switches to overwrite, so y replaces A; the second Insert switches back.
        key(KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED);
        type("y");
        key(KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED);
        assertEquals("XYBCD", text(22));
        type(23, "XyZ");
        // The letter is dropped and the decimals are cut to two: -12a34.567 becomes -1234.56.
        type(24, "-12a34.567");
        assertEquals("-1234.56", text(24));
        // backspace on the separator that would join too many digits leaves the text as it was
        key(KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED);
        // Six Rights put the caret after the point in -1234.56, so the backspace would delete the
        // point and join 123456 into one number.
        for (int i = 0; i < 6; i++)
            key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        key(KeyEvent.VK_BACK_SPACE, '\b');
        assertEquals("-1234.56", text(24));
        type(25, "2024-03-01");
        type(26, "0930");
        type(27, "2024-03-01 10:11:12");
        type(28, "5551234567");
        // The phone mask adds its brackets, space and dash as the digits are typed.
        assertEquals("(555) 123-4567", text(28));
        Map<String, String> f = ok();
        // The stored values differ from the shown ones: the phone's digits are stored without the
        // mask, and the time and the date-time are stored with seconds.
        assertEquals("XYBCD xyz -1234.56 2024-03-01 09:30:00 2024-03-01 10:11:12 5551234567",
                     String.join(" ", f.get("22"), f.get("23"), f.get("24"), f.get("25"), f.get("26"), f.get("27"), f.get("28")));
        // After OK the edits show their display form again, with a thousands separator and the day
        // first.
        assertEquals("-1,234.56 01/03/2024 09:30 01/03/2024 10:11:12", text(24) + " " + text(25) + " " + text(26) + " " + text(27));
        // Red for the negative value; the positive value typed next is expected in blue.
        assertEquals(Color.red, edit(24).getForeground());
        type(24, "12.5");
        type(25, "2024-1x");
        f = ok();
        // An unfinished date is stored as the first day of year 1, and the edit shows zeros in
        // place of the date.
        assertEquals("12.50 0001-01-01 00/00/0000", f.get("24") + " " + f.get("25") + " " + text(25));
        assertEquals(Color.blue, edit(24).getForeground());
    }

    @Test
    void passwordAndMultilineTextReachTheirFields() throws Exception
    {
        type(29, "secret");
        type(30, "Hello there");
        Map<String, String> f = ok();
        assertEquals("secret|Hello there", f.get("29") + "|" + f.get("30"));
        // echoCharIsSet shows that the password field hides what is typed.
        assertTrue(((JPasswordField) edit(29)).echoCharIsSet());
    }

    @Test
    void spinStepsAndTakesTypedValuesWithinItsLimits() throws Exception
    {
        List<Component> arrows = new ArrayList<Component>();
        // find walks the spin's components. The predicate adds each JButton and returns false, so
        // the walk never stops early and collects every arrow.
        PanelRun.find(comp(31), c -> c instanceof JButton && arrows.add(c) && false);
        // Three clicks on the first arrow take the value up by three to 14; the second arrow then
        // steps it down to 13.
        for (int i = 0; i < 3; i++)
            clickAt(arrows.get(0), 3, 3);
        assertEquals("14", text(31));
        clickAt(arrows.get(1), 3, 3);
        assertEquals("13", ok().get("31"));
        focus(edit(31));
        for (int i = 0; i < 5; i++)
            key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        // 13 minus five steps would be 8, but the value stops at 10.
        assertEquals("10", text(31));
        // the field is full: typing over all of it selected replaces it
        type(31, "19");
        // 19 lies outside the limits, so the field keeps 14 and the edit shows 14 again; the next
        // check shows that 11 is accepted.
        assertEquals("14 14", ok().get("31") + " " + text(31));
        type(31, "11");
        assertEquals("11", ok().get("31"));
    }

    @Test
    void comboAndListShowTheirPairsAndFireTheEvent() throws Exception
    {
        JComboBox combo = (JComboBox) comp(32);
        assertEquals("Green", combo.getSelectedItem());
        // Selecting Blue on the event thread fires event 132, and the log line holds the stored
        // value B rather than the shown text.
        PanelRun.onEdt(() -> { combo.setSelectedItem("Blue"); return null; });
        assertTrue(PanelFnc.LOG.get(0).startsWith("Controls event 132|"));
        assertEquals("B", read(PanelFnc.LOG.get(0)).get("32"));
        JList list = PanelRun.find(comp(33), c -> c instanceof JList);
        assertEquals("South", list.getSelectedValue());
        // The cell bounds are read on the event thread; a click inside the first cell then selects
        // North, which is logged as N.
        Rectangle north = PanelRun.onEdt(() -> list.getCellBounds(0, 0));
        clickAt(list, north.x + 5, north.y + 5);
        assertEquals(2, PanelFnc.LOG.size());
        assertTrue(PanelFnc.LOG.get(1).startsWith("Controls event 133|"));
        assertEquals("N", read(PanelFnc.LOG.get(1)).get("33"));
    }

    @Test
    void checkboxesAndRadioButtonsStoreTheirValues() throws Exception
    {
        Map<String, String> f = ok();
        // The starting values. Clicking 34 and 35 flips them to N, clicking them again gives Y,
        // and clicking 36 changes field 37 from L to S.
        assertEquals("Y U L", f.get("34") + " " + f.get("35") + " " + f.get("37"));
        click(34);
        click(35);
        f = ok();
        assertEquals("N N", f.get("34") + " " + f.get("35"));
        click(34);
        click(35);
        click(36);
        f = ok();
        assertEquals("Y Y S", f.get("34") + " " + f.get("35") + " " + f.get("37"));
    }

    @Test
    void buttonFiresItsEventAndOutputsShowResourceOrField() throws Exception
    {
        // lines reads the private m_textLines field by reflection.
        assertEquals("[Customer] [Order total]", lines(ObLabelGui.class, 39) + " " + lines(ObStaticGui.class, 40));
        assertTrue(((ImageIcon) ((AbstractButton) comp(41)).getIcon()).getDescription().endsWith("DownArrow.gif"));
        assertTrue(((ImageIcon) ((AbstractButton) comp(42)).getIcon()).getDescription().endsWith("UpArrow.gif"));
        PanelRun.shot(m_window, "controls");
        // With logical event Ok disabled, a click on 38 logs nothing; enabled again, it logs event
        // 38.
        PanelRun.onEdt(() -> Controls_ObFnc.s_current.getPanel().getPanelData().enableLogicalEvent("Ok", false));
        click(38);
        assertEquals(0, PanelFnc.LOG.size());
        PanelRun.onEdt(() -> Controls_ObFnc.s_current.getPanel().getPanelData().enableLogicalEvent("Ok", true));
        click(38);
        assertTrue(PanelFnc.LOG.get(0).startsWith("Controls event 38|"));
        // a label and a static give back the text that they show
        assertEquals("Customer Order total", PanelRun.onEdt(() -> value(39) + " " + value(40)));
    }

    @Test
    void statesDisableAndHideControlsThatTabThenSkips() throws Exception
    {
        // From 24, Tab goes to 22, then 23, then 25.
        focus(edit(24));
        key(KeyEvent.VK_TAB, '\t');
        PanelRun.waitFor(() -> edit(22).isFocusOwner());
        key(KeyEvent.VK_TAB, '\t');
        PanelRun.waitFor(() -> edit(23).isFocusOwner());
        key(KeyEvent.VK_TAB, '\t');
        PanelRun.waitFor(() -> edit(25).isFocusOwner());
        // Button 43 disables 22 and hides 23, so Tab from 24 goes straight to 25; a second click
        // brings both back.
        click(43);
        assertFalse(comp(22).isEnabled() || comp(23).isVisible());
        focus(edit(24));
        key(KeyEvent.VK_TAB, '\t');
        PanelRun.waitFor(() -> edit(25).isFocusOwner());
        click(43);
        assertTrue(comp(22).isEnabled() && comp(23).isVisible());
    }

    private static Component comp(int id)
    {
        // Goes through s_current, so it only works while the panel opened in open is the current
        // one.
        return Controls_ObFnc.s_current.getPanel().getPanelData().getCompByID(id).getGuiCtrl().getComponent();
    }

    private static String value(int id)
    {
        return Controls_ObFnc.s_current.getPanel().getPanelData().getCompByID(id).getGuiCtrl().getValue();
    }

    private static JTextComponent edit(int id)
    {
        // The text component inside the control, for controls such as the spin that wrap one.
        return PanelRun.find(comp(id), c -> c instanceof JTextComponent);
    }

    private static String text(int id) throws Exception
    {
        // Read on the event thread, where Swing expects its components to be used.
        return PanelRun.onEdt(() -> edit(id).getText());
    }

    /** The text lines that a label or static paints. */
    private static String lines(Class<?> gui, int id) throws Exception
    {
        Field f = gui.getDeclaredField("m_textLines");
        f.setAccessible(true);
        return java.util.Arrays.toString((String[]) f.get(Controls_ObFnc.s_current.getPanel().getPanelData().getCompByID(id).getGuiCtrl()));
    }

    private static void focus(Component c) throws Exception
    {
        // requestFocusInWindow does not move focus at once, so waitFor polls until it has moved;
        // key sends its events to the current focus owner.
        PanelRun.onEdt(() -> c.requestFocusInWindow());
        PanelRun.waitFor(() -> c.isFocusOwner());
    }

    /** A key pressed, typed (unless undefined) and released on the focused component. */
    private static void key(int code, char ch) throws Exception
    {
        PanelRun.onEdt(() -> {
            Component f = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            long t = System.currentTimeMillis();
            // Pressed, typed and released share one timestamp. No typed event is sent for keys
            // such as Home, whose char is CHAR_UNDEFINED.
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, t, 0, code, ch));
            if (ch != KeyEvent.CHAR_UNDEFINED)
                f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, ch));
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, t, 0, code, ch));
            return null;
        });
    }

    private static void type(String keys) throws Exception
    {
        // Each char is sent with the extended key code of that char, and a typed event is
        // included.
        for (char ch : keys.toCharArray())
            key(KeyEvent.getExtendedKeyCodeForChar(ch), ch);
    }

    /** Focuses the control's text, selects it all and types keys over it. */
    private static void type(int id, String keys) throws Exception
    {
        JTextComponent c = edit(id);
        focus(c);
        // Selecting everything first makes the typed keys replace the old text.
        PanelRun.onEdt(() -> { c.selectAll(); return null; });
        type(keys);
    }

    private static void click(int id) throws Exception
    {
        PanelRun.onEdt(() -> { ((AbstractButton) comp(id)).doClick(); return null; });
    }

    private static void clickAt(Component c, int x, int y) throws Exception
    {
        PanelRun.onEdt(() -> {
            long t = System.currentTimeMillis();
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** Clicks OK, whose event reads the controls into the fields, and gives the logged values. */
    private static Map<String, String> ok() throws Exception
    {
        focus(comp(38));
        click(38);
        // The newest log line is the one that this click's event wrote.
        return read(PanelFnc.LOG.get(PanelFnc.LOG.size() - 1));
    }

    private static Map<String, String> read(String line)
    {
        Map<String, String> values = new HashMap<String, String>();
        // A pair without = has -1 as its index, which max turns into 0, so the key is empty and
        // the value is the whole pair; "Controls event 38" lands under the empty key. A value that
        // contains = keeps everything after the first =.
        for (String pair : line.split("\\|"))
            values.put(pair.substring(0, Math.max(pair.indexOf('='), 0)), pair.substring(pair.indexOf('=') + 1));
        return values;
    }
}

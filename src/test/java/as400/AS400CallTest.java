/*
 * Starts an ObAS400Host on port 22100 before each test, configured from a host.properties in a
 * temp directory, and writes an obclient.properties that points the client at it. Each test then
 * calls as400.Caller through ObLaunch.callFunction and checks that the five inputs come back
 * twice. Sign-on and change-password dialogs are answered by a separate thread from answer, which
 * fills and closes each dialog in turn and counts it in m_dialogs. The test thread blocks in the
 * call while that thread drives the dialogs, then joins it before reading the count.
 */
package as400;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import GarriLia.ObPanel.ObLaunch;
import stubs.as400.ObAS400Host;

/** Caller_ObFnc calls the RPG program ECHO on the stand-in AS/400 host. */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class AS400CallTest
{
	/**
	 * Five inputs of different shapes: a name, signed decimals of growing size and a date string.
	 * callEchoes expects all five in order, then all five again, for ten values in all.
	 */
	static final String[] IN = {"Smith", "-12.34", "98765.43", "-1234567.89", "2024-02-29"};
	/**
	 * Turns the title keys given to answer, such as SignOnInfoTitle, into the titles the client's
	 * dialogs show. A key missing from the bundle makes getString throw.
	 */
	static final ResourceBundle TEXT = ResourceBundle.getBundle("GarriLia.ObEnvironment.ObStringResource");

	@TempDir
	Path m_dir;
	/**
	 * Closed after each test so the next test's host can bind port 22100 again.
	 */
	ObAS400Host m_host;
	/**
	 * Only the answering thread writes this, once per dialog it closes; tests read it after join,
	 * which makes those writes visible to the test thread.
	 */
	int m_dialogs;

	@BeforeEach
	void startHost() throws Exception
	{
		// QUSER signs on with its listed password; OLDUSER's password is marked expired, so
		// signing on as OLDUSER must go through the change-password dialog.
		// expiredPasswordIsChangedOnTheHost reads this same file back afterwards.
		Files.writeString(m_dir.resolve("host.properties"),
			"Encoding=Cp037\nUser.QUSER=SECRET\nUser.OLDUSER=OLDPW\nExpired.OLDUSER=Yes\n");
		// The port must match the Port that client writes, and the host gets the file path so the
		// test can later find the changed password in that file.
		m_host = new ObAS400Host(22100, m_dir.resolve("host.properties").toString());
		m_host.start();
	}

	@AfterEach
	void stopHost() throws Exception
	{
		m_host.close();
	}

	// Location L of the program: DefaultAS400 (its language is RPG), else FunctionLocation with L.Protocol=AS400TCPIP
	void client(String l, String user, String password, String save) throws Exception
	{
		// For l = DefaultAS400 the function's FunctionLocation entry is left empty; any other l is
		// named there, and its l.* keys describe that location. Empty user and password leave the
		// sign-on to the dialog, and SaveLoginInfo=Yes is what lets a second call go through
		// without asking.
		Files.writeString(m_dir.resolve("obclient.properties"), "Environment=Default\nEnvironment.Default.AttemptRemoteLoad=No\n"
			+ "FunctionLocation.as400.ECHO_ObFnc=" + (l.equals("DefaultAS400") ? "" : l) + "\n" + l + ".Protocol=AS400TCPIP\n"
			+ l + ".System=127.0.0.1\n" + l + ".Port=22100\n" + l + ".User=" + user + "\n" + l + ".Password=" + password + "\n"
			+ l + ".Encoding=Cp037\n" + l + ".JobDescription=QGPL/QDFTJOBD\n" + l + ".SaveLoginInfo=" + save + "\n");
	}

	// The echo comes back: the inputs, and the inputs again as outputs
	void callEchoes()
	{
		// Passes a copy, so IN stays as it was for the expected array on the next line, whatever
		// the call does with its argument.
		String[] result = ObLaunch.callFunction("as400.Caller", m_dir.toString(), IN.clone(), "");
		assertArrayEquals(new String[] {IN[0], IN[1], IN[2], IN[3], IN[4], IN[0], IN[1], IN[2], IN[3], IN[4]}, result);
	}

	@Test
	void callReturnsInputsAndOutputsFromTheHost() throws Exception
	{
		client("DefaultAS400", "QUSER", "SECRET", "No");
		callEchoes();
	}

	@Test
	void emptySignOnOpensTheDialogAgainAfterAWrongPassword() throws Exception
	{
		client("DefaultAS400", "", "", "No");
		// The first dialog gets a wrong password and is expected to open again; the second gets
		// the right one. The user is typed in lower case, and the call is still expected to
		// succeed.
		Thread user = answer(false, new String[] {"SignOnInfoTitle", "127.0.0.1", "quser", "WRONG"},
			new String[] {"SignOnInfoTitle", "127.0.0.1", "quser", "SECRET"});
		callEchoes();
		user.join();
		// One dialog for the wrong password plus one retry.
		assertEquals(2, m_dialogs);
	}

	@Test
	void tooLongOrUnreadablePasswordsAskAgainOrStop() throws Exception
	{
		// a typed password over the limit cannot sign on: the dialog comes again
		client("DefaultAS400", "", "", "No");
		// 129 characters, over the limit, so the host cannot accept the sign-on and the dialog
		// must open a second time.
		Thread user = answer(false, new String[] {"SignOnInfoTitle", "127.0.0.1", "QUSER", "X".repeat(129)},
			new String[] {"SignOnInfoTitle", "127.0.0.1", "QUSER", "SECRET"});
		callEchoes();
		user.join();
		assertEquals(2, m_dialogs);

		// a saved password that cannot be read asks once; cancelling it ends the sign-on
		client("AS400", "QUSER", "Z".repeat(200), "No");
		// Given only its title, this dialog is cancelled, so the sign-on ends and the call's
		// result is not checked.
		user = answer(false, new String[] {"SignOnInfoTitle"});
		ObLaunch.callFunction("as400.Caller", m_dir.toString(), IN.clone(), "");
		user.join();
		// Three, because m_dialogs still holds the two dialogs from the first half of this test.
		assertEquals(3, m_dialogs);
	}

	@Test
	void expiredPasswordIsChangedOnTheHost() throws Exception
	{
		client("AS400", "OLDUSER", "OLDPW", "No");
		// The two fields take the new password and its confirmation.
		Thread user = answer(false, new String[] {"ChangePasswordTitle", "NEWPW", "NEWPW"});
		callEchoes();
		user.join();
		Properties host = new Properties();
		// Reloads the host's file to see that the new password was stored for OLDUSER.
		host.load(new FileInputStream(m_dir.resolve("host.properties").toFile()));
		assertEquals("NEWPW", host.getProperty("User.OLDUSER"));
	}

	@Test
	void newPasswordsThatDifferAreAskedForOnce() throws Exception
	{
		client("AS400", "OLDUSER", "OLDPW", "No");
		// A confirmation that differs should bring the dialog back once; the second answer
		// matches.
		Thread user = answer(false, new String[] {"ChangePasswordTitle", "NEWPW", "OTHER"},
			new String[] {"ChangePasswordTitle", "NEWPW", "NEWPW"});
		callEchoes();
		user.join();
		assertEquals(2, m_dialogs);
	}

	@Test
	void savedSignOnServesTheNextRun() throws Exception
	{
		client("DefaultAS400", "", "", "Yes");
		// With tick true the dialog's check boxes are selected, so the sign-on is expected to be
		// saved.
		Thread user = answer(true, new String[] {"SignOnInfoTitle", "127.0.0.1", "QUSER", "SECRET"});
		callEchoes();
		user.join();
		// This second call must be served from the saved sign-on, which leaves m_dialogs at 1.
		callEchoes();
		assertEquals(1, m_dialogs);
	}

	// Answers each dialog in turn ({title key, texts of its text fields}), ticking its check boxes if asked
	Thread answer(boolean tick, String[]... dialogs)
	{
		// Runs apart from the test thread, because that thread is blocked inside callFunction
		// while the dialogs are showing.
		Thread t = new Thread(() -> {
			try
			{
				for (String[] d : dialogs)
				{
					JDialog dialog = null;
					// Polls every 100 ms for a showing JDialog whose title matches. If no such
					// dialog appears, the loop keeps going and the test's join runs into the
					// 30-second class timeout.
					while (dialog == null)
					{
						Thread.sleep(100);
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals(TEXT.getString(d[0])))
								dialog = (JDialog) w;
					}
					final JDialog shown = dialog;
					// The fields are filled and the button is clicked on the event thread, and
					// invokeAndWait keeps this thread waiting until that work is done.
					SwingUtilities.invokeAndWait(() -> {
						List<Component> parts = new ArrayList<>();
						collect(shown, parts);
						// d[0] is the title key, so text fields get d[1], d[2] and so on, in the
						// depth-first order collect gives. Fields beyond the end of d keep their
						// text.
						int text = 1;
						for (Component c : parts)
						{
							if (c instanceof JTextField && text < d.length)
								((JTextField) c).setText(d[text++]);
							else if (c instanceof JCheckBox)
								((JCheckBox) c).setSelected(tick);
						}
						// a dialog given by its title alone is cancelled
						String button = d.length == 1 ? "Cancel" : "OK";
						// Buttons are matched by their exact label, OK or Cancel.
						for (Component c : parts)
							if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText()))
								((AbstractButton) c).doClick();
					});
					m_dialogs++;
					// Waits for the dialog to close before looking for the next one, so a dialog
					// that is still showing is not answered twice.
					while (shown.isShowing())
						Thread.sleep(50);
				}
			}
			catch (Exception e)
			{
				// Ends the answering thread. The test's join then returns, and only the m_dialogs
				// count or the call's result shows the problem.
				throw new RuntimeException(e);
			}
		});
		t.start();
		return t;
	}

	/**
	 * Adds every descendant depth first, each parent before its children, which fixes the order in
	 * which answer fills the text fields.
	 */
	static void collect(Container c, List<Component> parts)
	{
		for (Component child : c.getComponents())
		{
			parts.add(child);
			if (child instanceof Container)
				collect((Container) child, parts);
		}
	}
}

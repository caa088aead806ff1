package stubs.csharp;

import GarriLia.ObComms.ObCSSocketStream;
import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallInfo;
import GarriLia.ObFunction.ObFncParameter;
import GarriLia.ObFunction.ObFunction;
import GarriLia.ObFunction.ObVariableGroup;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObRTTypes.ObCharFld;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.text.MessageFormat;

/**
 * A stand-in for the .NET server that ObRemoteCSHARPCall talks to (ObCSHARPConversation and
 * ObCSSocketStream on the client). It listens on a port of this machine and speaks the
 * client's exchange: the byte 'J', then frames of a little-endian int32 length and UTF-8 text.
 * "Open     ", environment, user is echoed back; "Call     ", environment, function is
 * acknowledged by the same frames, or answered "RMTEXCEPT" + text when the function is not
 * here; "IN_PARM" + input fields is read into the function's own _ObIn group
 * (ObVariableGroupX), the function's _ObFnc class runs locally through the runtime's call
 * manager, and the answer is the acknowledgement, "OUT_PARM", the returning status, inputs and
 * outputs; "Close    " is echoed and ends the conversation.
 *
 * Start: java stubs.csharp.ObDotNetServer port [PATH=dir]
 * Settings: obsvr.properties in dir (else on the class path), e.g.
 * Environment.Default.AttemptRemoteLoad=No; the functions are the classes on the class path.
 */
public final class ObDotNetServer extends Thread
{
	public static final String RMTEXCEPT = "RMTEXCEPT";
	public static final String UTF8 = "UTF8";

	private static int m_conversations = 0;

	private ServerSocket m_listen;
	private URL m_options;

	public ObDotNetServer(int port, URL options) throws IOException
	{
		super("ObDotNetServer");
		m_listen = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		m_options = options;
	}

	public static void main(String args[]) throws IOException
	{
		URL options = null;
		if (args.length > 1 && args[1].toUpperCase().startsWith("PATH="))
			options = new File(args[1].substring(5), "obsvr.properties").toURI().toURL();
		else
			options = ObDotNetServer.class.getResource("/obsvr.properties");
		new ObDotNetServer(Integer.parseInt(args[0]), options).start();
		System.out.println("ObDotNetServer listening on port " + args[0]);
	}

	/** Number of conversations opened and not yet closed. */
	public static synchronized int conversations()
	{
		return m_conversations;
	}

	private static synchronized void count(int delta)
	{
		m_conversations += delta;
	}

	public void run()
	{
		while (true)
		{
			try
			{
				final Socket socket = m_listen.accept();
				new Thread("ObDotNetConversation") {
					public void run() {
						converse(socket);
					}
				}.start();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return;
			}
		}
	}

	/** One client connection: an application of its own, as the .NET server keeps per client. */
	private void converse(Socket socket)
	{
		ObDotNetApp app = new ObDotNetApp(m_options);
		boolean open = false;
		try
		{
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			if (in.readByte() != 'J')
				return;
			while (true)
			{
				String op = readFrame(in);
				if (op.equals(ObCallInfo.OBCALL_OPEN))
				{
					String env = readFrame(in);
					String user = readFrame(in);
					app.setEnvironment(env.trim());
					writeFrames(out, new String[] {ObCallInfo.OBCALL_OPEN, env, user});
					if (!open)
						count(1);
					open = true;
				}
				else if (op.equals(ObCallInfo.OBCALL_FUNCTION))
				{
					String env = readFrame(in);
					String function = readFrame(in).trim();
					callFunction(app, env, function, in, out);
				}
				else if (op.equals(ObCallInfo.OBCALL_CLOSE))
				{
					if (open)
						count(-1);
					open = false;
					writeFrames(out, new String[] {ObCallInfo.OBCALL_CLOSE});
					return;
				}
				else
				{
					writeFrames(out, new String[] {RMTEXCEPT, "Unknown operation " + op});
				}
			}
		}
		catch (EOFException e)
		{
			// the client went away without a close
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (open)
				count(-1);
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
			app.clearReferences();
		}
	}

	/** Acknowledges the call, reads the inputs, runs the function and sends back its parameters. */
	private void callFunction(ObDotNetApp app, String env, String function, DataInputStream in, DataOutputStream out) throws IOException
	{
		ObVariableGroup input = null;
		ObVariableGroup output = null;
		if (ObApplication.getClassForName(function, false, app) != null)
		{
			input = ObFncParameter.getGroup(function, true, app);
			output = ObFncParameter.getGroup(function, false, app);
		}
		if (!(input instanceof ObVariableGroupX) || !(output instanceof ObVariableGroupX))
		{
			writeFrames(out, new String[] {RMTEXCEPT, MessageFormat.format(app.getResString2("CheckCP"), new Object[] {function})});
			return;
		}
		writeFrames(out, new String[] {ObCallInfo.OBCALL_FUNCTION, env, function});

		String marker = readFrame(in);
		if (!marker.equals(ObCSSocketStream.IN_PARM))
			throw new IOException("Expected " + ObCSSocketStream.IN_PARM + ", read " + marker);
		input.readVariablesFromCSStream(in);

		ObFncParameter param = new ObFncParameter((ObFunction) null, input, output, env.trim());
		String error = null;
		try
		{
			app.findCallMgr2().obCallFunction(param, function, "", "", "");
			if (!Boolean.TRUE.equals(param.m_functionCall))
				error = MessageFormat.format(app.getResString2("CheckCP"), new Object[] {function});
		}
		catch (Exception e)
		{
			// a function that fails is reported to the caller, and the conversation goes on
			error = e.toString();
		}
		if (error != null)
		{
			writeFrames(out, new String[] {RMTEXCEPT, error});
			return;
		}
		// the client always reads a returning status
		if (param.m_returning == null)
			param.m_returning = new ObCharFld("");
		writeFrames(out, new String[] {ObCallInfo.OBCALL_FUNCTION, env, function, ObCSSocketStream.OUT_PARM});
		param.writeToCSStream(out);
	}

	private static String readFrame(DataInputStream in) throws IOException
	{
		byte[] data = new byte[Integer.reverseBytes(in.readInt())];
		in.readFully(data);
		return new String(data, UTF8);
	}

	private static void writeFrames(DataOutputStream out, String[] frames) throws IOException
	{
		for (int i = 0; i < frames.length; i++)
		{
			byte[] data = frames[i].getBytes(UTF8);
			out.writeInt(Integer.reverseBytes(data.length));
			out.write(data);
		}
		out.flush();
	}

	/** The server's application: its settings file, logging to the console. */
	static final class ObDotNetApp extends ObApplication
	{
		private URL m_optionsURL;

		ObDotNetApp(URL options)
		{
			super();
			m_optionsURL = options;
			loadOptions();
			loadResources();
		}

		public URL getOptionsURL()
		{
			return m_optionsURL;
		}

		public void handleException(Exception e)
		{
			e.printStackTrace();
		}
	}
}

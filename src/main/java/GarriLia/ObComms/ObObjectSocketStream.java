package GarriLia.ObComms;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObCallInfo;
import GarriLia.ObFunction.ObFncParameter;
import GarriLia.ObFunction.ObVariableGroupX;
import GarriLia.ObFunction.ObVersionInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.SocketException;

public final class ObObjectSocketStream extends ObSocketStream {

/**
* m_outputStream - holds encapsulated output stream object
*
*/
private ObjectOutputStream m_outputStream = null;

/**
* m_inputStream - holds encapsulated input stream object
*
*/
private ObjectInputStream  m_inputStream = null;

public ObObjectSocketStream(String address,  Integer port, ObApplication obapp)
{
        super(address, port, obapp);
}

public ObObjectSocketStream() { }

/**
* Create input and output streams for send and receipt of data.
*
*  @return boolean - success/failure
*/
public final boolean createStreams()
{
        try {
                if (m_output == null) {
                        m_outputStream = new ObjectOutputStream(new BufferedOutputStream(m_socket.getOutputStream(), 10183));
                }
                else {
                        m_outputStream = new ObjectOutputStream(new BufferedOutputStream(m_output, 10183));
                }
                m_outputStream.flush();

                if (m_input == null) {
                        m_inputStream =  new ObjectInputStream(new BufferedInputStream(m_socket.getInputStream(), 10183));
                }
                else {
                        m_inputStream =  new ObjectInputStream(new BufferedInputStream(m_input, 10183));
                }
                m_inputStream.setObjectInputFilter(new ObjectInputFilter() {
                        public ObjectInputFilter.Status checkInput(ObjectInputFilter.FilterInfo info) {
                                return readsClass(info.serialClass());
                        }
                });

        }
        catch(Exception e) {
                e.printStackTrace();
                if (getObService() != null) {
                        getObService().log(getObService().getResourceString("ConnectFailed"), 0);//$NON-NLS-1$
                        getObService().log(e.getMessage(), 0);
                }
                return false;
        }
        return true;
}

/**
* Messages are made of the JDK's classes and this runtime's, with the
* generated classes that extend them; any other class is refused
*
*  @return ObjectInputFilter.Status - allowed or rejected
*/
private static ObjectInputFilter.Status readsClass(Class c)
{
        while (c != null && c.isArray())
                c = c.getComponentType();
        if (c == null || c.isPrimitive() || c.getClassLoader() == null || c.getClassLoader() == ClassLoader.getPlatformClassLoader())
                return ObjectInputFilter.Status.ALLOWED;
        for (; c != null; c = c.getSuperclass()) {
                if (c.getName().startsWith("GarriLia.") || c.getName().startsWith("CylaRio.") || c.getName().startsWith("SolriRel."))
                        return ObjectInputFilter.Status.ALLOWED;
        }
        return ObjectInputFilter.Status.REJECTED;
}

/**
* Read object (message) from socket
*
*  @return Object - returned object
*
*/
public final Object read() throws SocketException
{
        try {
                Object object = m_inputStream.readObject();
                if (!ObVersionInfo.isPre610(m_obapp)) {
                        if (object instanceof ObFncParameter) {
                                ((ObVariableGroupX)((ObFncParameter)object).m_in).setObApp(m_obapp);
                                ((ObVariableGroupX)((ObFncParameter)object).m_out).setObApp(m_obapp);
                        }
                }
                return object;
        }
        catch (SocketException se) {
                m_obapp.logExceptionx(se);
                throw se;
        }
        // different types of object have different exceptions.
        catch (StreamCorruptedException e) {
                // don't log the exception user defined message so log before logging the exception
                m_obapp.logx(m_obapp.getResString2("StreamCorruption"));
                m_obapp.logExceptionx(e);
                return null;
        }
        catch (InvalidClassException e) {
                // don't log the exception user defined message so log before logging the exception
                m_obapp.logx(m_obapp.getResString2("InvalidClass"));
                m_obapp.logExceptionx(e);
                return null;
        }
        catch (Exception e) {
                m_obapp.logExceptionx(e);
                return null;
        }
}

/**
* Write object (message) to socket
*
*  @param object - object being written
*
*/
public final void write(Object object) throws SocketException
{
        try {
                if (!(object instanceof ObCallInfo))
                        m_outputStream.reset();
                m_outputStream.writeObject(object);
                m_outputStream.flush();
        }
        catch (SocketException se)        {         throw se;
        }
        catch (Exception e)                        {
                m_obapp.logExceptionx(e);
        }
}

public final void resetOutputStream()
{
        try {
                m_outputStream.reset();
        }
        catch (IOException e) {
           m_obapp.logExceptionx(e);
        }
}
}

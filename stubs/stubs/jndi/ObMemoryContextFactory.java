package stubs.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * A stand-in for a JNDI naming service (an application server's InitialContextFactory): one
 * in-memory name space per JVM, where objects are bound and looked up by name. A program uses it
 * with java.naming.factory.initial=stubs.jndi.ObMemoryContextFactory (a system property, or
 * Context.INITIAL_CONTEXT_FACTORY in the environment given to InitialContext); a test binds its
 * objects first, with ObMemoryContextFactory.bind(name, object) or through the context itself.
 * It runs inside the process that looks names up, so it has no main of its own.
 */
public class ObMemoryContextFactory implements InitialContextFactory
{
    private static final Hashtable m_names = new Hashtable();

    /** Binds an object under a name, replacing what was bound there. */
    public static void bind(String name, Object obj)
    {
        m_names.put(name, obj);
    }

    /** Removes a name and what was bound to it. */
    public static void unbind(String name)
    {
        m_names.remove(name);
    }

    public Context getInitialContext(Hashtable environment)
    {
        return new ObMemoryContext(environment);
    }

    /** A context over the shared name space; names are plain strings, without sub-contexts. */
    static final class ObMemoryContext implements Context
    {
        private Hashtable m_environment;

        ObMemoryContext(Hashtable environment)
        {
            m_environment = (environment == null) ? new Hashtable() : (Hashtable) environment.clone();
        }

        public Object lookup(String name) throws NamingException
        {
            // An empty name gives NameNotFoundException here unless it was bound, whereas a JNDI
            // context returns a new instance of itself.
            Object obj = m_names.get(name);
            if (obj == null)
                throw new NameNotFoundException(name);
            return obj;
        }

        public Object lookup(Name name) throws NamingException { return lookup(name.toString()); }

        public void bind(String name, Object obj) throws NamingException
        {
            synchronized (m_names) {
                if (m_names.containsKey(name))
                    throw new NameAlreadyBoundException(name);
                // Hashtable refuses null, so binding or rebinding null throws
                // NullPointerException, though JNDI accepts a null object.
                m_names.put(name, obj);
            }
        }

        public void bind(Name name, Object obj) throws NamingException { bind(name.toString(), obj); }

        public void rebind(String name, Object obj) { m_names.put(name, obj); }

        public void rebind(Name name, Object obj) { rebind(name.toString(), obj); }

        public void unbind(String name) { m_names.remove(name); }

        public void unbind(Name name) { unbind(name.toString()); }

        public Hashtable getEnvironment() { return (Hashtable) m_environment.clone(); }

        public void close() {}

        // Renaming, listing, sub-contexts, links and name parsing: not served by this flat name space
        public void rename(String oldName, String newName) throws NamingException { throw new OperationNotSupportedException("rename"); }
        public void rename(Name oldName, Name newName) throws NamingException { throw new OperationNotSupportedException("rename"); }
        /**
         * A JNDI context adds the property and returns its old value, but this one refuses any
         * change to its environment.
         */
        public Object addToEnvironment(String name, Object value) throws NamingException { throw new OperationNotSupportedException("addToEnvironment"); }
        public Object removeFromEnvironment(String name) throws NamingException { throw new OperationNotSupportedException("removeFromEnvironment"); }
        public String getNameInNamespace() throws NamingException { throw new OperationNotSupportedException("getNameInNamespace"); }
        public NamingEnumeration list(String name) throws NamingException { throw new OperationNotSupportedException("list"); }
        public NamingEnumeration list(Name name) throws NamingException { throw new OperationNotSupportedException("list"); }
        public NamingEnumeration listBindings(String name) throws NamingException { throw new OperationNotSupportedException("listBindings"); }
        public NamingEnumeration listBindings(Name name) throws NamingException { throw new OperationNotSupportedException("listBindings"); }
        public void destroySubcontext(String name) throws NamingException { throw new OperationNotSupportedException("destroySubcontext"); }
        public void destroySubcontext(Name name) throws NamingException { throw new OperationNotSupportedException("destroySubcontext"); }
        public Context createSubcontext(String name) throws NamingException { throw new OperationNotSupportedException("createSubcontext"); }
        public Context createSubcontext(Name name) throws NamingException { throw new OperationNotSupportedException("createSubcontext"); }
        public Object lookupLink(String name) throws NamingException { throw new OperationNotSupportedException("lookupLink"); }
        public Object lookupLink(Name name) throws NamingException { throw new OperationNotSupportedException("lookupLink"); }
        public NameParser getNameParser(String name) throws NamingException { throw new OperationNotSupportedException("getNameParser"); }
        public NameParser getNameParser(Name name) throws NamingException { throw new OperationNotSupportedException("getNameParser"); }
        public Name composeName(Name name, Name prefix) throws NamingException { throw new OperationNotSupportedException("composeName"); }
        public String composeName(String name, String prefix) throws NamingException { throw new OperationNotSupportedException("composeName"); }
    }
}

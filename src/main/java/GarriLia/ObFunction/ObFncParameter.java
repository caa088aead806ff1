package GarriLia.ObFunction;

import GarriLia.ObComms.ObAS400SocketStream;
import GarriLia.ObRTTypes.ObCharFld;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Vector;

/** Stores Environment String and Parameter passed between OB*Run programs.
 */
public final class ObFncParameter implements Serializable
{
   /** Transient, so it is not transmitted when serialized. */
   transient public ObFunction m_calledFncData;
   transient public ObFunction m_callerFncData;
   public ObVariableGroup m_in;
   public ObVariableGroup m_out;
   public ObCharFld  m_returned = null;
   public ObCharFld  m_returning = null;
   public Boolean  m_functionCall = null;
   public String m_environment;
   /**
    * Suffixes joined to a function name to build class names; for "Calc", "Calc_ObIn" and
    * "Calc_ObOut" hold the variables and "Calc_ObFnc" names the function.
    */
   public static final String ObFncParameter_ObFnc = "_ObFnc".intern();
   public static final String ObFncParameter_ObIn = "_ObIn".intern();
   public static final String ObFncParameter_ObOut = "_ObOut".intern();
   public static final String UTF8 = "UTF8";		

    /** Construct an instance of ObFncParameter
	 * @param fncData The calling function.
	 * @param input The input parameter.
	 * @param output The output parameter. */
   public ObFncParameter(ObFunction fncData, ObVariableGroup /*@ nonnull*/ input, ObVariableGroup /*@ nonnull*/ output)
   {
      m_in  = input;
      m_out = output;
      m_calledFncData  = null;
      m_callerFncData = fncData;
      m_returned = null;
      m_functionCall = null;
   }
   
   
    /** Construct an instance of ObFncParameter
	 * @param fncData The calling function.
	 * @param input The input parameter.
	 * @param output The output parameter.
	 * @param env The environment. */
   public ObFncParameter(ObFunction fncData, ObVariableGroup /*@ nonnull*/ input, ObVariableGroup /*@ nonnull*/ output, String env)
   {
	    this(fncData, input, output);
        m_environment = env;
   }

   public ObFncParameter()
   {
	  m_in = new ObVariableGroup();
	  m_out = new ObVariableGroup();
	  m_calledFncData  = null;
	  m_callerFncData = null;
	  m_returned = null;
	  m_functionCall = null;
   }
   
   
   /**
    * Drops every reference, so any later use of the groups throws a NullPointerException.
    */
   public final void clearReferences()
   {
      m_in = null;
      m_out = null;
      m_calledFncData  = null;
      m_callerFncData = null;
      m_returned = null;
      m_functionCall = null;
      m_environment = null;
   }
   
   /**Gets the called function attached to this parameter
    *@return the called function attached to this parameter
    */
   public final ObFunction getCalledFncData()
   {
	  return m_calledFncData;
   }
   
   /**Sets the called function attached to this parameter
   * @param fncData the called function to attach
   */
   public final void setCalledFncData(ObFunction fncData)
   {
	  m_calledFncData = fncData;
   }
   
   /**Gets the calling function attached to this parameter
   *@return the calling function attached to this parameter
   */
   public final ObFunction getCallerFncData()
   {
	  return m_callerFncData;
   }
	 
   /**Sets the calling function attached to this parameter
   * @param fncData the calling function to attach
   */
   public final void SetCallerFncData(ObFunction fncData)
   {
	  m_callerFncData = fncData;
   }
	 
  private final void writeObject(ObjectOutputStream out) throws IOException
  {
	 out.defaultWriteObject();
  }

  /** Restores this object using default deserialization. */
  private final void readObject(ObjectInputStream in) throws IOException,
  ClassNotFoundException
  {
	 in.defaultReadObject();
  }

  /** Creates an instance of ObFncParameter class from an 
   * InputStream.
    * @param stream Stream containing the data.
    * @param dataLength Number of bytes to read.
    * @param function Function name to which the suffixes
    * _ObIn and _ObOut are added to build the class names of the ObVariableGroup-derived objects.
    * @param env Object run environment. */
   public static final ObFncParameter createFromStream(BufferedInputStream stream, int dataLength, String function, String env, String encoding, ObApplication obapp)
   {
	  String inputName =  function + ObFncParameter.ObFncParameter_ObIn;
	  ObVariableGroup in = null;
	  Class inputClass = null;
	  String outputName =  function + ObFncParameter.ObFncParameter_ObOut;
	  ObVariableGroup out = null;
	  Class outputClass = null;
	  String functionName = function + ObFncParameter.ObFncParameter_ObFnc;
	  ObFunction fncData = null;
	  
	  ObCallMgr calmgr = obapp.findCallMgr2();
	  if(calmgr != null)
		 fncData = calmgr.getFunction(functionName);
	  
	  // No parameter is built for a function the call manager does not know, or when there is no
	  // call manager.
	  if(fncData == null)
	  {
		 return null;
	  }

	  // Transfer the data from the Stream.
	  try
	  {
		  byte[] data = new byte[dataLength];
		  readStream(stream, 0, dataLength, data);

		  inputClass = ObApplication.getClassForName(inputName, false, obapp);
		  if(inputClass == null)
		  {
		     return null;
		  }
		  // Older applications' group classes have only a no-argument constructor; newer ones take
		  // the application, with a fallback when that constructor is missing.
		  if(ObVersionInfo.isPre610(obapp))
			 in = (ObVariableGroup)inputClass.newInstance();
		  else
		  {
			  try
			  {
				 Constructor ct = inputClass.getConstructor(new Class[] {GarriLia.ObFunction.ObApplication.class});
				 in = (ObVariableGroup)ct.newInstance(new Object[] {obapp});
			  }
			  catch(NoSuchMethodException e)
			  {
				 in = (ObVariableGroup)inputClass.newInstance();
			  }
		  }  
		  
		  // Skip two leading bytes and the returning status, if there is one.
		  int start = 0;
		  // The byte layout puts two bytes and then the returning status ahead of the input
		  // variables; with a status of length 7, input starts at offset 9, matching
		  // writeToStream.
		  if(fncData != null && fncData.getReturningStatus() != null)
		  {
			 start = 2;
			 start += fncData.getReturningStatus().getCLength();
		  }  

          in.readVariables(data, start, encoding);
          
		 /*Read output variable*/
		 outputClass = ObApplication.getClassForName(outputName, false, obapp);
		 if(outputClass == null)
		 {
			 return null;
		 }
		 if(ObVersionInfo.isPre610(obapp))
			out = (ObVariableGroup)outputClass.newInstance();
		 else
		 {
			 try
			 {
				 Constructor ct = outputClass.getConstructor(new Class[] {GarriLia.ObFunction.ObApplication.class});
				 out = (ObVariableGroup)ct.newInstance(new Object[] {obapp});
			 }
			 catch(NoSuchMethodException e)
			 {
				out = (ObVariableGroup)outputClass.newInstance();
			 }
		 }
	  }  
	  catch (Exception e)
	  {
		 e.printStackTrace();
		 obapp.logExceptionx(e);
		 return null;
	  }

	  fncData = null;
	   
	  ObFncParameter fncParam = new ObFncParameter((ObFunction)null, in, out);
	  fncParam.m_environment = env;
	  return fncParam;
   }
   
   /**Gets the input or output group for a function.
    * @param function functon name.
    * @param in true if want the input group, false if want the output group.
    * @param obapp application object.
    * @return The group of the function. */
   public static final ObVariableGroup getGroup(String function, boolean in, ObApplication obapp)
   {
	  String className;
	  if(in)
	  {
		 if(function.endsWith(ObFncParameter.ObFncParameter_ObFnc))
		 {
			 // Every occurrence of "_ObFnc" in the name is replaced, not just the trailing one.
			 className =  function.replace(ObFncParameter.ObFncParameter_ObFnc, ObFncParameter.ObFncParameter_ObIn);
		 }
		 else
		 {
		      className =  function + ObFncParameter.ObFncParameter_ObIn;
		 }
	  }
	  else
	  {
		 if(function.endsWith(ObFncParameter.ObFncParameter_ObFnc))
		 {
                    className =  function.replace(ObFncParameter.ObFncParameter_ObFnc, ObFncParameter.ObFncParameter_ObOut);
		 }
		 else
		 {
		     className =  function + ObFncParameter.ObFncParameter_ObOut;
		 }
	  }
	  Class obvariablegroupClass = ObApplication.getClassForName(className, false, obapp);
	  if(obvariablegroupClass == null)
		return null;
          try
          {
	        if(ObVersionInfo.isPre610(obapp))
			   return (ObVariableGroup)obvariablegroupClass.newInstance();
	        try
		    {
			   Constructor ct = obvariablegroupClass.getConstructor(new Class[] {GarriLia.ObFunction.ObApplication.class});
			   return (ObVariableGroup)ct.newInstance(new Object[] {obapp});
			}
			catch(NoSuchMethodException e)
		    {
			   return (ObVariableGroup)obvariablegroupClass.newInstance();
		    }
          }
		  catch (Exception e)
     	  {
		     e.printStackTrace();
		     obapp.logExceptionx(e);
		     return null;
     	  }
   }
   
   /** Creates an instance of ObFncParameter class from a String Array.
     * @param strArray Contains the data read into the input ObVariableGroup.
     * @param function Function name to which the suffixes
     * _ObIn and _ObOut are added to build the class names of the ObVariableGroup-derived objects.
     * @param env Object run environment.
     * @param obapp Application context.
     * @return Returns new ObFncParameter instance, containing matching input and output ObVariableGroup objects,
     * or null if they can not be created. */
   public static final ObFncParameter createFromStringArray(String[] strArray, String function, String env, ObApplication obapp)
   {
      String inputName =  function + ObFncParameter.ObFncParameter_ObIn;
 	  ObVariableGroup in = null;
      Class inputClass = null;
 	  String outputName =  function + ObFncParameter.ObFncParameter_ObOut;
 	  ObVariableGroup out = null;
 	  Class outputClass = null;
 	  String functionName = function + ObFncParameter.ObFncParameter_ObFnc;
 	  String functionPackage = null;
 	  
 	  ObCallMgr calmgr = obapp.findCallMgr2();
 	  if(calmgr != null)
 		functionPackage = calmgr.getPackage(functionName, env);
 	  
 	  if(functionPackage != null)
 	  {
         // The package is prefixed only to unqualified names; a name already containing a dot is
         // used as given.
         if(function.indexOf('.') < 0)
         {
 		   inputName = new String(functionPackage + '.') + inputName;
 		   outputName = new String(functionPackage + '.') + outputName;
 		   functionName = new String(functionPackage + '.') + functionName;
         }
         
  	  try
  	  {
  		 inputClass = ObApplication.getClassForName(inputName, false, obapp);
  		 if(inputClass == null)
  	  	    return null;
  		 if(ObVersionInfo.isPre610(obapp))
  	        in = (ObVariableGroup)inputClass.newInstance();
         else
		 {
		     try
		     {
  		        Constructor ct = inputClass.getConstructor(new Class[] {GarriLia.ObFunction.ObApplication.class});
		        in = (ObVariableGroup)ct.newInstance(new Object[] {obapp});
		     }
		     catch(NoSuchMethodException e)
		     {
  		        in = (ObVariableGroup)inputClass.newInstance();
		     }
		}  
		 in.readVariables(strArray);
 
  		 outputClass = ObApplication.getClassForName(outputName, false, obapp);
  	     if(outputClass == null)
   		    return null;
  	     if(ObVersionInfo.isPre610(obapp))
  	        out = (ObVariableGroup)outputClass.newInstance();
         else
		 {
  			 try
  			 {
  		        Constructor ct = outputClass.getConstructor(new Class[] {GarriLia.ObFunction.ObApplication.class});
  			    out = (ObVariableGroup)ct.newInstance(new Object[] {obapp});
  			 }
  			 catch(NoSuchMethodException e)
  		     {
 		        out = (ObVariableGroup)outputClass.newInstance();
  		     }
		}	     
  	  }
 	  catch (Exception e)
 	  {
 	  	 obapp.logExceptionx(e);
 	  	 return null;
 	  }
 
	  ObFncParameter fncParam = new ObFncParameter((ObFunction)null, in, out);
	  fncParam.m_environment = env;
	  return fncParam;
 	  }
 	  
 	  // Reached only when no package was found for the function, and logged as a missing package.
 	  Object[] msgArgs = {functionName};
 	  obapp.logx(obapp.getResString2("NoPack"), msgArgs);

	  return null;
  }

   /** Reads bytes from the stream into source, starting at start,
      * until length bytes have been read. */
   public final static synchronized void readStream(BufferedInputStream stream, int start, int length, byte[] source)
   {
      try
      {
         byte[] data = new byte[length];

         // Busy-waits with no sleep or timeout until data arrives, spinning the CPU for as long as
         // the peer is silent.
         while(stream.available() == 0)
         {
         }

         int read = stream.read(data, 0, length);
         // Bytes are copied to source at offset start; a short read recurses for the remainder, so
         // dataLength bytes are filled in total unless an exception stops it.
         for(int i = start; i < (read + start); i++)
            source[i] = data[i - start];
         if(read < length)
            readStream(stream, (read + start), (length - read), source);
      }
      catch (Exception e)
      {
    	  ObApplication.logException(e);
      }
   }

   /** Writes values of this object in the stream.
    * @param stream  BufferedOutputStream where the values will be written.
    * @param dataLength Number of bytes to write; unused bytes are filled with zeros.
    * @param encoding Encoding to use.
    */
   
   final public void writeToStream(BufferedOutputStream stream, int dataLength, String encoding)
   {
	   try
	   {
		  ByteArrayOutputStream bos = new ByteArrayOutputStream();
		  
		  if(m_returning != null)
		  {
			  // Two zero bytes and the status padded with zeros to its length precede the
			  // variables, the layout createFromStream skips.
			  bos.write(0);
			  bos.write(0);
			  String strVal = m_returning.toString();
			  // Uses the platform default charset, not the encoding argument.
			  byte[] x = strVal.getBytes();
		      bos.write(x, 0, x.length);
		      int diff = m_returning.getCLength() - x.length;
			  for(int k = 0; k < diff; k++)
		         bos.write(0);
		   }
	  
		   m_in.writeVariables(bos, encoding);
		   
	  	   m_out.writeVariables(bos, encoding);
		   
		   byte[] src = bos.toByteArray();
		   byte[] dest = new byte[dataLength];
		   
		   // Output is zero-padded to exactly dataLength bytes; content longer than dataLength
		   // throws an index exception, which is only logged, and nothing is written.
		   for(int i = 0; i < src.length; i++)
		      dest[i] = src[i];
		   
		   for(int i = src.length; i < dataLength; i++)
		      dest[i] = 0;
			   
		   stream.write(dest, 0, dataLength);
	      
		   stream.flush();
	   }
	   catch (Exception e)
	   {
		  ObApplication.logException(e);
	   }

   }

   final public void writeToCSStream(DataOutputStream stream)
   {
	   try
	   {
		  if(m_returning != null)
		  {
			  byte[] data = m_returning.toString().getBytes("UTF8");
			  // The length is written little-endian, byte-reversed from DataOutputStream's
			  // big-endian order; a 5-byte status is written as 05 00 00 00.
			  stream.writeInt(Integer.reverseBytes(data.length));
			  stream.write(data);
		  }
		   
		  m_in.writeToCSStream(stream);
		  
		  m_out.writeToCSStream(stream);

		  stream.flush();		   
	   }
	   catch (Exception e)
	   {
		  ObApplication.logException(e);
	   }

   }

   /** Converts the returning status and the data of the input and output ObVariableGroup into
     * Strings and returns them as a String array.
     * @return The String array
     */
    public final String[] writeToStringArray()
    {
 	  Vector ctrString = new Vector(10);

 	  if(m_returning != null)
	  {
	  	 String strVal = m_returning.toString();
 		 ctrString.addElement(strVal);
 	  }

 	  if(m_in != null)
 	      m_in.writeVariables(ctrString);

 	  if(m_out != null)
 	  	 m_out.writeVariables(ctrString);
 	  
 	  String retVal[] = new String[ctrString.size()];
 	  for(int i = 0; i < ctrString.size(); i++)
 	  	 retVal[i] = (String)ctrString.elementAt(i);

       return retVal;
    }

    /** Writes the returning status and the contents of the in variables to an array of bytes
     * at a given start position.
     * @param array Array to which to write values.
     * @param startPos Start position in the array to write values.
     * @param encoding Locale encoding to use.
     * @param apiFunction True if function is an API function.
     */
    final public void writeRPGBytes(byte[] array, int startPos, String encoding, boolean apiFunction)
    {
       try
       {
          byte[] x = null;
          String str = null;
          
          if(!apiFunction)
          {
 		     if(m_returning != null)
             {
 		        str = ObAS400SocketStream.createFixLengthString(m_returning.toString(),
 		     	   			  m_returning.getDesignLength());
             }
  		     else
 			 {
  		        // With no returning status, seven blanks hold the status field's place so the
  		        // variables still start at a fixed offset.
  		        str = ObAS400SocketStream.createFixLengthString("", 7);
 			 }
          
 		     x = ObAS400SocketStream.encode(str, encoding);
 		  
 		     // Afterwards startPos points one past the last status byte; an empty encoded status
 		     // would leave it one too far.
 		     for(int i = 0, j = startPos; i < x.length; i++, j++)
 		     {
 		        array[j] = x[i];
 		        startPos = j;
 		     }
 		  
 		     startPos++;
          }
          
   		  m_in.writeRPGVariables(array, startPos, encoding, apiFunction);
          
       }
       catch (Exception e)
       {
          ObApplication.logException(e);
       }
    }
    
    public final void readRPGBytes(byte[] array, int startPos, String encoding, boolean apiFunction)
    {
 	   try
 	   {
 	      byte[] x = new byte[7];
 	      String str = null;

 	      if(!apiFunction)
 	      {
 	         // The returning status is read as a fixed 7-byte field, unlike writeRPGBytes which
 	         // uses the design length.
 	         for(int i = 0, j = startPos; i < 7; i++, j++)
 	         {
 	            x[i] = array[j];
 	            startPos = j;
 	         }
 	         startPos++;
 	      
 	         str = ObAS400SocketStream.decode(x, encoding);
 	         setReturningStatus(new ObCharFld(str.trim()));
 	      }
 
 		  startPos = m_in.readRPGVariables(array, startPos, encoding, apiFunction);
 		  startPos = m_out.readRPGVariables(array, startPos, encoding, apiFunction);
 	   }
 	   catch (Exception e)
 	   {
 		  ObApplication.logException(e);
 	   }
    }
    

     public final void setReturningStatus(ObCharFld  sts)
     {
    	m_returning = sts;
     }
    
    public final synchronized void setReturnedStatus()
    {
       m_returned = m_returning;
       if(m_callerFncData != null)
       {
          if(m_returned != null)
          {
             // An empty returned status is turned into a 7-character blank field before it is
             // passed to the caller.
             if(m_returned.getValue().compareTo("") == 0)
                m_returned = new ObCharFld(" ", 7); 
          }
          m_callerFncData.setReturnedStatus(m_returned);
       }
    }

    public final void setCallStatus(boolean succeed)
    {
       // Also reports to the caller: success as a blank 7-character status, failure as "*Failed".
       m_functionCall = new Boolean(succeed);
       if(succeed)
       {
    	  if(m_callerFncData != null)
    	     m_callerFncData.setCallStatus(new ObCharFld(" ", 7));	  
       }
       if(!succeed)
       {
      	  if(m_callerFncData != null)
      		  m_callerFncData.setCallStatus(new ObCharFld("*Failed", 7));	  
       }
    }
    

    /** Converts the returning status, the call status, the dual input variables and the
    * output variables into Strings and returns them in a Vector.
    * @return The Vector of Strings
    */
   public final Vector writeDualAndOutToVector()
   {
	  Vector ctrString = new Vector(10);
	  
	  // The first two entries are always the returning status, blank if none, and the call status,
	  // followed by the dual and output variables.
	  String strVal = " ";

	  if(m_returning != null)
	  {
	  	 strVal = m_returning.toString();
	  }
      ctrString.addElement(strVal);

      // Unboxing throws a NullPointerException if setCallStatus has never been called.
      if(m_functionCall == false)
      {
    	  ctrString.addElement("*Failed");
      }
      else
      {
    	  ctrString.addElement(" ");
      }

	  m_in.writeDualVariables(ctrString);

	  m_out.writeVariables(ctrString);

	  return ctrString;
   }
 
   /**Copies the status and environment values from another ObFncParameter.
     * @param copyfrom ObFncParameter object from which to copy the values.*/
    public void copyData(ObFncParameter copyfrom)
    {
    	// Only status and environment are shared, not the variable groups or function references.
    	m_returned = copyfrom.m_returned;
    	m_returning = copyfrom.m_returning;
    	m_functionCall = copyfrom.m_functionCall;
    	m_environment = copyfrom.m_environment;
    }
}

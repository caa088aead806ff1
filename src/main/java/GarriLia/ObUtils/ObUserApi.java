package GarriLia.ObUtils;

import GarriLia.ObFunction.ObApplication;
import GarriLia.ObFunction.ObClientApp;
import GarriLia.ObFunction.ObUserApp;

/** Calls application functions with or without a panel, and starts external processes.
 */
public final class ObUserApi  {

    /** Calls a function, either through the panel version or the no panel version of the application
     */
    public static String [] callFunction(String strFunction, String strPath, String [] strArray, String strEnv, boolean hasPanel)    {
        
        // hasPanel alone chooses the client app path; both paths receive the same arguments.
        if (hasPanel) return callFunctionWithPanel( strFunction,  strPath,  strArray,  strEnv);
        else          return callFunctionNoPanel( strFunction,  strPath,  strArray,  strEnv);        
    }
        
    
        // call the function through a user app without a panel
   private static String [] callFunctionNoPanel(String strFunction, String strPath, String [] strArray, String strEnv)    {

        ObUserApp up = new ObUserApp(strPath);
        strArray = ObApplication.obCallFunction( strArray,  strFunction,strEnv, up);
        // References are released only after the call's result has been stored in strArray.
        up.clearReferences();
        up = null;
        return strArray;
    }

    // call the function through a client app with a panel
   private static String [] callFunctionWithPanel(String strFunction, String strPath, String [] strArray, String strEnv)    {
        ObClientApp client = new ObClientApp(strPath);
        strArray = ObApplication.obCallFunction( strArray,  strFunction,  strEnv,  client);
        client.clearReferences();
        client = null;
        return strArray;
    }
       
   /**
    * Returns true once the process is launched; it neither waits for the process nor checks its
    * exit code.
    */
   public static boolean execProcess(String exeName, String params, boolean showTrace) {

        try {
            // exec splits this joined string on whitespace into the command and its arguments.
            Runtime.getRuntime().exec(exeName + " " + params);
        }
        catch (Exception e)	{
           // Any launch failure returns false; the message and stack trace print only when
           // showTrace is set.
           if (showTrace) {
            System.out.println("Error executing " + exeName);
            e.printStackTrace();
            }
            return false;
        }	
        return true;
    }

}

import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

/**
* This class provides the service for opening the target object for an
* advertisement
*/
public final  class Advertisement_Target_Accesser {

     /**
      * Opening happens in the constructor. A null target or a target that is not a URL is ignored
      * without any message.
      */
     Advertisement_Target_Accesser(Object target) {
          if (target != null) {
               if (target instanceof URL) {
                    openTarget((URL) target) ;
               }
          }
     }

     private void openTarget(URL url) {
          try {
               // PLADECO returns false only for an unrecognised OS. That case and an IOException
               // show the error dialog, while an IllegalArgumentException is dropped silently.
               boolean loaded = PLADECO.openLocation(url.toExternalForm()) ;
               if (!loaded) {
                    Logger.log("2", "Unsupported PLADECO OS : " + PLADECO.getOS()) ;
                    showError(url) ;
               }
          } catch(IOException e) {
               showError(url) ;
          } catch(IllegalArgumentException e) {
          }
     }

     /**
     * Displays an error message about the failure to open the target url
     */
     private void showError(URL url) {
          Hashtable content = new Hashtable(0) ;
          content.put("URL =  " + url.toExternalForm(), new Boolean(false)) ;
          String title = "Error opening advertisement target location" ;
          Dimension dialogSize = new Dimension(430, 125) ;
          DialogUtil.showDialog(WindowManager.getMainFrame(),
                         title,dialogSize, content, false,
                         0, new String[] {" Ok ", "n/a"}, true) ;
     }
}

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;

/**
* This class manages the User interface logic for connecting
*/
public final  class Connect implements AccessObserver  {

     private final static int PORT = 5790 ;

     private final static String LOCK_FILE_NAME = "dfffroa" ;

     private static ServerSocket lockSocket = null ;

     /**
      * Returns null when the file is absent or holds something other than ProxySettings.
      */
     private static ProxySettings loadConnectionSettings() {
          ProxySettings settings = null ;
          Object con_obj = ObjectReader.readObject("../service" +
                                        System.getProperty("file.separator") + "app.con") ;
          if (con_obj != null) {
               if (con_obj instanceof ProxySettings) {
                    settings = (ProxySettings) con_obj ;
                    Logger.log("1", " Saved connection settings loaded into memory") ;
               } else
                    Logger.log("3", "Error !!! Connection object found in corrupt format on the system." ) ;
          }
          return settings ;
     }

     private static ColorScheme loadSkinSettings() {
          ColorScheme skin = null ;
          Object skin_obj = ObjectReader.readObject("../service" +
                                        System.getProperty("file.separator") + "app.skin") ;
          if (skin_obj != null) {
               if (skin_obj instanceof ColorScheme) {
                    skin = (ColorScheme) skin_obj ;
                    Logger.log("1", " Saved skin settings loaded into memory") ;
               } else
                    Logger.log("3", "Error !!! Skin found in corrupt format on the system." ) ;
          }
          return skin ;
     }

     public static void main(String[] args) {
          try {
               // Binding the fixed port is the single-instance check. If another process holds it,
               // BindException ends main with nothing shown. The socket is kept in a static field
               // and is never closed here.
               lockSocket = new ServerSocket(PORT,0) ;
               File license_file = new File(System.getProperty("user.home") +
                                            System.getProperty("file.separator") + LOCK_FILE_NAME) ;
               // The license dialog shows only while the marker file in the user's home is
               // missing. The file is created after setVisible returns. If creation fails, the
               // failure is ignored and the dialog shows again on the next launch.
               if (!license_file.exists()) {
                    Frame facadeFrame = new Frame() ;
                    facadeFrame.setIconImage(IconLoader.getIcon()) ;
                    LicenseDialog dialog = new LicenseDialog(facadeFrame) ;
                    dialog.setVisible(true) ;
                    try {
                         license_file.createNewFile() ;
                    } catch(Exception e) {}
               } // end if
               // The skin is set before the connection settings, and either may be null.
               ConnectionManager.setColorScheme(loadSkinSettings()) ;
               ConnectionManager.setSettings(loadConnectionSettings(), true) ;
          } catch (BindException ex) {
               // another instance is already running.
          } catch (IOException ex) {
          } // end try
     }

}

import java.io.File;
import java.io.IOException;

/**
 * Maps the os.name property to a fixed OS code and runs platform commands to open locations, log
 * off, restart, shut down and lock the workstation.
 */
public class PLADECO {

     /**Operating system indicator as Win 95/98 */
     private static final int OS_WIN9X = 0 ;
     /**Operating system indicator as Win ME */
     private static final int OS_WIN_ME = 1 ;
     /**Operating system indicator as Win NT*/
     private static final int OS_WIN_NT = 2 ;
     /**Operating system indicator as Win 2000 */
     private static final int OS_WIN_2000 = 3 ;
     /**Operating system indicator as Win XP */
     private static final int OS_WIN_XP = 4 ;
     /**Operating system indicator as Linux */
     private static final int OS_LINUX = 5 ;
     /**Operating system indicator as Macintosh */
     private static final int OS_MAC = 6 ;
     /**Operating system indicator as Solaris */
     private static final int OS_SOLARIS = 7 ;


     /**
     * Logs off current user from system.
     * @return true if successful else false.
     * @throws IOException.
     */
     private static boolean logOff() throws IOException {
          String cmd = "" ;
          boolean loggedOff = true ;
          // Only an unrecognised OS (code -1) makes this return false. Every listed OS code keeps
          // loggedOff true and reaches exec with whatever cmd holds.
          switch(detectOsCode()) {
               case OS_WIN9X :
               case OS_WIN_ME :
                    // Win 9x and ME share this command through case fall-through.
                    cmd = "rundll32 Shell32.dll, SHExitWindowsEX 0" ;
                    break ;
               case OS_WIN_NT :
                    cmd = "" ; // TODO
                    break ;
               case OS_WIN_2000 :
                    cmd = "" ; //TODO
                    break ;
               case OS_WIN_XP :
                    cmd = "SHUTDOWN -L" ;
                    break ;
               case OS_LINUX :
                    cmd = "" ; // TODO
                    break ;
               case OS_MAC :
                    cmd = "" ; // TODO
                    break ;
               case OS_SOLARIS :
                    cmd = "" ; // TODO
                    break ;
               default  : loggedOff = false ;
          }
          // exec only starts the process, so true means the command was launched, not that the
          // user was logged off.
          if (loggedOff)
               Runtime.getRuntime().exec(cmd) ;
          return loggedOff ;
     }

     /**
     * Restarts the system.
     * @return true if successful else false.
     * @throws IOException.
     */
     public static boolean restart() throws IOException {
          String cmd = "" ;
          boolean restarted = true ;
          // Same structure as logOff: it returns false only for code -1, and true means the
          // command was started.
          switch(detectOsCode()) {
               case OS_WIN9X :
               case OS_WIN_ME :
                    cmd = "rundll32 Shell32.dll, SHExitWindowsEX 2" ;
                    break ;
               case OS_WIN_NT :
                    cmd = "" ; // TODO
                    break ;
               case OS_WIN_2000 :
                    cmd = "" ; //TODO
                    break ;
               case OS_WIN_XP :
                    cmd = "SHUTDOWN -R" ;
                    break ;
               case OS_LINUX :
                    cmd = "" ; // TODO
                    break ;
               case OS_MAC :
                    cmd = "" ; // TODO
                    break ;
               case OS_SOLARIS :
                    cmd = "" ; // TODO
                    break ;
               default  : restarted = false ;
          }
          if (restarted)
               Runtime.getRuntime().exec(cmd) ;
          return restarted ;
     }

     /**
     * Shutdown the system.
     * @return true if successful else false.
     * @throws IOException.
     */
     public static boolean shutdown() throws IOException {
          String cmd = "" ;
          boolean shutdown = true ;
          // Unlike logOff and restart, Win 9x and ME get different shutdown commands here.
          switch(detectOsCode()) {
               case OS_WIN9X :
                    cmd = "rundll32 user,exitWindows" ;
                    break ;
               case OS_WIN_ME :
                    cmd = "rundll32 Shell32.dll, SHExitWindowsEX 4" ;
                    break ;
               case OS_WIN_NT :
                    cmd = "RUNDLL32 USER32.DLL,ExitWindowsEx" ;
                    break ;
               case OS_WIN_2000 :
                    cmd = "" ; //TODO
                    break ;
               case OS_WIN_XP :
                    cmd = "SHUTDOWN -S" ;
                    break ;
               case OS_LINUX :
                    cmd = "shutdown -h now" ;
                    break ;
               case OS_MAC :
                    cmd = "" ; // TODO
                    break ;
               case OS_SOLARIS :
                    cmd = "" ; // TODO
                    break ;
               default  : shutdown = false ;
          }
          if (shutdown)
               Runtime.getRuntime().exec(cmd) ;
          return shutdown ;
     }

     /**
     * Locks the current Workstation.
     * @return true if successful else false.
     * @throws IOException.
     */
     private static boolean lockWorkstation() throws IOException {
          String cmd = "" ;
          boolean locked = true ;
          // Win 9x returns false without running anything, the same result as an unrecognised OS.
          switch(detectOsCode()) {
               case OS_WIN9X :
                    locked = false ;
                    break ;
               case OS_WIN_ME :
                    cmd = "" ; // TODO
                    break ;
               case OS_WIN_NT :
                    cmd = "rundll32 user32.dll,LockWorkStation" ;
                    break ;
               case OS_WIN_2000 :
                    cmd = "" ; //TODO
                    break ;
               case OS_WIN_XP :
                    cmd = "" ; // TODO
                    break ;
               case OS_LINUX :
                    cmd = "" ; // TODO
                    break ;
               case OS_MAC :
                    cmd = "" ; // TODO
                    break ;
               case OS_SOLARIS :
                    cmd = "" ; // TODO
                    break ;
               default  : locked = false ;
          }
          if (locked)
               Runtime.getRuntime().exec(cmd) ;
          return locked ;
     }

     /**
     * Opens the location denoted as the string associated with the given file object.
     * @param loc File object.
     * @return true is succesful else false
     * @throws IllegalArgumentException and IOException.
     */
     public static boolean openLocation(File loc) throws IllegalArgumentException, IOException {
          // A null File is rejected with IllegalArgumentException rather than being passed on as a
          // null path.
          if (loc != null)
               return openLocation(loc.getAbsolutePath()) ;
          else throw new IllegalArgumentException("Null parameter passed as location inside PLADECO") ;
     }

     /**
     * Opens the  location denoted by the given external form.
     * @param loc String.
     * @return true is succesful else false
     * @throws IllegalArgumentException and IOException.
     */
     public static boolean openLocation(String loc) throws IllegalArgumentException, IOException {
          // Null throws IllegalArgumentException. False is returned only when the OS is not
          // recognised. On Linux and Solaris the browser is started before returning.
          if (loc != null) {
               String[] cmd = null ;
               // Used only on Mac, where "open" receives the location as a separate argument.
               String[] args = {"open", loc} ;
               boolean done = true ;
               boolean netscapeUsed = false ;
               boolean openArgsUsed = false ;
               switch(detectOsCode()) {
                    case OS_WIN9X :
                    case OS_WIN_ME :
                    case OS_WIN_NT :
                    case OS_WIN_2000 :
                    case OS_WIN_XP :
                         // Every Windows version shares one command. The array form keeps a
                         // location containing spaces as a single argument.
                         cmd = new String[] {"rundll32", "url.dll,FileProtocolHandler", loc} ;
                         break ;
                    case OS_LINUX :
                         netscapeUsed = true ;
                         // Linux and Solaris open through Netscape right here, so netscapeUsed
                         // makes the exec below skip them.
                         openInNetscape(loc) ;
                         break ;
                    case OS_MAC :
                         openArgsUsed = true ;
                         break ;
                    case OS_SOLARIS :
                         netscapeUsed = true ;
                         openInNetscape(loc) ;
                         break ;
                    default  : done = false ;
               }
               // Mac runs args and Windows runs cmd. The Netscape platforms have already been
               // launched above.
               if (done && (!netscapeUsed)) {
                    if (openArgsUsed) Runtime.getRuntime().exec(args) ;
                    else Runtime.getRuntime().exec(cmd) ;
               }
               return done ;
          } else throw new IllegalArgumentException("Null parameter passed as location inside PLADECO") ;
     }



     /**
     * Open the location in a Netscape browser.
     * @param loc
     * @throws IOException.
     */
     private static void openInNetscape(String loc) throws IOException {
          // First, try to open the location in an already running Netscape
          String cmd = "netscape -remote openURL(" + loc + ")" ;
          // The cmd string only feeds the error message; the process is started from the array. A
          // running Netscape is tried first and waited for. A non-zero exit code starts a new
          // Netscape with the location.
          Process p = Runtime.getRuntime().exec(new String[] {"netscape", "-remote", "openURL(" + loc + ")"}) ;
          try {
               int exitCode = p.waitFor() ;
               if (exitCode != 0) {
                    // netscape not already running. Start it up
                    cmd = "netscape " + loc ;
                    Runtime.getRuntime().exec(new String[] {"netscape", loc}) ;
               }
          } catch(InterruptedException x) {
               // An interrupt while waiting is printed to stderr and no new browser is started; the
               // interrupt is kept and the caller gets an IOException, as for a failed start.
               System.err.println("Error bringing up browser, cmd='" + cmd + "'") ;
               System.err.println("Caught: " + x) ;
               Thread.currentThread().interrupt() ;
               throw new IOException("Error bringing up browser, cmd='" + cmd + "' : " + x) ;
          }
     }

     /**
      * Returns -1 when nothing matches, including a Windows name with none of the listed markers.
      * Every caller treats -1 as unsupported.
      */
     private static int detectOsCode() {
          int cd = -1 ;
          // Upper-casing makes the substring tests below case-insensitive.
          String os = System.getProperty("os.name").toUpperCase() ;
          if (os.indexOf("WIN") != -1)  {
               // The tests are substring matches checked in order, so the first hit wins. For
               // example, "Windows 98" becomes "WINDOWS 98" and maps to Win 9x before the ME, NT,
               // 2000 and XP tests run.
               if ((os.indexOf("95") !=  -1) || (os.indexOf("98") !=  -1))
                    cd = OS_WIN9X ;
               else if (os.indexOf("ME") !=  -1)
                    cd = OS_WIN_ME ;
               else if (os.indexOf("NT") !=  -1)
                    cd = OS_WIN_NT ;
               else if ((os.indexOf("2K") !=  -1) || (os.indexOf("2000") !=  -1))
                    cd = OS_WIN_2000 ;
               else if (os.indexOf("XP") !=  -1)
                    cd = OS_WIN_XP ;
          } else if (os.indexOf("LINUX") !=  -1)
               cd = OS_LINUX ;
          else if (os.indexOf("MAC") !=  -1)
               cd = OS_MAC ;
          else if (os.indexOf("SOLARIS") !=  -1)
               cd = OS_SOLARIS ;
          return cd ;
     }

     /**
      * Returns the raw os.name, which is used in log messages.
      */
     public static String getOS() {
          return System.getProperty("os.name") ;
     }

}

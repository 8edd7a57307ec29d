import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
* This class manages the privilege the user has specified for an external request to browse,
* delete, rename, move, download, upload, create folder on the system ...
*/
public class RightsManager extends AccessControl {

     /**
      * Setting keys under which the granted-rights list and the protection flag are stored.
      */
     private static final String grantedRightsKey = "fs.grantedrights" ;
     private static final String advancedProtectionKey = "fs.advancedprotection" ;

     private static final String browseRight = "browse" ;
     private static final String deleteRight = "delete" ;
     private static final String copyRight = "copy" ;
     private static final String moveRight = "move" ;
     private static final String renameRight = "rename" ;
     private static final String downloadRight = "download" ;
     private static final String uploadRight = "upload" ;
     private static final String searchRight = "search" ;
     private static final String createFolderRight = "createfolder" ;

     /**
      * These initial values match reset(): only browse is granted and advanced protection is on.
      */
     private static boolean advancedProtection = true ;

     private static boolean browseAllowed = true ;
     private static boolean deleteAllowed = false ;
     private static boolean copyAllowed = false ;
     private static boolean moveAllowed = false ;
     private static boolean renameAllowed = false ;
     private static boolean downloadAllowed = false ;
     private static boolean uploadAllowed = false ;
     private static boolean searchAllowed = false ;
     private static boolean createFolderAllowed = false ;

     /**
     * Applies the specified rights to the corresponding fields
     * @param rights Hashtable
     */
     public static void applyRights(Hashtable rights) {
          // Every right is overwritten, and a missing key means denied. Keys are the labels such
          // as "Browse" and "Folder creation", not the lowercase storage tokens. A non-Boolean
          // value throws ClassCastException.
          if (rights.containsKey("Browse"))
               setBrowseAllowed(((Boolean)rights.get("Browse")).booleanValue()) ;
          else setBrowseAllowed(false) ;
          if (rights.containsKey("Delete"))
               setDeleteAllowed(((Boolean)rights.get("Delete")).booleanValue()) ;
          else setDeleteAllowed(false) ;

          if (rights.containsKey("Copy"))
               setCopyAllowed(((Boolean)rights.get("Copy")).booleanValue()) ;
          else setCopyAllowed(false) ;

          if (rights.containsKey("Move"))
               setMoveAllowed(((Boolean)rights.get("Move")).booleanValue()) ;
          else setMoveAllowed(false) ;

          if (rights.containsKey("Rename"))
               setRenameAllowed(((Boolean)rights.get("Rename")).booleanValue()) ;
          else setRenameAllowed(false) ;

          if (rights.containsKey("Download"))
               setDownloadAllowed(((Boolean)rights.get("Download")).booleanValue()) ;
          else setDownloadAllowed(false) ;

          if (rights.containsKey("Upload"))
               setUploadAllowed(((Boolean)rights.get("Upload")).booleanValue()) ;
          else setUploadAllowed(false) ;

          if (rights.containsKey("Search"))
               setSearchAllowed(((Boolean)rights.get("Search")).booleanValue()) ;
          else setSearchAllowed(false) ;

          if (rights.containsKey("Folder creation"))
               setCreateFolderAllowed(((Boolean)rights.get("Folder creation")).booleanValue()) ;
          else setCreateFolderAllowed(false) ;
     }

     /**
     * Loads the stored rights specified by the user into memory
     */
     public static void loadRights() {
          // Tokens only ever grant: nothing here clears a right, so rights granted earlier stay
          // granted unless reset runs first. Tokens are trimmed and matched case-insensitively,
          // and unknown tokens are ignored. For example, "Browse, upload" grants browse and
          // upload.
          String rights = ErrorHandler.getSetting(grantedRightsKey) ;
          if (rights != null) {
               StringTokenizer st = new StringTokenizer(rights, ",") ;
               while (st.hasMoreTokens()) {
                    String right = st.nextToken().trim() ;
                    if (browseRight.equalsIgnoreCase(right))
                         setBrowseAllowed(true) ;
                    else if (downloadRight.equalsIgnoreCase(right))
                         setDownloadAllowed(true) ;
                    else if (uploadRight.equalsIgnoreCase(right))
                         setUploadAllowed(true) ;
                    else if (searchRight.equalsIgnoreCase(right))
                         setSearchAllowed(true) ;
                    else if (createFolderRight.equalsIgnoreCase(right))
                         setCreateFolderAllowed(true) ;
                    else if (renameRight.equalsIgnoreCase(right))
                         setRenameAllowed(true) ;
                    else if (moveRight.equalsIgnoreCase(right))
                         setMoveAllowed(true) ;
                    else if (copyRight.equalsIgnoreCase(right))
                         setCopyAllowed(true) ;
                    else if (deleteRight.equalsIgnoreCase(right))
                         setDeleteAllowed(true) ;
               }
          }
          // This local shadows the static field. When the setting is absent the flag keeps its
          // value. Any value other than "true" (trimmed, any case) turns protection off.
          String advancedProtection = ErrorHandler.getSetting(advancedProtectionKey) ;
          if (advancedProtection != null)
               if ("true".equalsIgnoreCase(advancedProtection.trim()))
                    setAdvancedProtection(true) ;
               else setAdvancedProtection(false) ;
     }

     /**
     * Stores the allowed rights to persistent storage
     */
     public static void saveRights() {
          // Builds a comma list in fixed order and strips the leading comma, e.g. browse and
          // upload give "browse,upload". With no rights an empty string is stored, which
          // loadRights reads as nothing granted.
          String toSave = "" ;
          if (browseAllowed) toSave += "," + browseRight ;
          if (downloadAllowed) toSave += "," + downloadRight ;
          if (uploadAllowed) toSave += "," + uploadRight ;
          if (searchAllowed) toSave += "," + searchRight ;
          if (createFolderAllowed) toSave += "," + createFolderRight ;
          if (renameAllowed) toSave += "," + renameRight ;
          if (moveAllowed) toSave += "," + moveRight ;
          if (copyAllowed) toSave += "," + copyRight ;
          if (deleteAllowed) toSave += "," + deleteRight ;
          if (toSave.startsWith(",")) toSave = toSave.substring(1) ;
          ErrorHandler.setSetting(grantedRightsKey, toSave) ;
          ErrorHandler.setSetting(advancedProtectionKey, (RightsManager.isAdvancedProtection()) ? "true" : "false") ;
     }

     public static void setAdvancedProtection(boolean flag) { advancedProtection = flag ; }
     public static boolean isAdvancedProtection() { return advancedProtection ; }

     public static void setBrowseAllowed(boolean flag) { browseAllowed = flag ; }
     public static boolean canBrowse(String source) { return isAllowed(browseAllowed, source) ; }

     public static void setDeleteAllowed(boolean flag) { deleteAllowed = flag ; }
     public static boolean canDelete(String source) { return isAllowed(deleteAllowed, source) ; }

     public static void setCopyAllowed(boolean flag) { copyAllowed = flag ; }
     public static boolean canCopy(String source, String dest) {
          // Copy needs the right to pass for both source and destination. The destination is
          // checked only when the source passes.
          if (isAllowed(copyAllowed, source))
               return isAllowed(copyAllowed, dest) ;
          return false ;
     }

     public static void setMoveAllowed(boolean flag) { moveAllowed = flag ; }
     public static boolean canMove(String source, String dest) {
          // Move has the same rule as copy: both ends must pass.
          if (isAllowed(moveAllowed, source))
               return isAllowed(moveAllowed, dest) ;
          return false ;
     }

     public static void setRenameAllowed(boolean flag) { renameAllowed = flag ; }
     public static boolean canRename(String source) { return isAllowed(renameAllowed, source) ; }

     public static void setDownloadAllowed(boolean flag) { downloadAllowed = flag ; }
     public static boolean canDownload(String source) { return isAllowed(downloadAllowed, source) ; }

     public static void setUploadAllowed(boolean flag) { uploadAllowed = flag ; }
     public static boolean canUpload(String dest) { return isAllowed(uploadAllowed, dest) ; }

     public static void setSearchAllowed(boolean flag) { searchAllowed = flag ; }
     public static boolean canSearch(String in) { return isAllowed(searchAllowed, in) ; }

     public static void setCreateFolderAllowed(boolean flag) { createFolderAllowed = flag ; }
     public static boolean canCreateFolder(String in) { return isAllowed(createFolderAllowed, in) ; }

     private static boolean isAllowed(boolean has_privillege, String location) {
          // A null location skips all path checks and returns the bare flag. Otherwise advanced
          // protection adds the isAccessAllowed check, and protected paths are refused whether or
          // not advanced protection is on.
          boolean allow = has_privillege ;

          if (location != null && allow) {
               if (advancedProtection)
                    allow = isAccessAllowed(location) ;
               if (allow)
                    allow = (!isProtectedPath(location)) ;
          }
          return allow ;
     }

     /**
     * Determines if the specified location is a protected system path
     */
     private static boolean isProtectedPath(String location) {
          boolean protect = false ;
          if (location != null) {
               // This list is refused for every right. The last two entries use the platform
               // separator while the others use "/".
               String[] paths = new String[] { ".", "../service","../pw","../temp","../images",
                                               ".." + System.getProperty("file.separator") + "license.txt",
                                               ".." + System.getProperty("file.separator") + "Readme.txt"} ;
               try {
                    for (int i = 0; i < paths.length; i++) {
                         if (FileOperations.isInsidePath(location, paths[i])) {
                              protect = true ;
                              break ;
                         }
                    }
               } catch(IOException e) {
                    // A failure while comparing paths counts as protected, so an error denies
                    // access.
                    protect = true ;
               }
          }
          return protect ;
     }

     /**
     * Resets the rights for the corresponding fields
     */
     public static void reset() {
          // Restores the same defaults as the field initialisers, then resets the AccessControl state
          // as well.
          setAdvancedProtection(true) ;
          setBrowseAllowed(true) ;
          setDeleteAllowed(false) ;
          setCopyAllowed(false) ;
          setMoveAllowed(false) ;
          setRenameAllowed(false) ;
          setDownloadAllowed(false) ;
          setUploadAllowed(false) ;
          setSearchAllowed(false) ;
          setCreateFolderAllowed(false) ;
          AccessControl.reset() ;
     }

}

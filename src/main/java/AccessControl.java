import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
This framework provides an API for managing PLADECO's access to the file system of the local machine.

It provides several options for requesting access to the local file system. One of the following values
may be used-
	- ACCESS_ALL
	- ACCESS_PUBLIC_ONLY
	- ACCESS_EXCEPT_PROTECTED
	- ACCESS_NONE

ACCESS_ALL: Allow access to all files and directories. Please use this level only when you are sure of the 
            requirement as this option may adversely effect the security aspect of the client application.

ACCESS_PUBLIC_ONLY: Allow access to the locations listed under "Only public" as implied by the name
                    of this access level.

ACCESS_EXCEPT_PROTECTED: Allow access to all locations except which are protected (or defined so in the protected
                         locations list of the user). This is the default access mode.
		
ACCESS_NONE: Disallows access to any of the local files. 
*/

public class AccessControl implements AccessObserver, AccessListListener {

	/**
	 * setAccessMode accepts only these four values, 0 to 3.
	 */
	public static final int ACCESS_ALL = 0; 
	public static final int ACCESS_PUBLIC_ONLY = 1; 
	public static final int ACCESS_EXCEPT_PROTECTED= 2;  
	public static final int ACCESS_NONE = 3;

	private static int accessMode = ACCESS_EXCEPT_PROTECTED;

	private static Vector publicLocations = new Vector();
	private static Vector protectedLocations = new Vector();
	
	/**
	Loads the contents of the hashtable containing the locations list.

	@param	locsData
			the hashtable containing the locations data.
	*/
	public static void loadLocations(Hashtable locsData) {

		// The keys must match these strings exactly. A missing key keeps the current list and only
		// logs. A vector found here replaces the list by reference, and its entries are kept as
		// stored, without the trimming and lowercasing that the add and remove methods apply.
		Vector publicLocs = (Vector) locsData.get("Only public");
		Vector protectedLocs = (Vector) locsData.get("All except protected");

		if (publicLocs!=null)
			publicLocations = publicLocs;
		else
			Logger.log("3", "Public file system locations vector is null.");

		if (protectedLocs!=null)
			protectedLocations = protectedLocs;
		else
			Logger.log("3", "Protected file system locations vector is null.");
	}

	/**
	Load the access details into this access control.

	@exception	ProtocolException
			if there was an exception while loading the access control details.
	*/
	public static void loadAccessDetails() throws ProtocolException {

		// For example, owner "bob" with separator "/" gives "../service/bob/fslad.list", which is
		// relative to the working directory.
		String detailsFileName = "../service" + System.getProperty("file.separator") + SessionInfo.getOwnerName() + 
			System.getProperty("file.separator") + "fslad.list";

		Object details = ObjectReader.readObject(detailsFileName);

		// A null result also fails instanceof, so an unreadable file only logs and leaves the
		// current lists in place.
		if (details instanceof Hashtable) {
			loadLocations((Hashtable) details);
			Logger.log("1", "'File system locations access details' loaded into memory");
		} else
			Logger.log("3", "Error !!! 'File system locations access details' file found in corrupt format on the "
				+ "system.");
	}

	/**
	Sets the requested access mode to the application. The mode can take any value among
	ACCESS_ALL, ACCESS_PUBLIC_ONLY and ACCESS_EXCEPT_PROTECTED and ACCESS_NONE. 

	@param	mode
			the requested access mode
	*/
	public static void setAccessMode(int mode) {
		
		// Any other value is ignored and the current mode stays unchanged.
		switch (mode) {
			case ACCESS_ALL:
			case ACCESS_PUBLIC_ONLY:
			case ACCESS_EXCEPT_PROTECTED:
			case ACCESS_NONE:
				accessMode = mode;
		}
	}

	/**
	Returns the current access mode information

	@return		the access mode
	*/
	public static int getAccessMode() {
		
		return accessMode;
	}

	/**
	Adds the specified location to the list of public locations.

	@param		location
			the location to be added.

	@return		true if the location is added successfully, false otherwise.
	*/
	public static boolean addPublicLocation(String location) {

		boolean isAdded = false;

		if (location!=null) {
			// Trimming and lowercasing make entries that differ only in case or surrounding spaces
			// count as duplicates. Input that is empty after trimming is rejected.
			location = location.trim().toLowerCase();

			if (!location.equals("") && !publicLocations.contains(location)) {
	
				publicLocations.addElement(location);
				isAdded = true;
			}
		}

		return isAdded;
	}
	
	/**
	Removes the specified location from the list of public locations.

	@param		location
			the location to be removed.
	*/
	public static void removePublicLocation(String location) {
		
		if (location!=null) {
			location = location.trim().toLowerCase();

			// Vector.remove(Object) deletes only the first equal element.
			if (publicLocations.contains(location))
				publicLocations.remove(location);
		}
	}
	
	/**
	Tests for the presence of the location inside the public locations. If the location is a part of the
	public locations then it is allowed.

	@param		location
			the location to be checked for presence inside the public locations.

	@return		true if the location is a component of the public locations, false otherwise.
	*/
	private static boolean matchesPublicLocation(String location) {

		boolean matches = false;

		if (location != null) {
			
			// The checked path is normalised the same way as stored entries. An IOException from
			// one entry counts as no match for that entry, and the loop goes on to the next.
			location = location.trim().toLowerCase();
		
			for (int i = 0; i < publicLocations.size(); i++) {
				
				String curr = (String) publicLocations.elementAt(i);

				try {
					if (FileOperations.isInsidePath(location, curr)) {
						matches = true;
						break;
					}
				} catch (IOException ioe) {
				}
			}
		}

		return matches;
	}

	/**
	Returns the vector containing the public locations of user.

	@return		the list of public locations
	*/
	public static Vector getPublicLocations() {
		
		// This returns the live vector, so changes made through it alter the access decisions.
		return publicLocations;
	}

	/**
	Adds the specified location to the list of protected locations.

	@param		location
			the location to be added.

	@return		true if the location is added successfully, false otherwise.
	*/
	public static boolean addProtectedLocation(String location) {

		boolean isAdded = false;

		if (location!=null) {
			location = location.trim().toLowerCase();

			if (!location.equals("") && !protectedLocations.contains(location)) {

				protectedLocations.addElement(location);
				isAdded = true;
			}
		}

		return isAdded;
	}
	
	/**
	Removes the specified location from the list of protected locations.

	@param		location
			the location to be removed.
	*/
	public static void removeProtectedLocation(String location) {
		
		if (location!=null) {
			location = location.trim().toLowerCase();

			if (protectedLocations.contains(location))
				protectedLocations.remove(location);
		}
	}
	
	/**
	Tests for presence of the specified location in the list of protected locations.

	@param		location
			the location to be checked for presence inside the protected locations.

	@return		true if the specified location is present in the protected locations list, false otherwise.
	*/
	private static boolean matchesProtectedLocation(String location) {

		boolean matches = false;
		
		if (location != null) {

			location = location.trim().toLowerCase();

			for (int i = 0; i < protectedLocations.size(); i++) {

				String curr = (String) protectedLocations.elementAt(i);

				try {
					// A protected entry whose check throws IOException counts as a match, so an
					// error denies access.
					if (FileOperations.isInsidePath(location, curr)) {
						matches = true;
						break;
					}
				} catch (IOException ioe) {
					matches = true;
					break;
				}
			}
		}

		return matches;
	}

	/**
	Returns the vector containing the protected locations of user.

	@return		the list of protected locations
	*/
	public static Vector getProtectedLocations() {
		
		// This returns the live vector, so changes made through it alter the access decisions.
		return protectedLocations;
	}

	/**
	Checks for whether the file is accessible for the client program on the basis of
	the access mode currently being practised on the local machine.

	@param		filePath
			the path of the file for which access is being asked for.
	
	@return		true if the requested access is granted, false otherwise.
	*/
	public static boolean isAccessAllowed(String filePath) {

		boolean isAccessGranted = false;

		// A null path is always denied, even under ACCESS_ALL.
		if (filePath != null) {

			switch (accessMode) {
				case ACCESS_ALL:
					isAccessGranted = true;
					break;
				case ACCESS_PUBLIC_ONLY:
					isAccessGranted = matchesPublicLocation(filePath);
					break;
				case ACCESS_EXCEPT_PROTECTED:
					isAccessGranted = !matchesProtectedLocation(filePath);
					break;
				case ACCESS_NONE:
					isAccessGranted = false;
			}
		}

		return isAccessGranted;
	}

	/**
	Resets the access control to its initial values.
	*/
	public static void reset() {

		// The lists are cleared in place, so a vector installed by loadLocations is emptied as
		// well.
		setAccessMode(ACCESS_EXCEPT_PROTECTED);
		publicLocations.clear();
		protectedLocations.clear();
	}
}

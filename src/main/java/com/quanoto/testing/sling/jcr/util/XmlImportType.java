package com.quanoto.testing.sling.jcr.util;

public enum XmlImportType {
	/**
	 * Declaration order must match the javax.jcr.ImportUUIDBehavior values 0 to 3, since
	 * asJcrNative returns the ordinal.
	 */
	IMPORT_UUID_CREATE_NEW, IMPORT_UUID_COLLISION_REMOVE_EXISTING, IMPORT_UUID_COLLISION_REPLACE_EXISTING, IMPORT_UUID_COLLISION_THROW;

	  /**
	   * Return an enumerated type ordinal that corresponds to the Jcr native constant.
	   *
	   */
	  int asJcrNative() {
	    return ordinal();
	  }
}

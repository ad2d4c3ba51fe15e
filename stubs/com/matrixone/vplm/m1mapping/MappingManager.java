package com.matrixone.vplm.m1mapping;

/**
 * Stand-in for the PLM server's MappingManager: whether type names are mapped (stored as
 * "VPLMtyp/" + the name), set by the system property nameMapping; off when unset.
 */
public class MappingManager {

	public static boolean nameMapping() {
		return Boolean.getBoolean("nameMapping");
	}
}

package com.matrixone.apps.domain;

/** Stand-in for the PLM server's DomainConstants: the selectables and the empty string the programs use. */
public class DomainConstants {

	public static final String SELECT_ID = "id";

	public static final String SELECT_NAME = "name";

	public static final String EMPTY_STRING = "";
}

/* Stand-in of the ENOVIA server API (ews0infra): what a type or object is asked for. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVTypeMask {
	public static final int READ_MASK = 1;
	public static final int CREATE_MASK = 2;
}

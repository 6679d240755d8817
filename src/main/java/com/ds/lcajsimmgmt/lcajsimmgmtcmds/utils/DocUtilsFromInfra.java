/*
 * Empty subclass that adds and overrides nothing, so the inherited DocumentUtilities members are
 * reached through this local class.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.DocumentUtilities;

public class DocUtilsFromInfra extends DocumentUtilities {

}

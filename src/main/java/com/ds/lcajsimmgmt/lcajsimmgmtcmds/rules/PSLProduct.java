/*
 * Empty subclass that adds and overrides nothing, so code in this package uses the inherited
 * ProductLicenseCheck members under a local name.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.rules;

import com.dassault_systemes.pprnblcabase.pprcommand.ProductLicenseCheck;

public class PSLProduct extends ProductLicenseCheck {

}

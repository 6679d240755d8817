/*
 * Stand-in of the web client's product licence check (pprnblcabase). The host applies the rule of a product's
 * licence check; this stand-in grants no licence and has no members, since nothing in the plug-in calls one.
 */
package com.dassault_systemes.pprnblcabase.pprcommand;

public class ProductLicenseCheck {
}

/* Stand-in of the ENOVIA server API (ews0infra): the logon token that leads to the user's server. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVILogonToken {
}

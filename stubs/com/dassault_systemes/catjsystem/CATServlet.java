/* Stand-in of the web client's servlet base (catjsystem): a servlet that the host calls with a path info. */
package com.dassault_systemes.catjsystem;

public abstract class CATServlet {
}

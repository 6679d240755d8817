/* Stand-in of the ENOVIA server API (ews0infra): the vault settings; the system property vault.name names the vault. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class VaultUtilities {
	public static String getDefaultVaultName() {
		return System.getProperty("vault.name", "DefaultVault");
	}
}

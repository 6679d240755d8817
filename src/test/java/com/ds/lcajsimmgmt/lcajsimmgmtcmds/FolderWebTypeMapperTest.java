/*
 * Checks FolderWebTypeMapper.computeWebType, whose result follows V515_FolderType: absent or "0"
 * gives Folder, "3" gives ADMRootFolder, "-1" gives ADMSubFolder and "-5" gives ADMSharedFolder.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds;

import com.dassault_systemes.catjsystem.CATSession;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.wrapper.FolderWebTypeMapper;
import org.junit.Test;
import standin.server.Server;

import static org.junit.Assert.assertEquals;

public class FolderWebTypeMapperTest {
	@Test
	public void webTypeFollowsTheFolderType() {
		// A bare session's server is enough, because no categories are needed.
		Server server = new CATSession().getServer();
		FolderWebTypeMapper mapper = new FolderWebTypeMapper();
		assertEquals("Folder", mapper.computeWebType(server.create("Folder", "V_name", "plain")));
		assertEquals("Folder", mapper.computeWebType(server.create("Folder", "V515_FolderType", "0")));
		assertEquals("ADMRootFolder", mapper.computeWebType(server.create("Folder", "V515_FolderType", "3")));
		assertEquals("ADMSubFolder", mapper.computeWebType(server.create("Folder", "V515_FolderType", "-1")));
		assertEquals("ADMSharedFolder", mapper.computeWebType(server.create("Folder", "V515_FolderType", "-5")));
	}
}

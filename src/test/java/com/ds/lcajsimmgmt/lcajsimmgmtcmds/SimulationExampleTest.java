/*
 * Runs SimulationExample.main on an input ZIP and an output folder, then reads back the single
 * file it writes, a ZIP that holds the imported files in export form.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.SimulationExample;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

/** The example plays the host over every job and writes the exported ZIP. */
public class SimulationExampleTest {
	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesTheExportOfTheImportedFiles() throws Exception {
		File zip = folder.newFile("in.zip");
		// The TreeMap fixes the entry order, because Map.of has no defined iteration order.
		Files.write(zip.toPath(), SimulationFixture.zip(new TreeMap<>(Map.of("Top/Input/a.txt", "alpha".getBytes(StandardCharsets.UTF_8),
				"Top/Output/sub/b.txt", "bravo".getBytes(StandardCharsets.UTF_8)))));
		File out = folder.newFolder("out");
		SimulationExample.main(new String[] { zip.getPath(), out.getPath() });

		File[] written = out.listFiles();
		// Exactly one file, the exported ZIP, is written to the output folder.
		assertEquals(1, written.length);
		Map<String, byte[]> exported = SimulationFixture.unzip(Files.readAllBytes(written[0].toPath()));
		// Entries use the export naming: the top folder is "Test SIM-1", and each file carries its
		// revision id, such as DOC-2.
		assertEquals("alpha", new String(exported.get("Test SIM-1/Input/a.txt$$DOC-2.txt"), StandardCharsets.UTF_8));
		assertEquals("bravo", new String(exported.get("Test SIM-1/Output/sub/b.txt$$DOC-3.txt"), StandardCharsets.UTF_8));
	}
}

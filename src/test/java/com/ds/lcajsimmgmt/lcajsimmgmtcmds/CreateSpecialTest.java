/*
 * Tests Create Special, which opens the "simulationCreateSpecial" dialog on a selected simulation.
 * Each category row has a tick box and four option boxes, and row-wide "All" versions exist as
 * well. OK makes the server copy the simulation with only the ticked categories. Depending on the
 * options, a folder is shared with the source, copied with its files, or copied with its files
 * linked. CATCheckBox.tick acts only on an enabled box in an open dialog, so once a rule disables
 * a box, later ticks on it do nothing.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds;

import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjsystem.CATSession;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.controller.SimulationCreateSpecialController;
import org.junit.Test;
import standin.server.DataObject;

import static com.ds.lcajsimmgmt.lcajsimmgmtcmds.SimulationFixture.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Create Special: the command, its dialog and the copy made by the server. */
public class CreateSpecialTest {
	/**
	 * Indices into the category arrays, in SimulationFixture.CATEGORIES order.
	 */
	private static final int CONTEXT = 0, INPUT = 1, OUTPUT = 3;

	/**
	 * Returns null when the command opened no dialog, as with a folder selection.
	 */
	private static CATDialogBox open(CATSession session, DataObject selected) {
		session.select(selected);
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simcreatespecial.Simulation().execute(session);
		return session.getDialog("simulationCreateSpecial");
	}

	@Test
	public void copiesEachCategoryAsChosen() {
		CATSession session = SimulationFixture.session();
		DataObject source = SimulationFixture.simulation(session);
		CATDialogBox dialog = open(session, source);
		SimulationCreateSpecialController c = (SimulationCreateSpecialController) dialog.getController();
		// The source's V_ID, V_name and V_description are shown as read-only titles.
		assertEquals("S1", c._SrcObjIdValue.getTitle());
		assertEquals("Wing", c._SrcObjNameValue.getTitle());
		assertEquals("Wing study", c._SrcObjDescValue.getTitle());
		assertEquals(6, c._cbCategory.length);

		// Context uses LEFS (folder shared), Input uses CNFS with CNFC (folder and files copied),
		// and Output uses CNFS with LEFC (folder copied, files linked).
		c._cbCategory[CONTEXT].tick(true);
		c._cbCategoryLEFS[CONTEXT].tick(true);
		c._cbCategory[INPUT].tick(true);
		c._cbCategoryCNFS[INPUT].tick(true);
		c._cbCategoryCNFC[INPUT].tick(true);
		c._cbCategory[OUTPUT].tick(true);
		c._cbCategoryCNFS[OUTPUT].tick(true);
		c._cbCategoryLEFC[OUTPUT].tick(true);
		c._TgtNameValue.type("Wing B");
		c._cbOpenRelNav.tick(true);
		c._cbOpenPropPage.tick(true);
		dialog.press("OK");

		DataObject copy = session.getServer().objects("Simulation").get(1);
		assertEquals("Wing B", copy.getObjectName());
		// Only the three ticked categories reach the copy; unticked rows are dropped.
		assertEquals(3, copy.getChildren().size());
		// assertSame: the Context folder object itself is shared by source and copy.
		assertSame(child(source, "Context"), child(copy, "Context"));
		DataObject input = child(copy, "Input");
		assertNotSame(child(source, "Input"), input);
		DataObject a = child(input, "a.txt");
		assertNotSame(child(child(source, "Input"), "a.txt"), a);
		assertEquals("content of a.txt", SimulationFixture.text(session, a));
		// The Input subfolder is a new object too, so CNFS with CNFC copies deeply.
		assertNotSame(child(child(source, "Input"), "sub"), child(input, "sub"));
		DataObject output = child(copy, "Output");
		assertNotSame(child(source, "Output"), output);
		assertSame(child(child(source, "Output"), "c.txt"), child(output, "c.txt"));
		// Files under the copied Output folder, even one nested in deep, stay the source's
		// objects.
		assertSame(child(child(child(source, "Output"), "deep"), "d.txt"), child(child(output, "deep"), "d.txt"));
		// _cbOpenRelNav and _cbOpenPropPage lead to these two host messages about the copy.
		assertTrue(session.getShown().contains("relationship navigator " + copy));
		assertTrue(session.getShown().contains("dialog lcaIDCardOpen " + copy.getObjectUUID()));
		assertFalse(dialog.isOpen());
	}

	@Test
	public void cancelAndASelectionThatIsNotASimulationCloseTheDialog() {
		CATSession session = SimulationFixture.session();
		DataObject source = SimulationFixture.simulation(session);
		CATDialogBox dialog = open(session, source);
		// Cancel closes the dialog without copying; the count check at the end covers both cases.
		dialog.press("Cancel");
		assertFalse(dialog.isOpen());

		assertNull(open(session, child(source, "Input")));
		assertEquals(1, session.getServer().objects("Simulation").size());
	}

	@Test
	public void checkBoxRulesKeepEachRowConsistent() {
		CATSession session = SimulationFixture.session();
		SimulationCreateSpecialController c = (SimulationCreateSpecialController) open(session,
				SimulationFixture.simulation(session)).getController();
		// A row's option boxes stay disabled until its category is ticked.
		assertFalse(c._cbCategoryCNFS[INPUT].isEnabled());

		c._cbCategory[INPUT].tick(true);
		assertTrue(c._cbCategoryCNFS[INPUT].isEnabled() && c._cbCategoryLEFC[INPUT].isEnabled());
		// Ticking LEFS also sets LEFC and disables both CNFC and LEFC.
		c._cbCategoryLEFS[INPUT].tick(true);
		assertTrue(c._cbCategoryLEFC[INPUT].getState());
		assertFalse(c._cbCategoryCNFC[INPUT].isEnabled() || c._cbCategoryLEFC[INPUT].isEnabled());
		// Ticking CNFS clears LEFS and LEFC and enables CNFC again.
		c._cbCategoryCNFS[INPUT].tick(true);
		assertFalse(c._cbCategoryLEFS[INPUT].getState() || c._cbCategoryLEFC[INPUT].getState());
		assertTrue(c._cbCategoryCNFC[INPUT].isEnabled());
		c._cbCategoryCNFC[INPUT].tick(true);
		c._cbCategoryLEFC[INPUT].tick(true);
		// Ticking LEFC cleared CNFC, so the two are exclusive.
		assertFalse(c._cbCategoryCNFC[INPUT].getState());

		// _cbAll ticks every row and enables the All option boxes.
		c._cbAll.tick(true);
		assertTrue(c._cbCategory[OUTPUT].getState() && c._cbAllLEFS.isEnabled());
		// _cbAllLEFS applies to every row and, like a single row, sets _cbAllLEFC and disables
		// _cbAllCNFC.
		c._cbAllLEFS.tick(true);
		for (int i = 0; i < 6; i++) {
			assertTrue(c._cbCategoryLEFS[i].getState() && c._cbCategoryLEFC[i].getState());
		}
		assertTrue(c._cbAllLEFC.getState() && !c._cbAllCNFC.isEnabled());

		// Unticking one row clears and disables that row's options. It also clears the All boxes,
		// because not every row is ticked any more, while other rows keep their states.
		c._cbCategory[OUTPUT].tick(false);
		assertFalse(c._cbCategoryLEFS[OUTPUT].getState() || c._cbCategoryLEFS[OUTPUT].isEnabled());
		assertFalse(c._cbAll.getState() || c._cbAllLEFS.getState() || c._cbAllLEFC.getState());
		assertTrue(c._cbCategoryLEFS[INPUT].getState());
	}

	@Test
	public void refreshShowsTheCopiedFilesInKbMbOrGb() {
		CATSession session = SimulationFixture.session();
		DataObject source = SimulationFixture.simulation(session);
		CATDialogBox dialog = open(session, source);
		SimulationCreateSpecialController c = (SimulationCreateSpecialController) dialog.getController();
		c._cbCategory[INPUT].tick(true);
		c._cbCategoryCNFS[INPUT].tick(true);
		c._cbCategoryCNFC[INPUT].tick(true);
		// The file objects under revisions a.txt and sub/b.txt; their V514_FileSize is what
		// Refresh adds up.
		DataObject a = child(child(source, "Input"), "a.txt").getChildren().get(0);
		DataObject b = child(child(child(source, "Input"), "sub"), "b.txt").getChildren().get(0);

		String[] expected = { "3 Kb", "3 Mb", "3 Gb" };
		// Sizes are powers of 1024. For power 1, a is 1024 and b is 2048, a total of 3072, shown
		// as "3 Kb"; powers 2 and 3 give 3 Mb and 3 Gb. The long cast keeps 2 * 2^30, which is
		// beyond int, exact.
		for (int power = 1; power <= 3; power++) {
			a.setAttrValue("V514_FileSize", String.valueOf((long) Math.pow(2, 10 * power)));
			b.setAttrValue("V514_FileSize", String.valueOf(2 * (long) Math.pow(2, 10 * power)));
			dialog.press("Refresh");
			// Two files, because only Input is ticked; Output's files are not counted.
			assertEquals("2", c._NumFilesValue.getTitle());
			assertEquals(expected[power - 1], c._TotalFileSizeValue.getTitle());
		}
	}
}

/*
 * Tests currency group 172 against a local StubServer. Each test serves a temp copy of a rates
 * CSV, points smartconverter.rates.url at the server's /quote path before the activity starts, and
 * clears it afterwards. The results are read from the stored TOMASTER formulas through
 * ConversionsDb as well as from the rows.
 */
package com.torlatra.smartconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlatra.smartconverter.activity.HomeActivity;
import com.torlatra.smartconverter.common.AppGlobal;
import com.torlatra.smartconverter.common.ConversionsDb;
import com.torlatra.smartconverter.common.UnitBuffer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {
	private StubServer server;
	private Path rates;
	private HomeActivity home;

	@Before
	public void start() throws Exception {
		// A temp copy lets a test rewrite its rates without touching the shared CSV.
		rates = Files.createTempFile("rates", ".csv");
		Files.copy(Paths.get("stubs/server/stubserver/rates.csv"), rates, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		server = new StubServer(0, rates);
		// The property is set before Host.start, so the activity sees the server from its first
		// request.
		System.setProperty("smartconverter.rates.url", server.base() + "/quote");
		home = Host.start(true);
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("smartconverter.rates.url");
	}

	/**
	 * Reads a unit's stored formula from the database. An id missing from group 172 fails the
	 * test.
	 */
	private String toMaster(int unitId) {
		for (UnitBuffer unit : new ConversionsDb(home).getUnitsOfGroup(172))
			if (unit.getUNITID() == unitId)
				return unit.getTOMASTER();
		throw new AssertionError();
	}

	private void openCurrencyGroup() {
		AppGlobal.GROUP_ID = 172;
		home.onGroupChange();
	}

	@Test
	public void openingTheCurrencyGroupLoadsTheServedRates() throws Exception {
		// The price 0.5 served for EUR shows up in 17202's formula 1/0.5*X. 17203's formula X/0.79
		// is not built from these three prices.
		Files.write(rates, "Code,Price\nUSD,1\nEUR,0.5\nINR,90\n".getBytes());
		openCurrencyGroup();
		// Checks wait on SESSION_CURRENCY_UPDATE before reading the toast or the database.
		Host.waitFor(() -> AppGlobal.SESSION_CURRENCY_UPDATE);
		assertEquals("Currency Database Updated", Host.toast());
		assertEquals("1/0.5*X", toMaster(17202));
		assertEquals("X/0.79", toMaster(17203));
		assertTrue(AppGlobal.getGroupInfo(172), new ConversionsDb(home).getAllGroups().stream()
				.anyMatch(g -> g.getGROUPID() == 172 && g.getGROUPINFO().startsWith("Last updated on")));

		openCurrencyGroup();
		Host.type(home, 49);
		// With a parent value of 1, the Euro and Indian Rupee rows show the served 0.5 and 90.
		assertTrue(Host.row(home, "Euro").getText().toString().startsWith("0.5 "));
		assertTrue(Host.row(home, "Indian Rupee").getText().toString().startsWith("90.0 "));
	}

	@Test
	public void currencyTileRefreshesAndAStoppedServerChangesNothing() {
		Host.tap(Host.withText(Host.content(home), "OptionsView", "Currency"));
		Host.waitFor(() -> AppGlobal.SESSION_CURRENCY_UPDATE);
		// 83.50 comes from the default CSV copied in start.
		assertEquals("1/83.50*X", toMaster(17204));
		server.stop();
		Host.tap(Host.withText(Host.content(home), "OptionsView", "Currency"));
		// settle(1500) gives the request to the stopped server time to fail. 17204 must still hold
		// the value stored by the first refresh.
		Host.settle(1500);
		assertEquals("1/83.50*X", toMaster(17204));
	}

	@Test
	public void withoutNetworkTheAppSaysSo() {
		Host.offline(home);
		Host.tap(Host.withText(Host.content(home), "OptionsView", "Currency"));
		// With the network off, the tile reports the error and the session flag never becomes
		// true.
		assertTrue(Host.toast().startsWith("Internet Connection Error"));
		assertFalse(AppGlobal.SESSION_CURRENCY_UPDATE);
	}
}

package com.meltalix.j2me.mj.control;

import static org.junit.Assert.*;

import com.meltalix.j2me.HeadlessPhone;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataStoreTest {

	@BeforeClass
	public static void recordStores() {
		// Started without a jad, only to provide the emulator's record stores.
		HeadlessPhone.start("com.meltalix.j2me.mj.MJ", null);
	}

	@Test
	public void roundTrips() {
		DataStore store = new DataStore("T1");
		assertFalse(store.isNotNull());
		// An empty store reads as 10000.
		assertEquals(10000L, store.getDataNum());
		store.setData(23456L);
		// The second setData replaces the first value instead of adding a record.
		store.setData(34567L);
		assertEquals(34567L, store.getDataNum());
		store.closeStore();

		store = new DataStore("T2");
		// The account string of an empty store is "-1".
		assertEquals("-1", store.getAccountStr());
		store.setData("麻將A1");
		assertEquals("麻將A1", store.getDataStr());
		// A new DataStore on the same name sees the record already written.
		assertEquals("麻將A1", new DataStore("T2").getAccountStr());
		assertEquals("a text record read as a number keeps the default", 10000L,
				store.getDataNum());
		store.closeStore();
	}
}

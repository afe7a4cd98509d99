/*
 * Reuses DatailsData's request with the cancelCollectLawyer.do method in its own static instance,
 * so its id and lawyerId are set separately from the collect instance's.
 */
package com.telvefen.quicklawyer.data;

/**
 * Uncollects a lawyer for the user.
 */
public class DatailsNoData extends DatailsData {
	private static DatailsNoData instance;

	private DatailsNoData() {
		super("cancelCollectLawyer.do");
	}

	public static DatailsNoData getInstance() {
		if (instance == null) {
			instance = new DatailsNoData();
		}
		return instance;
	}
}

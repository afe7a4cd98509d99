package com.telvefen.quicklawyer.data;

/**
 * Uncollects a lawyer for the user.
 */
public class DatailsNoData extends DatailsData {
	private static DatailsNoData mContext;

	private DatailsNoData() {
		super("cancelCollectLawyer.do");
	}

	public static DatailsNoData getInstance() {
		if (mContext == null) {
			mContext = new DatailsNoData();
		}
		return mContext;
	}
}

package com.example.activity;

import com.example.util.Url;

/**
 * 租车: the guides list screen reading the car rental list address.
 */
public class CarRentalListActivity extends GuidesListActivity {

	@Override
	protected String getUrl(int page, int pageSize, String userCode) {
		return Url.GetCarRentalUrl(page, pageSize, userCode);
	}
}

/*
 * Parcelable creator that rebuilds an UpgradeInfo through its Parcel constructor and makes typed
 * UpgradeInfo arrays.
 */
package com.dalnodex.me.util;

import android.os.Parcel;
import android.os.Parcelable;

final class UpgradeInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new UpgradeInfo(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new UpgradeInfo[size];
	}

}

/*
 * Carries the answer of an update check as a Parcelable. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, so both must change together or fields will be
 * read into the wrong place.
 */
package com.dalnodex.me.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 版本更新信息, filled by UpgradeRequest from the server's update answer.
 */
public final class UpgradeInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new UpgradeInfoCreator();

	/**
	 * 1: 有新版本
	 */
	public int isNew;
	/**
	 * 0: 当前版本已不兼容, 必须升级
	 */
	public int isCompatible;
	public String versionName;
	public String versionDesc;
	public String downloadUrl;
	public String versionNo;
	public long fileSize;
	/**
	 * 请求是否成功
	 */
	public boolean success;

	public UpgradeInfo() {
	}

	UpgradeInfo(Parcel in) {
		isNew = in.readInt();
		isCompatible = in.readInt();
		versionName = in.readString();
		versionDesc = in.readString();
		downloadUrl = in.readString();
		versionNo = in.readString();
		fileSize = in.readLong();
		// The boolean travels as an int: 1 for true, 0 for false.
		success = in.readInt() == 1;
	}

	public final boolean needUpgrade() {
		// True only for a successful request that reports a new version.
		return success && isNew == 1;
	}

	public final boolean isForced() {
		// Does not look at success; an object never filled in has isCompatible 0 and so reports
		// forced.
		return isCompatible == 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(isNew);
		dest.writeInt(isCompatible);
		dest.writeString(versionName);
		dest.writeString(versionDesc);
		dest.writeString(downloadUrl);
		dest.writeString(versionNo);
		dest.writeLong(fileSize);
		dest.writeInt(success ? 1 : 0);
	}
}
